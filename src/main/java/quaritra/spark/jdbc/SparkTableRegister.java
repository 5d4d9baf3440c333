/*
 * Registers tables held in Cassandra as Spark SQL tables, plus a few SQL functions, by sending DDL
 * text over a JDBC connection that the caller supplies through the constructor or init. The
 * connection and the keyspace name are kept in fields. Each registration method gets the
 * connection back from getDriverConnection, opens one Statement on it, runs its statements in a
 * fixed order and closes only that Statement, so the connection stays open for later calls until
 * close is called. registPlatformTables builds a fixed set of databases, functions and tables from
 * the keyspace field, while registAppendTable registers one named Cassandra table in any keyspace.
 * Failures of database creation are logged and skipped; any other failure stops the method, is
 * logged and is thrown on as SQLException.
 */
package quaritra.spark.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SparkTableRegister
 * 
 * Cassandra 테이블을 Spark SQL 테이블로 등록한다.
 */
public class SparkTableRegister {

	/**
	 * Shared commons-logging logger: progress and swallowed database-creation errors go out at
	 * info, and failures that end a method go out at error.
	 */
	private static final Log log = LogFactory.getLog(SparkTableRegister.class);
	
	public static final String JDBC_DRIVER_CLASS = "org.apache.hive.jdbc.HiveDriver";

	
	/**
	 * Connection set by init and shared by every call. getDriverConnection hands out this same
	 * object and only close shuts it, so it has to stay open between registration calls.
	 */
	private Connection con = null;
	
	/**
	 * Keyspace name used by registPlatformTables. The default "pp" holds only until init replaces
	 * it with the constructor argument. registPlatformTables upper-cases the field in place, so
	 * after a first run it holds, e.g., "PP", and the lower-case form is recomputed wherever a
	 * Cassandra name is needed.
	 */
	public String keyspace = "pp"; 
	

	/**
	 * Any exception from init is logged and not thrown, so construction returns normally even
	 * then, and whatever init had set before failing stays in the fields.
	 */
	public SparkTableRegister(Connection con, String keyspace) {
		try {
			init(con, keyspace);
		} catch (Exception e) {
			log.error("Spark table register init failed.", e);
		}
		
	}
	
	/**
	 * Stores the connection and keyspace without opening, testing or calling anything on them. A
	 * null connection or keyspace is accepted here and fails only later, when a registration call
	 * uses it. Calling init again swaps both values and leaves the previous connection untouched.
	 */
	public void init(Connection con, String keyspace) throws Exception {
		try {
			this.keyspace = keyspace;
			this.con = con;
		} catch(Exception e){
			throw new SQLException("Spark table datasource [default] init failed. ", e);
		}
	}
	
	/**
	 * This closes the shared connection, after which every registration call fails, logs the
	 * failure and throws SQLException.
	 */
	public void close() {
		try {
			// Only SQLException is caught and logged here; any other exception from this call
			// reaches the caller.
			con.close();
		} catch (SQLException e) {
			log.error("Spark table register close failed.", e);
		}
	}
	

