/*
 * Builds a single DBCP pool of Hive JDBC connections from /spark.properties for the whole process.
 * It borrows one connection from that pool, creates the configured database if it is absent, and
 * switches that connection to it. getConnection hands back this one borrowed connection rather
 * than a new one from the pool, so every caller shares it and its current database.
 */
package quaritra.spark.jdbc;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DataSource
 *
 */
public class DataSource
{
	  
	 private static final Log log = LogFactory.getLog(DataSource.class);
	 
	 public static String JDBC_DRIVER_CLASS = "org.apache.hive.jdbc.HiveDriver";
	 
	 private static DataSource datasource;
	  
	 private BasicDataSource ds;
	 
	 private Connection connection;
	 
	 private String scheme;
	 
	 /**
	  * The first call builds the instance. Later calls return that same instance, even if its
	  * construction logged a failure.
	  */
	 public static DataSource getInstance() throws IOException, SQLException, PropertyVetoException {
	       if (datasource == null) {
	    	   datasource = new DataSource();
	            return datasource;
	        } else {
	            return datasource;
	        }
	 }

	 private DataSource() throws IOException, SQLException, PropertyVetoException {
	       
		   try
		   { 
			   PropertiesUtils prop = new PropertiesUtils("/spark.properties"); 
			   // The scheme is kept for createDatabase. It is null if spark.scheme is absent or
			   // the file could not be loaded.
			   this.scheme = prop.get("spark.scheme");
			   ds = new BasicDataSource(); 
		       ds.setDriverClassName(JDBC_DRIVER_CLASS); 
		       ds.setUsername(prop.get("spark.user"));
		       ds.setPassword(prop.get("spark.password"));
		       ds.setUrl("jdbc:hive2://" + prop.get("spark.host") + ":" + prop.get("spark.port") + "/default");
		       
		       ds.setMinIdle(10);
		       ds.setMaxIdle(50);
		       ds.setMaxOpenPreparedStatements(180);
		          
		       // The settings above must come first, because DBCP builds its pool on the first
		       // getConnection call.
		       connection = ds.getConnection();
               
		       createDatabase(connection);
		       
		       log.info("Spark JDBC Datasource initailze completed : ds=[" + ds.toString() + "]");
		       
		   }catch(Exception ex)
		   {
			   // Failures are logged, not rethrown, so the instance still exists and its
			   // connection may be null.
			   log.error("Spark JDBC Datasource initailze failed : " + ex.getMessage(), ex);
		   };
	 }

	    /**
	     * Returns the connection borrowed in the constructor, not a fresh pooled one. It is null
	     * if construction failed before the borrow.
	     */
	    public Connection getConnection() throws SQLException {
	        return connection;
	    }
	    
	    /**
	     * Creates spark.scheme if absent and switches the given connection to it. Errors are logged
	     * and not thrown. Both statements are closed whether or not they succeed.
	     */
	    public void createDatabase(Connection connection)
	    {
	    	 Statement createStmt = null; //DB만들기 위한
	    	 Statement useStmt = null; //스키마 변경 위한
	    	 try 
	    	 { 	 
				createStmt = connection.createStatement();
				// The schema name is concatenated directly into the SQL, so it must be a bare
				// identifier; a null scheme becomes the text null.
				createStmt.execute("CREATE DATABASE IF NOT EXISTS " + scheme + ";");
				
				useStmt = connection.createStatement();
				useStmt.execute("USE " + scheme + ";");
				
	    	 }catch(Exception ex)
	    	 {
	    		 log.error("Spark JDBC Datasource / scheme change failed : " + ex.getMessage(), ex);
	    	 }finally {
	   		        if (createStmt != null) {
	   		                try { createStmt.close(); } catch (SQLException e) { e.printStackTrace(); }
	   		        }
	   		        if(useStmt != null)
	   		        {
	   		        	 try { useStmt.close(); } catch (SQLException e) { e.printStackTrace(); }
	   		        }
	   		 }
	    }
	 
}
