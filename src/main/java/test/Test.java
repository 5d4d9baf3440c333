/*
 * Load test for one shared Hive connection. It submits 100 identical queries to a four-thread pool
 * over that connection, logs each query's elapsed time, waits up to a minute for the work to
 * finish, then stops the pool and closes the connection.
 */
package test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quaritra.spark.jdbc.ConnectionManager;

/**
 * JDBC 동시 쿼리 테스트
 * 
 *
 */
public class Test {

	private static final Log log = LogFactory.getLog(Test.class);
	
	public static void main(String[] args) 
	{   
		 Test t = new Test();
		 t.run();
	}
	 
	public void run()
	{
		ExecutorService executorService = Executors.newFixedThreadPool(4); 
		
		try
		{
			
			log.info("------------------------------------------------------------------------------");
			log.info("JDBC test starting...");
		    log.info("------------------------------------------------------------------------------"); 
			
			log.info("JDBC test start.....");
		    
		    ConnectionManager manager = new ConnectionManager();
		    // This single connection is shared by every task and closed at the end. The system
		    // property spark.host points it at another server.
		    Connection con = manager.getConnection(System.getProperty("spark.host", "192.168.0.88"), 10000, "pp", "hive", "PASSWORD" );
		    
	        // The 100 tasks queue behind the 4 worker threads, so at most four queries run at once
	        // on the connection.
	        for(int i=0; i < 100; i++)
		    {

	            executorService.submit( new Task( con ));      
	            
	        }

		    // shutdown rejects new submissions but lets the queued tasks run.
		    executorService.shutdown();
           
		    // awaitTermination returns false if tasks are still pending after one minute.
		    boolean isTerminated = executorService.awaitTermination(1, TimeUnit.MINUTES); 
		       
            if(!isTerminated)
            {
                // shutdownNow interrupts running tasks and drops any still queued.
                executorService.shutdownNow();
            }
            con.close();
		    
            log.info("JDBC test completed!");
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

    /**
     * Each task runs the same fixed query on the connection it was given.
     */
    public class Task implements Runnable {
        
        private Connection con;
        
        public Task(Connection con)
        {
            this.con =  con;
            
            
        }
        
        
        @Override
        public void run() {
            try {
                query(con, " SELECT * FROM PP.TM_TAG_POINT WHERE TAG_ID = 'VTAG_NM000_00000' limit 10 ");
            } catch (Exception e) {
                // The exception is printed here; without this it would sit only in the Future that
                // submit returns, and nothing reads that Future.
                e.printStackTrace();
            }
        }
    	
    }
	
	/**
	 * 쿼리 테스트
	 * @throws Exception 
	 */
	public static void query(Connection con, String sql) throws Exception
	{
		Statement stmt = null;
	    ResultSet res = null;
	    try{
	   	    
	   	    // The timing covers creating the statement, running the query and closing the
	   	    // statement; the rows are never read.
	   	    StopWatch stopWatch = new StopWatch();
	   	    stopWatch.reset();
	   	    stopWatch.start();
	    	    
	    	stmt = con.createStatement(); 
		    res = stmt.executeQuery(sql);
		    
		    stmt.close();
		    
		    stopWatch.stop();
	        log.info("SQL = [" + sql + "], EXEC_TIME = [" + stopWatch.toString() + "]");
	     
	    }catch(Exception ex)
	    {
	    	throw ex;
	    }finally{
	    	// The finally block releases the result set and statement on both the success and the
	    	// error path.
	    	if(res != null) { res.close(); };
	    	if(stmt != null) { stmt.close(); };
	    }
	    
	}
	
	/**
	 * Same row format as JDBCUtils.printResultSet but with a RESULT [n] = prefix, and this version
	 * closes the result set after the last row.
	 */
	public static void printResultSet(ResultSet res) throws SQLException
    {
       
       ResultSetMetaData     rsmd           = res.getMetaData();
           
       int       columnsNumber = rsmd.getColumnCount();
       
       int       index  = 1;
       
       while (res.next()) {
       	    String p  = "RESULT [" + index++ + "] = ";
           
           for (int i = 1; i <= columnsNumber; i++) {
               if (i > 1) p = p + ",  ";
               String columnValue = res.getString(i);
               p = p + rsmd.getColumnName(i).toUpperCase() + "=" + columnValue + "";
           }
           
           log.info(p);
       }
       
       res.close();
	}
	
	
}
