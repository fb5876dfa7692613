package com.ALVOLIO.Qhuale.shuang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangBetActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetEntry;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.ApiServer;

/** Double-colour ball screens as a signed-in user reaches them: the menu's ShuangSeQiu row, then the picker. */
abstract class ShuangTestCase extends ServerTestCase {

	/** Draw days in May 2024: Tuesday 21 (issue 2024061), Thursday 23 (2024062); Sunday 19 was 2024060. */
	static final int TUESDAY = 21, WEDNESDAY = 22;
	static MediaPlayer shakePlayer;

	@Before
	public void freshPicker() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shakePlayer = player);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		for (BetEntry ball : QService.redBallList) {
			ball.setSelected(false);
		}
		for (BetEntry ball : QService.blueBallList) {
			ball.setSelected(false);
		}
		QService.shuangBets.clear();
		AppConfig.shuangRulesLoaded = false;
		clock(TUESDAY, 10);
	}

	/** Server clock on a day of May 2024 at hour:00. */
	static void clock(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MAY, day, hour, 0);
		ApiServer.setClock(c.getTimeInMillis());
	}

	/** Gives a server account points to bet with (the server has no helper for it). */
	static void givePoints(String uid, int points) {
		ApiServer.credit(uid, points, "Bonus", ApiServer.now(), 0);
	}

	/** The balls the server will draw for an issue: six reds ascending, then the blue. */
	static int[] drawOf(String issue) throws Exception {
		Method draw = Class.forName("stubs.server.Lottery").getDeclaredMethod("ssqDraw", String.class);
		draw.setAccessible(true);
		return (int[]) draw.invoke(null, issue);
	}

	/** Signs in with these points, waits for the D1006 rules, taps the menu's row and waits for D1000. */
	static ShuangMainActivity openPicker(String uid, int points) throws Exception {
		givePoints(uid, points);
		WXEntryActivity menu = signIn(uid);
		assertTrue("D1006 rules not loaded", await(() -> AppConfig.shuangRulesLoaded));
		menu.findViewById(R.id.ShuangSeQiu).performClick();
		ShuangMainActivity picker = awaitScreen(ShuangMainActivity.class);
		assertTrue("no D1000 answer", await(() -> text(picker, R.id.Issue).length() > 0));
		return picker;
	}

	/** Picks the balls by hand, enters and submits the line; returns the bet list once D1002 has answered. */
	static ShuangBetActivity betByHand(ShuangMainActivity picker, int[] balls) throws Exception {
		tapBalls(picker, balls);
		picker.findViewById(R.id.enter).performClick();
		ShuangBetActivity bets = awaitScreen(ShuangBetActivity.class);
		bets.findViewById(R.id.betting).performClick();
		assertTrue("D1002 not answered", await(() -> text(bets, R.id.zhu).startsWith("0 ")));
		return bets;
	}

	/** A user who bet 100 points' worth on Tuesday's coming draw with its own numbers; the clock is then Wednesday. */
	static ShuangBetActivity jackpotWinner() throws Exception {
		ShuangBetActivity bets = betByHand(openPicker(newUser(), 100), drawOf("2024061"));
		clock(WEDNESDAY, 10);
		return bets;
	}

	static void tapBalls(ShuangMainActivity picker, int[] balls) {
		for (int i = 0; i < balls.length; i++) {
			tap((GridView) picker.findViewById(i < 6 ? R.id.red_ball : R.id.blue_ball), balls[i] - 1);
		}
	}

	static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The balls the grid shows as picked (white text), as "01".."33". */
	static List<String> picked(ShuangMainActivity picker, int grid) {
		GridView view = (GridView) picker.findViewById(grid);
		List<String> balls = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			TextView ball = (TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.number);
			if (ball.getCurrentTextColor() == 0xffffffff) {
				balls.add(ball.getText().toString());
			}
		}
		return balls;
	}

	/** All seven picked balls, reds first, space-separated as a bet line holds them. */
	static String pickedLine(ShuangMainActivity picker) {
		List<String> all = picked(picker, R.id.red_ball);
		all.addAll(picked(picker, R.id.blue_ball));
		return String.join(" ", all);
	}

	/** Two-digit text of drawn balls, space-separated. */
	static String line(int[] balls) {
		StringBuilder sb = new StringBuilder();
		for (int b : balls) {
			sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02d", b));
		}
		return sb.toString();
	}

	/** The seven ball texts of a list row. */
	static String balls(View row) {
		int[] ids = {R.id.ball_one, R.id.ball_two, R.id.ball_three, R.id.ball_four, R.id.ball_five, R.id.ball_six, R.id.ball_seven};
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : " ").append(text(row, id));
		}
		return sb.toString();
	}

	static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens an item of the pull-down menu (picker or bet list) and brings up the screen it starts. */
	static <T extends Activity> T openMenu(Activity screen, int item, Class<T> next) throws Exception {
		screen.findViewById(R.id.pull).performClick();
		screen.findViewById(item).performClick();
		return awaitScreen(next);
	}

	/** Selects a tab and builds its screen from the intent the TabHost would start it with. */
	static <T extends Activity> T openTab(TabActivity host, int index, Class<T> screen) {
		TabHost tabs = host.getTabHost();
		tabs.setCurrentTab(index);
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
