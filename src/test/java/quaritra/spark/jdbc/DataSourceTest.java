package quaritra.spark.jdbc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

public class DataSourceTest {

	@Test
	public void getInstanceCreatesTheDatabaseOfSparkScheme() throws Exception {
		try (Connection con = TestSupport.connect(); Statement stmt = con.createStatement()) {
			stmt.execute("DROP DATABASE IF EXISTS pp CASCADE");
			assertFalse(DataSource.getInstance().getConnection().isClosed());
			assertTrue(TestSupport.column(con, "SHOW DATABASES", 1).contains("pp"));
		}
	}

}
