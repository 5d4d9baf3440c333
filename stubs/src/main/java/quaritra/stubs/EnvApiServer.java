/*
 * Stand-in for the platform's REST API, for tests and tries on this machine. It listens on 127.0.0.1 and
 * answers POST /env: where the JSON body's _api_key is the key it was started with, the environment
 * settings it was given, as one JSON object; else status 403.
 * Usage: EnvApiServer <port> <api key> [name=value ...]
 */
package quaritra.stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

public class EnvApiServer {

	public static void main(String[] args) throws IOException {
		String key = args[1];
		Map<String, String> settings = new LinkedHashMap<>();
		for (String setting : Arrays.copyOfRange(args, 2, args.length)) {
			String[] pair = setting.split("=", 2);
			settings.put(pair[0], pair[1]);
		}
		ObjectMapper json = new ObjectMapper();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/env", exchange -> {
			boolean allowed = "POST".equals(exchange.getRequestMethod())
					&& key.equals(json.readTree(exchange.getRequestBody()).path("_api_key").asText(null));
			byte[] reply = json.writeValueAsBytes(allowed ? settings : Map.of("error", "wrong _api_key"));
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(allowed ? 200 : 403, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}
}
