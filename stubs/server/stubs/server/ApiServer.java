/*
 * Stands in for the app's API server, which cannot be had: the six hosts
 * api.{service,rewardapp,app,adservice,adserver,lottery}.example behind /interface.php, the notice
 * page /noticeList.php, the help and ad pages and the file host (/files/...). Test-only: stubs/server
 * is a test source root, the app never links to it. It binds port 80 of the address the hosts file
 * (-Djdk.net.hosts.file) gives api.service.example, answers the DES-enveloped JSON the app's request
 * classes send and keeps users, points, coins, feedback and bets in memory
 * for the life of the JVM. Ads and apps are a small fixed stand-in list; the two lottery games
 * (Lottery.java) are a plain stand-in game server driven by the clock and java.util.Random.
 */
package stubs.server;

import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.alvolio.module.sysInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

	static final String FILES = "http://api.service.example/files/";
	static final Charset UTF8 = StandardCharsets.UTF_8;
	static final long HOUR = 3600000L, DAY = 24 * HOUR;
	/** package_no the app sends (md5 of its package name): the one installed package the server accepts. */
	static final String PACKAGE_NO = md5("com.ALVOLIO.Qhuale");
	/** Points per money exchange (U1006 maxexchange; U1101 must ask exactly this). */
	static final int MAX_EXCHANGE = 10000;
	/** Request code of CoinAuthRequest (the coin-exchange activation code). */
	static final String COIN_AUTH = "S1001";
	/** Codes the app starts directly: certification = DES(token, encKey), no A1000. */
	private static final Set<String> DIRECT = new HashSet<String>(Arrays.asList(
			"A1000", "U1000", "U1001", "U1003", "U1004", "U1005", "U1080", "U1203", "U1401", "S1000", COIN_AUTH));

	private static boolean started;
	private static long clockOffset;
	private static final SecureRandom RANDOM = new SecureRandom();

	static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final List<Pass> passes = new ArrayList<Pass>();
	private static final List<Topic> topics = new ArrayList<Topic>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static final List<String> errorLogs = new ArrayList<String>();
	private static final List<String> downloadClicks = new ArrayList<String>();
	/** Published version: version, update_time, update_notice, install ("1" = forced). */
	private static String[] release = {"1.2.1", "2024-05-01 10:00:00", "Current release.", "0"};

	private static final String[][] NOTICES = {
			{"2024-05-01", "Welcome to Qhuale", "Unlock your phone, view ads and collect points."},
			{"2024-04-20", "Double-colour ball opened", "Bet your points on the double-colour ball and Kuai3."}};
	private static final String[] INTERESTS = {"Shopping", "News", "Games", "Travel"};
	private static final String[][] CHANNELS = {{"1", "Shopping"}, {"2", "News"}, {"4", "Downloads"}, {"5", "Apps"}};
	private static final String ALL_HOURS;
	static final Map<String, Ad> ADS = new LinkedHashMap<String, Ad>();

	static {
		StringBuilder hours = new StringBuilder();
		for (int h = 0; h < 24; h++) {
			hours.append(String.format("%02d,", h));
		}
		ALL_HOURS = hours.toString();
		// lock-screen ads (A1003 / A1002; CPI ones are also the A1006 app list)
		ad("101", 0, "Lucky Mart weekend sale", 5, 0, 0, "", "");
		ad("102", 0, "Travel deals", 5, 20, 0, "", "");
		ad("103", 0, "Puzzle Star", 5, 0, 50, "Puzzle Star", "com.example.puzzlestar");
		ad("104", 0, "Weather Now", 5, 0, 50, "Weather Now", "com.example.weathernow");
		// gallery ads per channel (A1011)
		ad("201", 1, "Summer sneakers", 2, 5, 0, "", "").shop("Example Shoes", "39.90", "-30%");
		ad("202", 1, "Green tea gift box", 2, 5, 0, "", "").shop("Tea House", "18.00", "-10%");
		ad("203", 2, "City marathon this weekend", 2, 5, 0, "", "").shop("City News", "", "");
		ad("204", 2, "New metro line opens", 2, 5, 0, "", "").shop("City News", "", "");
		ad("205", 4, "Puzzle Star", 2, 5, 0, "Puzzle Star", "com.example.puzzlestar").shop("Star Games", "", "");
		ad("206", 4, "Weather Now", 2, 5, 0, "Weather Now", "com.example.weathernow").shop("Sky Apps", "", "");
		ad("207", 5, "Notes Plus", 2, 5, 0, "Notes Plus", "com.example.notesplus").shop("Paper Apps", "", "");
		ad("208", 5, "Photo Fun", 2, 5, 0, "Photo Fun", "com.example.photofun").shop("Lens Apps", "", "");
	}

	private ApiServer() {
	}

	// ---------------------------------------------------------------- start and test helpers

	/** Starts the server once per JVM (idempotent); its threads are daemons. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			InetAddress address = InetAddress.getByName("api.service.example");
			final HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 50);
			server.createContext("/", ApiServer::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "api-server");
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread inherits the daemon flag of the thread that starts it
			Thread starter = new Thread(server::start, "api-server-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			started = true;
			log("listening on " + address.getHostAddress() + ":80");
		} catch (BindException e) {
			// another Robolectric sandbox of this JVM already serves the port
			started = true;
			log("port 80 already bound (" + e.getMessage() + "); using the server that holds it");
		} catch (Exception e) {
			throw new IllegalStateException("ApiServer could not start", e);
		}
	}

	/** Server clock (real time plus what setClock / advanceClock moved it). */
	public static synchronized long now() {
		return Clock.systemUTC().millis() + clockOffset;
	}

	/** Moves the server clock to epochMillis (draws, sale hours, hourly ad rewards follow it). */
	public static synchronized void setClock(long epochMillis) {
		clockOffset = epochMillis - Clock.systemUTC().millis();
	}

	/** Moves the server clock forward by millis. */
	public static synchronized void advanceClock(long millis) {
		clockOffset += millis;
	}

	/** The activation code S1000 "sent by SMS" to the user's phone, or null. */
	public static synchronized String authCode(String uid) {
		User u = users.get(uid);
		return u == null ? null : u.authCode;
	}

	/** Signs a user up as U1001 and U1000 would, for tests that start from a registered account. */
	public static synchronized void addUser(String uid, String passwdMd5, String phone) {
		User u = new User(uid);
		u.passwd = passwdMd5;
		u.hphone = phone;
		users.put(uid, u);
	}

	/** Support staff answers a suggestion thread (shown by U1302 with authID "service", counted by U1300 qnacnt). */
	public static synchronized void answerSuggestion(String pidx, String doc) {
		for (Topic t : topics) {
			if (t.pidx.equals(pidx)) {
				t.replies.add(new Reply(doc, format("yyyy-MM-dd HH:mm:ss", now()), "service", ""));
			}
		}
	}

	/** Publishes a new app version (U1203 / U1300); forced hides the dialog's close button. */
	public static synchronized void publishVersion(String version, String notice, boolean forced) {
		release = new String[] {version, format("yyyy-MM-dd HH:mm:ss", now()), notice, forced ? "1" : "0"};
	}

	/** Credits a user: points earned at time under the name (U1102 / U1103 ledger), plus coins. */
	public static synchronized void credit(String uid, int points, String name, long time, int coins) {
		User u = users.get(uid);
		if (points > 0) {
			earn(u, points, "Bonus", name, time);
		}
		u.coins += coins;
	}

	/** While on, every interface.php request is answered with the plain "FAIL|99" that tells the app to exit. */
	public static void answerExit(boolean on) {
		exitAnswer = on;
	}

	private static volatile boolean exitAnswer;

	// ---------------------------------------------------------------- HTTP

	private static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/interface.php")) {
				api(ex);
			} else if (path.equals("/noticeList.php")) {
				send(ex, 200, "text/html; charset=UTF-8", noticePage().getBytes(UTF8));
			} else if (path.startsWith("/help/")) {
				String page = Lottery.helpPage(path.substring(6));
				send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8", (page == null ? "Not found" : page).getBytes(UTF8));
			} else if (path.startsWith("/ads/")) {
				Ad ad = ADS.get(path.substring(5).replace(".html", ""));
				String page = ad == null ? "Not found" : html(ad.title, "<p>" + ad.title + "</p><p>" + ad.intro + "</p>");
				send(ex, ad == null ? 404 : 200, "text/html; charset=UTF-8", page.getBytes(UTF8));
			} else if (path.startsWith("/files/")) {
				byte[] data = file(path.substring(7));
				if (data == null) {
					send(ex, 404, "text/plain", "Not found".getBytes(UTF8));
				} else {
					String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
							: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
					send(ex, 200, type, data);
				}
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(UTF8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(UTF8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex) throws Exception {
		byte[] body = readAll(ex.getRequestBody());
		if (exitAnswer) {
			log("-> FAIL|99");
			send(ex, 200, "text/plain; charset=UTF-8", "FAIL|99".getBytes(UTF8));
			return;
		}
		String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> fields = new HashMap<String, String>();
		byte[] upload = contentType.toLowerCase().startsWith("multipart/form-data")
				? multipart(body, contentType, fields)
				: form(new String(body, UTF8), fields);
		String key = sysInfo.getEncKey();
		String code = "?";
		JSONObject answer;
		try {
			String request = fields.get("request");
			if (request == null || request.isEmpty()) {
				answer = fail(code, "Empty request");
			} else {
				JSONObject req = new JSONObject(DesCipher.decrypt(request, key));
				code = req.optString("code");
				JSONObject info = req.optJSONObject("info");
				if (info == null) {
					info = new JSONObject(req.optString("info", "{}"));
				}
				synchronized (ApiServer.class) {
					answer = dispatch(code, info, req.optString("certification"), upload);
				}
			}
		} catch (Exception e) {
			answer = fail(code, "Bad request: " + e.getMessage());
		}
		log(code + " -> " + answer.optString("rlt") + (answer.has("failmsg") ? " " + answer.optString("failmsg") : ""));
		send(ex, 200, "text/plain; charset=UTF-8", DesCipher.encrypt(answer.toString(), key).getBytes(UTF8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] form(String body, Map<String, String> fields) throws Exception {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return null;
	}

	/** multipart/form-data: text parts into fields; returns the bytes of the part named "file" (or null). */
	private static byte[] multipart(byte[] body, String contentType, Map<String, String> fields) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!b.find()) {
			return null;
		}
		byte[] delimiter = ("--" + b.group(1)).getBytes(UTF8);
		byte[] file = null;
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
			if (next < 0 || headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, UTF8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
			Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (name.group(1).equals("file")) {
					file = content;
				} else {
					fields.put(name.group(1), new String(content, UTF8));
				}
			}
			pos = next;
		}
		return file;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Files handed out by URL: uploads, stubs/server/files/*, every *.apk as files/app.apk, "x_t.png" as x.png. */
	private static byte[] file(String name) throws Exception {
		synchronized (ApiServer.class) {
			if (uploads.containsKey(name)) {
				return uploads.get(name);
			}
		}
		if (name.contains("..") || name.contains("\\")) {
			return null;
		}
		if (name.endsWith(".apk")) {
			name = "app.apk";
		}
		name = name.replace("_t.png", ".png");
		File dir = new File(System.getProperty("stubs.server.files", new File(System.getProperty("user.dir"), "stubs/server/files").getPath()));
		File f = new File(dir, name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	// ---------------------------------------------------------------- envelope

	/** Thrown by handlers: answered as rlt FAIL with this failmsg. */
	static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;

		Fail(String message) {
			super(message);
		}
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("rlt", "SUCC");
	}

	/** FAIL answer; codes whose client reads a field before rlt get it too. */
	static JSONObject fail(String code, String message) {
		try {
			JSONObject o = new JSONObject().put("rlt", "FAIL").put("failmsg", message);
			if (code.equals("U1090")) {
				o.put("tpoint", "0");
			} else if (code.equals("A1012") || code.equals("A1005") || code.equals("U1200")) {
				o.put("info", new JSONObject().put("point", "0"));
			}
			return o;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject dispatch(String code, JSONObject info, String cert, byte[] upload) throws Exception {
		long now = now();
		String token;
		if (DIRECT.contains(code)) {
			token = decrypt(cert, sysInfo.getEncKey());
			if (token == null) {
				return fail(code, "Certification failed");
			}
		} else {
			Pass pass = findPass(info.optString("uid"), cert, now);
			if (pass == null) {
				return fail(code, "Certification failed, please try again");
			}
			token = pass.token;
		}
		Lottery.settle(now);
		try {
			switch (code) {
				case "A1000": return hpass(info, token, now);
				// account
				case "U1005": return checkPackage(info);
				case "U1004": checkPackage(info); login(info, token); return ok();
				case "U1003": login(info, token); return ok();
				case "U1001": return checkRegistration(info);
				case "U1000": return register(info, token);
				case "U1080": return interests();
				case "U1006": return userInfo(user(info));
				case "U1104": profile(withPassword(info), info); return ok();
				case "U1105": return changePassword(info);
				case "U1106": users.remove(withPassword(info).uid); return ok();
				case "U1401": errorLogs.add(info.optString("uid") + ": " + info.optString("doc")); return ok();
				// content
				case "N1000": return ok().put("info", new JSONObject().put("title", NOTICES[0][1]));
				case "U1203": return ok().put("info", new JSONObject().put("version", release[0]).put("update_time", release[1])
						.put("update_notice", release[2]).put("file", FILES + "Qhuale.apk").put("install", release[3]));
				case "U1204": user(info); return ok().put("info", new JSONObject().put("content",
						"Join me on Qhuale and enter my ID as your recommender: we both collect points. Download: " + FILES + "Qhuale.apk"));
				case "U1300": return settings(user(info));
				case "U1200": return ok().put("info", new JSONObject().put("tel", "400-000-0000").put("email", "qna@support.example")
						.put("worktime", "Mon-Fri 09:00-18:00").put("address", "1 Example Road, Example City")
						.put("corpintro", "Qhuale rewards you with points for the ads on your lock screen."));
				// feedback
				case "U1303": return topicList(user(info));
				case "U1302": return replyList(user(info), info.optString("pidx"));
				case "U1301": return suggest(user(info), info, upload, now);
				// points and coins
				case "U1090": return ok().put("tpoint", String.valueOf(user(info).points));
				case "U1101": return exchangePoints(info, now);
				case "U1100": return history(user(info).pointApps, "point", now);
				case "U1102": return today(user(info), now);
				case "U1103": return month(user(info), info);
				case "S1000": return applyCoins(user(info));
				case COIN_AUTH: return activateCoins(user(info), info);
				case "U1109": return ok().put("tcoin", String.valueOf(user(info).coins));
				case "U1107": return exchangeCoins(info, now);
				case "U1108": return history(user(info).coinApps, "coin", now);
				// ads and apps
				case "A1003": return lockAd(user(info));
				case "A1002": user(info); return ok().put("info", lockAdJson(ad(info.optString("idx"), false)));
				case "A1004": user(info); downloadClicks.add(info.optString("uid") + " " + info.optString("idx")); return ok();
				case "A1010": return channels();
				case "A1011": return channelAds(info.optString("ad_type"));
				case "A1012": return adReward(user(info), info, now);
				case "A1008": user(info); return adList();
				case "A1006": return apps(user(info), false);
				case "A1007": return apps(user(info), true);
				case "A1005": return installReward(user(info), info, now);
				default:
					if (code.startsWith("D") || code.startsWith("K")) {
						return Lottery.handle(code, info, now);
					}
					return fail(code, "Unknown request " + code);
			}
		} catch (Fail f) {
			return fail(code, f.getMessage());
		}
	}

	/**
	 * A1000: issues a random key for the follow-up, remembered with the uid and the token it certifies.
	 * The token must be the one the user last logged in with (an empty login token takes this one).
	 */
	private static JSONObject hpass(JSONObject info, String token, long now) throws Exception {
		String uid = info.optString("uid");
		User u = users.get(uid);
		if (u != null && u.token != null && !u.token.isEmpty() && !u.token.equals(token)) {
			throw new Fail("This account was signed in on another device, please log in again");
		}
		if (u != null) {
			u.token = token;
		}
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			key.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		passes.add(new Pass(key.toString(), uid, token, now));
		if (passes.size() > 1000) {
			passes.remove(0);
		}
		return ok().put("info", new JSONObject().put("hpass", key.toString()));
	}

	/** The follow-up's certification must be DES(token, hpass) of an hpass issued to this uid in the last 30 minutes. */
	private static Pass findPass(String uid, String cert, long now) {
		for (int i = passes.size() - 1; i >= 0; i--) {
			Pass p = passes.get(i);
			if (p.uid.equals(uid) && now - p.time < 30 * 60000L && p.token.equals(decrypt(cert, p.hpass))) {
				return p;
			}
		}
		return null;
	}

	private static String decrypt(String text, String key) {
		try {
			return DesCipher.decrypt(text, key);
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- users

	static User user(JSONObject info) throws Fail {
		User u = users.get(info.optString("uid"));
		if (u == null) {
			throw new Fail("Unknown user, please log in again");
		}
		return u;
	}

	private static User withPassword(JSONObject info) throws Fail {
		User u = user(info);
		if (!u.passwd.equals(info.optString("passwd"))) {
			throw new Fail("Wrong password");
		}
		return u;
	}

	private static JSONObject checkPackage(JSONObject info) throws Exception {
		if (!PACKAGE_NO.equals(info.optString("package_no"))) {
			throw new Fail("This app package is not registered");
		}
		return ok();
	}

	private static void login(JSONObject info, String token) throws Fail {
		User u = users.get(info.optString("uid"));
		if (u == null) {
			throw new Fail("Unknown user ID");
		}
		if (!u.passwd.equals(info.optString("passwd"))) {
			throw new Fail("Wrong password");
		}
		u.token = token;
		u.phoneModel = info.optString("phone_model");
	}

	private static JSONObject checkRegistration(JSONObject info) throws Exception {
		String uid = info.optString("uid"), rid = info.optString("rid");
		return ok().put("repeat_uid", uid.isEmpty() || users.containsKey(uid) ? "1" : "0")
				.put("repeat_rid", !rid.isEmpty() && users.containsKey(rid) ? "1" : "0");
	}

	private static JSONObject register(JSONObject info, String token) throws Exception {
		String uid = info.optString("uid"), rid = info.optString("rid");
		if (uid.isEmpty() || info.optString("passwd").isEmpty()) {
			throw new Fail("ID and password are required");
		}
		if (users.containsKey(uid)) {
			throw new Fail("This ID is already taken");
		}
		if (!rid.isEmpty() && !users.containsKey(rid)) {
			throw new Fail("The recommender ID does not exist");
		}
		User u = new User(uid);
		u.passwd = info.optString("passwd");
		u.hphone = info.optString("hphone");
		u.rid = rid;
		u.token = token;
		profile(u, info);
		users.put(uid, u);
		return ok().put("registered", "Y");
	}

	private static void profile(User u, JSONObject info) {
		u.sex = info.optString("sex", u.sex);
		u.age = info.optString("age", u.age);
		u.gps = info.optString("gps_access", u.gps);
		u.favorite = info.optString("favorite", u.favorite);
	}

	private static JSONObject changePassword(JSONObject info) throws Exception {
		User u = user(info);
		if (!u.passwd.equals(info.optString("passwd"))) {
			throw new Fail("The old password is wrong");
		}
		if (info.optString("npasswd").isEmpty()) {
			throw new Fail("The new password is empty");
		}
		u.passwd = info.optString("npasswd");
		return ok();
	}

	private static JSONObject interests() throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < INTERESTS.length; i++) {
			list.put(new JSONObject().put("idx", String.valueOf(i + 1)).put("name", INTERESTS[i])
					.put("onimg", FILES + "interest" + (i + 1) + "_on.png").put("offimg", FILES + "interest" + (i + 1) + "_off.png"));
		}
		return ok().put("info", list);
	}

	private static JSONObject userInfo(User u) throws Exception {
		JSONObject info = new JSONObject().put("uid", u.uid).put("hphone", u.hphone).put("sex", u.sex).put("age", u.age)
				.put("gpsaccess", u.gps).put("favorite", u.favorite).put("rid", u.rid)
				.put("totalpoints", String.valueOf(u.points)).put("totalcoins", String.valueOf(u.coins))
				.put("maxexchange", String.valueOf(MAX_EXCHANGE));
		return ok().put("info", info).put("popup", new JSONObject().put("idx", "1").put("file", FILES + "popup.png"));
	}

	private static JSONObject settings(User u) throws Exception {
		int answers = 0;
		for (Topic t : topics) {
			if (t.uid.equals(u.uid)) {
				for (Reply r : t.replies) {
					answers += r.authID.equals(u.uid) ? 0 : 1;
				}
			}
		}
		return ok().put("info", new JSONObject().put("noticecnt", String.valueOf(NOTICES.length))
				.put("qnacnt", String.valueOf(answers)).put("version", release[0]));
	}

	// ---------------------------------------------------------------- feedback

	private static Topic topic(User u, String pidx) throws Fail {
		for (Topic t : topics) {
			if (t.pidx.equals(pidx) && t.uid.equals(u.uid)) {
				return t;
			}
		}
		throw new Fail("No such suggestion");
	}

	private static JSONObject topicList(User u) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = topics.size() - 1; i >= 0; i--) {
			Topic t = topics.get(i);
			if (t.uid.equals(u.uid)) {
				list.put(new JSONObject().put("doc", t.doc).put("date", t.date).put("pidx", t.pidx).put("category", t.category)
						.put("authID", t.uid).put("fileUrl", t.fileUrl).put("cnt", String.valueOf(t.replies.size())));
			}
		}
		return ok().put("info", list);
	}

	private static JSONObject replyList(User u, String pidx) throws Exception {
		Topic t = topic(u, pidx);
		JSONArray list = new JSONArray();
		for (Reply r : t.replies) {
			list.put(new JSONObject().put("doc", r.doc).put("date", r.date).put("pidx", t.pidx).put("authID", r.authID).put("fileUrl", r.fileUrl));
		}
		return ok().put("info", list);
	}

	/** U1301: pidx "0" opens a thread, any other pidx replies to the user's thread; the optional upload is kept and served. */
	private static JSONObject suggest(User u, JSONObject info, byte[] upload, long now) throws Exception {
		String doc = info.optString("doc").trim(), pidx = info.optString("pidx", "0");
		if (doc.isEmpty()) {
			throw new Fail("Please write your message");
		}
		Topic thread = pidx.isEmpty() || pidx.equals("0") ? null : topic(u, pidx);
		String fileUrl = "";
		if (upload != null && upload.length > 0) {
			String name = "upload/" + (uploads.size() + 1) + ".jpg";
			uploads.put(name, upload);
			fileUrl = FILES + name;
		}
		String date = format("yyyy-MM-dd HH:mm:ss", now);
		if (thread == null) {
			thread = new Topic(String.valueOf(topics.size() + 1), u.uid, info.optString("category", "4"), doc, date, fileUrl);
			topics.add(thread);
		} else {
			thread.replies.add(new Reply(doc, date, u.uid, fileUrl));
		}
		return ok().put("info", new JSONObject().put("pidx", thread.pidx));
	}

	// ---------------------------------------------------------------- points and coins

	/** Credits earned points (ads, installs, lottery prizes): balance plus the U1102 / U1103 ledger. */
	static void earn(User u, int point, String status, String name, long time) {
		u.points += point;
		u.earned.add(new Earn(time, point, status, name));
	}

	private static JSONObject exchangePoints(JSONObject info, long now) throws Exception {
		User u = withPassword(info);
		int amount = number(info.optString("exchange_point"));
		if (amount != MAX_EXCHANGE) {
			throw new Fail("Points are exchanged " + MAX_EXCHANGE + " at a time");
		}
		if (info.optString("real_name").isEmpty() || info.optString("account").isEmpty()) {
			throw new Fail("Name and account are required");
		}
		if (u.points < amount) {
			throw new Fail("Too few points: you have " + u.points + ", an exchange needs " + amount);
		}
		u.points -= amount;
		u.pointApps.add(new Exchange(now, amount));
		return ok();
	}

	/** U1100 / U1108: applications are submitted ("0"), audited after an hour ("1"), granted a day later ("2"). */
	private static JSONObject history(List<Exchange> list, String field, long now) throws Exception {
		JSONArray rows = new JSONArray();
		int sum = 0;
		for (int i = list.size() - 1; i >= 0; i--) {
			Exchange e = list.get(i);
			long age = now - e.time;
			String status = age < HOUR ? "0" : age < DAY ? "1" : "2";
			rows.put(new JSONObject().put("status", status).put("rdate", format("yyyy-MM-dd HH:mm:ss", e.time))
					.put(field, String.valueOf(e.amount)).put("adate", status.equals("2") ? format("yyyy-MM-dd", e.time + DAY) : "0")
					.put("memo", ""));
			sum += e.amount;
		}
		return ok().put("info", rows).put("sum", String.valueOf(sum));
	}

	private static JSONObject today(User u, long now) throws Exception {
		String day = format("yyyy-MM-dd", now);
		JSONArray rows = new JSONArray();
		int sum = 0;
		for (int i = u.earned.size() - 1; i >= 0; i--) {
			Earn e = u.earned.get(i);
			if (format("yyyy-MM-dd", e.time).equals(day)) {
				rows.put(new JSONObject().put("ad_status", e.status).put("date", format("HH:mm:ss", e.time))
						.put("point", String.valueOf(e.point)).put("ad_name", e.name));
				sum += e.point;
			}
		}
		return ok().put("info", rows).put("sum", String.valueOf(sum));
	}

	/** U1103: every day of the month, unpadded, with the points earned that day ("0" if none). */
	private static JSONObject month(User u, JSONObject info) throws Exception {
		int year = number(info.optString("year")), month = number(info.optString("month"));
		if (month < 1 || month > 12) {
			throw new Fail("Invalid month");
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int[] sums = new int[c.getActualMaximum(Calendar.DAY_OF_MONTH) + 1];
		for (Earn e : u.earned) {
			c.setTimeInMillis(e.time);
			if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month - 1) {
				sums[c.get(Calendar.DAY_OF_MONTH)] += e.point;
			}
		}
		JSONArray rows = new JSONArray();
		for (int d = 1; d < sums.length; d++) {
			rows.put(new JSONObject().put("day", String.valueOf(d)).put("point", String.valueOf(sums[d])));
		}
		return ok().put("info", rows);
	}

	/** S1000: sends a 6-digit activation code to the user's phone (kept; see authCode). */
	private static JSONObject applyCoins(User u) throws Exception {
		if (u.hphone.isEmpty()) {
			throw new Fail("No phone number on file");
		}
		u.authCode = String.format("%06d", RANDOM.nextInt(1000000));
		log("SMS to " + u.hphone + ": coin exchange code " + u.authCode);
		return ok();
	}

	private static JSONObject activateCoins(User u, JSONObject info) throws Exception {
		String code = info.optString("auth_code");
		if (u.authCode == null) {
			throw new Fail("Please apply for an activation code first");
		}
		if (!u.authCode.equals(code)) {
			throw new Fail("Wrong activation code");
		}
		u.coinsActivated = true;
		return ok();
	}

	private static JSONObject exchangeCoins(JSONObject info, long now) throws Exception {
		User u = withPassword(info);
		if (!u.coinsActivated) {
			throw new Fail("Coin exchange is not activated yet");
		}
		int amount = number(info.optString("exchange_coin"));
		if (amount <= 0 || amount % 100 != 0) {
			throw new Fail("Coins are exchanged in multiples of 100");
		}
		if (info.optString("real_name").isEmpty() || info.optString("account").isEmpty()) {
			throw new Fail("Name and account are required");
		}
		if (u.coins < amount) {
			throw new Fail("Too few coins: you have " + u.coins);
		}
		u.coins -= amount;
		u.coinApps.add(new Exchange(now, amount));
		return ok();
	}

	// ---------------------------------------------------------------- ads and apps

	private static Ad ad(String idx, int channel, String title, int cpc, int cpl, int cpi, String appName, String pkg) {
		Ad ad = new Ad(idx, channel, title, cpc, cpl, cpi, appName, pkg);
		ADS.put(idx, ad);
		return ad;
	}

	private static Ad ad(String idx, boolean gallery) throws Fail {
		Ad ad = ADS.get(idx);
		if (ad == null || (ad.channel != 0) != gallery) {
			throw new Fail("No such ad");
		}
		return ad;
	}

	/** A1003: the lock-screen ads in turn, one per call; the device keeps each (the only link to an app's apk). */
	private static JSONObject lockAd(User u) throws Exception {
		List<Ad> lock = new ArrayList<Ad>();
		for (Ad ad : ADS.values()) {
			if (ad.channel == 0) {
				lock.add(ad);
			}
		}
		Ad ad = lock.get(u.nextAd++ % lock.size());
		u.handed.add(ad.idx);
		return ok().put("info", lockAdJson(ad));
	}

	private static JSONObject lockAdJson(Ad ad) throws Exception {
		return new JSONObject().put("idx", ad.idx).put("is_cpc", flag(ad.cpc)).put("cpc_point", String.valueOf(ad.cpc))
				.put("cpcimgfile", FILES + "lock" + ad.idx + ".png")
				.put("is_cpl", flag(ad.cpl)).put("cpl_point", String.valueOf(ad.cpl)).put("cpl_link", ad.cpl > 0 ? ad.link : "")
				.put("is_cpi", flag(ad.cpi)).put("cpi_point", String.valueOf(ad.cpi))
				.put("cpiappfile", ad.cpi > 0 ? FILES + "apps/" + ad.pkg + ".apk" : "").put("cpiappname", ad.appName)
				.put("modify_date", "2024-05-01 10:00:00");
	}

	private static JSONObject channels() throws Exception {
		JSONArray list = new JSONArray();
		for (String[] c : CHANNELS) {
			list.put(new JSONObject().put("ad_type", c[0]).put("ad_name", c[1]));
		}
		return ok().put("info", list);
	}

	/** A1011: the gallery ads of a channel; each pays in every hour ("HH," tokens). */
	private static JSONObject channelAds(String type) throws Exception {
		JSONArray list = new JSONArray();
		for (Ad ad : ADS.values()) {
			if (ad.channel != 0 && String.valueOf(ad.channel).equals(type)) {
				list.put(new JSONObject().put("ad_idx", ad.idx).put("ad_title", ad.title)
						.put("cpc_point", String.valueOf(ad.cpc)).put("cpl_point", String.valueOf(ad.cpl))
						.put("ad_link", ad.link).put("ad_price", ad.price).put("ad_discount", ad.discount)
						.put("ad_icon", FILES + "ad" + ad.idx + ".png").put("ad_introduce", ad.intro).put("ad_provider", ad.provider)
						.put("ad_publish_date", "1714557600").put("app_file", ad.pkg.isEmpty() ? "" : FILES + "apps/" + ad.pkg + ".apk")
						.put("app_name", ad.pkg).put("ad_image", FILES + "ad" + ad.idx + ".png").put("ad_thumb", FILES + "ad" + ad.idx + "_t.png")
						.put("ohours", ALL_HOURS));
			}
		}
		if (list.length() == 0) {
			throw new Fail("No ads in this channel");
		}
		return ok().put("info", list);
	}

	/**
	 * A1012, cpx_type 1 unlock / 2 link / 3 download. Unlock pays cpc; a gallery ad's link or download
	 * pays cpl; a lock-screen ad's link pays cpl and its download nothing (CPI pays on install, A1005).
	 * Each ad pays unlock and link once per hour. A gallery ad pays what its labels say: cpl in all, so
	 * a link after this hour's unlock pays cpl - cpc and an unlock after this hour's link nothing.
	 * A FAIL's point is what the client undoes (gallery hour marks).
	 */
	private static JSONObject adReward(User u, JSONObject info, long now) throws Exception {
		String idx = info.optString("idx");
		if (idx.equals("-1")) {
			return ok().put("info", new JSONObject().put("point", "0"));
		}
		Ad ad = ADS.get(idx);
		if (ad == null) {
			throw new Fail("No such ad");
		}
		int type = number(info.optString("cpx_type"));
		boolean unlock = type == 1;
		int point = unlock ? ad.cpc : ad.channel != 0 || type == 2 ? ad.cpl : 0;
		String hour = format("yyyyMMddHH", now);
		if (ad.channel != 0 && u.rewarded.contains(idx + (unlock ? "|link|" : "|unlock|") + hour)) {
			point = unlock ? 0 : ad.cpl - ad.cpc;
		}
		String undo = ad.channel != 0 ? String.valueOf(point) : "0";
		if (info.optString("illegal").equals("1")) {
			return fail("A1012", "Repeated touches on the same spot are not rewarded").put("info", new JSONObject().put("point", undo));
		}
		if (point > 0 && !u.rewarded.add(idx + (unlock ? "|unlock|" : "|link|") + hour)) {
			throw new Fail("This ad has already paid this hour");
		}
		if (point > 0) {
			earn(u, point, unlock ? "Unlock" : type == 2 ? "Link" : "Download", ad.title, now);
		}
		return ok().put("info", new JSONObject().put("point", String.valueOf(point)));
	}

	/** A1008 (AdListRequest; the app only logs the answer): every ad with its channel (0 = lock screen). */
	private static JSONObject adList() throws Exception {
		JSONArray list = new JSONArray();
		for (Ad ad : ADS.values()) {
			list.put(new JSONObject().put("idx", ad.idx).put("ad_type", String.valueOf(ad.channel)).put("title", ad.title));
		}
		return ok().put("info", list);
	}

	/**
	 * A1006: CPI apps not yet rewarded for this user whose lock-screen ad (A1003) the user was handed, so the
	 * device has their apk's link; A1007 (installed): those rewarded, full package names.
	 */
	private static JSONObject apps(User u, boolean rewarded) throws Exception {
		JSONArray list = new JSONArray();
		for (Ad ad : ADS.values()) {
			if (ad.channel == 0 && ad.cpi > 0 && u.installed.contains(ad.idx) == rewarded && (rewarded || u.handed.contains(ad.idx))) {
				list.put(new JSONObject().put("cpiappname", ad.appName).put("idx", ad.idx).put("cpicomname", ad.pkg));
			}
		}
		return ok().put("info", list);
	}

	private static JSONObject installReward(User u, JSONObject info, long now) throws Exception {
		Ad ad = ADS.get(info.optString("idx"));
		if (ad == null || ad.channel != 0 || ad.cpi == 0) {
			throw new Fail("No such app");
		}
		if (!ad.pkg.equals(info.optString("cpicomname"))) {
			throw new Fail("This app is not installed");
		}
		if (!u.installed.add(ad.idx)) {
			throw new Fail("This app has already been rewarded");
		}
		earn(u, ad.cpi, "Install", ad.appName, now);
		return ok().put("info", new JSONObject().put("point", String.valueOf(ad.cpi)));
	}

	// ---------------------------------------------------------------- pages and small helpers

	private static String noticePage() {
		StringBuilder body = new StringBuilder();
		for (String[] n : NOTICES) {
			body.append("<h3>").append(n[1]).append("</h3><p><small>").append(n[0]).append("</small></p><p>").append(n[2]).append("</p>");
		}
		return html("Notices", body.toString());
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(millis);
	}

	static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static String flag(int point) {
		return point > 0 ? "1" : "0";
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String message) {
		System.out.println("[ApiServer] " + message);
	}

	// ---------------------------------------------------------------- state records

	static final class User {
		final String uid;
		String passwd = "", hphone = "", rid = "", sex = "1", age = "", gps = "1", favorite = "", token, phoneModel = "";
		int points, coins;
		/** the next lock-screen ad in turn (A1003): a new user starts at 103, the first app to install */
		int nextAd = 2;
		String authCode;
		boolean coinsActivated;
		final List<Earn> earned = new ArrayList<Earn>();
		final List<Exchange> pointApps = new ArrayList<Exchange>(), coinApps = new ArrayList<Exchange>();
		/** ad rewards taken: idx|unlock-or-link|yyyyMMddHH */
		final Set<String> rewarded = new HashSet<String>();
		/** CPI app idx rewarded on install */
		final Set<String> installed = new HashSet<String>();
		/** lock-screen ad idx handed by A1003 */
		final Set<String> handed = new HashSet<String>();

		User(String uid) {
			this.uid = uid;
		}
	}

	private static final class Pass {
		final String hpass, uid, token;
		final long time;

		Pass(String hpass, String uid, String token, long time) {
			this.hpass = hpass;
			this.uid = uid;
			this.token = token;
			this.time = time;
		}
	}

	private static final class Earn {
		final long time;
		final int point;
		final String status, name;

		Earn(long time, int point, String status, String name) {
			this.time = time;
			this.point = point;
			this.status = status;
			this.name = name;
		}
	}

	private static final class Exchange {
		final long time;
		final int amount;

		Exchange(long time, int amount) {
			this.time = time;
			this.amount = amount;
		}
	}

	private static final class Topic {
		final String pidx, uid, category, doc, date, fileUrl;
		final List<Reply> replies = new ArrayList<Reply>();

		Topic(String pidx, String uid, String category, String doc, String date, String fileUrl) {
			this.pidx = pidx;
			this.uid = uid;
			this.category = category;
			this.doc = doc;
			this.date = date;
			this.fileUrl = fileUrl;
		}
	}

	private static final class Reply {
		final String doc, date, authID, fileUrl;

		Reply(String doc, String date, String authID, String fileUrl) {
			this.doc = doc;
			this.date = date;
			this.authID = authID;
			this.fileUrl = fileUrl;
		}
	}

	static final class Ad {
		final String idx, title, appName, pkg, link;
		final int channel, cpc, cpl, cpi;
		String provider = "", price = "", discount = "", intro;

		Ad(String idx, int channel, String title, int cpc, int cpl, int cpi, String appName, String pkg) {
			this.idx = idx;
			this.channel = channel;
			this.title = title;
			this.cpc = cpc;
			this.cpl = cpl;
			this.cpi = cpi;
			this.appName = appName;
			this.pkg = pkg;
			this.link = "http://api.adservice.example/ads/" + idx + ".html";
			this.intro = title + ": see the offer.";
		}

		Ad shop(String provider, String price, String discount) {
			this.provider = provider;
			this.price = price;
			this.discount = discount;
			return this;
		}
	}
}
