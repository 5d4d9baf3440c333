/*
 * Checks PropertiesUtils on /spark.properties: spark.scheme gives pp, and a key the file lacks
 * gives null, not an exception.
 */
package quaritra.spark.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PropertiesUtilsTest {

	@Test
	public void getReturnsTheValueOrNullForAnAbsentKey() {
		PropertiesUtils prop = new PropertiesUtils("/spark.properties");
		assertEquals("pp", prop.get("spark.scheme"));
		assertNull(prop.get("spark.absent"));
	}

}
