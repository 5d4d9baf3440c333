/*
 * Checks that DataSource.getInstance leaves the database named by spark.scheme, pp here, existing
 * and current on its shared connection.
 */
package quaritra.spark.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

public class DataSourceTest {

	@Test
	public void getInstanceCreatesTheDatabaseOfSparkSchemeAndSwitchesToIt() throws Exception {
		try (Connection con = TestSupport.connect(); Statement stmt = con.createStatement()) {
			// Dropping pp first means the SHOW DATABASES check tests that pp is created, not that
			// a database is left over from an earlier run.
			stmt.execute("DROP DATABASE IF EXISTS pp CASCADE");
			Connection shared = DataSource.getInstance().getConnection();
			assertTrue(TestSupport.column(con, "SHOW DATABASES", 1).contains("pp"));
			assertEquals(Arrays.asList("pp"), TestSupport.column(shared, "SELECT current_database()", 1));
		}
	}

}
