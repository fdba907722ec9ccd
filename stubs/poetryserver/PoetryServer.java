/*
 * A stand-in for the poetry app's PHP server, which can't be had. It answers the app's pages
 * (count, gfn, gfc, upr, itc, likes, unlikes, register, login, update, sync: each <name>.php)
 * and serves playstore.json and its images. Host names don't matter, only the path.
 * Users and posts live in memory while it runs, seeded from users.txt and posts.txt beside this
 * file; playstore.json, gfn.html and the images are read from that folder too.
 *
 * Run: java poetryserver.PoetryServer [port]   (port 80 unless given; keeps running)
 * Tests: PoetryServer s = PoetryServer.start(port); ... s.stop();
 */
package poetryserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoetryServer {

	/** A post: ID|username|name|matn|favs|pattern|cats|date|mood| and its status (a = approved). */
	static class Post {
		int id, favs;
		String username, name, matn, pattern, cats, date, mood, status;

		String line() {
			return id + "|" + username + "|" + name + "|" + matn + "|" + favs + "|" + pattern + "|"
					+ cats + "|" + date + "|" + mood + "|";
		}
	}

	/** An account; line() gives the profile line EditUser, UserProfile, OtherUserProfile parse. */
	static class User {
		String name, family, username, password, email, status, telegram, cover, coins;

		String line() {
			return name + "|" + family + "|" + username + "|" + password + "|" + email + "|" + status
					+ "|" + telegram + "|" + cover + "|" + coins + "|";
		}
	}

	private static final String TEXT = "text/plain; charset=UTF-8";

	private final HttpServer http;
	private final Path dir;
	private final List<Post> posts = new ArrayList<>();
	private final Map<String, User> users = new HashMap<>();

	private PoetryServer(int port, Path dir) throws IOException {
		this.dir = dir;
		for (String[] f : records("posts.txt", 10)) {
			Post p = new Post();
			p.id = Integer.parseInt(f[0]);
			p.username = f[1];
			p.name = f[2];
			p.matn = f[3];
			p.favs = Integer.parseInt(f[4]);
			p.pattern = f[5];
			p.cats = f[6];
			p.date = f[7];
			p.mood = f[8];
			p.status = f[9];
			posts.add(p);
		}
		for (String[] f : records("users.txt", 9)) {
			User u = new User();
			u.name = f[0];
			u.family = f[1];
			u.username = f[2];
			u.password = f[3];
			u.email = f[4];
			u.status = f[5];
			u.telegram = f[6];
			u.cover = f[7];
			u.coins = f[8];
			users.put(u.username, u);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1:port with the data in stubs/poetryserver of the project root. */
	public static PoetryServer start(int port) throws IOException {
		return start(port, Paths.get("stubs", "poetryserver"));
	}

	public static PoetryServer start(int port, Path dataDir) throws IOException {
		return new PoetryServer(port, dataDir);
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("PoetryServer listening on 127.0.0.1:" + port);
	}

	/** Lines of a data file split at '|'; blank lines and lines starting with '#' are skipped. */
	private List<String[]> records(String file, int fields) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(dir.resolve(file), UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f.length < fields)
				throw new IOException(file + ": too few fields in " + line);
			out.add(f);
		}
		return out;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1); // host and folders don't matter
		try {
			if (name.endsWith(".json") || name.endsWith(".png")) { // playstore.json and its images
				Path file = dir.resolve(name);
				if (!Files.isRegularFile(file))
					send(ex, 404, TEXT, "not found".getBytes(UTF_8));
				else
					send(ex, 200, name.endsWith(".png") ? "image/png" : "application/json; charset=UTF-8",
							Files.readAllBytes(file));
				return;
			}
			Map<String, String> form = form(ex);
			String reply;
			synchronized (this) {
				reply = page(name, form);
			}
			if (reply == null)
				send(ex, 404, TEXT, "not found".getBytes(UTF_8));
			else
				send(ex, 200, TEXT, reply.getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, TEXT, "error".getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The work of each page; null for an unknown page. */
	private String page(String name, Map<String, String> f) throws IOException {
		User user = users.get(f.get("username"));
		switch (name) {
		case "count.php": // yyyy-MM-dd dates compare as text
			return String.valueOf(approved().stream().filter(p -> p.date.compareTo(f.get("date")) >= 0)
					.count());
		case "gfn.php":
			Path gfn = dir.resolve("gfn.html");
			return Files.exists(gfn) ? Files.readString(gfn, UTF_8).trim() : "";
		case "gfc.php":
			return lines(Comparator.comparingInt((Post p) -> p.id).reversed(), f.get("count"));
		case "upr.php":
			return lines(Comparator.comparingInt((Post p) -> p.favs).thenComparingInt(p -> p.id)
					.reversed(), f.get("count"));
		case "itc.php": {
			if (user == null || user.status.equals("b") || f.get("matn").replace("^", "").isBlank())
				return "no";
			Post p = new Post();
			p.id = posts.stream().mapToInt(q -> q.id).max().orElse(0) + 1;
			p.username = user.username;
			p.name = f.get("name");
			p.matn = f.get("matn");
			p.pattern = f.get("pattern");
			p.cats = f.get("cats");
			p.date = f.get("date").isEmpty() ? LocalDate.now().toString() : f.get("date");
			p.mood = f.get("mood");
			p.status = f.get("status").isEmpty() ? "d" : f.get("status");
			posts.add(p);
			return "ok";
		}
		case "likes.php":
		case "unlikes.php":
			for (Post p : posts) {
				if (String.valueOf(p.id).equals(f.get("id"))) {
					p.favs = name.equals("likes.php") ? p.favs + 1 : Math.max(0, p.favs - 1);
					return "ok";
				}
			}
			return "no";
		case "register.php": {
			if (f.get("username").isEmpty() || f.get("password").isEmpty())
				return "no";
			if (user != null)
				return "ut";
			User u = new User();
			u.username = f.get("username");
			u.status = "a";
			u.telegram = "";
			u.cover = "0";
			u.coins = "0";
			u.password = f.get("password");
			u.name = f.get("name");
			u.family = f.get("family");
			u.email = f.get("email");
			users.put(u.username, u);
			return "ok";
		}
		case "login.php":
			if (user == null)
				return "no user";
			return user.password.equals(f.get("password")) ? "ok" : "wrong password";
		case "update.php":
			if (f.get("action").equals("get"))
				return user == null ? "" : user.line();
			if (!f.get("action").equals("put") || user == null)
				return "no";
			user.name = f.get("name");
			user.family = f.get("family");
			user.email = f.get("email");
			user.telegram = f.get("telegram");
			user.cover = f.get("cover");
			if (!f.get("password").isEmpty()) // an empty password keeps the old one
				user.password = f.get("password");
			return "ok";
		case "sync.php":
			if (user == null || !f.get("coins").matches("-?\\d+"))
				return "no";
			user.coins = f.get("coins");
			return "ok";
		default:
			return null;
		}
	}

	private List<Post> approved() {
		List<Post> out = new ArrayList<>();
		for (Post p : posts)
			if (p.status.equals("a"))
				out.add(p);
		return out;
	}

	/** The first count approved posts in that order, one a line (count not a number: none). */
	private String lines(Comparator<Post> order, String count) {
		int n = count.matches("\\d+") ? Integer.parseInt(count) : 0;
		StringBuilder sb = new StringBuilder();
		approved().stream().sorted(order).limit(n).forEach(p -> sb.append(p.line()).append('\n'));
		return sb.toString();
	}

	/**
	 * The form fields of the body (and query string), URL-decoded as UTF-8. A missing field reads as
	 * "", and '|' and line breaks are changed as the app does, so a record stays one line.
	 */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		@SuppressWarnings("serial")
		Map<String, String> f = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
			f.put(key, value.replace("|", "l").replace("\r\n", "^").replace("\n", "^")
					.replace("\r", "^"));
		}
		return f;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length); // -1: no body
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
