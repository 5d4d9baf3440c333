package test;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableRegTest {
	
	private static final Log log = LogFactory.getLog(TableRegTest.class);
	
	/**
	 * Only logs the register banner and completion. con is never assigned, so the close in the
	 * finally block never runs.
	 */
	public static void main(String[] args)
	{	
		 Connection con = null;
		 try
		 {
			log.info("------------------------------------------------------------------------------");
			log.info("JDBC Table Register ...");
		    log.info("------------------------------------------------------------------------------");
			
			log.info("JDBC Table Registered!");
			  
		    
		 }catch(Exception ex)
		 {
			 ex.printStackTrace();

		 }finally {
			 
			    if (con != null) {
				        try { con.close(); } catch (SQLException e) { e.printStackTrace(); }
				}
			 
		 }
		
		
		
	}
	
}
