/*
 * Logs each row of a result set as one line, with upper-cased column names and their string
 * values.
 */
package quaritra.spark.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBCUtils
 * 
 */
public class JDBCUtils {
	
	
	private static final Log log = LogFactory.getLog(JDBCUtils.class);

	
	public static void printResultSet(ResultSet res) throws SQLException
 {
    
    ResultSetMetaData     rsmd           = res.getMetaData();
        
    int       columnsNumber = rsmd.getColumnCount();
    
    int       index  = 1;
   
    // The loop consumes the result set but does not close it, and an empty result logs nothing.
    while (res.next()) {
    	
   	    String p  = "Result(" + index++ + ") : ";
        
        for (int i = 1; i <= columnsNumber; i++) {
            if (i > 1) p = p + ",  ";
            String columnValue = res.getString(i);
            // A row with columns id=7 and name=a logs Result(1) : ID=7,  NAME=a.
            p = p + rsmd.getColumnName(i).toUpperCase() + "=" + columnValue + "";
        }
        
        log.info(p);
    }
 }

}
