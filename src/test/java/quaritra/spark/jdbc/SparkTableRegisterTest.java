/*
 * Checks SparkTableRegister on the Thrift server. TableRegTest.main must fill PP, PP_SYSTEM and
 * PP_MON with tables and functions, and registAppendTable must add one table. After close, the
 * connection must be closed and registration must fail. Each failure is expected both as an
 * SQLException and as a SEVERE log line.
 */
package quaritra.spark.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

import quaritra.spark.jdbc.TestSupport.LogCapture;
import test.TableRegTest;

public class SparkTableRegisterTest {

	@Test
	public void tableRegTestRegistersThePlatformTables() throws Exception {
		try (Connection con = TestSupport.connect(); Statement stmt = con.createStatement()) {
			for (String database : Arrays.asList("PP", "PP_SYSTEM", "PP_MON")) {
				// CASCADE drops the tables inside too, so every table found afterwards was made by
				// this run.
				stmt.execute("DROP DATABASE IF EXISTS " + database + " CASCADE");
			}
			TableRegTest.main(new String[0]);
			// The statements run in order and the first failure skips the rest: the first and the
			// last of each database stand for all of them.
			assertTrue(TestSupport.column(con, "SHOW TABLES IN PP", 2).containsAll(Arrays.asList(
					"mm_site", "tm_tag_point", "mm_asset_mv_by_site_id", "tm_asset_timeline_mv_by_timeline_type")));
			assertEquals(Arrays.asList("tm_system_log"), TestSupport.column(con, "SHOW TABLES IN PP_SYSTEM", 2));
			assertTrue(TestSupport.column(con, "SHOW TABLES IN PP_MON", 2).containsAll(Arrays.asList(
					"tm_monitor_platform_status", "tm_monitor_cluster_status")));
			assertEquals(3, TestSupport.column(con, "SHOW USER FUNCTIONS IN PP", 1).size());
			// Column 2 of DESCRIBE TABLE EXTENDED holds the values, and one of them must show that
			// MM_SITE reads keyspace pp, table mm_site.
			assertTrue(TestSupport.column(con, "DESCRIBE TABLE EXTENDED PP.MM_SITE", 2).contains("[keyspace=pp, table=mm_site]"));
		}
	}

	@Test
	public void registAppendTableRegistersOneTableAndAfterCloseRegistrationThrows() throws Exception {
		// The connection is left out of try-with-resources because register.close is expected to
		// close it.
		Connection con = TestSupport.connect();
		try (Statement stmt = con.createStatement()) {
			stmt.execute("DROP TABLE IF EXISTS PP.TM_TAG_POINT_EXTRA");
		}
		SparkTableRegister register = new SparkTableRegister(con, "pp");
		register.registAppendTable("pp", "tm_tag_point_extra");
		assertEquals(Arrays.asList("VTAG_EX000_00000", "VTAG_EX000_00001"),
				TestSupport.column(con, "SELECT TAG_ID FROM PP.TM_TAG_POINT_EXTRA ORDER BY TAG_ID", 1));

		register.close();
		assertTrue(con.isClosed());
		try (LogCapture log = new LogCapture(SparkTableRegister.class)) {
			// With the connection closed, registPlatformTables must throw and log its SEVERE line.
			assertThrows(SQLException.class, () -> register.registPlatformTables());
			assertTrue(log.lines.contains("SEVERE Spark platfrom table resgit failed."));
		}
	}

	@Test
	public void registAppendTableWithoutTableNameThrowsAndRegistersNothing() throws Exception {
		try (Connection con = TestSupport.connect(); LogCapture log = new LogCapture(SparkTableRegister.class)) {
			// A null table name must fail before anything is made, which is why the database
			// pp_none is checked to be absent afterwards.
			assertThrows(SQLException.class, () -> new SparkTableRegister(con, "pp").registAppendTable("pp_none", null));
			assertTrue(log.lines.contains("SEVERE Spark append table resgit failed."));
			assertFalse(TestSupport.column(con, "SHOW DATABASES", 1).contains("pp_none"));
		}
	}

}
