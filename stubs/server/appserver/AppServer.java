/*
 * Stand-in for the app's server, which cannot be had here: a loopback HTTP server that publishes
 * the latest version it was started with at GET /version, as {"versionCode":N,"url":"..."}, and
 * keeps and prints each registration POSTed to /register.
 * Run: java stubs/server/appserver/AppServer.java PORT VERSION_CODE DOWNLOAD_URL
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
	public final List<String> registrations = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AppServer(int port, int versionCode, String url) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String latest = "{\"versionCode\":" + versionCode + ",\"url\":\"" + url + "\"}";
		server.createContext("/version", exchange -> reply(exchange, latest));
		server.createContext("/register", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String registration = URLDecoder.decode(form, StandardCharsets.UTF_8);
			registrations.add(registration);
			System.out.println("registered: " + registration);
			reply(exchange, "ok");
		});
		server.start();
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AppServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
		System.out.println("app server on 127.0.0.1:" + args[0]);
	}
}
