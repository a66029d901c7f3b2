/*
 * Stand-in for the app's own server (the HTTP API behind Configs.BASE_URL, BASE_UPLOAD_URL and
 * BASE_SMALL_URL). Test scope only.
 *
 * An HTTP server on 127.0.0.1 that records every request (path, form fields, query fields, the
 * text fields and file names of multipart uploads) and answers each path with the JSON body a
 * test set for it with answer(path, json). Any other path gets the plain "no data" envelope
 * {"success":false,"errorCode":"E003"}; pictures (GETs of image files or of BASE_SMALL_URL)
 * answer 404. The envelope keys are the ones JsonUtil reads.
 *
 * One instance per class loader (Robolectric reuses its sandbox across test classes), started on
 * a free port by shared(), which sets the system properties obvizo.base.url, obvizo.upload.url
 * and obvizo.small.url. Call shared() before any app class loads (a static initializer or
 * @BeforeClass of the test class): Configs reads the properties once.
 */
package com.obvizo.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.obvizo.utils.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** Path prefix of BASE_URL and BASE_UPLOAD_URL. */
	public static final String ROOT = "/obvizo/";
	/** Path prefix of BASE_SMALL_URL (thumbnails), relative to ROOT. */
	public static final String SMALL = "small/";

	private static StubServer shared;

	/** One request as the server saw it. */
	public static class Request {
		public final String method;
		/** Path relative to ROOT, e.g. "userInfoController/login.do". */
		public final String path;
		/** Form, query and multipart text fields. */
		public final Map<String, String> fields;
		/** Multipart file parts: field name to file name. */
		public final Map<String, String> files;

		Request(String method, String path, Map<String, String> fields, Map<String, String> files) {
			this.method = method;
			this.path = path;
			this.fields = fields;
			this.files = files;
		}

		public String field(String name) {
			return fields.get(name);
		}

		@Override
		public String toString() {
			return method + " " + path + " " + fields + (files.isEmpty() ? "" : " files=" + files);
		}
	}

	private int port;
	private HttpServer server;
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	private StubServer() throws IOException {
		up();
		port = server.getAddress().getPort();
	}

	/**
	 * The shared server, started on a free port the first time, with the app's URL properties
	 * pointing at it.
	 */
	public static synchronized StubServer shared() {
		if (shared == null) {
			try {
				shared = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException("stub server did not start", e);
			}
			String base = shared.baseUrl();
			System.setProperty("obvizo.base.url", base);
			System.setProperty("obvizo.upload.url", base);
			System.setProperty("obvizo.small.url", base + SMALL);
		}
		return shared;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + ROOT;
	}

	/** Answers path (relative to ROOT) with json until reset(). */
	public void answer(String path, String json) {
		answers.put(path, json);
	}

	/** Forgets the answers and the recorded requests. */
	public void reset() {
		answers.clear();
		requests.clear();
	}

	/** Every request so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The latest request to path, or null. */
	public Request last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(path)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	/** Stops listening: connections are refused until up(). */
	public synchronized void down() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Listens again on the same port (the first time on a free one). */
	public synchronized void up() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		// One thread per exchange, so a client that stalls cannot hold up the others.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	// ---- envelopes in the shape JsonUtil reads ----

	/** A success envelope with resultInfo (JSON text, may be null). */
	public static String ok(String resultInfo) {
		return "{\"" + JsonUtil.KEY_SUCCESS + "\":true,\"" + JsonUtil.KEY_ERROR_CODE + "\":\"\""
				+ (resultInfo == null ? "" : ",\"" + JsonUtil.KEY_RESULT_INFO + "\":" + resultInfo) + "}";
	}

	/** A failure envelope with an error code such as "E002". */
	public static String error(String code) {
		return "{\"" + JsonUtil.KEY_SUCCESS + "\":false,\"" + JsonUtil.KEY_ERROR_CODE + "\":\"" + code + "\"}";
	}

	// ---- serving ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String uriPath = ex.getRequestURI().getPath();
			String path = uriPath.startsWith(ROOT) ? uriPath.substring(ROOT.length()) : uriPath;
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Map<String, String> files = new LinkedHashMap<String, String>();
			parseUrlEncoded(ex.getRequestURI().getRawQuery(), fields);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, fields, files);
			} else if (body.length > 0) {
				parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), fields);
			}
			requests.add(new Request(ex.getRequestMethod(), path, fields, files));

			String json = answers.get(path);
			if (json == null && isPicture(path)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			if (json == null) {
				json = error(JsonUtil.ERROR_NO_DATA);
			}
			byte[] out = json.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} finally {
			ex.close();
		}
	}

	private static boolean isPicture(String path) {
		String p = path.toLowerCase();
		return p.startsWith(SMALL) || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png")
				|| p.endsWith(".gif");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseUrlEncoded(String text, Map<String, String> fields) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(decode(name), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Text parts go to fields, file parts to files (name to file name). */
	private static void parseMultipart(byte[] body, String type, Map<String, String> fields,
			Map<String, String> files) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String name = attr(head, "name");
			if (name == null) {
				continue;
			}
			String fileName = attr(head, "filename");
			if (fileName != null) {
				files.put(name, fileName);
			} else {
				String value = part.substring(headEnd + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		Map<String, String> found = new HashMap<String, String>();
		String disposition = "";
		for (String line : head.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-disposition:")) {
				disposition = line;
			}
		}
		for (String piece : disposition.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0) {
				found.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim().replace("\"", ""));
			}
		}
		return found.get(key);
	}
}
