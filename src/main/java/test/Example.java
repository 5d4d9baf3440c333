package test;

import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quaritra.json.JSONObject;
import quaritra.spark.jdbc.DataSource;
import quaritra.spark.jdbc.JDBCUtils;
import quaritra.spark.jdbc.PropertiesUtils;
import quaritra.spark.jdbc.SparkTableRegister;
import quaritra.spark.jdbc.utils.ServerEnvGetter;

/**
 * Example of the library: registers one more Cassandra table, prints a query of it, closes the
 * register and logs the server environment. The Spark server comes from /spark.properties, the
 * REST API from the system properties api_url and api_key.
 */
public class Example {

	private static final Log log = LogFactory.getLog(Example.class);

	public static void main(String[] args) throws Exception
	{
		String keyspace = new PropertiesUtils("/spark.properties").get("spark.scheme");
		Connection con = DataSource.getInstance().getConnection();
		SparkTableRegister register = new SparkTableRegister(con, keyspace);
		
		register.registAppendTable(keyspace, "tm_tag_point_extra");
		JDBCUtils.printResultSet(con.createStatement().executeQuery("SELECT * FROM " + keyspace + ".TM_TAG_POINT_EXTRA"));
		register.close();
		
		JSONObject config = new JSONObject();
		config.put("api_url", System.getProperty("api_url"));
		config.put("api_key", System.getProperty("api_key"));
		log.info("Server environment = " + ServerEnvGetter.get(config));
	}

}
