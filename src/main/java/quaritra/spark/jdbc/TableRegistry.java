/*
 * Mutable holder for a pair of table names, a source and a target.
 */
package quaritra.spark.jdbc;

/**
 * TableRegistry
 * 
 */
public class TableRegistry {
	
		private String form_table_name;
		private String to_table_name;
		
		/**
		 * Both names are stored as given; null is accepted, and each setter replaces its value
		 * independently.
		 */
		public TableRegistry(String form_table_name, String to_table_name) {
			
			super();
			this.form_table_name = form_table_name;
			this.to_table_name = to_table_name;
			
		}
		public String getForm_table_name() {
			return form_table_name;
		}
		public void setForm_table_name(String form_table_name) {
			this.form_table_name = form_table_name;
		}
		public String getTo_table_name() {
			return to_table_name;
		}
		public void setTo_table_name(String to_table_name) {
			this.to_table_name = to_table_name;
		}

}
