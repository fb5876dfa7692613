package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.AD.Ad_WebViewActivity;
import com.ALVOLIO.Qhuale.Tools.AdTimeChecker;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.View.AD.SelectActivity;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.model.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The slider lock screen (unlock mode 0) and where a drag of its slider ends. */
public class SliderScreenTest extends AdTestCase {

	@Test
	public void galleryShowsTheAdsAndTheSliderTargetsAct() throws Exception {
		signedInWithAds();
		screenOff();
		AdvertisingitemActivity_Two two = awaitScreen(AdvertisingitemActivity_Two.class);
		// the Apps channel pays 2 for an unlock and 5 for its link
		assertEquals("+5", text(two, R.id.link_point));
		assertEquals("+2", text(two, R.id.unlock_point));
		AdItem shown = centreAd(two);

		drag(two, R.id.getup_finish_set);
		assertTrue(ChannelDialog.channelDialog.isShowing());
		ChannelDialog.channelDialog.cancel();
		drag(two, R.id.getup_finish_phone);
		assertEquals("android.intent.action.DIAL", awaitStarted().getAction());
		drag(two, R.id.getup_finish_sms);
		assertEquals(ShowViewActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertFalse(two.isFinishing());

		// unlock: A1012 pays the unlock of the ad shown, the notification tells it
		drag(two, R.id.getup_finish_ico);
		assertTrue(two.isFinishing());
		assertTrue("no unlock points", await(() -> "+2".equals(notificationText())));

		// link: the page of the ad shown now (the gallery moved on by one), and its link points
		screenOff();
		two = awaitScreen(AdvertisingitemActivity_Two.class);
		AdItem next = centreAd(two);
		assertFalse(next == shown);
		drag(two, R.id.getup_finish_ico1);
		Intent page = awaitStarted();
		assertEquals(Ad_WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(next.getLink(), page.getStringExtra("url"));
		assertTrue(two.isFinishing());
		assertTrue("no link points", await(() -> "+5".equals(notificationText())));

		// the first ad again: its unlock is paid, so its link pays the rest of its cpl
		screenOff();
		two = awaitScreen(AdvertisingitemActivity_Two.class);
		assertEquals(shown.getIdx(), centreAd(two).getIdx());
		assertEquals(two.getString(R.string.free), text(two, R.id.unlock_point));
		assertEquals("+3", text(two, R.id.link_point));
		drag(two, R.id.getup_finish_ico1);
		awaitStarted();
		assertTrue("no link points", await(() -> "+3".equals(notificationText())));

		// the second ad's link paid its whole cpl: nothing is left, and its unlock pays nothing
		screenOff();
		two = awaitScreen(AdvertisingitemActivity_Two.class);
		assertEquals(next.getIdx(), centreAd(two).getIdx());
		assertEquals(two.getString(R.string.free), text(two, R.id.unlock_point));
		assertEquals(two.getString(R.string.free), text(two, R.id.link_point));
		drag(two, R.id.getup_finish_ico);
		assertTrue(await(() -> logged("A1012 result--->{\"rlt\":\"SUCC\",\"info\":{\"point\":\"0\"}}")));
	}

	@Test
	public void theLinkOfADownloadAdOffersItsApp() throws Exception {
		signedInWithAds();
		AppConfig.adType = 4; // the Downloads channel, as the channel dialog sets it
		AdTimeChecker.checkAdTime(app());
		assertTrue(await(() -> titles().equals(Arrays.asList("Puzzle Star", "Weather Now"))));
		screenOff();
		AdvertisingitemActivity_Two two = awaitScreen(AdvertisingitemActivity_Two.class);
		AdItem shown = centreAd(two);
		String app = shown.getFile();
		assertTrue(app.endsWith(".apk"));
		drag(two, R.id.getup_finish_ico1);
		Intent offer = awaitStarted();
		assertEquals(SelectActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(app, offer.getStringExtra("url"));

		// OK downloads it, and A1004 names the gallery ad, not the lock-screen ad
		Robolectric.buildActivity(SelectActivity.class, offer).setup().get().findViewById(R.id.ok).performClick();
		assertTrue(await(() -> logged("A1004 info--->{\"uid\":\"" + UserSession.getInstance().getUserId() + "\",\"idx\":\"" + shown.getIdx() + "\"")));
		assertEquals(Intent.ACTION_VIEW, awaitStarted().getAction());
	}

	@Test
	public void sliderActsOnlyWhenReleasedOnATarget() throws Exception {
		signedInWithAds();
		screenOff();
		AdvertisingitemActivity_Two two = awaitScreen(AdvertisingitemActivity_Two.class);
		View slider = two.findViewById(R.id.slider_layout);
		View icon = two.findViewById(R.id.slider_icon);
		// released half-way between the icon and the unlock target
		touch(slider, centreX(icon), centreY(icon), (centreX(icon) + centreX(two.findViewById(R.id.getup_finish_ico))) / 2, centreY(icon));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(two.isFinishing());
		drag(two, R.id.getup_finish_phone);
		assertEquals("android.intent.action.DIAL", awaitStarted().getAction());
		// a tap on the icon after a drag to a target does not repeat that target
		touch(slider, centreX(icon), centreY(icon), centreX(icon), centreY(icon));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(two.isFinishing());
	}

	@Test
	public void aLargeAdPictureIsDecodedAtAFractionOfItsSize() throws Exception {
		signedInWithAds();
		// the downloaded pictures become photos of 1280 x 960, three times the 400 * 1024 pixels a card takes
		for (AdItem ad : QService.galleryAds) {
			File picture = new File(FilePaths.imageCacheDir, ad.getThumbName());
			long size = new File("stubs/server/files", ad.getThumbName().replace("_t.png", ".png")).length();
			assertTrue("picture not downloaded", await(() -> picture.length() == size));
			ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "png", picture);
		}
		screenOff();
		AdvertisingitemActivity_Two two = awaitScreen(AdvertisingitemActivity_Two.class);
		ImageView card = (ImageView) ((Gallery) two.findViewById(R.id.gallery)).getSelectedView().findViewById(R.id.img);
		assertEquals(640, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
	}

	private static List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (AdItem a : QService.galleryAds) {
			titles.add(a.getTitle());
		}
		return titles;
	}

	private static AdItem centreAd(AdvertisingitemActivity_Two two) {
		int position = ((Gallery) two.findViewById(R.id.gallery)).getSelectedItemPosition();
		return QService.galleryAds.get(position % QService.galleryAds.size());
	}

	/** Drags the slider icon onto the target and lets go there. */
	private static void drag(AdvertisingitemActivity_Two two, int target) {
		View icon = two.findViewById(R.id.slider_icon);
		View to = two.findViewById(target);
		touch(two.findViewById(R.id.slider_layout), centreX(icon), centreY(icon), centreX(to), centreY(to));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Down at (x0, y0), a move to (x1, y1) and up there, in the slider's coordinates (it fills the screen). */
	private static void touch(View slider, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static int centreX(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[0] + v.getWidth() / 2;
	}

	private static int centreY(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1] + v.getHeight() / 2;
	}

	private static String text(AdvertisingitemActivity_Two two, int id) {
		return ((TextView) two.findViewById(id)).getText().toString();
	}
}
