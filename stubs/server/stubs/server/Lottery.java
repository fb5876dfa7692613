/*
 * Part of the stand-in API server (see ApiServer): a plain stand-in of the lottery game server
 * behind the D* (double-colour ball) and K* (Kuai3 dice) codes, which cannot be had. Issues and
 * draws come from the clock and java.util.Random seeded by the issue; bets cost points, prizes are
 * paid in coins (small double-colour prizes in points) once the draw time has passed.
 *  - Double-colour ball: draws Tue/Thu/Sun 21:15, sales close 20:00; issue yyyy + draw number of the year.
 *  - Kuai3: 78 draws a day every 10 minutes, sales 09:00-22:00; issue yyyyMMdd + 001..078.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Lottery {

	/** Double-colour ball points per bet by draw_type: 1 manual, 2 random, 3 shake. */
	private static final int[] SSQ_COST = {0, 10, 10, 5};
	/** Kuai3 points per bet (draw_rules "1"; "2" would be machine picks, which the app sends as "1"). */
	private static final int K3_COST = 10;
	/** Kuai3 coins per bet: sum 4..17, then 2 any triple, 3 one triple, 4 three different, 5 any run of three. */
	private static final int[] K3_SUM = {0, 0, 0, 0, 80, 40, 25, 16, 12, 10, 9, 9, 10, 12, 16, 25, 40, 80};
	private static final int K3_ANY_TRIPLE = 40, K3_TRIPLE = 240, K3_DIFFERENT = 40, K3_RUN = 10;
	private static final int K3_OPEN = 9 * 60, K3_PERIODS = 78, K3_MINUTES = 10;
	private static final String HELP = "http://api.lottery.example/help/";

	private static final List<Bet> bets = new ArrayList<Bet>();

	private Lottery() {
	}

	static JSONObject handle(String code, JSONObject info, long now) throws Exception {
		switch (code) {
			case "D1006":
				return ApiServer.ok().put("info", new JSONObject().put("draw_rules",
						new JSONObject().put("1", SSQ_COST[1]).put("2", SSQ_COST[2]).put("3", SSQ_COST[3])));
			case "D1000": {
				Calendar day = ssqCurrentDay(now);
				return ApiServer.ok().put("info", new JSONObject().put("number", ssqIssue(day))
						.put("end_datetime", ApiServer.format("yyyy-MM-dd HH:mm:ss", at(day, 20, 0)))
						.put("total_bonus", String.valueOf(5000000 + pointsBetOn(ssqIssue(day)))));
			}
			case "D1001": {
				JSONArray list = new JSONArray();
				for (Calendar day : ssqDrawnDays(now, 10)) {
					String issue = ssqIssue(day);
					list.put(new JSONObject().put("opened_datetime", ApiServer.format("yyyy-MM-dd HH:mm:ss", at(day, 21, 15)))
							.put("prize_number", ssqText(ssqDraw(issue))).put("number", issue));
				}
				return ApiServer.ok().put("info", new JSONObject().put("group_infos", list));
			}
			case "D1002": return ssqBet(ApiServer.user(info), info, now);
			case "D1003": return ssqMyBets(ApiServer.user(info));
			case "D1004": ApiServer.user(info); return help("ssq");
			case "D1005": return ssqRanking(ApiServer.user(info));
			case "K1008": {
				JSONObject sums = new JSONObject();
				for (int s = 4; s <= 17; s++) {
					sums.put(String.valueOf(s), String.valueOf(K3_SUM[s]));
				}
				JSONObject prizes = new JSONObject().put("1", sums).put("2", String.valueOf(K3_ANY_TRIPLE))
						.put("3", String.valueOf(K3_TRIPLE)).put("4", String.valueOf(K3_DIFFERENT)).put("5", String.valueOf(K3_RUN));
				return ApiServer.ok().put("info", new JSONObject().put("prize_rules", prizes)
						.put("draw_rules", new JSONObject().put("1", K3_COST).put("2", K3_COST)));
			}
			case "K1000": return k3Status(now);
			case "K1001": {
				JSONArray list = new JSONArray();
				for (String issue : k3DrawnIssues(now, 10)) {
					list.put(new JSONObject().put("number", issue).put("prize_number", k3Text(k3Draw(issue))));
				}
				return ApiServer.ok().put("info", new JSONObject().put("group_infos", list));
			}
			case "K1003": return k3Bet(ApiServer.user(info), info, now);
			case "K1004": return k3MyBets(ApiServer.user(info));
			case "K1005": ApiServer.user(info); return help("k3");
			case "K1006": return ranking(ApiServer.user(info), "k3", false);
			default:
				throw new ApiServer.Fail("Unknown request " + code);
		}
	}

	/** Pays every bet whose draw time has passed, once. */
	static void settle(long now) {
		for (Bet b : bets) {
			if (b.settled || b.drawAt > now) {
				continue;
			}
			b.settled = true;
			if (b.game.equals("ssq")) {
				ssqPrize(b, ssqDraw(b.issue));
			} else {
				b.coin = k3Prize(b, k3Draw(b.issue));
			}
			ApiServer.User u = ApiServer.users.get(b.uid);
			if (u != null) {
				u.coins += b.coin;
				if (b.point > 0) {
					ApiServer.earn(u, b.point, "Lottery", "Double-colour ball prize " + b.issue, b.drawAt);
				}
			}
		}
	}

	// ---------------------------------------------------------------- double-colour ball

	private static boolean ssqDrawDay(Calendar day) {
		int d = day.get(Calendar.DAY_OF_WEEK);
		return d == Calendar.TUESDAY || d == Calendar.THURSDAY || d == Calendar.SUNDAY;
	}

	private static String ssqIssue(Calendar day) {
		Calendar c = (Calendar) day.clone();
		int count = 0;
		for (int d = day.get(Calendar.DAY_OF_YEAR); d >= 1; d--) {
			c.set(Calendar.DAY_OF_YEAR, d);
			count += ssqDrawDay(c) ? 1 : 0;
		}
		return day.get(Calendar.YEAR) + String.format("%03d", count);
	}

	/** The draw day on sale: the first draw day whose sales (till 20:00) have not closed. */
	private static Calendar ssqCurrentDay(long now) {
		Calendar day = dayOf(now);
		while (!ssqDrawDay(day) || at(day, 20, 0) <= now) {
			day.add(Calendar.DATE, 1);
		}
		return day;
	}

	private static List<Calendar> ssqDrawnDays(long now, int count) {
		List<Calendar> days = new ArrayList<Calendar>();
		for (Calendar day = dayOf(now); days.size() < count; day.add(Calendar.DATE, -1)) {
			if (ssqDrawDay(day) && at(day, 21, 15) <= now) {
				days.add((Calendar) day.clone());
			}
		}
		return days;
	}

	/** Six red balls 1..33 ascending, then the blue ball 1..16. */
	private static int[] ssqDraw(String issue) {
		Random random = new Random(Long.parseLong(issue) * 7919L);
		List<Integer> reds = new ArrayList<Integer>();
		while (reds.size() < 6) {
			int red = random.nextInt(33) + 1;
			if (!reds.contains(red)) {
				reds.add(red);
			}
		}
		int[] balls = new int[7];
		for (int i = 0; i < 6; i++) {
			balls[i] = reds.get(i);
		}
		Arrays.sort(balls, 0, 6);
		balls[6] = random.nextInt(16) + 1;
		return balls;
	}

	private static String ssqText(int[] balls) {
		StringBuilder sb = new StringBuilder();
		for (int b : balls) {
			sb.append(sb.length() == 0 ? "" : ",").append(String.format("%02d", b));
		}
		return sb.toString();
	}

	/** Prize tiers: 6+1, 6+0, 5+1, 5+0/4+1, 4+0/3+1 in coins; any blue match below that pays points. */
	private static void ssqPrize(Bet b, int[] draw) {
		int[] mine = parseBalls(b.number);
		int reds = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				reds += mine[i] == draw[j] ? 1 : 0;
			}
		}
		boolean blue = mine[6] == draw[6];
		if (reds == 6) {
			b.coin = blue ? 100000 : 10000;
		} else if (reds == 5 && blue) {
			b.coin = 3000;
		} else if (reds == 5 || (reds == 4 && blue)) {
			b.coin = 200;
		} else if (reds == 4 || (reds == 3 && blue)) {
			b.coin = 10;
		} else if (blue) {
			b.point = 50;
		}
	}

	private static int[] parseBalls(String text) {
		String[] parts = text.split(",");
		int[] balls = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			balls[i] = ApiServer.number(parts[i]);
		}
		return balls;
	}

	private static JSONObject ssqBet(ApiServer.User u, JSONObject info, long now) throws Exception {
		JSONArray lines = numberInfos(info);
		Calendar day = ssqCurrentDay(now);
		String issue = ssqIssue(day);
		List<Bet> placed = new ArrayList<Bet>();
		int cost = 0;
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			int type = ApiServer.number(line.optString("draw_type"));
			int[] balls = parseBalls(line.optString("number"));
			if (type < 1 || type > 3 || !validBalls(balls)) {
				throw new ApiServer.Fail("Invalid bet: " + line.optString("number"));
			}
			int[] sorted = balls.clone();
			Arrays.sort(sorted, 0, 6);
			placed.add(new Bet("ssq", u.uid, issue, type, ssqText(sorted), SSQ_COST[type], at(day, 21, 15)));
			cost += SSQ_COST[type];
		}
		return place(u, placed, cost);
	}

	private static boolean validBalls(int[] balls) {
		if (balls.length != 7 || balls[6] < 1 || balls[6] > 16) {
			return false;
		}
		for (int i = 0; i < 6; i++) {
			if (balls[i] < 1 || balls[i] > 33) {
				return false;
			}
			for (int j = 0; j < i; j++) {
				if (balls[i] == balls[j]) {
					return false;
				}
			}
		}
		return true;
	}

	private static JSONObject ssqMyBets(ApiServer.User u) throws Exception {
		JSONArray now = new JSONArray(), won = new JSONArray(), past = new JSONArray();
		for (int i = bets.size() - 1; i >= 0; i--) {
			Bet b = bets.get(i);
			if (!b.game.equals("ssq") || !b.uid.equals(u.uid)) {
				continue;
			}
			if (!b.settled) {
				now.put(new JSONObject().put("number", b.issue).put("dc_group_number", b.number));
				continue;
			}
			JSONObject row = new JSONObject().put("number", b.issue).put("coin", String.valueOf(b.coin))
					.put("dc_group_number", b.number).put("point", String.valueOf(b.point));
			if (b.coin > 0 || b.point > 0) {
				won.put(row);
			}
			past.put(row);
		}
		return ApiServer.ok().put("info", new JSONObject().put("now", now).put("won", won).put("past", past));
	}

	/** friend_ranking: the user, the recommender and those the user recommended; bonus_ranking: all winners. */
	private static JSONObject ssqRanking(ApiServer.User u) throws Exception {
		JSONObject friends = ranking(u, "ssq", true), all = ranking(u, "ssq", false);
		return ApiServer.ok().put("info", new JSONObject().put("friend_ranking", friends.getJSONObject("info").getJSONArray("ranking"))
				.put("bonus_ranking", all.getJSONObject("info").getJSONArray("ranking")));
	}

	// ---------------------------------------------------------------- Kuai3

	/** 1..78 for the period on sale now, 0 outside 09:00-22:00. */
	private static int k3Period(long now) {
		Calendar c = calendar(now);
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return minute >= K3_OPEN && minute < K3_OPEN + K3_PERIODS * K3_MINUTES ? (minute - K3_OPEN) / K3_MINUTES + 1 : 0;
	}

	private static long k3DrawTime(Calendar day, int period) {
		return at(day, 9, 0) + period * K3_MINUTES * 60000L;
	}

	private static String k3Issue(Calendar day, int period) {
		return ApiServer.format("yyyyMMdd", day.getTimeInMillis()) + String.format("%03d", period);
	}

	private static List<String> k3DrawnIssues(long now, int count) {
		List<String> issues = new ArrayList<String>();
		Calendar day = dayOf(now);
		int period = K3_PERIODS;
		while (issues.size() < count) {
			if (k3DrawTime(day, period) <= now) {
				issues.add(k3Issue(day, period));
			}
			if (--period == 0) {
				day.add(Calendar.DATE, -1);
				period = K3_PERIODS;
			}
		}
		return issues;
	}

	/** Three dice 1..6, ascending. */
	private static int[] k3Draw(String issue) {
		Random random = new Random(Long.parseLong(issue));
		int[] dice = {random.nextInt(6) + 1, random.nextInt(6) + 1, random.nextInt(6) + 1};
		Arrays.sort(dice);
		return dice;
	}

	private static String k3Text(int[] dice) {
		return "" + dice[0] + dice[1] + dice[2];
	}

	private static JSONObject k3Status(long now) throws Exception {
		int period = k3Period(now);
		String last = k3DrawnIssues(now, 1).get(0);
		JSONObject info = new JSONObject().put("opened_number", last).put("opened_prize_number", k3Text(k3Draw(last)));
		if (period > 0) {
			long left = (k3DrawTime(dayOf(now), period) - now + 999) / 1000;
			info.put("sell_status", 1).put("remaining_seconds", String.valueOf(left)).put("sell_msg", "");
		} else {
			info.put("sell_status", 0).put("remaining_seconds", "0").put("sell_msg", "Sales open daily 09:00-22:00");
		}
		return ApiServer.ok().put("info", info);
	}

	/** Types: 1 sum 4..17, 2 any triple, 3 one triple "111".."666", 4 three different "123", 5 any run of three. */
	private static JSONObject k3Bet(ApiServer.User u, JSONObject info, long now) throws Exception {
		int period = k3Period(now);
		if (period == 0) {
			throw new ApiServer.Fail("Sales are closed, they open daily 09:00-22:00");
		}
		Calendar day = dayOf(now);
		String issue = k3Issue(day, period);
		JSONArray lines = numberInfos(info);
		List<Bet> placed = new ArrayList<Bet>();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			int type = ApiServer.number(line.optString("type"));
			String number = line.optString("number");
			boolean valid = type == 2 || type == 5
					|| (type == 1 && ApiServer.number(number) >= 4 && ApiServer.number(number) <= 17)
					|| (type == 3 && number.matches("([1-6])\\1\\1"))
					|| (type == 4 && number.matches("[1-6]{3}") && number.charAt(0) != number.charAt(1)
					&& number.charAt(0) != number.charAt(2) && number.charAt(1) != number.charAt(2));
			if (!valid) {
				throw new ApiServer.Fail("Invalid bet: " + number);
			}
			placed.add(new Bet("k3", u.uid, issue, type, number, K3_COST, k3DrawTime(day, period)));
		}
		return place(u, placed, K3_COST * placed.size());
	}

	private static int k3Prize(Bet b, int[] d) {
		boolean triple = d[0] == d[2], different = d[0] != d[1] && d[1] != d[2];
		switch (b.type) {
			case 1: return ApiServer.number(b.number) == d[0] + d[1] + d[2] ? K3_SUM[d[0] + d[1] + d[2]] : 0;
			case 2: return triple ? K3_ANY_TRIPLE : 0;
			case 3: return triple && b.number.equals(k3Text(d)) ? K3_TRIPLE : 0;
			case 4: {
				char[] mine = b.number.toCharArray();
				Arrays.sort(mine);
				return different && new String(mine).equals(k3Text(d)) ? K3_DIFFERENT : 0;
			}
			case 5: return different && d[1] == d[0] + 1 && d[2] == d[1] + 1 ? K3_RUN : 0;
			default: return 0;
		}
	}

	private static JSONObject k3MyBets(ApiServer.User u) throws Exception {
		JSONArray now = new JSONArray(), won = new JSONArray(), past = new JSONArray();
		for (int i = bets.size() - 1; i >= 0; i--) {
			Bet b = bets.get(i);
			if (!b.game.equals("k3") || !b.uid.equals(u.uid)) {
				continue;
			}
			JSONObject row = new JSONObject().put("type", b.type).put("number", b.number).put("k3_group_number", b.issue);
			if (!b.settled) {
				now.put(row);
				continue;
			}
			row.put("coin", String.valueOf(b.coin));
			if (b.coin > 0) {
				won.put(new JSONObject(row.toString()));
			}
			past.put(row.put("won", b.coin > 0 ? "1" : "0"));
		}
		return ApiServer.ok().put("info", new JSONObject().put("now", now).put("won", won).put("past", past));
	}

	// ---------------------------------------------------------------- shared

	private static JSONArray numberInfos(JSONObject info) throws Exception {
		JSONArray lines = info.optJSONArray("number_infos");
		if (lines == null) {
			lines = new JSONArray(info.optString("number_infos", "[]"));
		}
		if (lines.length() == 0) {
			throw new ApiServer.Fail("No bets");
		}
		return lines;
	}

	/** Charges the points of all lines at once and stores the bets; answers rest_point. */
	private static JSONObject place(ApiServer.User u, List<Bet> placed, int cost) throws Exception {
		if (u.points < cost) {
			throw new ApiServer.Fail("Too few points: these bets cost " + cost + ", you have " + u.points);
		}
		u.points -= cost;
		bets.addAll(placed);
		return ApiServer.ok().put("info", new JSONObject().put("rest_point", u.points));
	}

	private static int pointsBetOn(String issue) {
		int sum = 0;
		for (Bet b : bets) {
			sum += b.game.equals("ssq") && b.issue.equals(issue) ? b.cost : 0;
		}
		return sum;
	}

	/** Top 10 by coins won in the game; friends only: the user, the recommender and those the user recommended. */
	private static JSONObject ranking(ApiServer.User u, String game, boolean friendsOnly) throws Exception {
		Map<String, Integer> coins = new TreeMap<String, Integer>();
		for (ApiServer.User other : ApiServer.users.values()) {
			if (!friendsOnly || other == u || other.uid.equals(u.rid) || other.rid.equals(u.uid)) {
				coins.put(other.uid, 0);
			}
		}
		for (Bet b : bets) {
			if (b.settled && b.game.equals(game) && coins.containsKey(b.uid)) {
				coins.put(b.uid, coins.get(b.uid) + b.coin);
			}
		}
		List<Map.Entry<String, Integer>> order = new ArrayList<Map.Entry<String, Integer>>(coins.entrySet());
		order.sort((a, b) -> b.getValue() - a.getValue());
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> e : order) {
			if (list.length() < 10 && (friendsOnly || e.getValue() > 0)) {
				ApiServer.User other = ApiServer.users.get(e.getKey());
				list.put(new JSONObject().put("hphone", other.hphone.isEmpty() ? other.uid.split("@")[0] : other.hphone)
						.put("coin", String.valueOf(e.getValue())));
			}
		}
		return ApiServer.ok().put("info", new JSONObject().put("ranking", list));
	}

	private static JSONObject help(String game) throws Exception {
		return ApiServer.ok().put("info", new JSONObject().put("play_introduce_url", HELP + game + "-play.html")
				.put("reward_rules_url", HELP + game + "-rules.html").put("announce_url", HELP + game + "-notice.html"));
	}

	/** Help pages for the URLs D1004 / K1005 hand out, built from the rules above. */
	static String helpPage(String name) {
		StringBuilder sb = new StringBuilder();
		switch (name) {
			case "ssq-play.html":
				return ApiServer.html("How to play", "<p>Pick six red balls (1-33) and one blue ball (1-16). A manual or random bet costs "
						+ SSQ_COST[1] + " points, a shake bet " + SSQ_COST[3] + ". Draws Tuesday, Thursday and Sunday at 21:15; sales close at 20:00.</p>");
			case "ssq-rules.html":
				return ApiServer.html("Prizes", "<p>6+1: 100000 coins. 6+0: 10000 coins. 5+1: 3000 coins. 5+0 or 4+1: 200 coins. "
						+ "4+0 or 3+1: 10 coins. 2+1, 1+1 or 0+1: 50 points.</p>");
			case "k3-play.html":
				return ApiServer.html("How to play", "<p>Three dice are thrown every " + K3_MINUTES + " minutes from 09:00 to 22:00 ("
						+ K3_PERIODS + " draws a day). Each bet costs " + K3_COST + " points.</p>");
			case "k3-rules.html":
				for (int s = 4; s <= 17; s++) {
					sb.append("Sum ").append(s).append(": ").append(K3_SUM[s]).append(" coins<br>");
				}
				return ApiServer.html("Prizes", "<p>" + sb + "Any triple: " + K3_ANY_TRIPLE + " coins<br>One triple: " + K3_TRIPLE
						+ " coins<br>Three different: " + K3_DIFFERENT + " coins<br>Any run of three: " + K3_RUN + " coins</p>");
			case "ssq-notice.html":
			case "k3-notice.html":
				return ApiServer.html("Notice", "<p>Prizes are paid into your coin balance right after each draw.</p>");
			default:
				return null;
		}
	}

	private static Calendar dayOf(long millis) {
		Calendar c = calendar(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static long at(Calendar day, int hour, int minute) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTimeInMillis();
	}

	private static Calendar calendar(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	private static final class Bet {
		final String game, uid, issue, number;
		final int type, cost;
		final long drawAt;
		boolean settled;
		int coin, point;

		Bet(String game, String uid, String issue, int type, String number, int cost, long drawAt) {
			this.game = game;
			this.uid = uid;
			this.issue = issue;
			this.type = type;
			this.number = number;
			this.cost = cost;
			this.drawAt = drawAt;
		}
	}
}
