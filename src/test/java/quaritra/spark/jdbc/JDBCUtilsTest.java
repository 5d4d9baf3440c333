/*
 * Runs two result-set printers, JDBCUtils.printResultSet and test.Test.printResultSet, on the same
 * two-row query and compares their log lines; only the second is checked to close the set.
 */
package quaritra.spark.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

import quaritra.spark.jdbc.TestSupport.LogCapture;

public class JDBCUtilsTest {

	/**
	 * The second row has a NULL name, so the expected lines show that a SQL NULL is printed as the
	 * text null.
	 */
	private static final String SQL = "SELECT 1 AS id, 'a' AS name UNION ALL SELECT 2, NULL";

	@Test
	public void printResultSetLogsEachRow() throws Exception {
		try (Connection con = TestSupport.connect(); LogCapture log = new LogCapture(JDBCUtils.class)) {
			JDBCUtils.printResultSet(con.createStatement().executeQuery(SQL));
			assertEquals(Arrays.asList("INFO Result(1) : ID=1,  NAME=a", "INFO Result(2) : ID=2,  NAME=null"), log.lines);
		}
	}

	@Test
	public void testPrintResultSetLogsEachRowAndClosesTheSet() throws Exception {
		try (Connection con = TestSupport.connect(); LogCapture log = new LogCapture(test.Test.class)) {
			ResultSet res = con.createStatement().executeQuery(SQL);
			test.Test.printResultSet(res);
			// These are the same rows in another format: RESULT [n] = in place of Result(n) :.
			assertEquals(Arrays.asList("INFO RESULT [1] = ID=1,  NAME=a", "INFO RESULT [2] = ID=2,  NAME=null"), log.lines);
			assertTrue(res.isClosed());
		}
	}

}
