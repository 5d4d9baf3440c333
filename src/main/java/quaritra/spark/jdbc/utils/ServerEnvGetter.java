/*
 * Fetches server environment settings: it posts the configured API key as JSON to the configured
 * base URL plus /env, then parses the response body into a JSONObject.
 */
package quaritra.spark.jdbc.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quaritra.json.JSONObject;

/**
 * 서버 환경 설정 조회
 * 
 *
 */
public class ServerEnvGetter {
	
	private static final Log log = LogFactory.getLog(ServerEnvGetter.class);
	
	private static final String ENV_PATH = "/env";
	
	
	public static JSONObject get(JSONObject config)  throws Exception {
		try 
		{
			JSONObject param = new JSONObject();
			// The request body is {"_api_key": <value of api_key>}; config must contain both
			// api_key and api_url.
			param.put("_api_key", config.getString("api_key"));
			
		    // An api_url ending in /v1 gives /v1/env.
		    String url = config.getString("api_url") + ENV_PATH;
		    String result = RestUtils.post(url, param.toString());
		    
		    log.info("JSON = " + result);
		    
		   return JSONObject.fromObject(result);
		    
		}catch(Exception e)
		{
			// The error is logged and then rethrown, so callers still see the original exception.
			log.error("Server event getting error : " + e.toString(), e);
			throw e;
		}
	}
}
