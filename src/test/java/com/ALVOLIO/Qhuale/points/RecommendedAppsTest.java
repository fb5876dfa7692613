/*
 * Drives the recommended-apps screens through Robolectric against the stub server. Fake packages
 * are installed in the shadow package manager, a new user signs in once or twice so the static
 * QService.lockAds list fills with lock-screen ads, and then the apk list is opened from the menu
 * and its rows are checked. Rows are read by building them through the adapter's getView, and taps
 * go through performItemClick on such a row. The list fills only after the server answers, so
 * every count is polled with await instead of being read once.
 */
package com.ALVOLIO.Qhuale.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.Options.ApkListActivity;
import com.ALVOLIO.Qhuale.View.Options.ApkinstallActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import stubs.server.ApiServer;

/** Recommended apps (A1006, A1005, the apk download) and the installed ones (A1007), from the menu's apk entry. */
public class RecommendedAppsTest extends PointsTestCase {

	@Test
	public void listMarksInstalledAppsAndTappingOneClaimsItsPoints() throws Exception {
		// Notifications are switched on so that claiming points posts one; the third test switches
		// them off to check the opposite case.
		AppConfig.notifyEnabled = true;
		// Puzzle Star is installed before the list loads, so its row shows the enter label, while
		// Weather Now is not installed and shows download.
		install("com.example.puzzlestar");
		ApkListActivity apps = openFromMenu(signedInTwice(), R.id.apk, ApkListActivity.class);
		ListView list = awaitRows(apps, 2);
		assertRow(apps, list, 0, "Puzzle Star", R.string.enter);
		assertRow(apps, list, 1, "Weather Now", R.string.download);

		// Tapping the installed app claims it. Its row leaves the list, one row is left, and one
		// notification carrying the +50 reward is expected.
		tap(list, 0);
		assertTrue(await(() -> list.getAdapter().getCount() == 1));
		assertRow(apps, list, 0, "Weather Now", R.string.download);
		List<Notification> shown = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("+50", shadowOf(shown.get(0)).getContentText());
	}

	@Test
	public void installedListShowsClaimedAppsAndTheTitleButtonsSwitchLists() throws Exception {
		install("com.example.puzzlestar");
		ApkListActivity apps = openFromMenu(signedInTwice(), R.id.apk, ApkListActivity.class);
		ListView list = awaitRows(apps, 2);
		tap(list, 0);
		assertTrue(await(() -> list.getAdapter().getCount() == 1));

		// The title button starts the installed-apps screen and finishes this one. Robolectric
		// only records the started intent, so the screen is built from that intent by hand.
		apps.findViewById(R.id.title_bt).performClick();
		ActivityController<ApkinstallActivity> screen = Robolectric.buildActivity(ApkinstallActivity.class, awaitStarted()).setup();
		ApkinstallActivity installed = screen.get();
		assertTrue(apps.isFinishing());
		ListView rows = awaitRows(installed, 1);
		View row = assertRow(installed, rows, 0, "Puzzle Star", R.string.enter);
		// An installed row hides its action button; only the enter label shows.
		assertEquals(View.GONE, row.findViewById(R.id.button).getVisibility());

		// uninstalled, then back to the screen: while its A1007 answer is read, the list still draws the row it has
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.puzzlestar");
		// Pause then resume brings the user back to the screen, which asks for A1007 again. This
		// is done while the test holds the ApiServer class monitor.
		synchronized (ApiServer.class) {
			screen.pause().resume();
		}
		// Polls up to 300 times at 50 ms, about 15 seconds, until message 0 waits on the screen's
		// static handler. The loop ends quietly on timeout, and the row check below decides the
		// outcome.
		for (int i = 0; i < 300 && !ApkinstallActivity.handler.hasMessages(0); i++) {
			Thread.sleep(50);
		}
		assertRow(installed, rows, 0, "Puzzle Star", R.string.enter);
		// Once that message is handled, the uninstalled app drops out and the list empties.
		awaitRows(installed, 0);

		// From the installed screen the same title button leads back to the full list. Weather Now
		// is the only row left, because Puzzle Star was claimed.
		installed.findViewById(R.id.title_bt).performClick();
		ApkListActivity all = awaitScreen(ApkListActivity.class);
		assertTrue(installed.isFinishing());
		assertRow(all, awaitRows(all, 1), 0, "Weather Now", R.string.download);
	}

	@Test
	public void firstSignInOffersTheAppItsAdBringsAndItsDownloadGoesToTheInstaller() throws Exception {
		AppConfig.notifyEnabled = false;
		install("com.example.weathernow");
		QService.lockAds.clear(); // a new device holds no lock-screen ads
		String uid = newUser();
		WXEntryActivity menu = signIn(uid);
		assertTrue(await(() -> QService.lockAds.size() == 1));
		ApkListActivity apps = openFromMenu(menu, R.id.apk, ApkListActivity.class);
		// the first sign-in brought Puzzle Star's lock-screen ad only, so Weather Now is not offered yet
		ListView list = awaitRows(apps, 1);
		assertRow(apps, list, 0, "Puzzle Star", R.string.download);

		// not installed: its apk (the url of its lock-screen ad) goes to the installer
		tap(list, 0);
		// The download ends by starting an ACTION_VIEW intent on the saved file, typed as an
		// Android package archive so the system installer takes it.
		Intent installer = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("com.example.puzzlestar.apk", apk.getName());
		// The file is named after the package and must hold bytes, which shows the download wrote
		// something.
		assertTrue(apk.length() > 0);

		// the next sign-in brings Weather Now's ad: installed, it is claimed without a notification while notifications are off
		menu = signIn(uid);
		assertTrue(await(() -> QService.lockAds.size() == 2));
		apps = openFromMenu(menu, R.id.apk, ApkListActivity.class);
		ListView both = awaitRows(apps, 2);
		assertRow(apps, both, 1, "Weather Now", R.string.enter);
		tap(both, 1);
		assertTrue(await(() -> both.getAdapter().getCount() == 1));
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}

	/** A new user signed in twice on a new device: the sign-ins bring the lock-screen ads of Puzzle Star and Weather Now. */
	private static WXEntryActivity signedInTwice() throws Exception {
		QService.lockAds.clear();
		String uid = newUser();
		signIn(uid);
		// Waiting here keeps the two sign-ins apart, so the first ad is in before the second
		// sign-in starts.
		assertTrue(await(() -> QService.lockAds.size() == 1));
		WXEntryActivity menu = signIn(uid);
		assertTrue(await(() -> QService.lockAds.size() == 2));
		return menu;
	}

	/**
	 * Registers a bare package with the shadow package manager and gives it a plain blue icon, so
	 * the list can draw an icon for it and shows the app as installed.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Polls until the list has an adapter with exactly count rows; the null check covers the time
	 * before any adapter is set. With count 0 it waits for the list to empty.
	 */
	private static ListView awaitRows(Activity screen, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.apklist);
		assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
		return list;
	}

	/**
	 * Builds a fresh row view for the position and clicks it, passing the position as the row id
	 * too.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Checks a row's name and its action label, comparing the label with the resolved string of
	 * the resource id, for example R.string.enter. Returns the row for further checks.
	 */
	private static View assertRow(Activity screen, ListView list, int position, String name, int label) {
		ListAdapter rows = list.getAdapter();
		View row = rows.getView(position, null, list);
		assertEquals(name, text(row, R.id.appname));
		assertEquals(screen.getString(label), text(row, R.id.text));
		return row;
	}
}
