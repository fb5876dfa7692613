/*
 * Exercises the main menu WXEntryActivity after sign-in: the user's figures, notice and popup it
 * fills from server answers, the version dialog with its APK install intent, and the entries that
 * open other screens. Shared statics (QService.channels, PopupDialog.popupDialog,
 * VersionDialog.versionDialog and AppConfig's rules flags) are cleared or captured before sign-in.
 * That way each wait can tell this test's answer from one left by an earlier test.
 * ApiServer.publishVersion is put back to 1.2.1 in finally blocks, so later tests see the same
 * release again.
 */
package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.Options.ApkListActivity;
import com.ALVOLIO.Qhuale.View.Options.CoinExchangeActivity;
import com.ALVOLIO.Qhuale.View.Options.TodayPointActivity;
import com.ALVOLIO.Qhuale.View.Setting.AnnouncementActivity;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.PopupDialog;
import com.ALVOLIO.Qhuale.listener.VersionDialog;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;

import java.io.File;

import stubs.server.ApiServer;

/** The main menu. */
public class MainMenuTest extends StartTestCase {

	/**
	 * Provider URI holding the popup's stored record with its Display flag.
	 */
	static final String PUPOP = "content://com.Qhuale.ContentProvider_Pupop";

	@Test
	public void menuShowsTheUserTheNoticeAndThePopup() throws Exception {
		// A nanoTime suffix below 1,000,000 keeps the id apart from earlier runs; the nickname
		// shown is the part before '@', here "menu…".
		String uid = "menu" + System.nanoTime() % 1000000 + "@test.example";
		ApiServer.addUser(uid, AppUtils.md5(PASSWORD), "0300400");
		// The 5000 points appear as the total cash and the 7 as the coin count.
		ApiServer.credit(uid, 5000, "Welcome bonus", ApiServer.now(), 7);
		// Captured so the popup wait below needs a new dialog, not one left by another test.
		Dialog oldPopup = PopupDialog.popupDialog;
		// Emptied so that six channels can only come from this sign-in's A1010 answer.
		QService.channels.clear();
		WXEntryActivity menu = signIn(uid);
		assertTrue("A1010 ad channels", await(() -> QService.channels.size() == 6));
		assertTrue(await(() -> "5000".equals(text(menu, R.id.main_total_cash))));
		assertEquals(uid.substring(0, uid.indexOf('@')), text(menu, R.id.nickname));
		assertEquals("0300400", text(menu, R.id.phone));
		assertEquals("7", text(menu, R.id.main_total_cash_coin));
		// 5000 of the 10000 points an exchange needs fill half of the bar
		int barWidth = BitmapFactory.decodeResource(menu.getResources(), R.drawable.prograssbar_02).getWidth();
		ImageView filled = (ImageView) menu.findViewById(R.id.pb1);
		// The filled part's bitmap must be half the bar's width; for a 200-pixel bar that is 100
		// pixels.
		assertEquals(barWidth / 2, ((BitmapDrawable) filled.getDrawable()).getBitmap().getWidth());

		assertTrue("N1000", await(() -> "Welcome to Qhuale".equals(text(menu, R.id.notice))));

		assertTrue("U1006 popup", await(() -> PopupDialog.popupDialog != oldPopup && PopupDialog.popupDialog.isShowing()));
		Dialog popup = PopupDialog.popupDialog;
		assertTrue(popup.findViewById(R.id.pupop).getBackground() instanceof BitmapDrawable);
		// no_show closes the popup and stores Display as "N".
		popup.findViewById(R.id.no_show).performClick();
		assertFalse(popup.isShowing());
		assertEquals("N", stored(PUPOP, "Display"));
		assertTrue("each request's thread ends once answered", await(() -> !requestsRunning()));

		// at the next sign-in the popup's stored record is found by its idx, and it is not fetched again
		signIn(uid);
		assertTrue(await(() -> !requestsRunning()));
		// The second sign-in must leave a single PUPOP row and the very same dialog object, so the
		// popup is neither duplicated nor fetched again.
		assertEquals(1, rows(PUPOP));
		assertSame(popup, PopupDialog.popupDialog);
	}

