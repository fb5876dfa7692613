/*
 * Walks through each double-colour ball screen reached from the main menu. These are the picker,
 * the bet list and submission, my bets with its three tabs, help, recent draws and rankings. Every
 * test starts from a fresh signed-in user and the stub ApiServer, and reaches screens through
 * ShuangTestCase helpers. It waits with await wherever the server answers asynchronously. Bet
 * lines are kept in the static QService.shuangBets list, which the tests inspect after adding,
 * editing and clearing lines.
 */
package com.ALVOLIO.Qhuale.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangBetActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangCurrentNumberActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangHelpActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMyBetActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangPriorPeriodNumbersActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangRecentActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangTopActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangWinningNumbersActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** One test per double-colour ball job, each from the main menu against the replacement server. */
public class ShuangJobsTest extends ShuangTestCase {

	@Test
	public void menuRowOpensThePickerOnlyWithTheRules() throws Exception {
		WXEntryActivity menu = signIn(newUser());
		// The menu opens the picker only once the D1006 rules are loaded, so the first tap waits
		// for AppConfig.shuangRulesLoaded.
		assertTrue("D1006 rules not loaded", await(() -> AppConfig.shuangRulesLoaded));
		menu.findViewById(R.id.ShuangSeQiu).performClick();
		assertEquals(ShuangMainActivity.class.getName(), awaitStarted().getComponent().getClassName());

		// Clearing the flag by hand makes the same tap start no activity and toast network_error
		// instead.
		AppConfig.shuangRulesLoaded = false;
		menu.findViewById(R.id.ShuangSeQiu).performClick();
		await(() -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(menu.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickerShowsTheIssueAndPicksByMachineUntilDeleted() throws Exception {
		ShuangMainActivity picker = openPicker(newUser(), 40);
		// Issue, deadline and jackpot come from the stub server's current draw; only the jackpot's
		// leading digits are fixed.
		assertEquals("2024061", text(picker, R.id.Issue));
		assertEquals("05-21 20:00", text(picker, R.id.Deadline));
		assertTrue(text(picker, R.id.shuang_bonus), text(picker, R.id.shuang_bonus).startsWith("Jackpot: 50"));
		assertEquals("My points: 40", text(picker, R.id.point));

		picker.findViewById(R.id.auto).performClick();
		// Auto picks six reds and one blue; delete clears the line, which then reads as an empty
		// string.
		assertEquals(6, picked(picker, R.id.red_ball).size());
		assertEquals(1, picked(picker, R.id.blue_ball).size());
		picker.findViewById(R.id.delete).performClick();
		assertEquals("", pickedLine(picker));

		View menu = picker.findViewById(R.id.menu);
		// The pull button toggles the menu between VISIBLE and GONE on each tap.
		picker.findViewById(R.id.pull).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		picker.findViewById(R.id.pull).performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void betListAddsEditsAndClearsLines() throws Exception {
		ShuangMainActivity picker = openPicker(newUser(), 0);
		picker.findViewById(R.id.auto).performClick();
		String auto = pickedLine(picker);
		// Entering a complete line opens the bet list with it as row 0, priced at 10 points for
		// the one bet.
		picker.findViewById(R.id.enter).performClick();
		ShuangBetActivity bets = awaitScreen(ShuangBetActivity.class);
		ListView lines = list(bets, R.id.code_list);
		assertEquals(auto, balls(row(lines, 0)));
		assertEquals("1 bets/10pts", text(bets, R.id.zhu));

		bets.findViewById(R.id.m_selection).performClick();
		// m_selection adds a machine line; the list ends with a trailing row that is no line, so 2
		// bets show as 3 adapter rows and 20 points.
		assertEquals(3, lines.getAdapter().getCount());
		assertEquals("2 bets/20pts", text(bets, R.id.zhu));

		// Tapping a line reopens the picker with it; after entering it again it is listed at row 1
		// and the total stays 2 bets, so an edit replaces the line instead of adding one.
		lines.performItemClick(row(lines, 0), 0, 0);
		ShuangMainActivity edit = awaitScreen(ShuangMainActivity.class);
		assertEquals(auto, pickedLine(edit));
		edit.findViewById(R.id.enter).performClick();
		bets = awaitScreen(ShuangBetActivity.class);
		lines = list(bets, R.id.code_list);
		assertEquals(auto, balls(row(lines, 1)));
		assertEquals("2 bets/20pts", text(bets, R.id.zhu));

		// Delete clears every line: only the trailing row remains and the total drops to 0
		// bets/0pts.
		bets.findViewById(R.id.delete).performClick();
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("0 bets/0pts", text(bets, R.id.zhu));
	}

	@Test
	public void submitPaysThePointsAndBackAsksToKeepOrClearTheLines() throws Exception {
		// Opened with 100 points, one 10-point bet is submitted, so the balance must reach Points:
		// 90; the counted lines then empty, leaving only the trailing row.
		ShuangMainActivity picker = openPicker(newUser(), 100);
		picker.findViewById(R.id.auto).performClick();
		picker.findViewById(R.id.enter).performClick();
		ShuangBetActivity bets = awaitScreen(ShuangBetActivity.class);
		bets.findViewById(R.id.betting).performClick();
		assertTrue(await(() -> text(bets, R.id.point).equals("Points: 90")));
		assertEquals("0 bets/0pts", text(bets, R.id.zhu));
		assertEquals(1, list(bets, R.id.code_list).getAdapter().getCount());

		// After a line is added, back asks under exit_point_title whether to keep the lines. The
		// positive button keeps them, so the picker's enter returns to 1 bets/10pts. The negative
		// button below empties QService.shuangBets.
		bets.findViewById(R.id.m_selection).performClick();
		bets.findViewById(R.id.back).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(bets.getString(R.string.exit_point_title), shadowOf(exit).getTitle());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitScreen(ShuangMainActivity.class).findViewById(R.id.enter).performClick();
		ShuangBetActivity kept = awaitScreen(ShuangBetActivity.class);
		assertEquals("1 bets/10pts", text(kept, R.id.zhu));

		kept.findViewById(R.id.back).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		awaitScreen(ShuangMainActivity.class);
		assertTrue(QService.shuangBets.isEmpty());
	}

	@Test
	public void myBetsTabsShowCurrentWinningAndPastBets() throws Exception {
		ShuangBetActivity bets = jackpotWinner();
		// The balls of draw 2024061 as a line, compared below with the winning rows of the tabs.
		String jackpot = line(drawOf("2024061"));
		// Adds one machine line and submits it, waiting until the bet count resets to 0.
		bets.findViewById(R.id.m_selection).performClick();
		bets.findViewById(R.id.betting).performClick();
		assertTrue(await(() -> text(bets, R.id.zhu).startsWith("0 ")));

		// each tab shows its own list of the D1003 answer, whether it came up before or after it:
		// the server answers only once the first two tabs are up
		ShuangMyBetActivity myBets;
		ListView now;
		ListView won;
		synchronized (ApiServer.class) {
			myBets = openMenu(bets, R.id.mybet, ShuangMyBetActivity.class);
			now = list(openTab(myBets, 0, ShuangCurrentNumberActivity.class), R.id.no_list);
			won = list(openTab(myBets, 1, ShuangWinningNumbersActivity.class), R.id.no_list);
		}
		// The current tab lists issue 2024062 first, while the winning and past tabs checked next
		// list issue 2024061 first.
		assertTrue(await(() -> now.getAdapter() != null && now.getAdapter().getCount() == 2
				&& text(row(now, 0), R.id.number).equals("Issue 2024062")));
		ListView past = list(openTab(myBets, 2, ShuangPriorPeriodNumbersActivity.class), R.id.no_list);
		for (ListView tab : new ListView[] {won, past}) {
			assertTrue(await(() -> tab.getAdapter() != null && tab.getAdapter().getCount() == 2
					&& text(row(tab, 0), R.id.number).equals("Issue 2024061")));
			assertEquals(jackpot, balls(row(tab, 0)));
			// The first winning and past row carries the jackpot line and 100000 coins.
			assertEquals("100000", text(row(tab, 0), R.id.coin));
		}
	}

	@Test
	public void helpTabsLoadThePagesD1004Gives() throws Exception {
		ShuangHelpActivity help = openMenu(openPicker(newUser(), 0), R.id.introduction, ShuangHelpActivity.class);
		WebView page = (WebView) help.findViewById(R.id.webview);
		// Help first loads the play page, so the test waits for it; the award and notice buttons
		// then switch the same WebView at once.
		assertTrue(await(() -> "http://api.lottery.example/help/ssq-play.html".equals(shadowOf(page).getLastLoadedUrl())));
		help.findViewById(R.id.award).performClick();
		assertEquals("http://api.lottery.example/help/ssq-rules.html", shadowOf(page).getLastLoadedUrl());
		help.findViewById(R.id.notice).performClick();
		assertEquals("http://api.lottery.example/help/ssq-notice.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void recentDrawsShowBallsIssueAndTime() throws Exception {
		ShuangRecentActivity recent = openMenu(openPicker(newUser(), 0), R.id.recent, ShuangRecentActivity.class);
		ListView draws = list(recent, R.id.history);
		// Waits for 11 rows; the first is issue 2024060 with its balls and draw time.
		assertTrue(await(() -> draws.getAdapter().getCount() == 11));
		assertEquals(line(drawOf("2024060")), balls(row(draws, 0)));
		assertEquals("Issue 2024060", text(row(draws, 0), R.id.number));
		assertEquals("2024-05-19 21:15", text(row(draws, 0), R.id.endtime));
	}

	@Test
	public void rankingTabsShowFriendsAndBonusWinners() throws Exception {
		ShuangTopActivity top = openMenu(jackpotWinner(), R.id.top, ShuangTopActivity.class);
		ListView ranks = list(top, R.id.top);
		// The first ranking row is the jackpot winner with 100000 coins; its phone is kept to find
		// the same winner in the bonus ranking.
		assertTrue(await(() -> ranks.getAdapter().getCount() == 2));
		String phone = text(row(ranks, 0), R.id.phone);
		assertEquals("100000", text(row(ranks, 0), R.id.coin));

		top.findViewById(R.id.bonus).performClick();
		ListView bonus = list(top, R.id.top);
		boolean listed = false;
		// The loop stops before the last adapter row, so the winner must appear among the rows
		// before it.
		for (int i = 0; i < bonus.getAdapter().getCount() - 1; i++) {
			listed |= text(row(bonus, i), R.id.phone).equals(phone) && text(row(bonus, i), R.id.coin).equals("100000");
		}
		assertTrue("winner not in the bonus ranking", listed);
	}
}
