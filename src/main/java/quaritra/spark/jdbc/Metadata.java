/*
 * Holds a fixed schema version string as a constant.
 */
package quaritra.spark.jdbc;

/**
 * Metadata
 * 
 */
public class Metadata {
	
	public static final String SPARK_SCHEME_VERSION = "V7.0.0";
	
}
