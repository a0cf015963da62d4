/*
 * Stand-in for the feed and image sites that the app's fixed URLs name, which cannot be had here.
 * A small HTTP proxy on 127.0.0.1: a request for http://HOST/PATH is answered with the file
 * DIR/HOST/PATH (a PATH that ends in / with the file index in that folder), or 404 when there is
 * none. start points the JVM's http.proxyHost and http.proxyPort at it; stop it with stop(0).
 */
package feedsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedSite {
	public static HttpServer start(final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getPath().endsWith("/") ? uri.getPath() + "index" : uri.getPath();
			File file = new File(new File(dir, host), path);
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
