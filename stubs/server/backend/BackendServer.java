// Stand-in replacement of the app's backend (<serverHost>/BabyheartServer), written from the
// app's calls; not the real server. This part is the HTTP side, on 127.0.0.1 only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /BabyheartServer/... from a data folder of plain files (see Store). SMS codes are not
 * sent: each one is appended as "tel code" to sms.txt in the data folder.
 */
public class BackendServer {
	private static final String ROOT = "/BabyheartServer/";

	private final Store store;
	private final Routes routes;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private BackendServer(int port, File dataDir) throws IOException {
		store = new Store(dataDir);
		store.seed();
		routes = new Routes(store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(ROOT, this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts on 127.0.0.1 (port 0: any free port), seeding dataDir where its seed is missing. */
	public static BackendServer start(int port, File dataDir) throws IOException {
		return new BackendServer(port, dataDir);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/**
	 * The doctor's side, which the app does not call: writes a reply into a stored record (status
	 * "3"). nst: jixianlv, jixianbianyi, jiansu, jiasu, pingfen, taidongjiasutime, taidongcishu,
	 * taidongjiasufudu as numeric text; missing ones are "0".
	 */
	public void reply(String recordId, String text, String... nst) throws IOException {
		routes.doctorReply(recordId, text, nst);
	}

	/** args: port (default 8080), data folder (default backend-data). */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "backend-data"));
		System.out.println("http://127.0.0.1:" + server.port() + ROOT);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			List<String> s = new ArrayList<>();
			for (String part : ex.getRequestURI().getRawPath().substring(ROOT.length()).split("/", -1)) {
				s.add(URLDecoder.decode(part.replace("+", "%2B"), StandardCharsets.UTF_8));
			}
			if (s.get(0).equals("upload")) {
				sendFile(ex, s);
				return;
			}
			Map<String, String> params = new HashMap<>();
			Map<String, Map.Entry<String, byte[]>> files = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
			} else {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			Map<String, Object> reply = s.size() < 2 ? null : routes.call(s, params, files);
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] out = json(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	/** upload/{uid or doctor}/{file}, with a single "bytes=from-[to]" range answered by 206. */
	private void sendFile(HttpExchange ex, List<String> s) throws IOException {
		File f = s.size() == 3 && !s.get(1).contains("..") && !s.get(2).contains("..") ? store.file(s.get(1), s.get(2)) : null;
		if (f == null || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = Files.readAllBytes(f.toPath());
		int from = 0, to = bytes.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
		boolean partial = m.matches();
		if (partial) {
			from = (int) Math.min(Long.parseLong(m.group(1)), bytes.length);
			to = m.group(2).isEmpty() ? to : (int) Math.min(Long.parseLong(m.group(2)), to);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		}
		if (from > to) {
			ex.sendResponseHeaders(partial ? 416 : 200, -1);
			return;
		}
		ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
		ex.getResponseBody().write(bytes, from, to - from + 1);
	}

	private static void form(String text, Map<String, String> into) {
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts go to params, parts with a filename to files as (filename, bytes). */
	private static void multipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, Map.Entry<String, byte[]>> files) {
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(b, delimiter, 0); at >= 0;) {
			int head = at + delimiter.length + 2, next = indexOf(b, delimiter, head), split = indexOf(b, blank, head);
			if (next < 0 || split < 0 || split > next) {
				break;
			}
			String headers = new String(b, head, split - head, StandardCharsets.UTF_8);
			String name = attribute(headers, "name"), filename = attribute(headers, "filename");
			byte[] content = Arrays.copyOfRange(b, split + 4, next);
			if (filename != null) {
				files.put(name, Map.entry(filename, content));
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] pattern, int from) {
		outer: for (int i = from; i <= b.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (b[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String json(Object o) {
		StringBuilder s = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				s.append(s.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return s.length() == 0 ? "{}" : s.append('}').toString();
		}
		if (o instanceof List) {
			for (Object item : (List<?>) o) {
				s.append(s.length() == 0 ? "[" : ",").append(json(item));
			}
			return s.length() == 0 ? "[]" : s.append(']').toString();
		}
		if (o instanceof Number) {
			return o.toString();
		}
		for (char c : String.valueOf(o).toCharArray()) {
			s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return "\"" + s + "\"";
	}
}
