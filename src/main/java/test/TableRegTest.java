/*
 * Command-line entry that runs platform table registration once. It takes the shared connection
 * from the DataSource singleton and passes it, with the schema name, to SparkTableRegister,
 * logging progress before and after.
 */
package test;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quaritra.spark.jdbc.DataSource;
import quaritra.spark.jdbc.PropertiesUtils;
import quaritra.spark.jdbc.SparkTableRegister;

public class TableRegTest {
	
	private static final Log log = LogFactory.getLog(TableRegTest.class);
	
	/**
	 * Registers the platform's tables through the connection of DataSource, in the keyspace of
	 * spark.scheme in /spark.properties, and closes the connection in the finally block.
	 */
	public static void main(String[] args)
	{	
		 Connection con = null;
		 try
		 {
			log.info("------------------------------------------------------------------------------");
			log.info("JDBC Table Register ...");
		    log.info("------------------------------------------------------------------------------");
			
			// If DataSource setup failed, this yields null, and the finally block then skips the
			// close.
			con = DataSource.getInstance().getConnection();
			// The schema name is read again from the same properties file, so it matches the
			// spark.scheme value that DataSource switched to.
			new SparkTableRegister(con, new PropertiesUtils("/spark.properties").get("spark.scheme")).registPlatformTables();
			
			log.info("JDBC Table Registered!");
			  
		    
		 }catch(Exception ex)
		 {
			 ex.printStackTrace();

		 }finally {
			 
			    if (con != null) {
				        // The connection comes from a DBCP pool, so close returns it to the pool;
				        // a failure to close is only printed.
				        try { con.close(); } catch (SQLException e) { e.printStackTrace(); }
				}
			 
		 }
		
		
		
	}
	
}
