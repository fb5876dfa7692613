/*
 * Tests the version screen and the unlock mode screen opened from settings. The version tests
 * publish a version on the stub server, open the screen and check what is offered. A newer version
 * shows its details, and its button downloads an APK and starts the installer. An older version or
 * a lost network hides the button. The unlock test picks a mode through guide pages, then creates
 * the service and turns the screen off to see the lock screen follow that mode. Each test restores
 * the published version or unlock mode in finally.
 */
package com.ALVOLIO.Qhuale.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.View.Setting.UnlockmodeActivity;
import com.ALVOLIO.Qhuale.View.Setting.VersionActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import stubs.server.ApiServer;

/** The version screen with its download, and the unlock mode. */
public class VersionUnlockTest extends SettingsTestCase {

	/**
	 * Reads a TextView of the version screen by id; it overloads the base class's text(int), which
	 * reads a string resource instead.
	 */
	static String text(VersionActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void versionShowsTheNewestAndHandsTheApkToTheInstaller() throws Exception {
		ApiServer.publishVersion("1.3.0", "Faster unlocking.", false);
		try {
			VersionActivity version = open(openSettings(newUser()), VERSION, VersionActivity.class);
			// Waits for the server's newest version to fill the screen; the old version field
			// shows the app's own version.
			assertTrue(await(() -> text(version, R.id.newversion).equals("1.3.0")));
			assertEquals(AppConfig.appVersion, text(version, R.id.oldversion));
			// Only the length of the release time is fixed, 10 characters, not its value.
			assertEquals(10, text(version, R.id.time).length());
			assertEquals("Faster unlocking.", text(version, R.id.content));
			version.findViewById(R.id.button).performClick();
			Intent install = awaitStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// By the time the install intent starts, the download must have written a non-empty
			// Qhuale.apk into FilePaths.apkDir.
			assertTrue(new File(FilePaths.apkDir, "Qhuale.apk").length() > 0);
		} finally {
			ApiServer.publishVersion(AppConfig.appVersion, "Current release.", false);
		}
	}

	@Test
	public void versionScreenOpenedWithoutANetworkOffersNoDownload() throws Exception {
		SettingActivity settings = openSettings(newUser());
		// The tap comes first, so settings handles it with the network up; only the version
		// screen's start then runs offline.
		tap(settings, VERSION);
		// the network drops as the screen opens
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		VersionActivity version = screen(VersionActivity.class);
		assertEquals(text(R.string.network_error), toast());
		// Offline, the screen toasts network_error and hides the download button.
		assertEquals(View.GONE, version.findViewById(R.id.button).getVisibility());
	}

	@Test
	public void anOlderVersionIsNotOffered() throws Exception {
		ApiServer.publishVersion("1.1.10", "Older build.", false);
		try {
			SettingActivity settings = openSettings(newUser());
			VersionActivity version = open(settings, VERSION, VersionActivity.class);
			// With an older version published, the button hides and the newest-version field shows
			// the app's version rather than 1.1.10.
			assertTrue(await(() -> version.findViewById(R.id.button).getVisibility() == View.GONE));
			assertEquals(AppConfig.appVersion, text(version, R.id.newversion));
			// nor in the list, where one with fewer parts that shares the app's first two is read too
			ApiServer.publishVersion("1.2", "Older build.", false);
			backToSettings();
			// After backToSettings reloads the list, the row still shows the app's version with a
			// V prefix, not V1.2.
			assertEquals("V" + AppConfig.appVersion, rowText(settings, VERSION, R.id.version));
		} finally {
			ApiServer.publishVersion(AppConfig.appVersion, "Current release.", false);
		}
	}

	@Test
	public void unlockModeIsStoredAndTheLockScreenFollowsIt() throws Exception {
		SettingActivity settings = openSettings(newUser());
		// Turns ad browsing on if it is off; the adType and lock screen expected below are checked
		// with browsing enabled.
		if (!AppConfig.browseAdsEnabled) {
			tap(settings, BROWSE_ADS);
		}
		UnlockmodeActivity unlock = open(settings, UNLOCK_MODE, UnlockmodeActivity.class);
		ViewPager pages = (ViewPager) unlock.findViewById(R.id.guidePages);
		ViewGroup dots = (ViewGroup) unlock.findViewById(R.id.viewGroup);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// The dots follow the pager: the current page's dot has the on drawable, the others off.
		assertEquals(R.drawable.on, resId(dots.getChildAt(0).getBackground()));
		pages.setCurrentItem(1);
		assertEquals(R.drawable.off, resId(dots.getChildAt(0).getBackground()));
		assertEquals(R.drawable.on, resId(dots.getChildAt(1).getBackground()));
		// Confirming while the second page shows finishes the screen, sets unlockMode 1 and adType
		// 5, and stores 1 in the user's Ways_unlock column.
		touch(unlock.findViewById(R.id.enter));
		assertTrue(unlock.isFinishing());
		assertEquals(1, AppConfig.unlockMode);
		assertEquals(5, AppConfig.adType);
		assertEquals("1", stored("Ways_unlock"));

		// The service is created only for the screen-off broadcast, after which the started lock
		// screen must be AdvertisingitemActivity_One for mode 1.
		ServiceController<QService> service = Robolectric.buildService(QService.class).create();
		try {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			Intent lock = awaitStarted();
			assertEquals(AdvertisingitemActivity_One.class.getName(), lock.getComponent().getClassName());
		} finally {
			service.destroy();
			// Resets the static mode, so later tests start from 0 even when an assertion above
			// fails.
			AppConfig.unlockMode = 0;
		}
	}
}
