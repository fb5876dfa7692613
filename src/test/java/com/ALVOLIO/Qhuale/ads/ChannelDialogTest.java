/*
 * Checks what the channel dialog on a banner lock screen does. Choosing another channel switches
 * to the slider screen with that channel's ads. OK on the same channel only closes the dialog, and
 * the two lottery channels open their own screens once their rules are loaded. The arrow keys
 * select a row whose item is the matching channel. The unlock mode is written to the Info content
 * provider and read back from it, and the gallery ads are read from QService. openDialog, pick and
 * settle then step the main looper until the list's centring scroll stops.
 */
package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.model.FileItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel dialog of the lock screens and what its OK does for each channel. */
public class ChannelDialogTest extends AdTestCase {

	/**
	 * The Info content provider, whose Ways_unlock column stores the unlock mode.
	 */
	private static final Uri INFO = Uri.parse("content://com.Qhuale.ContentProvider_Infomation");

	@Test
	public void choosingAnotherChannelShowsItsAdsOnTheSliderScreen() throws Exception {
		signedInWithAds();
		// Waiting for the row gives the update below a row to change.
		assertTrue("no Info row", await(() -> waysUnlock() != null));
		ContentValues banner = new ContentValues();
		banner.put("Ways_unlock", "1");
		app().getContentResolver().update(INFO, banner, null, null);
		AppConfig.unlockMode = 1;

		ListView list = openDialog(open());
		assertEquals("the current channel in the middle", "Apps", centred(list));
		pick(list, "News");
		assertEquals("News", centred(list));
		// OK on News starts the slider screen with NEW_TASK and CLEAR_TOP and sets both stored
		// unlock modes back to 0. It also takes News's ad type 2 and reloads the gallery ads with
		// that channel's titles in order.
		ChannelDialog.channelDialog.findViewById(R.id.ok_button).performClick();
		Intent two = awaitStarted();
		assertEquals(AdvertisingitemActivity_Two.class.getName(), two.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, two.getFlags());
		assertEquals(0, AppConfig.unlockMode);
		assertEquals("0", waysUnlock());
		assertEquals(2, AppConfig.adType);
		assertTrue("no News ads", await(() -> titles().equals(Arrays.asList("City marathon this weekend", "New metro line opens"))));

		// The set button opens the settings screen and closes the dialog.
		ChannelDialog.channelDialog.findViewById(R.id.set_button).performClick();
		assertEquals(SettingActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertFalse(ChannelDialog.channelDialog.isShowing());
	}

	@Test
	public void okKeepsTheSameChannelAndOpensTheLotteriesOnceTheirRulesAreLoaded() throws Exception {
		signedInWithAds();
		// Lottery channels only open once their rules are loaded, so both flags are awaited first.
		assertTrue("lottery rules not loaded", await(() -> AppConfig.shuangRulesLoaded && AppConfig.kuaiRulesLoaded));
		AdvertisingitemActivity_One one = open();
		ListView list = openDialog(one);
		// Apps is still the current channel, so OK just closes the dialog and the lock screen
		// stays.
		ChannelDialog.channelDialog.findViewById(R.id.ok_button).performClick();
		assertFalse("same channel: the dialog closes", ChannelDialog.channelDialog.isShowing());
		assertFalse(one.isFinishing());

		pick(openDialog(one), "Double Color Ball");
		ChannelDialog.channelDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(ShuangMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertTrue(one.isFinishing());

		one = open();
		pick(openDialog(one), "Kuai 3");
		ChannelDialog.channelDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(KuaiMainActivity.class.getName(), awaitStarted().getComponent().getClassName());

		// With the Kuai rules marked as not loaded, OK shows the network error toast and the
		// dialog stays open.
		AppConfig.kuaiRulesLoaded = false;
		pick(openDialog(open()), "Kuai 3");
		ChannelDialog.channelDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertTrue(ChannelDialog.channelDialog.isShowing());
	}

	@Test
	public void theArrowKeysHighlightTheChannelOfTheRowTheyReach() throws Exception {
		signedInWithAds();
		ListView list = openDialog(open());
		ChannelDialog.channelDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		FileItem channel = (FileItem) list.getSelectedItem();
		assertEquals(name(list.getSelectedView()), channel.getName());
		// The selected item id equals the channel's ad type read as a long, so the list's ids are
		// the ad types.
		assertEquals(Long.parseLong(channel.getAdType()), list.getSelectedItemId());
	}

	private static AdvertisingitemActivity_One open() {
		return Robolectric.buildActivity(AdvertisingitemActivity_One.class).setup().get();
	}

	/** Taps the banner's set icon; the list lays out and centres itself. */
	private static ListView openDialog(AdvertisingitemActivity_One one) {
		((ViewGroup) one.findViewById(R.id.view)).getChildAt(0).findViewById(R.id.set).performClick();
		ListView list = (ListView) ChannelDialog.channelDialog.findViewById(R.id.channel_picker);
		// Lets the dialog lay out its rows before settle samples them.
		shadowOf(Looper.getMainLooper()).idle();
		settle(list);
		return list;
	}

	/** Taps the row of the channel; it scrolls to the middle. */
	private static void pick(ListView list, String channel) {
		// Only rows currently laid out are searched, so a channel that is scrolled out of view
		// fails with an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name(list.getChildAt(i)).equals(channel)) {
				list.getChildAt(i).performClick();
				settle(list);
				return;
			}
		}
		throw new AssertionError(channel + " not shown");
	}

	/** The list centres itself after a delay, with scroll animations: run them until the rows stop moving. */
	private static void settle(ListView list) {
		// Each round moves the clock on by 1.5 s and samples the first visible position and the
		// top of the first row. It returns once two samples in a row match. The empty start never
		// matches, so at least two rounds run, and after ten rounds it returns without failing.
		String last = "";
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			String now = list.getFirstVisiblePosition() + "/" + list.getChildAt(0).getTop();
			if (now.equals(last)) {
				return;
			}
			last = now;
		}
	}

	private static String centred(ListView list) {
		// For example, with a list 400 px high the middle is 200, and a row spanning 180 to 240 is
		// the one returned. If no row covers the middle the result is null.
		int middle = list.getHeight() / 2;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.getTop() <= middle && row.getBottom() >= middle) {
				return name(row);
			}
		}
		return null;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.channel_name_select)).getText().toString();
	}

	private static String waysUnlock() {
		Cursor c = app().getContentResolver().query(INFO, null, null, null, null);
		// With no row the result is null. Because String.valueOf(Object) is the overload chosen, a
		// null column value comes back as "null", which still counts as a row for the await above.
		String value = c.moveToFirst() ? String.valueOf(c.getString(c.getColumnIndex("Ways_unlock"))) : null;
		c.close();
		return value;
	}

	private static List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// Titles in QService's order, so the comparison checks the order of the ads as well as
		// which ads are there.
		for (AdItem a : QService.galleryAds) {
			titles.add(a.getTitle());
		}
		return titles;
	}
}