	@Test
	public void newerVersionIsOfferedAndItsApkHandedToTheInstaller() throws Exception {
		// Kept so the wait needs a dialog raised by this sign-in; 1.3 is newer than the app's
		// 1.2.1.
		Dialog oldDialog = VersionDialog.versionDialog;
		ApiServer.publishVersion("1.3", "Faster lock screen.", false);
		try {
			signIn(newUser());
			assertTrue(await(() -> VersionDialog.versionDialog != oldDialog && VersionDialog.versionDialog.isShowing()));
		} finally {
			ApiServer.publishVersion("1.2.1", "Current release.", false);
		}
		Dialog dialog = VersionDialog.versionDialog;
		// The dialog shows the installed and the offered version side by side, with the release
		// text.
		assertEquals("1.2.1", text(dialog.findViewById(R.id.old_text)));
		assertEquals("1.3", text(dialog.findViewById(R.id.new_text)));
		assertEquals("Faster lock screen.", text(dialog.findViewById(R.id.text_content)));
		dialog.findViewById(R.id.enter).performClick();

		// Enter leads to an ACTION_VIEW intent typed as an Android package; its file must be
		// non-empty, so the APK was written before the installer was asked.
		Intent install = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void anEmptyVersionOffersNoUpdate() throws Exception {
		Dialog oldDialog = VersionDialog.versionDialog;
		ApiServer.publishVersion("", "No release.", false);
		try {
			signIn(newUser());
			assertTrue(await(() -> !requestsRunning()));
		} finally {
			ApiServer.publishVersion("1.2.1", "Current release.", false);
		}
		// Running the main looper dry lets any posted dialog work finish before the check that no
		// new dialog appeared.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(oldDialog, VersionDialog.versionDialog);
	}

	@Test
	public void inviteSharesTheIdTheLotteryRowFoldsAndEveryEntryOpensItsScreen() throws Exception {
		String uid = newUser();
		// Both flags are reset so the wait needs fresh D1006 and K1008 answers.
		AppConfig.shuangRulesLoaded = false;
		AppConfig.kuaiRulesLoaded = false;
		WXEntryActivity menu = signIn(uid);
		assertTrue("D1006 and K1008 rules", await(() -> AppConfig.shuangRulesLoaded && AppConfig.kuaiRulesLoaded));

		menu.findViewById(R.id.invite).performClick();
		Intent chooser = awaitStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text must carry the user's id in the form "ID (uid)".
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ID (" + uid + ")"));

		View games = menu.findViewById(R.id.lottery_game);
		// The lottery row toggles the games panel: the first tap shows it with the down arrow, and
		// the second hides it with the right arrow.
		menu.findViewById(R.id.lottery).performClick();
		assertEquals(View.VISIBLE, games.getVisibility());
		assertEquals(R.drawable.arrow_dn, resId(menu.findViewById(R.id.lottery_arrow).getBackground()));
		// The two games are opened while the panel is still shown.
		opens(menu, R.id.ShuangSeQiu, ShuangMainActivity.class);
		opens(menu, R.id.Kuai3, KuaiMainActivity.class);
		menu.findViewById(R.id.lottery).performClick();
		assertEquals(View.GONE, games.getVisibility());
		assertEquals(R.drawable.arrow_right, resId(menu.findViewById(R.id.lottery_arrow).getBackground()));

		opens(menu, R.id.notice, AnnouncementActivity.class);
		opens(menu, R.id.coin, CoinExchangeActivity.class);
		opens(menu, R.id.today_point, TodayPointActivity.class);
		opens(menu, R.id.apk, ApkListActivity.class);
		opens(menu, R.id.setting, SettingActivity.class);
		// After all the entries have been opened, the menu itself must be finishing.
		assertTrue(menu.isFinishing());
	}

	private static void opens(WXEntryActivity menu, int entry, Class<? extends Activity> screen) throws Exception {
		menu.findViewById(entry).performClick();
		awaitStart(screen);
	}

	private static String text(View view) {
		// Fails as an assertion, not a NullPointerException, when the dialog lacks the view.
		assertNotNull(view);
		return ((android.widget.TextView) view).getText().toString();
	}
}
