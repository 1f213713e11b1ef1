/*
 * Stand-in for the ad service, which can't be had here: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver). It answers the ads its starter puts in ads, in turn (none left: an empty answer),
 * serves the files below a folder at files/<path>, answers "inquiry" with its points figure and "cost"
 * with "success" while the figure covers the cost (taking it off), "success" to every other post, and
 * keeps the form of each request it got for the caller to read.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdService implements AutoCloseable {

	private static final String ROOT = "/SmartphoneServer/";

	private final HttpServer server;

	private final File folder;

	public final Queue<String> ads = new ConcurrentLinkedQueue<>();

	private final Map<String, BlockingQueue<Map<String, String>>> received = new ConcurrentHashMap<>();

	public int points;

	public AdService(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(ROOT, this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
	}

	// the form of the next request to this path, waiting up to ten seconds for it; null when none came
	public Map<String, String> await(String path) throws InterruptedException {
		return forms(path).poll(10, TimeUnit.SECONDS);
	}

	private BlockingQueue<Map<String, String>> forms(String path) {
		return received.computeIfAbsent(path, p -> new LinkedBlockingQueue<>());
	}

	private synchronized String answer(String path, Map<String, String> form) {
		switch (path) {
		case "getAd":
			String ad = ads.poll();
			return ad == null ? "" : ad;
		case "inquiry":
			return String.valueOf(points);
		case "cost":
			int cost = Integer.parseInt(form.get("query"));
			if (cost > points)
				return "fail";
			points -= cost;
			return "success";
		default:
			return "success";
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(ROOT.length());
		byte[] answer;
		if (path.startsWith("files/")) {
			answer = Files.readAllBytes(new File(folder, path.substring(6)).toPath());
		} else {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			answer = answer(path, form).getBytes(StandardCharsets.UTF_8);
			forms(path).add(form);
		}
		exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
