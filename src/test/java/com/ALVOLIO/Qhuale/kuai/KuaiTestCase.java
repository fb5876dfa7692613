package com.ALVOLIO.Qhuale.kuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.ApiServer;

/** Kuai3 tests: screens are brought up with their controllers, so each test stops their timers at its end. */
public abstract class KuaiTestCase extends ServerTestCase {

	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void freshBetList() {
		QService.kuaiBets.clear();
		AppConfig.kuaiRulesLoaded = false;
	}

	/**
	 * Closes every screen the test brought up: KuaiMainActivity's countdown timer stops in onPause,
	 * and the my-bets tabs clear their instance in onDestroy, so the next test's answers reach its own screens.
	 */
	@After
	public void stopScreens() {
		for (ActivityController<?> c : screens) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already paused or finished
			}
		}
	}

	/** Server clock today at hh:mm:ss (Kuai3 sells 09:00-22:00; a period ends every ten minutes). */
	static void serverTime(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, 0);
		ApiServer.setClock(c.getTimeInMillis());
	}

	/** Gives a server account points to bet with (the server has no helper for it). */
	static void givePoints(String uid, int points) {
		ApiServer.credit(uid, points, "Bonus", ApiServer.now(), 0);
	}

	/** Brings up the started screen with a controller this test keeps. */
	<T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c.get();
	}

	<T extends Activity> T openStarted(Class<T> screen) throws Exception {
		Intent intent = awaitStarted();
		assertTrue("expected " + screen.getSimpleName() + ", got " + intent,
				intent != null && screen.getName().equals(intent.getComponent().getClassName()));
		return open(screen, intent);
	}

	ActivityController<?> controllerOf(Activity activity) {
		for (ActivityController<?> c : screens) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Signs in, waits for K1008, sets the server clock to hh:mm:ss and taps the menu's Kuai3 row;
	 * waits for the first K1000 answer and cleans the picks an earlier test left.
	 */
	KuaiMainActivity openKuai(String uid, int hour, int minute, int second) throws Exception {
		WXEntryActivity menu = signIn(uid);
		assertTrue("K1008 rules not loaded", await(() -> AppConfig.kuaiRulesLoaded));
		serverTime(hour, minute, second);
		menu.findViewById(R.id.Kuai3).performClick();
		KuaiMainActivity main = openStarted(KuaiMainActivity.class);
		assertTrue("no K1000 answer", await(() -> !AppUtils.progressDialog.isShowing()));
		main.findViewById(R.id.clean).performClick();
		return main;
	}

	/** Main's enter button: the bet list. */
	KuaiBetActivity enter(KuaiMainActivity main) throws Exception {
		main.findViewById(R.id.enter).performClick();
		return openStarted(KuaiBetActivity.class);
	}

	/** Bets on every outcome (sums 4..17 and any triple: 15 bets) and waits until K1003 accepts them. */
	KuaiBetActivity betOnEveryOutcome(KuaiMainActivity main) throws Exception {
		GridView sums = (GridView) main.findViewById(R.id.hezhi);
		for (int i = 0; i < sums.getAdapter().getCount(); i++) {
			tapCell(sums, i);
		}
		main.findViewById(R.id.tonghao).performClick();
		KuaiBetActivity bet = enter(main);
		assertEquals(16, QService.kuaiBets.size());
		bet.findViewById(R.id.bet).performClick();
		assertTrue("bets not accepted", await(() -> QService.kuaiBets.size() == 1));
		return bet;
	}

	/** Selects a tab and builds its screen from the intent the TabHost would start it with. */
	<T extends Activity> T openTab(TabActivity host, int index, Class<T> screen) {
		TabHost tabs = host.getTabHost();
		tabs.setCurrentTab(index);
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a grid cell as the user would. */
	static void tapCell(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The row view the list's adapter gives for position. */
	static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
