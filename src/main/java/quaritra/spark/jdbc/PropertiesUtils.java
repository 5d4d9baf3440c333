package quaritra.spark.jdbc;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PropertiesUtil
 * 
 *
 */
public class PropertiesUtils {

	private static final Log log = LogFactory.getLog(PropertiesUtils.class);
	
	private Properties properties = new Properties();

	/**
	 * A leading '/' resolves the resource from the classpath root. If it is missing or cannot be
	 * read, the failure is logged and the properties stay empty.
	 */
	public PropertiesUtils(String file_name)
	{
		InputStream inputStream = getClass().getResourceAsStream(file_name);
		try (inputStream) {
			if (inputStream == null) throw new FileNotFoundException(file_name);
			properties.load(inputStream);
		} catch (IOException e) {
			log.error("Failed load properties file : " + file_name);
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String get(String key) {
		return properties.getProperty(key);
	}

}
