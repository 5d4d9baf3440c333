/*
 * Checks that ConnectionManager connects to the Thrift server on localhost:10000, and that a
 * driver class that cannot be loaded gives an SQLException.
 */
package quaritra.spark.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class ConnectionManagerTest {

	@Test
	public void getConnectionOpensTheServerAndRunsAStatement() throws Exception {
		try (Connection con = new ConnectionManager().getConnection("localhost", 10000, "default", "hive", "")) {
			assertTrue(TestSupport.column(con, "SHOW DATABASES", 1).contains("default"));
		}
	}

	@Test
	public void unknownDriverClassThrowsSQLException() {
		String driver = ConnectionManager.JDBC_DRIVER_CLASS;
		// The driver name is a static field, so the finally block puts it back; if it were left
		// changed, every later connection in this JVM would fail.
		ConnectionManager.JDBC_DRIVER_CLASS = "no.such.Driver";
		try {
			SQLException e = assertThrows(SQLException.class, TestSupport::connect);
			assertEquals("Spark JDBC driver load failed.", e.getMessage());
		} finally {
			ConnectionManager.JDBC_DRIVER_CLASS = driver;
		}
	}

}
