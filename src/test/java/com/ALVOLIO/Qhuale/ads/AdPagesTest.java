/*
 * Drives two ad pages through Robolectric. The first builds the web page screen with a "url" extra
 * and checks that its WebView loads that address with JavaScript on. It also checks that the
 * shared AppUtils.progressDialog stays up until the page reports 100 and that the back key
 * finishes the screen. The second signs in a user whose first lock-screen ad is an app and drags
 * the horizontal banner towards the link so the download screen opens. Its OK saves the app from
 * the stub server and starts an install intent. A newly published version then makes the update
 * dialog come up on that screen after the next unlock.
 */
package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.AD.Ad_WebViewActivity;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.SelectActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.listener.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.ApiServer;

/** The ad's web page, and the screen that confirms an app download or hosts the update dialog. */
public class AdPagesTest extends AdTestCase {

	@Test
	public void webPageLoadsTheAdAndClosesItsProgressAt100() throws Exception {
		// The same address goes in as the intent's "url" extra and must come back as the WebView's
		// last loaded URL.
		String url = "http://api.adservice.example/ads/102.html";
		Ad_WebViewActivity page = Robolectric.buildActivity(Ad_WebViewActivity.class,
				new Intent(app(), Ad_WebViewActivity.class).putExtra("url", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(AppUtils.progressDialog.isShowing());
		// Progress at 60 leaves the dialog showing; only the later call with 100 closes it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertTrue(AppUtils.progressDialog.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(AppUtils.progressDialog.isShowing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void selectScreenDownloadsTheAppAndHostsTheUpdateDialog() throws Exception {
		signedInWithAds(2); // 103: an app to install
		// Mode 1 is the horizontal banner, so the next screen-off opens
		// AdvertisingitemActivity_One.
		AppConfig.unlockMode = 1;
		screenOff();
		// A 210 px drag to the left, past the 128 px that two fifths of the 320 px screen need,
		// opens the ad's link; for this app ad that is the download screen.
		drag(awaitScreen(AdvertisingitemActivity_One.class), 250, 200, 40);
		SelectActivity select = awaitScreen(SelectActivity.class);
		select.findViewById(R.id.ok).performClick();
		// The dialog is up while the file downloads and must be closed again by the time the
		// install intent is started.
		assertTrue(AppUtils.progressDialog.isShowing());
		Intent install = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(FilePaths.apkDir, "com.example.puzzlestar.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// Comparing every byte with the stub server's file shows that the download was written in
		// full.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app.apk")), Files.readAllBytes(apk.toPath()));
		assertFalse(AppUtils.progressDialog.isShowing());
		assertTrue("no A1004 answer", await(() -> logged("A1004 result--->{\"rlt\":\"SUCC\"")));

		// a newer version is out: after the next A1012 the update dialog comes up on this screen
		ApiServer.publishVersion("1.3", "Faster unlock.", false);
		// ApiServer's published version outlives this test, so the finally block puts the current
		// release back even when an assertion fails.
		try {
			screenOff();
			// This 220 px drag to the right unlocks, and the unlock's A1012 answer brings the
			// update dialog up on a SelectActivity.
			drag(awaitScreen(AdvertisingitemActivity_One.class), 60, 250, 280);
			select = awaitScreen(SelectActivity.class);
			assertTrue(VersionDialog.versionDialog.isShowing());
			assertEquals("1.3", ((TextView) VersionDialog.versionDialog.findViewById(R.id.new_text)).getText().toString());
			// Cancel closes the dialog and also finishes the screen that hosts it.
			VersionDialog.versionDialog.findViewById(R.id.cancle).performClick();
			assertFalse(VersionDialog.versionDialog.isShowing());
			assertTrue(select.isFinishing());
		} finally {
			ApiServer.publishVersion("1.2.1", "Current release.", false);
		}
	}

	/** A horizontal drag of the banner from x0 to x1. */
	private static void drag(AdvertisingitemActivity_One one, int x0, int y, int x1) {
		View banner = ((ViewGroup) one.findViewById(R.id.view)).getChildAt(0);
		// All three events share the down time t; the move and the release follow 100 ms and 200
		// ms later.
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y, 0));
		// Runs the main-looper work queued by the release before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
