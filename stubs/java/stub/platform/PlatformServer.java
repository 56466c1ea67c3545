// Stand-in for the vehicle tracking platform server, the Baidu web APIs (weather, geocoder) and the device sync
// service the app calls: a loopback HTTP server reached as the http proxy, seeded from platform.txt; commands no device.
package stub.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PlatformServer {
	static final String[] CAR = {"id", "carName", "simCard", "moduleId", "owner", "team", "online", "lng", "lat",
			"blng", "blat", "glng", "glat", "speed", "direction", "status", "address", "gpsTime"};
	static final Set<String> SESSION = Set.of("login/changePwdm", "login/updUserm", "track/track/listMyCars.action",
			"track/track/trackCarOn.action", "command/sendCmd", "command/getRecMsg", "positionAction/getLocation",
			"sys/tjComadvice.action", "sys/tjFaultrep.action");
	final Map<String, String[]> users = new LinkedHashMap<>(); // name -> {password, team}
	final Set<String> teams = new LinkedHashSet<>();
	final Map<String, Map<String, String>> cars = new LinkedHashMap<>();
	final List<String[]> places = new ArrayList<>(), cities = new ArrayList<>();
	final List<String[]> commands = new ArrayList<>(), suggestions = new ArrayList<>(), faults = new ArrayList<>(), syncs = new ArrayList<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, List<String>> replies = new HashMap<>(), media = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	String[] version;
	int seq;
	final HttpServer server;

	record Reply(int code, String type, byte[] body) {}

	PlatformServer(int port) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(PlatformServer.class.getResourceAsStream("platform.txt"), UTF_8))) {
			for (String l; (l = r.readLine()) != null; ) {
				if ((l = l.strip()).isEmpty() || l.startsWith("#")) continue;
				String[] f = l.split("\\|", -1), v = Arrays.copyOfRange(f, 1, f.length);
				switch (f[0]) {
					case "team" -> teams.add(v[0]);
					case "user" -> users.put(v[0], new String[]{v[1], v[2]});
					case "car" -> {
						Map<String, String> c = new LinkedHashMap<>();
						for (int i = 0; i < CAR.length; i++) c.put(CAR[i], v[i]);
						cars.put(v[0], c);
					}
					case "place" -> places.add(v);
					case "city" -> cities.add(v);
					case "version" -> version = v;
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port). */
	public static PlatformServer start(int port) {
		try { return new PlatformServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099).port());
	}

	// ---- test accessors ----
	/** sendCmd taken: {carId, commandType, commandName, commandValue}. */
	public synchronized List<String[]> commands() { return new ArrayList<>(commands); }
	/** tjComadvice / tjFaultrep taken: {user, bt, nr}. */
	public synchronized List<String[]> suggestions() { return new ArrayList<>(suggestions); }
	public synchronized List<String[]> faults() { return new ArrayList<>(faults); }
	/** syncDevice calls: {deviceid, usermobile, termobile}. */
	public synchronized List<String[]> syncs() { return new ArrayList<>(syncs); }
	public synchronized String passwordOf(String user) { String[] u = users.get(user); return u == null ? null : u[0]; }
	/** Copy of a car's fields (keys as CAR), found by id or plate; null when none. */
	public synchronized Map<String, String> car(String idOrPlate) {
		Map<String, String> c = find(idOrPlate);
		return c == null ? null : new LinkedHashMap<>(c);
	}
	/** Sets one field of a car (e.g. lng, lat, address, online, gpsTime) to simulate a move. */
	public synchronized void setCar(String idOrPlate, String field, String value) { find(idOrPlate).put(field, value); }
	/** Ends every session: the next request answers -1 (session lost). */
	public synchronized void endSessions() { sessions.clear(); }

	Map<String, String> find(String k) {
		return cars.values().stream().filter(c -> c.get("id").equals(k) || c.get("carName").equals(k)).findFirst().orElse(null);
	}

	// ---- HTTP ----
	void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			Map<String, String> p = new HashMap<>();
			form(u.getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			Reply r;
			synchronized (this) {
				r = answer(ex, u, p);
			}
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
			ex.getResponseBody().write(r.body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
	}

	static Reply txt(CharSequence s) { return new Reply(200, "text/plain;charset=UTF-8", s.toString().getBytes(UTF_8)); }
	static Reply json(CharSequence s) { return new Reply(200, "application/json;charset=UTF-8", s.toString().getBytes(UTF_8)); }
	static final Reply NOT_FOUND = new Reply(404, "text/plain", "Not Found".getBytes(UTF_8));

	Reply answer(HttpExchange ex, URI u, Map<String, String> p) {
		String path = (u.getRawPath() == null ? "/" : u.getRawPath()).replaceAll("/{2,}", "/");
		if (path.startsWith("/&") || u.getPort() == 6163) return sync(path);
		String k = path.startsWith("/gps/") ? path.substring(5) : path;
		Function<String, String> a = n -> p.getOrDefault(n, "").trim();
		switch (k) {
			case "/telematics/v3/weather": return json(weather(a.apply("location")));
			// Only an address that contains the name of a seeded city is found, and that city's
			// seeded coordinates come back; any other address gives status 1. The Baidu geocoder
			// instead resolves general addresses to coordinates.
			case "/geocoder/v2/": {
				String[] c = city(a.apply("address"), false);
				return json((c == null ? o("status", 1, "msg", "无相关结果") : o("status", 0, "result", o("location",
						o("lng", Double.valueOf(c[1]), "lat", Double.valueOf(c[2]))))));
			}
			case "version.json": return json(arr(List.of(o("verCode", version[0], "verName", version[1]))));
			case "login/loginm": {
				String[] us = users.get(a.apply("username"));
				if (us == null) return txt(q("2"));
				if (!us[0].equals(a.apply("pwdHashed"))) return txt(q("0"));
				String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
				sessions.put(sid, a.apply("username"));
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
				return txt(q("1"));
			}
			case "login/regCarm": return txt(q(register(a, false)));
			case "login/regCarm_orge": return txt(q(register(a, true)));
		}
		if (k.startsWith("upload/")) {
			byte[] f = files.get(k.substring(7));
			return f == null ? NOT_FOUND : new Reply(200, k.endsWith(".png") ? "image/png" : "video/mp4", f);
		}
		if (!SESSION.contains(k)) return NOT_FOUND;
		String user = user(ex);
		if (user == null) return txt("-1");
		switch (k) {
			case "login/changePwdm": {
				String[] us = users.get(user);
				boolean ok = us[0].equals(a.apply("pwdHashed")) && !a.apply("code").isEmpty();
				if (ok) us[0] = a.apply("code");
				return txt(q(o("success", ok)));
			}
			case "login/updUserm": {
				Map<String, String> c = own(user, a.apply("carId"));
				String plate = a.apply("carName"), sim = a.apply("simcardId");
				if (c == null || plate.isEmpty() || sim.isEmpty()) return txt(q("0"));
				if (taken("carName", plate, c)) return txt(q("-2"));
				if (taken("simCard", sim, c)) return txt(q("-3"));
				c.put("carName", plate);
				c.put("simCard", sim);
				return txt(q("1"));
			}
			case "track/track/listMyCars.action": {
				List<Object> l = new ArrayList<>();
				for (Map<String, String> c : cars.values())
					if (c.get("owner").equals(user))
						l.add(o("id", c.get("id"), "carName", c.get("carName"), "online", c.get("online"), "team", c.get("team")));
				return txt(q(arr(l)));
			}
			case "track/track/trackCarOn.action": {
				Map<String, String> c = own(user, a.apply("id"));
				return txt(q(arr(c == null ? List.of() : List.of(point(c)))));
			}
			case "command/sendCmd": return txt(q(command(user, a)));
			case "command/getRecMsg": {
				List<String> r = replies.remove(user), m = media.remove(user);
				if (r == null && m == null) return txt(q(o("res", false)));
				return txt(q(o("res", true, "result", o("respCommands", arr(r), "mediaCommands", arr(m)))));
			}
			case "positionAction/getLocation": {
				try {
					String[] n = near(places, Double.parseDouble(a.apply("lng")), Double.parseDouble(a.apply("lat")));
					return txt(q(o("res", true, "result", n[0])));
				} catch (NumberFormatException e) {
					return txt(q(o("res", false)));
				}
			}
			default: { // sys/tjComadvice.action, sys/tjFaultrep.action
				if (a.apply("bt").isEmpty() || a.apply("nr").isEmpty()) return txt(q("0"));
				(k.contains("Fault") ? faults : suggestions).add(new String[]{user, a.apply("bt"), a.apply("nr")});
				return txt(q("1"));
			}
		}
	}

	String user(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String kv : h.split("[;,]")) {
				int i = kv.indexOf('=');
				String u = i < 0 ? null : sessions.get(kv.substring(i + 1).trim().replace("\"", ""));
				if (u != null && users.containsKey(u)) return u;
			}
		return null;
	}

	Map<String, String> own(String user, String id) {
		Map<String, String> c = cars.get(id);
		return c != null && c.get("owner").equals(user) ? c : null;
	}

	boolean taken(String field, String v, Map<String, String> except) {
		return cars.values().stream().anyMatch(c -> c != except && c.get(field).equals(v));
	}

	String register(Function<String, String> a, boolean account) {
		String plate = a.apply("carName"), team = a.apply("teamName"), sim = a.apply("simcardId"), mod = a.apply("moduleId");
		if (!teams.contains(team)) return "-1";
		if (plate.isEmpty() || sim.isEmpty() || mod.isEmpty()) return "0";
		if (taken("carName", plate, null) || account && users.containsKey(plate)) return "-2";
		if (taken("simCard", sim, null)) return "-3";
		if (taken("moduleId", mod, null)) return "-4";
		String owner = users.entrySet().stream().filter(e -> e.getValue()[1].equals(team)).map(Map.Entry::getKey).findFirst().orElse("");
		if (account) users.put(owner = plate, new String[]{a.apply("pwdHashed"), team});
		String id = String.valueOf(cars.keySet().stream().mapToInt(Integer::parseInt).max().orElse(1000) + 1);
		String[] at = places.get(0);
		String[] v = {id, plate, sim, mod, owner, team, "0", at[1], at[2], at[1], at[2], at[1], at[2], "0", "0", "静止", at[0], now()};
		Map<String, String> c = new LinkedHashMap<>();
		for (int i = 0; i < CAR.length; i++) c.put(CAR[i], v[i]);
		cars.put(id, c);
		return "1";
	}

	StringBuilder command(String user, Function<String, String> a) {
		Map<String, String> c = own(user, a.apply("carId"));
		String name = a.apply("commandName"), val = a.apply("commandValue");
		if (c == null) return o("res", "false", "desc", "车辆不存在");
		String m = c.get("moduleId");
		if (!m.startsWith("JY") && !m.startsWith("BD")) return o("res", "false", "desc", "该设备不支持平台指令");
		if (!"1".equals(c.get("online"))) return o("res", "false", "desc", "设备不在线");
		commands.add(new String[]{c.get("id"), a.apply("commandType"), name, val});
		String plate = c.get("carName");
		replies.computeIfAbsent(user, x -> new ArrayList<>()).add(str(plate + " " + name + (val.isEmpty() ? "" : "(" + val + ")") + " 执行成功"));
		boolean photo = name.equals("MDPZ");
		if (photo || name.equals("MDSP")) {
			String n = c.get("id") + "_" + ++seq, f = photo ? "photo-" + n + ".png" : "video-" + n + ".mp4";
			files.put(f, photo ? png(seq) : MP4);
			media.computeIfAbsent(user, x -> new ArrayList<>()).add(o("des", plate + (photo ? " 拍照完成" : " 录像完成"), "status", "100", "url", "../upload/" + f).toString());
		}
		return o("res", "true");
	}

	StringBuilder point(Map<String, String> c) {
		boolean on = "1".equals(c.get("online"));
		return o("id", c.get("id"), "car", o("carName", c.get("carName"), "simCard", o("code", c.get("simCard"))),
				"gpsTimeStr", c.get("gpsTime"), "lng", c.get("lng"), "lat", c.get("lat"), "blng", c.get("blng"), "blat", c.get("blat"),
				"glng", c.get("glng"), "glat", c.get("glat"), "speed", on ? c.get("speed") : "0", "direction", c.get("direction"),
				"status", on ? c.get("status") : "脱网", "address", c.get("address"), "moduleId", c.get("moduleId"));
	}

	/**
	 * The weather and index values are the city's seeded row, not live conditions as the Baidu
	 * weather API gives, and weather_data holds only today's entry.
	 */
	StringBuilder weather(String loc) {
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[] c = city(loc, true);
		if (c == null) return o("error", -3, "status", "No result available", "date", date);
		String day = new SimpleDateFormat("EEE MM月dd日", Locale.CHINA).format(new Date());
		return o("error", 0, "status", "success", "date", date, "results", arr(List.of(o("currentCity", c[0], "pm25", c[3],
				"index", arr(List.of(o("title", "穿衣", "zs", c[7]), o("title", "洗车", "zs", c[8]))),
				"weather_data", arr(List.of(o("date", day, "weather", c[4], "wind", c[5], "temperature", c[6])))))));
	}

	/** A city by name contained in s, or (when coords) the nearest to "lng,lat". */
	String[] city(String s, boolean coords) {
		if (s.isEmpty()) return null;
		for (String[] c : cities) if (s.contains(c[0])) return c;
		String[] xy = s.split(",");
		try {
			return coords && xy.length == 2 ? near(cities, Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String[] near(List<String[]> l, double x, double y) {
		return l.stream().min(Comparator.comparingDouble(r -> Math.pow(Double.parseDouble(r[1]) - x, 2) + Math.pow(Double.parseDouble(r[2]) - y, 2))).orElseThrow();
	}

	Reply sync(String path) {
		Map<String, String> p = new HashMap<>();
		form(path.substring(1), p);
		if (!"syncDevice".equals(p.get("cmd"))) return NOT_FOUND;
		syncs.add(new String[]{p.get("deviceid"), p.get("usermobile"), p.get("termobile")});
		return txt("1");
	}

	// ---- media ----
	static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

	static byte[] png(int n) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++) img.setRGB(x, y, (x * 4 << 16) | (y * 5 << 8) | (n * 40 & 0xff));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try { ImageIO.write(img, "png", b); } catch (IOException e) { throw new UncheckedIOException(e); }
		return b.toByteArray();
	}

	// ---- JSON text ----
	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	/** The platform's answer form: a JSON string literal holding the JSON text, quotes escaped. */
	static String q(CharSequence json) { return "\"" + json.toString().replace("\"", "\\\"") + "\""; }

	/** A JSON string; quotes, backslashes and control characters are replaced, as the callers' unescaping cannot take them. */
	static String str(String s) { return '"' + s.replace('"', '\'').replace('\\', '/').replaceAll("[\\x00-\\x1f]", " ") + '"'; }

	/** JSON text (a StringBuilder) of an array of JSON texts. */
	static StringBuilder arr(Collection<?> l) {
		StringJoiner j = new StringJoiner(",", "[", "]");
		if (l != null) for (Object x : l) j.add(x.toString());
		return new StringBuilder(j.toString());
	}

	/** JSON text of an object from key/value pairs: String values become JSON strings, anything else (numbers,
	 *  booleans, JSON text built here as StringBuilder) goes in as is. */
	static StringBuilder o(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":").append(kv[i + 1] instanceof String s ? str(s) : kv[i + 1]);
		return b.append('}');
	}
}
