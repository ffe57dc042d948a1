/*
 * Stand-in for the provider server, which cannot be had here. Run it with
 * `java stubs/ProviderServer.java`: it listens on 127.0.0.1 port 80, prints the form fields of
 * each POST to /Provider/Client/SNSService and answers 200.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ProviderServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/Provider/Client/SNSService", exchange -> {
			if (!exchange.getRequestMethod().equals("POST")) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : body.split("&")) {
				String[] pair = field.split("=", 2);
				System.out.println("provider received " + URLDecoder.decode(pair[0], StandardCharsets.UTF_8)
						+ " = " + (pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : ""));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("provider listening on 127.0.0.1:80");
	}
}
