/*
 * Drives the drag-banner lock screen through a user whose first lock-screen ad is a link ad. The
 * first test checks that the downloaded picture and the link and unlock points are shown. It also
 * checks that the set icon opens the channel dialog, that a long left drag opens the ad's page and
 * a long right drag unlocks, each paid in a notification, and that offline a default picture
 * marked free is shown. The second builds the screen directly and checks the distance rule. A drag
 * counts only along the mode's axis and only when it reaches two fifths of the screen.
 */
package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.AD.Ad_WebViewActivity;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

/** The drag-banner lock screen (unlock mode 1 horizontal, 2 vertical) and how far a drag must go. */
public class BannerScreenTest extends AdTestCase {

	/**
	 * The colour of the picture's top-left pixel, so a match shows that the downloaded ad picture
	 * is the one displayed.
	 */
	private static final int LINK_AD_COLOUR = 0xff5bc0de; // stubs/server/files/lock102.png
	/**
	 * Which default picture appears is not fixed, so an offline screen only has to show one of
	 * these four colours.
	 */
	private static final Integer[] DEFAULT_COLOURS = {0xff546e7a, 0xff6d4c41, 0xff00695c, 0xffad1457}; // drawable/default1-4

	@Test
	public void bannerShowsTheAdAndADragOpensItsLinkOrUnlocks() throws Exception {
		// Starting at index 1 makes the first lock-screen ad 102, the link ad.
		signedInWithAds(1);
		AppConfig.unlockMode = 1;
		File image = new File(FilePaths.imageCacheDir, QService.lockAds.get(0).getImgFile());
		// Waiting for the picture in the cache keeps the screen from falling back to a default
		// picture.
		assertTrue("ad image not downloaded", await(() -> image.length() > 0));
		screenOff();
		AdvertisingitemActivity_One one = awaitScreen(AdvertisingitemActivity_One.class);
		assertEquals(LINK_AD_COLOUR, pixel(one));
		assertEquals("+20《", text(one, R.id.link));
		assertEquals("》+5", text(one, R.id.unlock_tx));
		// The set icon opens the channel dialog; cancelling it leaves the banner free for the
		// drags below.
		banner(one).findViewById(R.id.set).performClick();
		assertTrue(ChannelDialog.channelDialog.isShowing());
		ChannelDialog.channelDialog.cancel();

		// far to the left: the ad's page, and A1012 pays the link
		drag(one, 200, 200, 40, 200);
		// The drag went 160 px left, past the 128 px limit, so the ad's page is started and the
		// screen finishes.
		Intent page = awaitStarted();
		assertEquals(Ad_WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.adservice.example/ads/102.html", page.getStringExtra("url"));
		assertTrue(one.isFinishing());
		assertTrue("no link points", await(() -> "+20".equals(notificationText())));

		// far to the right: unlocked, A1012 pays the unlock
		screenOff();
		one = awaitScreen(AdvertisingitemActivity_One.class);
		// A 200 px drag to the right unlocks: the screen finishes and no activity is started.
		drag(one, 60, 250, 260, 250);
		assertTrue(one.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue("no unlock points", await(() -> "+5".equals(notificationText())));

		// offline there is no ad to show: a default picture, free
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screenOff();
		one = awaitScreen(AdvertisingitemActivity_One.class);
		// The boxed Integer list lets contains compare against the int pixel, which is autoboxed.
		assertTrue(Arrays.asList(DEFAULT_COLOURS).contains(pixel(one)));
		assertEquals("free《", text(one, R.id.link));
	}

	@Test
	public void onlyADragOfTwoFifthsOfTheScreenAlongTheModesAxisCounts() throws Exception {
		signedInWithAds(1);
		screenOff();
		// Takes the activity started by this screen-off, so the later null checks see only what
		// the drags start.
		awaitStarted();
		// horizontal mode: 320 px wide, so 128 px
		AppConfig.unlockMode = 1;
		AdvertisingitemActivity_One one = open();
		// 100 px is short of 128 px, and the next drag runs 350 px along the wrong axis for this
		// mode, so neither one finishes the screen.
		drag(one, 100, 100, 200, 100);
		drag(one, 110, 400, 110, 50);
		assertFalse(one.isFinishing());
		// 130 px reaches 128 px, so this drag counts, and being to the right it unlocks.
		drag(one, 120, 100, 250, 100);
		assertTrue(one.isFinishing());
		assertNull("right unlocks", shadowOf(app()).getNextStartedActivity());

		// vertical mode: 470 px high, so 188 px
		AppConfig.unlockMode = 2;
		one = open();
		// In mode 2 the limit is 188 px of the 470 px height. The three drags here move by 0, by
		// 180 px down and by 300 px sideways, so none of them counts.
		drag(one, 150, 300, 150, 300);
		drag(one, 160, 100, 160, 280);
		drag(one, 10, 200, 310, 200);
		assertFalse(one.isFinishing());
		// 200 px up reaches 188 px and opens the link; the 200 px down drag further on unlocks.
		drag(one, 170, 400, 170, 200);
		assertTrue(one.isFinishing());
		assertEquals("up opens the link", Ad_WebViewActivity.class.getName(), awaitStarted().getComponent().getClassName());
		one = open();
		drag(one, 180, 100, 180, 300);
		assertTrue(one.isFinishing());
		assertNull("down unlocks", shadowOf(app()).getNextStartedActivity());
	}

	/**
	 * Builds a banner screen without the service's intent, using whatever mode AppConfig holds at
	 * the time.
	 */
	private static AdvertisingitemActivity_One open() {
		return Robolectric.buildActivity(AdvertisingitemActivity_One.class).setup().get();
	}

	private static View banner(AdvertisingitemActivity_One one) {
		return ((ViewGroup) one.findViewById(R.id.view)).getChildAt(0);
	}

	/** Presses the banner at (x0, y0), moves to (x1, y1) and lets go (screen coordinates). */
	private static void drag(AdvertisingitemActivity_One one, int x0, int y0, int x1, int y1) {
		View banner = banner(one);
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int pixel(AdvertisingitemActivity_One one) {
		// Reads the top-left pixel, and so expects the image view to hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) one.findViewById(R.id.image)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static String text(AdvertisingitemActivity_One one, int id) {
		return ((TextView) one.findViewById(id)).getText().toString();
	}
}
