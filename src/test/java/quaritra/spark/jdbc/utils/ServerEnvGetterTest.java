/*
 * Checks ServerEnvGetter.get against the REST API that stubs/start.sh runs on localhost port
 * 18080: the right key returns the settings as JSON, and a wrong one is logged and rethrown as an
 * IOException.
 */
package quaritra.spark.jdbc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

import quaritra.json.JSONObject;
import quaritra.spark.jdbc.TestSupport.LogCapture;

/** Against the REST API stand-in that stubs/start.sh starts with key stub-api-key. */
public class ServerEnvGetterTest {

	/**
	 * Builds the JSON that get expects, with api_url and api_key; only the key differs between the
	 * tests.
	 */
	private static JSONObject config(String apiKey) {
		JSONObject config = new JSONObject();
		config.put("api_url", "http://localhost:18080");
		config.put("api_key", apiKey);
		return config;
	}

	@Test
	public void getReturnsTheServerEnvironment() throws Exception {
		assertEquals("stub", ServerEnvGetter.get(config("stub-api-key")).getString("platform"));
	}

	@Test
	public void wrongKeyIsLoggedAndRethrown() {
		try (LogCapture log = new LogCapture(ServerEnvGetter.class)) {
			IOException e = assertThrows(IOException.class, () -> ServerEnvGetter.get(config("wrong-key")));
			assertTrue(log.lines.contains("SEVERE Server event getting error : " + e));
		}
	}

}
