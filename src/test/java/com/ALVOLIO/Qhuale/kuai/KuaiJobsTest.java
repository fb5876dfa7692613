/*
 * Drives each Kuai3 job from the menu against ApiServer, using KuaiTestCase's helpers. openKuai
 * signs in, sets the server clock and opens the main screen with no picks; each test then taps
 * grids and buttons and follows each started intent with openStarted. Bets flow from the main
 * screen to KuaiBetActivity and are sent with K1003, and my-bets, the ranking and help then read
 * the server's results. QService.kuaiBets is shared static state: the base class clears it before
 * each test and closes every opened screen after it.
 */
package com.ALVOLIO.Qhuale.kuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiCurrentNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiHelpActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMyBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiPriorPeriodNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiTopActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiWinningNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.UI.TouchDismissDialog;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.server.ApiServer;

/** One test per Kuai3 job, each from the main menu against the replacement server. */
public class KuaiJobsTest extends KuaiTestCase {

	/** The menu row opens the game once K1008 loaded. */
	@Test
	public void menuRowOpensKuai3() throws Exception {
		// At 10:06:00 the server is six minutes into a ten-minute period. openKuai's own asserts
		// are the whole test: K1008 loaded, the started intent is KuaiMainActivity, and K1000
		// answered.
		openKuai(newUser(), 10, 6, 0);
	}

