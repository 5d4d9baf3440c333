/*
 * Stand-in for the Spark Cassandra connector's data source, as no Cassandra runs here.
 * A table made USING org.apache.spark.sql.cassandra OPTIONS (keyspace 'k', table 't') serves the file
 * k/t.csv (header row, read with Spark's own CSV reader) under the folder that the system property
 * cassandra.stub.data names, and is empty where there is no such file.
 */
package org.apache.spark.sql.cassandra;

import java.io.File;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.BaseRelation;
import org.apache.spark.sql.sources.RelationProvider;
import org.apache.spark.sql.sources.TableScan;
import org.apache.spark.sql.types.StructType;

import scala.collection.immutable.Map;

public class DefaultSource implements RelationProvider {

	@Override
	public BaseRelation createRelation(SQLContext sqlContext, Map<String, String> parameters) {
		File csv = new File(System.getProperty("cassandra.stub.data"),
				parameters.apply("keyspace") + File.separator + parameters.apply("table") + ".csv");
		Dataset<Row> rows = csv.isFile() ? sqlContext.read().option("header", "true").csv(csv.getPath())
				: sqlContext.emptyDataFrame();
		return new CsvRelation(sqlContext, rows);
	}

	/** A table of the rows of one CSV file, with the schema its header gave when it was made. */
	static class CsvRelation extends BaseRelation implements TableScan {

		private final SQLContext sqlContext;
		private final Dataset<Row> rows;

		CsvRelation(SQLContext sqlContext, Dataset<Row> rows) {
			this.sqlContext = sqlContext;
			this.rows = rows;
		}

		@Override
		public SQLContext sqlContext() {
			return sqlContext;
		}

		@Override
		public StructType schema() {
			return rows.schema();
		}

		@Override
		public RDD<Row> buildScan() {
			return rows.rdd();
		}
	}
}
