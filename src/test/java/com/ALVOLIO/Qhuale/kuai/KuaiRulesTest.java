package com.ALVOLIO.Qhuale.kuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiCurrentNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMyBetActivity;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubs.server.ApiServer;

/** The rules the Kuai3 jobs rest on: counting, cost, countdown, machine pick and dice parsing. */
public class KuaiRulesTest extends KuaiTestCase {

	private static final String DICE = "\\d  \\d  \\d";

	/** Taps add a bet and taps on a picked option remove it, on both pages; clean and delete count down. */
	@Test
	public void betCountFollowsAddRemoveAndReset() throws Exception {
		KuaiMainActivity main = openKuai(newUser(), 10, 6, 0);
		GridView sums = (GridView) main.findViewById(R.id.hezhi);
		tapCell(sums, 0);
		tapCell((GridView) main.findViewById(R.id.danxuan3), 0);
		main.findViewById(R.id.tonghao).performClick();
		tapCell((GridView) main.findViewById(R.id.sanbutong), 0);
		main.findViewById(R.id.lianhao).performClick();
		assertEquals("5 bets  50pts", text(main, R.id.totle));
		tapCell(sums, 0);
		main.findViewById(R.id.tonghao).performClick();
		assertEquals("3 bets  30pts", text(main, R.id.totle));
		main.findViewById(R.id.clean).performClick();
		assertEquals("0 bets  0pts", text(main, R.id.totle));
		assertEquals(R.drawable.kuai_all, shadowOf(main.findViewById(R.id.lianhao).getBackground()).getCreatedFromResId());

		tapCell(sums, 1);
		tapCell(sums, 2);
		KuaiBetActivity bet = enter(main);
		ListView list = (ListView) bet.findViewById(R.id.code_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("2 bets  20pts", text(bet, R.id.totle));
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> list.getAdapter().getCount() == 2));
		assertEquals("1 bets  10pts", text(bet, R.id.totle));
		// the last row is the list's footer, not a bet: a long press on it offers nothing
		Dialog shown = ShadowDialog.getLatestDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		assertSame(shown, ShadowDialog.getLatestDialog());
		bet.findViewById(R.id.clean).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("0 bets  0pts", text(bet, R.id.totle));
	}

	/** Every kind of bet costs K1008's price per bet, in the rows and totals, and K1003 charges just that. */
	@Test
	public void aSelectionCostsThePricePerBetForEachBet() throws Exception {
		String uid = newUser();
		givePoints(uid, 100);
		KuaiMainActivity main = openKuai(uid, 10, 6, 0);
		tapCell((GridView) main.findViewById(R.id.hezhi), 13);
		main.findViewById(R.id.tonghao).performClick();
		tapCell((GridView) main.findViewById(R.id.danxuan3), 5);
		tapCell((GridView) main.findViewById(R.id.sanbutong), 19);
		main.findViewById(R.id.lianhao).performClick();
		assertEquals("5 bets  50pts", text(main, R.id.totle));
		KuaiBetActivity bet = enter(main);
		ListView list = (ListView) bet.findViewById(R.id.code_list);
		String[] labels = {"Any triple", "Any straight", "Sum", "Single triple", "Three different"};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], text(row(list, i), R.id.type));
			assertEquals("1 bets  10pts", text(row(list, i), R.id.price));
		}
		assertEquals("5 bets  50pts", text(bet, R.id.totle));
		bet.findViewById(R.id.bet).performClick();
		assertTrue(await(() -> text(bet, R.id.point).equals("Points: 50")));
	}

	/** The clock ticks once a second across a minute, blinks under 30 s, rolls the dice at 0:00 and asks K1000 at 5:00. */
	@Test
	public void countdownTicksAcrossAMinuteAndAtZero() throws Exception {
		KuaiMainActivity main = openKuai(newUser(), 10, 8, 50);
		assertTrue(await(() -> text(main, R.id.result).matches(DICE)));
		// stop the screen's own timer and tick as its PollTask does
		controllerOf(main).pause();
		KuaiMainActivity.handler.removeMessages(0);
		assertTrue(text(main, R.id.clock_time), text(main, R.id.clock_time).matches("01:\\d\\d"));
		tickTo(main, "01:00");
		assertEquals("00:59", tick(main));
		tickTo(main, "00:30");
		View clock = main.findViewById(R.id.time_yellow);
		clock.clearAnimation();
		tick(main);
		assertNotNull("no blink at 00:29", clock.getAnimation());
		tickTo(main, "00:01");
		assertEquals("00:00", tick(main));
		assertEquals(main.getString(R.string.lottery), text(main, R.id.result));
		ImageView die = (ImageView) main.findViewById(R.id.shaizi1);
		assertTrue(die.getBackground() instanceof AnimationDrawable);
		assertNull(die.getDrawable());
		// the dice start rolling half a second later, on the screen's own thread
		AnimationDrawable roll = (AnimationDrawable) die.getBackground();
		Thread.sleep(700);
		assertFalse("the dice were started off the main thread", roll.isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(roll.isRunning());
		assertEquals("09:59", tick(main));
		tickTo(main, "05:00");
		// the server still counts down the period begun at 10:00
		assertTrue(await(() -> text(main, R.id.clock_time).matches("0[01]:\\d\\d")));
		assertTrue(await(() -> text(main, R.id.result).matches(DICE)));
	}

	/** The machine pick adds a three-different bet of three distinct faces in order, before the footer; the server takes them. */
	@Test
	public void machinePickAddsARandomThreeDifferentBet() throws Exception {
		String uid = newUser();
		givePoints(uid, 100);
		KuaiBetActivity bet = enter(openKuai(uid, 10, 6, 0));
		ListView list = (ListView) bet.findViewById(R.id.code_list);
		Set<String> numbers = new HashSet<String>();
		for (int i = 1; i <= 8; i++) {
			bet.findViewById(R.id.m_selection).performClick();
			assertEquals(i + 1, list.getAdapter().getCount());
			String number = text(row(list, i - 1), R.id.number);
			assertTrue(number, number.matches("[1-6]{3}") && number.charAt(0) < number.charAt(1) && number.charAt(1) < number.charAt(2));
			assertEquals("Three different", text(row(list, i - 1), R.id.type));
			numbers.add(number);
		}
		assertEquals("8 bets  80pts", text(bet, R.id.totle));
		assertTrue("machine picks are not random: " + numbers, numbers.size() > 1);
		bet.findViewById(R.id.bet).performClick();
		assertTrue(await(() -> text(bet, R.id.point).equals("Points: 20")));
	}

	/** Result digits become dice: the last draw (kept rolling in a period's first 5 min unless it is the day's last), and my bets. */
	@Test
	public void diceResultsAreParsedIntoFaces() throws Exception {
		String uid = newUser();
		givePoints(uid, 100);
		KuaiMainActivity main = openKuai(uid, 10, 3, 0);
		assertTrue(await(() -> text(main, R.id.clock_time).matches("0[67]:\\d\\d")));
		assertTrue(await(() -> text(main, R.id.result).equals(main.getString(R.string.lottery))));
		assertTrue(((ImageView) main.findViewById(R.id.shaizi1)).getBackground() instanceof AnimationDrawable);

		// from 09:00 to 09:05 the last result is yesterday's 078th, shown at once
		serverTime(9, 2, 0);
		controllerOf(main).pause().resume();
		assertTrue(await(() -> text(main, R.id.result).matches(DICE)));
		String result = text(main, R.id.result);
		int[] ids = {R.id.shaizi1, R.id.shaizi2, R.id.shaizi3};
		for (int i = 0; i < 3; i++) {
			assertEquals(KuaiUtils.getNumberDrawable(result.charAt(3 * i) - '0'),
					shadowOf(((ImageView) main.findViewById(ids[i])).getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.kuai_shaizi, shadowOf(main.findViewById(ids[i]).getBackground()).getCreatedFromResId());
		}

		tapCell((GridView) main.findViewById(R.id.danxuan3), 1);
		tapCell((GridView) main.findViewById(R.id.sanbutong), 15);
		KuaiBetActivity bet = enter(main);
		bet.findViewById(R.id.bet).performClick();
		assertTrue(await(() -> QService.kuaiBets.size() == 1));
		bet.findViewById(R.id.pull).performClick();
		ListView now;
		// the server answers K1004 only once the user has opened the tab
		synchronized (ApiServer.class) {
			bet.findViewById(R.id.mybet).performClick();
			KuaiMyBetActivity mine = openStarted(KuaiMyBetActivity.class);
			now = (ListView) openTab(mine, 0, KuaiCurrentNumberActivity.class).findViewById(R.id.number_list);
		}
		assertTrue(await(() -> now.getAdapter().getCount() == 3));
		assertEquals("2 5 6", text(row(now, 0), R.id.number));
		assertEquals(R.drawable.kuai_dice6, shadowOf(((ImageView) row(now, 0).findViewById(R.id.shaizi3)).getDrawable()).getCreatedFromResId());
		assertEquals("2 2 2", text(row(now, 1), R.id.number));
	}

	/** One tick as PollTask's message gives it to the screen's handler. */
	private static String tick(KuaiMainActivity main) {
		KuaiMainActivity.handler.dispatchMessage(Message.obtain(KuaiMainActivity.handler, 0));
		return text(main, R.id.clock_time);
	}

	private static void tickTo(KuaiMainActivity main, String time) {
		for (int i = 0; i < 600 && !text(main, R.id.clock_time).equals(time); i++) {
			tick(main);
		}
		assertEquals(time, text(main, R.id.clock_time));
	}
}
