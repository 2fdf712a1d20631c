/*
 * Stand-in for the app's web services (config, evacuations, open shelters, outages, resource
 * centers, weather and its icons), which can't be had here. It answers GETs on 127.0.0.1, port 443
 * with TLS and port 80, from a data folder: DATA/host/path, the query left aside. An .asmx method
 * answers the file's text in the XML string envelope that the app strips; any other path answers
 * the file as it is; a missing file answers 404. The hosts file beside this folder points the
 * service names here, and the JVM's javax.net.ssl key and trust stores hold its certificate.
 */
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;

public class ServiceStub {

	private final Path data;
	private final HttpServer http;
	private final HttpsServer https;

	private ServiceStub(Path data) throws Exception {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		http.createContext("/", this::answer);
		https.createContext("/", this::answer);
		http.start();
		https.start();
	}

	/** Starts serving the files under data until stop. */
	public static ServiceStub start(Path data) throws Exception {
		return new ServiceStub(data);
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Path file = data.resolve(host + path);
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		if (path.contains(".asmx/")) {
			String text = new String(body, StandardCharsets.UTF_8)
					.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">"
					+ text + "</string>").getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
