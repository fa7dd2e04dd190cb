// stubs/: the news server replacement, run on this machine by the start example and the tests.
// It serves the sample feed kept in stubs/feed (files and images, "{server}" in a file standing for
// this server's address), the rating service over SOAP 1.1 at /rating, and push registration at
// /register (POST regId=... keeps an id, GET lists those kept, one line for each POST). Ratings and ids last while it runs.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NewsServer implements HttpHandler {
	private final File feed;
	private final HttpServer server;
	private final Map<String, Integer> ratings = new HashMap<>();
	private final List<String> registrations = new ArrayList<>();

	/** Serves feed (a folder like stubs/feed) on localhost; port 0 takes a free one. */
	public NewsServer(File feed, int port) throws IOException {
		this.feed = feed;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/rating") && ex.getRequestMethod().equals("POST")) {
				reply(ex, 200, "text/xml; charset=utf-8", rating(ex.getRequestBody().readAllBytes()));
			} else if (path.equals("/register")) {
				reply(ex, 200, "text/plain; charset=utf-8", register(ex));
			} else if (path.startsWith("/feed/")) {
				String base = "http://localhost:" + port();
				reply(ex, 200, "text/xml; charset=utf-8", file(path.substring(6)).replace("{server}", base).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/images/")) {
				reply(ex, 200, "image/png", Files.readAllBytes(new File(new File(feed, "images"), new File(path).getName()).toPath()));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException | RuntimeException e) {
			reply(ex, e instanceof java.nio.file.NoSuchFileException ? 404 : 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String file(String name) throws IOException {
		return new String(Files.readAllBytes(new File(feed, new File(name).getName()).toPath()), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private byte[] register(HttpExchange ex) throws IOException {
		synchronized (registrations) {
			if (ex.getRequestMethod().equals("POST")) {
				for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					if (pair.startsWith("regId=")) {
						registrations.add(URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8));
					}
				}
				return "OK".getBytes(StandardCharsets.UTF_8);
			}
			return String.join("\n", registrations).getBytes(StandardCharsets.UTF_8);
		}
	}

	// GetRating: the device's own rating, or "none"; InsertRating: keeps it, "success";
	// GetAverageRating: the rounded average of all devices' ratings, 0 when there is none.
	private byte[] rating(byte[] request) throws IOException {
		Element method;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request)).getDocumentElement();
			method = firstElement(firstElement(envelope, "Body"), null);
		} catch (Exception e) {
			throw new IOException("not a SOAP request: " + e);
		}
		Map<String, String> args = new HashMap<>();
		for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				args.put(n.getLocalName(), n.getTextContent().trim());
			}
		}
		String story = args.get("box_id") + "|" + args.get("cat_id") + "|";
		String name = method.getLocalName();
		String result;
		synchronized (ratings) {
			if (name.equals("GetRating")) {
				Integer r = ratings.get(story + args.get("deviceid"));
				result = r == null ? "none" : r.toString();
			} else if (name.equals("InsertRating")) {
				ratings.put(story + args.get("deviceid"), Integer.parseInt(args.get("ratting")));
				result = "success";
			} else if (name.equals("GetAverageRating")) {
				List<Integer> all = new ArrayList<>();
				for (Map.Entry<String, Integer> e : ratings.entrySet()) {
					if (e.getKey().startsWith(story)) {
						all.add(e.getValue());
					}
				}
				result = String.valueOf(all.isEmpty() ? 0 : Math.round(all.stream().mapToInt(i -> i).average().getAsDouble()));
			} else {
				throw new IOException("unknown method " + name);
			}
		}
		String ns = method.getNamespaceURI();
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"" + ns + "\"><" + name + "Result>" + result + "</" + name + "Result>"
				+ "</" + name + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static Element firstElement(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element " + localName);
	}
}