	/**
	 * 플랜트 펄스 플랫폼테이블 등록
	 * 
	 * @throws SQLException
	 */
	public void registPlatformTables() throws SQLException {
		// These locals shadow the con field of the same name. The local con is filled from
		// getDriverConnection below, so it is the shared connection and not a new one.
		Connection con = null;
		Statement stmt = null;
		ResultSet res = null;
		try {
			// Start time for the elapsed-milliseconds figure that is logged once every statement
			// has run.
			long start = System.currentTimeMillis();
			// The version in this message comes from Metadata and is text only: nothing checks it.
			log.info("Register Platform's Cassandra table to spark for JDBC/SQL analytics ... : version=[" + Metadata.SPARK_SCHEME_VERSION + "]");
			// The field itself is overwritten, so later calls see the upper-case form. With the
			// default "pp" it becomes "PP". The Spark-side names below use that form, while the
			// Cassandra options use keyspace.toLowerCase(), which gives "pp". An input such as
			// "Pp" therefore also maps to Cassandra keyspace 'pp'.
			keyspace = keyspace.toUpperCase();
			
			// One Statement is created on the shared connection and reused for every statement
			// that follows. The finally block closes it but never the connection.
			con = getDriverConnection();
			stmt = con.createStatement();
			
			
			// Creating and selecting the database sit in their own try, so a failure here is
			// logged at info and the run goes on. The functions and tables below name the database
			// explicitly (e.g. PP.MM_SITE), so they do not depend on USE having worked.
			try {
				// With keyspace "PP" this sends " CREATE DATABASE IF NOT EXISTS PP". Because of IF
				// NOT EXISTS, a repeated run passes this step without error.
				stmt.execute(new StringBuilder(" CREATE DATABASE IF NOT EXISTS ").append(keyspace).toString());
				stmt.execute(new StringBuilder(" USE ").append(keyspace).toString());
			} catch (Exception ex) {
				log.info(new StringBuilder("spark scheme create error = [").append(keyspace).append("]").toString(), ex);
			}

		
			log.info("Registing SparkSQL UDF ...");
			// Each function is bound by class name inside the keyspace database, e.g. " CREATE OR
			// REPLACE FUNCTION PP.BUCKET AS 'quaritra.spark.udf.BUCKET' ". OR REPLACE re-binds an
			// existing function on every run. The extra toUpperCase changes nothing, because the
			// field is already upper case.
			stmt.execute( new StringBuilder(" CREATE OR REPLACE FUNCTION ").append(keyspace.toUpperCase()).append(".BUCKET      AS   'quaritra.spark.udf.BUCKET' ").toString());
			stmt.execute( new StringBuilder(" CREATE OR REPLACE FUNCTION ").append(keyspace.toUpperCase()).append(".LAST_BUCKET AS   'quaritra.spark.udf.LAST_BUCKET' ").toString());
			stmt.execute( new StringBuilder(" CREATE OR REPLACE FUNCTION ").append(keyspace.toUpperCase()).append(".IN_BUCKET   AS   'quaritra.spark.udf.IN_BUCKET' ").toString());

			log.info("Registing Cassandra tables ...");
			
				/** Meta data */
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_SITE          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_site' )").toString());
				// The table statements in the keyspace database all follow one pattern: the Spark
				// name is KEYSPACE.NAME in upper case, and the Cassandra source is the same name
				// in lower case in the lower-case keyspace. With "PP" this line sends "CREATE
				// TABLE IF NOT EXISTS PP.MM_OPC USING org.apache.spark.sql.cassandra OPTIONS (
				// keyspace 'pp', table 'mm_opc' )". The padding spaces inside the strings are only
				// whitespace to the SQL parser.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_OPC           USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_opc' )").toString());
				// With IF NOT EXISTS, a table already registered under this name keeps its old
				// definition. Changing the OPTIONS in one of these lines has no effect on an
				// existing registration unless that table is dropped first.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG           USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ALARM         USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_alarm' )").toString());
				
				// No statement here uses the result of another; each registers one Cassandra table
				// by itself. A new table can be added by copying a line and changing both the
				// upper-case Spark name and the lower-case Cassandra name.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ASSET         USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_asset' )").toString());
				
				// The Spark name and the quoted Cassandra name are written separately in each
				// line, so they must be kept in step by hand; here MM_SECURITY maps to
				// 'mm_security'.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_SECURITY      USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_security' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_USER          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_user' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_METADATA      USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_metadata' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_JSON_MODEL    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_json_model' )").toString());
				
				/** Time series data */
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_SITE_SUMMARY    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_site_summary' )").toString());
				
				// Time-series tables are registered in exactly the same way as the metadata group
				// above. Only the name prefix differs, and nothing in this code treats the two
				// groups differently.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_MAP      USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_map' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SNAPSHOT USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_snapshot' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_ARCHIVE  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_archive' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_ARCHIVE_COUNT  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_archive_count' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_ARCHIVE_DAILY  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_archive_daily' )").toString());
				
				// Names with embedded numbers, such as TM_TAG_POINT_LIMIT_7_DAYS, are passed
				// through as plain text; this code reads nothing from the number.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_LIMIT_1_DAYS   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_limit_1_days' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_LIMIT_7_DAYS   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_limit_7_days' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_LIMIT_15_DAYS  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_limit_15_days' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_LIMIT_31_DAYS  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_limit_31_days' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_BLOB          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_blob' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_BLOB_OBJECT   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_blob_object' )").toString());
				
				// Each name in the sampling and aggregation groups maps to the Cassandra table
				// named by its lower-case string, e.g. PP.TM_TAG_POINT_SAMPLING_10_SECONDS to
				// 'tm_tag_point_sampling_10_seconds' in keyspace 'pp'.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_10_SECONDS    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_10_seconds' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_30_SECONDS    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_30_seconds' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_1_MINUTES     USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_1_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_5_MINUTES     USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_5_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_10_MINUTES    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_10_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_30_MINUTES    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_30_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_SAMPLING_1_HOURS       USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_sampling_1_hours' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_AGGREGATION_1_MINUTES  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_aggregation_1_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_AGGREGATION_5_MINUTES  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_aggregation_5_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_AGGREGATION_10_MINUTES USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_aggregation_10_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_AGGREGATION_30_MINUTES USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_aggregation_30_minutes' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_AGGREGATION_1_HOURS    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_aggregation_1_hours' )").toString());
				
				// The count tables follow the same pattern; a Spark name that differs from its
				// quoted Cassandra name only in case is the expected form throughout.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_COUNT            USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_count' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_COUNT_BY_OPC     USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_count_by_opc' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_POINT_COUNT_BY_SITE    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_point_count_by_site' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_ALARM          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_alarm' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_ALARM_ON       USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_alarm_on' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_TAG_ALARM_COUNT    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_tag_alarm_count' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_DATA             USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_data' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM            USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_AGGREGATION      USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_aggregation' )").toString());
				

				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_CONTEXT          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_context' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_EVENT            USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_event' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_TIMELINE         USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_timeline' )").toString());
				
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_HEALTH_STATUS    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_health_status' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_CONNECTION_STATUS    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_connection_status' )").toString());
		
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_DOMAIN_CHANGE_HISTORY   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_domain_change_history' )").toString());
		

				// These two tables stay in the main keyspace database. Only the log and monitoring
				// tables further down go to the separate _system and _mon databases.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_SYSTEM_START_DATE   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_system_start_date' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_SYSTEM_PROPERTIES   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_system_properties' )").toString());
				
				// From here on the names carry an _MV_BY_ part, but they are registered exactly
				// like the tables above: each upper-case Spark name maps to the Cassandra table
				// with the same name in lower case, in the same keyspace.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ASSET_MV_BY_SITE_ID          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_asset_mv_by_site_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ASSET_MV_BY_TABLE_TYPE       USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_asset_mv_by_table_type' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ASSET_MV_BY_ASSET_TYPE       USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_asset_mv_by_asset_type' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ASSET_MV_BY_ASSET_NAME       USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_asset_mv_by_asset_name' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_OPC_MV_BY_OPC_SERVER_IP    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_opc_mv_by_opc_server_ip' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_OPC_MV_BY_OPC_TYPE         USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_opc_mv_by_opc_type' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_OPC_MV_BY_SITE_ID          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_opc_mv_by_site_id' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ALARM_MV_BY_ALARM_TYPE    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_alarm_mv_by_alarm_type' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_ALARM_MV_BY_ALARM_CONFIG_PRIORITY          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_alarm_mv_by_alarm_config_priority' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_METADATA_MV_BY_KEY          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_metadata_mv_by_key' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_TAG_NAME          USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_tag_name' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_LINKED_ASSET_ID   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_linked_asset_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_SITE_ID           USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_site_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_OPC_ID            USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_opc_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_JAVA_TYPE         USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_java_type' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_UNIT              USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_unit' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".MM_TAG_MV_BY_ALIAS_NAME        USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'mm_tag_mv_by_alias_name' )").toString());
				
				// Single asset-data entry, registered with the same pattern as the rest of this
				// run.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_DATA_MV_BY_ASSET_TYPE   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_data_mv_by_asset_type' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM_MV_BY_ASSET_ID    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm_mv_by_asset_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM_MV_BY_ALIAS_NAME   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm_mv_by_alias_name' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM_MV_BY_SITE_ID   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm_mv_by_site_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM_MV_BY_AREA_ID   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm_mv_by_area_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM_MV_BY_ALARM_CONFIG_ID   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm_mv_by_alarm_config_id' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_ALARM_MV_BY_PRIORITY   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_alarm_mv_by_priority' )").toString());
				
				// The event, context, aggregation and timeline groups that follow repeat the
				// pattern; the order within and between groups matters only in that a stop partway
				// leaves the later ones unregistered.
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_EVENT_MV_BY_EVENT   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_event_mv_by_event' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_EVENT_MV_BY_STATEMENT_NAME   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_event_mv_by_statement_name' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_EVENT_MV_BY_COLOR   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_event_mv_by_color' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_CONTEXT_MV_BY_CONTEXT   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_context_mv_by_context' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_CONTEXT_MV_BY_STATEMENT_NAME   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_context_mv_by_statement_name' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_CONTEXT_MV_BY_KEY    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_context_mv_by_key' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_AGGREGATION_MV_BY_AGGREGATION   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_aggregation_mv_by_aggregation' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_AGGREGATION_MV_BY_STATEMENT_NAME   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_aggregation_mv_by_statement_name' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_AGGREGATION_MV_BY_KEY   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_aggregation_mv_by_key' )").toString());
				
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_TIMELINE_MV_BY_STATEMENT_NAME   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_timeline_mv_by_statement_name' )").toString());
				stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append(".TM_ASSET_TIMELINE_MV_BY_TIMELINE_TYPE   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("', table 'tm_asset_timeline_mv_by_timeline_type' )").toString());
			
			
			
	        /** 시스템 관리 */
			try {
				// The second database is the keyspace name plus "_system", e.g. "PP_system". Like
				// the first, its creation and USE may fail and are only logged at info. The table
				// statement after it is outside that try, so a failure there stops the method.
				stmt.execute(new StringBuilder("CREATE DATABASE IF NOT EXISTS ").append(keyspace).append("_system").toString());
				stmt.execute(new StringBuilder(" USE ").append(keyspace).append("_system").toString()); //스키마 사용
			} catch (Exception ex) { log.info(new StringBuilder("spark scheme create error = [").append(keyspace).append("_system]").toString(), ex); }
			// The Spark name is written as PP_SYSTEM.TM_SYSTEM_LOG while the database was created
			// as PP_system, so this statement relies on the server comparing database names
			// without regard to case. The Cassandra source is keyspace 'pp_system', table
			// 'tm_system_log'.
			stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append("_SYSTEM.TM_SYSTEM_LOG   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("_system', table 'tm_system_log' )").toString());
			
			
			 /** 모니터링  */
			try {
				// Same steps for the monitoring database, the keyspace plus "_mon", e.g. "PP_mon"
				// on the Spark side; a failure is logged at info and the run continues.
				stmt.execute(new StringBuilder("CREATE DATABASE IF NOT EXISTS ").append(keyspace).append("_mon").toString());
				stmt.execute(new StringBuilder(" USE ").append(keyspace).append("_mon").toString()); //스키마 사용
			} catch (Exception ex) { log.info(new StringBuilder("spark scheme create error = [").append(keyspace).append("_mon]").toString(), ex); }
			// Registers the first monitoring table from Cassandra keyspace 'pp_mon' (for keyspace
			// "PP") under the PP_MON database. As with _system, the upper-case database name must
			// resolve to the one created with the lower-case suffix.
			stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append("_MON.TM_MONITOR_PLATFORM_STATUS   USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("_mon', table 'tm_monitor_platform_status' )").toString());
			stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ")  .append(keyspace.toUpperCase()).append("_MON.TM_MONITOR_CLUSTER_STATUS    USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(keyspace.toLowerCase()).append("_mon', table 'tm_monitor_cluster_status' )").toString());	
			
			// end is a duration, not a timestamp: the milliseconds since start, covering the
			// connection lookup and every statement, including the database steps that were
			// allowed to fail.
			long end = System.currentTimeMillis() - start;
			log.info(new StringBuilder("Spark platfrom tables registion completed : ").append(end).append("ms").toString());
						
		} catch (Exception ex) {
			// Any failure in the body ends up here, is logged and thrown on to the caller.
			// Statements after the failing one are skipped, and earlier ones stay in place.
			// A rerun is harmless because every statement is IF NOT EXISTS or CREATE OR REPLACE.
			log.error("Spark platfrom table resgit failed.", ex);
			// The original exception is kept as the cause. A NullPointerException from a null
			// keyspace field at the upper-casing step also lands here and leaves as SQLException.
			throw new SQLException("Spark platfrom table resgit failed.", ex);
		} finally {
			if (res != null) res.close();
			// This close can throw too.
			if (stmt != null) stmt.close();
		}
	}
	
	/**
	 * 지정한 키스페이스의 추가 테이블 등록
	 * @param t_keyspace
	 * @param append_table_name
	 * @throws SQLException
	 */
	public void registAppendTable(String t_keyspace, String append_table_name) throws SQLException {
		// Same local layout as registPlatformTables: the connection comes from the shared field,
		// and only the statement is closed at the end.
		Connection con = null;
		Statement stmt = null;
		ResultSet res = null;
		try {
			// A null keyspace or table name throws here. That is caught below, logged and thrown on
			// as SQLException, and stmt stays null, so nothing is closed.
			t_keyspace= t_keyspace.toUpperCase();
			// Both names are upper-cased first. The keyspace is used in upper case for CREATE
			// DATABASE and in lower case from USE onward, while the table name's case is set again
			// at each place it is used.
			append_table_name = append_table_name.toUpperCase();
			
			con = getDriverConnection();
			// One Statement serves all three statements of this method and is closed in finally.
			stmt = con.createStatement();
			
			// Creating the database may fail with only an info log, but USE and CREATE TABLE below
			// are outside this try, so a failure in either is thrown on.
			try {
				stmt.execute(new StringBuilder("CREATE DATABASE IF NOT EXISTS ").append(t_keyspace).toString());
			} catch (Exception ex) {
				log.info(new StringBuilder("spark scheme create error = [").append(t_keyspace).append("]").toString(), ex);
			}
			// From here on t_keyspace is lower case. An input "Ext" was upper-cased to "EXT" for
			// CREATE DATABASE and is now "ext" for USE and the log message.
			t_keyspace = t_keyspace.toLowerCase();
			stmt.execute(new StringBuilder(" USE ").append(t_keyspace).toString());
			// With t_keyspace "Ext" and append_table_name "My_Tab" this sends "CREATE TABLE IF NOT
			// EXISTS EXT.MY_TAB USING org.apache.spark.sql.cassandra OPTIONS ( keyspace 'ext',
			// table 'my_tab' )". The Cassandra keyspace and table names are always passed in lower
			// case, whatever case the arguments had.
			stmt.execute(new StringBuilder("CREATE TABLE IF NOT EXISTS ") .append(t_keyspace.toUpperCase()).append(".").append(append_table_name.toUpperCase()).append("  USING  org.apache.spark.sql.cassandra OPTIONS ( keyspace '").append(t_keyspace.toLowerCase()).append("', table '").append(append_table_name.toLowerCase()).append("' )").toString());			
			
			// The message shows the lower-case keyspace and the upper-case table, e.g.
			// "ext.MY_TAB".
			log.info(new StringBuilder("Spark append casssandra table registion completed : append_cassandra_table_name=[").append(t_keyspace).append(".").append(append_table_name).append("]").toString());
						
		} catch (Exception ex) {
			log.error("Spark append table resgit failed.", ex);
			// As in registPlatformTables, the cause is kept and the caller sees SQLException.
			// Statements that already ran, such as the database creation, are not undone.
			throw new SQLException("Spark append table resgit failed.", ex);
		} finally {
			if (res != null) res.close();
			// Only the statement is closed; the shared connection stays open for further calls.
			if (stmt != null) stmt.close();
		}
	}
	

	/**
	 *  초기화 시 전달된 커넥션 반환
	 * 
	 * @return
	 * @throws SQLException
	 */
	private Connection getDriverConnection() throws SQLException { 
    	// This returns the connection given to init, which may be null. Then createStatement
    	// throws in the caller, where it is caught, logged and thrown on.
    	try {
			// No new connection is opened here. Every caller gets the same object, so statements
			// from both register methods run on one connection, one after another, as the callers
			// invoke them.
			return con;
		} catch (Exception e) {
			log.error("Spark JDBC connection gettting failed.", e);
			throw new SQLException("Spark JDBC connection gettting failed.", e);
		}
    }
	
	

}
