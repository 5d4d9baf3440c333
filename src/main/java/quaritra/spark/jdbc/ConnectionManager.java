/*
 * Opens a new, unpooled Hive JDBC connection for the given host, port and schema after loading the
 * driver class; the caller owns the returned connection and must close it.
 */
package quaritra.spark.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 스파크 JDBC 유틸리티
 * 
 *
 */
public class ConnectionManager {
	
	private static final Log log = LogFactory.getLog(ConnectionManager.class);
	
	public static String JDBC_DRIVER_CLASS = "org.apache.hive.jdbc.HiveDriver";
	
	public Connection getConnection(String host, int port, String scheme, String user, String password  ) throws SQLException {
		  Connection con = null;
		  try {
			Class.forName(JDBC_DRIVER_CLASS);
			log.debug("JDBC Driver loaded... : JDBC_DRIVER_CLASS=" + JDBC_DRIVER_CLASS);
			con = DriverManager.getConnection("jdbc:hive2://" + host + ":" + port + "/"+scheme+"", user, password );
		    return con;
		} catch (ClassNotFoundException e) {
			log.error("Spark JDBC driver load failed.", e);
			// A missing driver is rethrown as SQLException, so callers handle a single exception
			// type.
			throw new SQLException("Spark JDBC driver load failed.", e);
		}
	}
	

}