	/** Two pages with dots, the server's odds on the options, and each tap adding or removing a bet. */
	@Test
	public void optionsShowTheOddsAndEachTapCountsABet() throws Exception {
		KuaiMainActivity main = openKuai(newUser(), 10, 6, 0);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		// There is one dot per pager page, and the first page's dot starts lit.
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.kuai_on, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		((ViewPager) main.findViewById(R.id.guidePages)).setCurrentItem(1);
		// After paging to the second page, the lit dot moves from child 0 to child 1.
		assertEquals(R.drawable.kuai_off, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.kuai_on, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		GridView sums = (GridView) main.findViewById(R.id.hezhi);
		// There are 14 cells, for sums 4 through 17. Position p shows sum p + 4, so position 0 is
		// 4 and position 6 is 10.
		assertEquals(14, sums.getAdapter().getCount());
		View four = row(sums, 0);
		assertEquals("4", text(four, R.id.number));
		assertEquals("pays 80", text(four, R.id.money));
		assertEquals("pays 9", text(row(sums, 6), R.id.money));
		assertEquals("Any triple pays 40", text(main, R.id.Triples));
		assertEquals("Single triple pays 240", text(main, R.id.Triples_title));
		assertEquals("Three different pays 40", text(main, R.id.sanbutong_title));
		assertEquals("Any straight pays 10", text(main, R.id.different));

		// One tap is one bet at K1008's 10 points per bet.
		tapCell(sums, 0);
		assertEquals("1 bets  10pts", text(main, R.id.totle));
		// The picked cell's background switches to top_left_true.
		assertEquals(R.drawable.top_left_true, shadowOf(row(sums, 0).findViewById(R.id.background).getBackground()).getCreatedFromResId());
		// Tapping a picked cell again removes its bet, which brings the total back to zero.
		tapCell(sums, 0);
		assertEquals("0 bets  0pts", text(main, R.id.totle));

		// the two toggles and the total are as the taps left them after a visit to Help
		main.findViewById(R.id.tonghao).performClick();
		main.findViewById(R.id.lianhao).performClick();
		// pull opens the menu that holds the introduction (help) entry.
		main.findViewById(R.id.pull).performClick();
		main.findViewById(R.id.introduction).performClick();
		KuaiHelpActivity help = openStarted(KuaiHelpActivity.class);
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from help starts a new KuaiMainActivity built from an intent. The toggles and the
		// total checked below must therefore survive outside the first instance.
		KuaiMainActivity back = openStarted(KuaiMainActivity.class);
		assertEquals(R.drawable.kuai_all_true, shadowOf(back.findViewById(R.id.tonghao).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.kuai_all_true, shadowOf(back.findViewById(R.id.lianhao).getBackground()).getCreatedFromResId());
		assertEquals("2 bets  20pts", text(back, R.id.totle));
	}

	/** K1000's time left ticks down, the last result shows as dice, a closed sale stops the clock. */
	@Test
	public void countdownTicksAndAClosedSaleShowsTheServersMessage() throws Exception {
		KuaiMainActivity main = openKuai(newUser(), 10, 6, 0);
		// The result reads as three digits separated by two spaces once K1000 has answered.
		assertTrue(await(() -> text(main, R.id.result).matches("\\d  \\d  \\d")));
		// The first die's digit sits at index 0, and shaizi1 must show that face's drawable.
		int first = Integer.parseInt(text(main, R.id.result).substring(0, 1));
		assertEquals(KuaiUtils.getNumberDrawable(first), shadowOf(((ImageView) main.findViewById(R.id.shaizi1)).getDrawable()).getCreatedFromResId());
		String shown = text(main, R.id.clock_time);
		// The period ends at 10:10, so from 10:06:00 the time left starts at 04:00 and drops into
		// 03:xx.
		assertTrue(shown, shown.matches("0[34]:\\d\\d"));
		assertTrue("the clock does not tick", await(() -> !text(main, R.id.clock_time).equals(shown)));

		// 23:00 is outside the 09:00-22:00 sales hours.
		serverTime(23, 0, 0);
		// Pausing stops the countdown timer. Resuming asks K1000 again with the new server time.
		controllerOf(main).pause().resume();
		assertTrue(await(() -> text(main, R.id.clock_time).equals("Sales open daily 09:00-22:00")));
		// Waiting longer than one tick shows the closed-sale message stays, so the clock has
		// stopped.
		Thread.sleep(1200);
		await(() -> true);
		assertEquals("Sales open daily 09:00-22:00", text(main, R.id.clock_time));
	}

	/** The bet list with costs, a machine pick, a delete after confirming, and K1003 on submit. */
	@Test
	public void betListPicksDeletesAndSubmits() throws Exception {
		String uid = newUser();
		// 100 points are enough for the two bets and the machine pick below.
		givePoints(uid, 100);
		KuaiMainActivity main = openKuai(uid, 10, 6, 0);
		// Sum position 6 is sum 10, and single-triple position 1 is 222.
		tapCell((GridView) main.findViewById(R.id.hezhi), 6);
		tapCell((GridView) main.findViewById(R.id.danxuan3), 1);
		KuaiBetActivity bet = enter(main);
		ListView list = (ListView) bet.findViewById(R.id.code_list);
		// There are two bets plus the list's footer row.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("10", text(row(list, 0), R.id.number));
		assertEquals("Sum", text(row(list, 0), R.id.type));
		assertEquals("1 bets  10pts", text(row(list, 0), R.id.price));
		assertEquals("222", text(row(list, 1), R.id.number));
		assertEquals("Single triple", text(row(list, 1), R.id.type));
		assertEquals("2 bets  20pts", text(bet, R.id.totle));
		assertEquals("Points: 100", text(bet, R.id.point));

		// The machine pick adds one three-different bet just before the footer, so it lands at
		// index 2.
		bet.findViewById(R.id.m_selection).performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Three different", text(row(list, 2), R.id.type));
		assertEquals("3 bets  30pts", text(bet, R.id.totle));

		// The delete runs after the confirming dialog's positive button, so the row count is
		// awaited.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> list.getAdapter().getCount() == 3));
		assertEquals("222", text(row(list, 0), R.id.number));
		assertEquals("2 bets  20pts", text(bet, R.id.totle));

		// K1003 charges 20 of the 100 points, empties the list down to its footer and resets the
		// total.
		bet.findViewById(R.id.bet).performClick();
		assertTrue(await(() -> bet.getString(R.string.code_update).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("Points: 80", text(bet, R.id.point));
		assertEquals("0 bets  0pts", text(bet, R.id.totle));
		assertEquals(1, list.getAdapter().getCount());
	}

	/** A refused K1003 keeps the list and its totals; back with bets asks to save or clean. */
	@Test
	public void refusedBetKeepsTheListAndBackAsksToSaveOrClean() throws Exception {
		// This user has no points, so K1003 must refuse even a single 10-point bet.
		KuaiMainActivity main = openKuai(newUser(), 10, 6, 0);
		tapCell((GridView) main.findViewById(R.id.hezhi), 0);
		KuaiBetActivity bet = enter(main);
		bet.findViewById(R.id.bet).performClick();
		assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Too few points")));
		// kuaiBets holds the one bet plus one more entry: betOnEveryOutcome sees 16 entries for 15
		// bets and 1 once they are accepted.
		assertEquals(2, QService.kuaiBets.size());
		assertEquals("1 bets  10pts", text(bet, R.id.totle));

		// With bets still listed, back shows the exit_point_bet dialog instead of leaving at once.
		bet.findViewById(R.id.back).performClick();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(bet.getString(R.string.exit_point_bet), shadowOf(exit).getMessage().toString());
		// The negative choice cleans the bets and starts the main screen, which is why kuaiBets
		// ends empty.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		openStarted(KuaiMainActivity.class);
		assertTrue(bet.isFinishing());
		assertEquals(0, QService.kuaiBets.size());
	}

	/** The recent-draws dialog lists K1001's draws as dice. */
	@Test
	public void recentDrawsDialogListsTheDrawsAsDice() throws Exception {
		KuaiMainActivity main = openKuai(newUser(), 10, 6, 0);
		// result_prior opens the recent-draws dialog.
		main.findViewById(R.id.result_prior).performClick();
		// The draws dialog is not the latest one shown but the one before it, hence size() - 2.
		Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		assertTrue(dialog instanceof TouchDismissDialog);
		ListView draws = (ListView) dialog.findViewById(R.id.prior);
		// The adapter is set only when K1001 answers.
		assertTrue(await(() -> draws.getAdapter() != null));
		assertEquals(10, draws.getAdapter().getCount());
		// Row 0 shows the previous-draw label instead of an issue number.
		assertEquals(main.getString(R.string.previous), text(row(draws, 0), R.id.number));
		assertEquals("005 issue", text(row(draws, 1), R.id.number));
		View last = row(draws, 0);
		String dice = text(last, R.id.prize_number);
		assertTrue(dice, dice.matches("\\d  \\d  \\d"));
		// In "d  d  d" the faces sit at indices 0, 3 and 6, so charAt(6) is the third die and must
		// match prize3.
		assertEquals(KuaiUtils.getNumberDrawable(dice.charAt(6) - '0'),
				shadowOf(((ImageView) last.findViewById(R.id.prize3)).getDrawable()).getCreatedFromResId());
	}

	/** My bets, three tabs from K1004: open bets, won bets and all drawn bets. */
	@Test
	public void myBetsShowsEachTabsOwnList() throws Exception {
		String uid = newUser();
		// 200 points cover the 15 bets of 150 points and the later 10-point machine pick.
		givePoints(uid, 200);
		KuaiBetActivity bet = betOnEveryOutcome(openKuai(uid, 10, 6, 0));
		// Ten minutes on, the first bets' period has been drawn and a new period is on sale.
		ApiServer.advanceClock(10 * 60000L);
		bet.findViewById(R.id.m_selection).performClick();
		bet.findViewById(R.id.bet).performClick();
		// kuaiBets falls back to 1 once K1003 accepts the single later bet.
		assertTrue(await(() -> QService.kuaiBets.size() == 1));

		bet.findViewById(R.id.pull).performClick();
		KuaiCurrentNumberActivity now;
		KuaiWinningNumberActivity won;
		KuaiPriorPeriodNumberActivity past;
		// the server answers K1004 only once the user has opened all three tabs
		synchronized (ApiServer.class) {
			bet.findViewById(R.id.mybet).performClick();
			KuaiMyBetActivity mine = openStarted(KuaiMyBetActivity.class);
			now = openTab(mine, 0, KuaiCurrentNumberActivity.class);
			won = openTab(mine, 1, KuaiWinningNumberActivity.class);
			past = openTab(mine, 2, KuaiPriorPeriodNumberActivity.class);
		}
		ListView nowList = (ListView) now.findViewById(R.id.number_list);
		ListView wonList = (ListView) won.findViewById(R.id.number_list);
		ListView pastList = (ListView) past.findViewById(R.id.number_list);
		// pastList is awaited first because its count shows the K1004 answers have arrived.
		assertTrue(await(() -> pastList.getAdapter() != null && pastList.getAdapter().getCount() == 16));
		assertTrue(await(() -> nowList.getAdapter().getCount() == 2));
		assertEquals("Three different", text(row(nowList, 0), R.id.type));
		// The open bet belongs to the later period (008), and the drawn ones to the earlier one
		// (007).
		assertTrue(text(row(nowList, 0), R.id.issue).endsWith("008 issue"));
		// Sums 4 to 17 plus any triple cover every roll, so some bet must have won.
		assertTrue(wonList.getAdapter().getCount() >= 2);
		assertNotEquals("", text(row(wonList, 0), R.id.coin));
		// A won row shows its coin amount and the jb view.
		assertEquals(View.VISIBLE, row(wonList, 0).findViewById(R.id.jb).getVisibility());
		assertTrue(text(row(pastList, 0), R.id.issue).endsWith("007 issue"));
	}

	/** The ranking (K1006) lists a user whose bets won. */
	@Test
	public void rankingListsTheWinner() throws Exception {
		String uid = newUser();
		givePoints(uid, 200);
		// Betting on every outcome makes sure this user wins in the drawn period.
		KuaiBetActivity bet = betOnEveryOutcome(openKuai(uid, 10, 6, 0));
		// The phone shown on the menu is what the ranking rows display for this user.
		String phone = text(WXEntryActivity.current, R.id.phone);
		// Moving ten minutes on lets the period be drawn, so the winnings reach the ranking.
		ApiServer.advanceClock(10 * 60000L);
		bet.findViewById(R.id.pull).performClick();
		bet.findViewById(R.id.top).performClick();
		KuaiTopActivity top = openStarted(KuaiTopActivity.class);
		ListView ranks = (ListView) top.findViewById(R.id.top_list);
		assertTrue(await(() -> ranks.getAdapter() != null));
		boolean listed = false;
		// The loop stops before the last row, so that row is never checked.
		for (int i = 0; i < ranks.getAdapter().getCount() - 1; i++) {
			// The winner's row must carry a coin value other than "0".
			listed |= text(row(ranks, i), R.id.phone).equals(phone) && !text(row(ranks, i), R.id.coin).equals("0");
		}
		assertTrue("winner " + phone + " not ranked", listed);
	}

	/** Help loads the three pages K1005 gives, one a tab. */
	@Test
	public void helpLoadsThePagesK1005Gives() throws Exception {
		KuaiMainActivity main = openKuai(newUser(), 10, 6, 0);
		main.findViewById(R.id.pull).performClick();
		main.findViewById(R.id.introduction).performClick();
		KuaiHelpActivity help = openStarted(KuaiHelpActivity.class);
		WebView web = (WebView) help.findViewById(R.id.webview);
		// Help first loads the play page that K1005 lists, once the server has answered.
		assertTrue(await(() -> "http://api.lottery.example/help/k3-play.html".equals(shadowOf(web).getLastLoadedUrl())));
		// The award and notice tabs switch the same WebView to the rules and notice pages that
		// K1005 lists.
		help.findViewById(R.id.award).performClick();
		assertEquals("http://api.lottery.example/help/k3-rules.html", shadowOf(web).getLastLoadedUrl());
		help.findViewById(R.id.notice).performClick();
		assertEquals("http://api.lottery.example/help/k3-notice.html", shadowOf(web).getLastLoadedUrl());
	}
}
