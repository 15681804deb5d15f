/*
 * Stand-in: plays the SDK's own config, ad and report servers and the ad networks' servers for
 * tests and the example. It listens on 127.0.0.1 (or the system property standin.address; port 80 unless told otherwise); stubs/hosts maps
 * every host name the code names to that address. Each path answers what a test gave it, and every
 * request is kept so that a test can read what the SDK sent.
 */
package com.ixronia.legend.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	/** One request as the server got it. */
	public static class Request {
		public final String method;
		public final String host;
		public final String uri;
		public final byte[] body;

		Request(String method, String host, String uri, byte[] body) {
			this.method = method;
			this.host = host;
			this.uri = uri;
			this.body = body;
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		@Override
		public String toString() {
			return method + " http://" + host + uri;
		}
	}

	private static class Answer {
		final int status;
		final byte[] body;
		final String type;

		Answer(int status, byte[] body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}
	}

	private final HttpServer server;
	private final Map<String, Answer> answers = new LinkedHashMap<>();
	private final List<Request> requests = new ArrayList<>();

	public StandInServer() throws IOException {
		this(80);
	}

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Answers every path that starts with the prefix (the longest prefix given wins). */
	public synchronized StandInServer answer(String pathPrefix, int status, String body) {
		return answer(pathPrefix, status, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
	}

	public synchronized StandInServer answer(String pathPrefix, int status, byte[] body, String type) {
		answers.put(pathPrefix, new Answer(status, body, type));
		return this;
	}

	public synchronized List<Request> requests() {
		return new ArrayList<>(requests);
	}

	/** The requests whose path starts with the prefix. */
	public synchronized List<Request> requests(String pathPrefix) {
		List<Request> found = new ArrayList<>();
		for (Request r : requests) {
			if (r.uri.startsWith(pathPrefix)) {
				found.add(r);
			}
		}
		return found;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String uri = exchange.getRequestURI().toString();
		Answer answer;
		synchronized (this) {
			requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"), uri, body));
			answer = null;
			int best = -1;
			for (Map.Entry<String, Answer> e : answers.entrySet()) {
				if (uri.startsWith(e.getKey()) && e.getKey().length() > best) {
					best = e.getKey().length();
					answer = e.getValue();
				}
			}
			notifyAll();
		}
		if (answer == null) {
			answer = new Answer(404, new byte[0], "text/plain");
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer.body);
		}
	}

	/** Waits up to the given time for a request whose path starts with the prefix. */
	public synchronized Request await(String pathPrefix, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			List<Request> found = requests(pathPrefix);
			if (!found.isEmpty()) {
				return found.get(0);
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
	}
}
