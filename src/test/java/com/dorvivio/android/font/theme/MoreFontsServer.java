package com.dorvivio.android.font.theme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Serves the more-fonts server's files from stubs/server on a free local port, with the icon
 * addresses in fft.json pointed at this port, and keeps the paths it was asked for.
 */
class MoreFontsServer implements HttpHandler {

	private static final Path FILES = Paths.get("stubs", "server");

	final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	final String base;
	private final HttpServer server;

	MoreFontsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", this);
		server.start();
	}

	/** fft.json as this server hands it out. */
	String json() throws IOException {
		return new String(Files.readAllBytes(FILES.resolve("fft.json")), StandardCharsets.UTF_8)
				.replace("http://localhost:8000/", base);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		Path file = FILES.resolve(path.substring(1));
		byte[] body = path.endsWith(".json") ? json().getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".json") ? "application/json" : "image/png");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	void stop() {
		server.stop(0);
	}

	/** Runs the main looper, its clock beside the real one, until the condition holds, for ten seconds at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
		}
		fail("timed out");
	}
}
