/*
 * Stand-in for the servers the SDK talks to, which can't be had here: the Xiaomi WeChat order server, the game-center
 * server and the app store, on 127.0.0.1. Runs reach it through http.proxyHost/http.proxyPort and miwx_order_url.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class StubServer {

	private static HttpServer server;

	private static int lastId;

	/** token → uid */
	private static final Map<String, Integer> players = new HashMap<String, Integer>();

	/** cd key → used */
	private static final Map<String, Boolean> cdKeys = new HashMap<String, Boolean>();

	/** nickname → uid */
	private static final Map<String, Integer> nicknames = new HashMap<String, Integer>();

	public static void start(int port, final File apkDir, String... keys) throws IOException {
		for (String key : keys) {
			cdKeys.put(key, false);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> form = parse(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A"));
				if (path.startsWith("/apk/")) {
					File apk = new File(apkDir, path.substring(5));
					send(exchange, apk.isFile() ? 200 : 404, apk.isFile() ? Files.readAllBytes(apk.toPath()) : new byte[0]);
				} else if (path.equals("/appinfo/downloadApp")) {
					String query = exchange.getRequestURI().getRawQuery();
					String pkg = parse(new Scanner(query == null ? "" : query)).get("package_name");
					exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + port() + "/apk/" + pkg + ".apk");
					send(exchange, 302, new byte[0]);
				} else {
					String answer = answer(path, form);
					send(exchange, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes("UTF-8"));
				}
			}
		});
		server.start();
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	public static void stop() {
		server.stop(0);
	}

	private static synchronized String answer(String path, Map<String, String> form) {
		if (path.equals("/single_miwx/order")) {
			for (String key : new String[] {"game_id", "product_id", "uid"}) {
				if (form.get(key) == null || form.get(key).isEmpty()) return "{\"status\":0}";
			}
			return "{\"status\":1,\"order_id\":\"" + (++lastId) + "\"}";
		}
		if (path.equals("/gamecenter/login")) {
			String token = UUID.randomUUID().toString();
			players.put(token, ++lastId);
			return "{\"uid\":\"" + lastId + "\",\"token\":\"" + token + "\"}";
		}
		Integer uid = players.get(form.get("token"));
		if (path.equals("/gamecenter/cdkey")) {
			Boolean used = cdKeys.get(form.get("cdkey"));
			if (uid == null) return result(3, "请先登录");
			if (used == null) return result(1, "兑换码无效");
			if (used) return result(2, "兑换码已被使用");
			cdKeys.put(form.get("cdkey"), true);
			return result(0, "兑换成功");
		}
		if (path.equals("/gamecenter/nickname")) {
			Integer owner = nicknames.get(form.get("nickname"));
			if (uid == null) return result(3, "请先登录");
			if (owner != null && !owner.equals(uid)) return result(1, "昵称已被使用");
			nicknames.values().remove(uid);
			nicknames.put(form.get("nickname"), uid);
			return result(0, "修改成功");
		}
		return null;
	}

	private static String result(int code, String msg) {
		return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
	}

	private static Map<String, String> parse(Scanner scanner) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (scanner.hasNext()) {
			for (String pair : scanner.next().split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
