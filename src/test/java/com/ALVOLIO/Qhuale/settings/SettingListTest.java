/*
 * Checks the settings list against the stub server. It covers row count and titles from the
 * sys_set_info array and the badges for announcements, feedback and the published version. It also
 * covers the back key's exit dialog, the options button leading to the menu, and the three toggle
 * rows flipping and persisting. The published version is restored in a finally block, so later
 * tests see the app's own version.
 */
package com.ALVOLIO.Qhuale.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;

/** The settings list and its toggles. */
public class SettingListTest extends SettingsTestCase {

	@Test
	public void listShowsRowsAndServerBadgesAndLeadsBack() throws Exception {
		ApiServer.publishVersion("1.3", "Faster unlocking.", false);
		try {
			SettingActivity settings = openSettings(newUser());
			ListView list = (ListView) settings.findViewById(R.id.setlist);
			String[] rows = settings.getResources().getStringArray(R.array.sys_set_info);
			assertEquals(rows.length, list.getAdapter().getCount());
			// Each sys_set_info entry is comma-separated with the title first, so the contact row
			// title must equal the part before the first comma.
			assertEquals(rows[CONTACT].split(",")[0], rowText(settings, CONTACT, R.id.title));
			// U1300: two notices not yet seen, no replies, version 1.3 above the app's 1.2.1
			assertEquals(R.drawable.new_icon, resId(rowPart(settings, ANNOUNCEMENT, R.id.version).getBackground()));
			// A background of 0 means none was set; feedback gets no badge because the new user
			// has no replies.
			assertEquals(0, resId(rowPart(settings, FEEDBACK, R.id.version).getBackground()));
			TextView version = (TextView) rowPart(settings, VERSION, R.id.version);
			assertEquals("V1.3", version.getText().toString());
			assertEquals(Color.RED, version.getCurrentTextColor());
		} finally {
			ApiServer.publishVersion(AppConfig.appVersion, "Current release.", false);
		}
		SettingActivity settings = settingsScreen.get();
		// Calls onKeyDown directly rather than dispatching a key, so the exit dialog with its
		// enter button must come from this handler alone; it is dismissed before options is tried.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertTrue(exit.findViewById(R.id.enter) != null);
		exit.dismiss();
		settings.findViewById(R.id.options).performClick();
		screen(WXEntryActivity.class);
		// Opening the menu finishes settings, which push in the base class then sees as it stops
		// the screen below.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void togglesFlipAtOnceAndAreStored() throws Exception {
		SettingActivity settings = openSettings(newUser());
		// Two rounds check each toggle in both directions, whatever its start; the expected state
		// is read from UserSession before every tap.
		for (int i = 0; i < 2; i++) {
			boolean browse = !UserSession.getInstance().isBrowseAdsEnabled();
			tap(settings, BROWSE_ADS);
			checkToggle(settings, BROWSE_ADS, "Browse_ads", browse, AppConfig.browseAdsEnabled);
			boolean notify = !UserSession.getInstance().isNotifyEnabled();
			tap(settings, NOTIFICATIONS);
			checkToggle(settings, NOTIFICATIONS, "System_notifications", notify, AppConfig.notifyEnabled);
			boolean shock = !UserSession.getInstance().isVibrateEnabled();
			tap(settings, VIBRATION);
			checkToggle(settings, VIBRATION, "Shock", shock, AppConfig.vibrateEnabled);
		}
	}

	/**
	 * Checks one toggle three ways. The AppConfig value read after the tap must equal the expected
	 * state, and the user's stored column must hold Y or N. The row's check drawable must be
	 * checkbox_on or checkbox_off.
	 */
	static void checkToggle(SettingActivity settings, int row, String column, boolean on, boolean mirror) {
		assertEquals(on, mirror);
		assertEquals(on ? "Y" : "N", stored(column));
		assertEquals(on ? R.drawable.checkbox_on : R.drawable.checkbox_off, resId(rowPart(settings, row, R.id.check).getBackground()));
	}
}
