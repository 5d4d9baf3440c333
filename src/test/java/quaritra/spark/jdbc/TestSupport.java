package quaritra.spark.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * What the tests share: a connection to the Spark SQL Thrift server of stubs/, a column of a query,
 * and what a class logs.
 */
public class TestSupport {

	public static Connection connect() throws SQLException {
		return new ConnectionManager().getConnection("localhost", 10000, "default", "hive", "");
	}

	/** The values of one column of a query's rows, as strings. */
	public static List<String> column(Connection con, String sql, int column) throws SQLException {
		List<String> values = new ArrayList<String>();
		try (Statement stmt = con.createStatement(); ResultSet res = stmt.executeQuery(sql)) {
			while (res.next()) {
				values.add(res.getString(column));
			}
		}
		return values;
	}

	/**
	 * Collects what one class logs through commons-logging, which writes to JDK logging here, as
	 * lines "LEVEL message", for example "SEVERE Spark table register close failed.".
	 */
	public static class LogCapture extends Handler implements AutoCloseable {

		public final List<String> lines = new CopyOnWriteArrayList<String>();

		private final Logger logger;

		public LogCapture(Class<?> type) {
			logger = Logger.getLogger(type.getName());
			logger.addHandler(this);
		}

		@Override
		public void publish(LogRecord record) {
			lines.add(record.getLevel() + " " + record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
			logger.removeHandler(this);
		}
	}

}
