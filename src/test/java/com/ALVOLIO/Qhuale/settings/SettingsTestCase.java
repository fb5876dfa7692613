package com.ALVOLIO.Qhuale.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.model.UserSession;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen as the menu opens it. Screens opened from it are kept on a stack and taken
 * through their lifecycle as a phone would, so the screens' static instance fields stay true.
 */
abstract class SettingsTestCase extends ServerTestCase {

	static final int ANNOUNCEMENT = 1, CONTACT = 2, FEEDBACK = 3, ACCOUNT = 5, VERSION = 6,
			BROWSE_ADS = 8, NOTIFICATIONS = 9, VIBRATION = 10, UNLOCK_MODE = 11;
	static final String INFOMATION = "content://com.Qhuale.ContentProvider_Infomation";
	static final String SET_INFO = "content://com.Qhuale.ContentProvider_Set_info";

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	ActivityController<SettingActivity> settingsScreen;

	@After
	public void closeScreens() throws Exception {
		awaitNoProgress();
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
			try {
				top.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// destroyed by the app
			}
		}
	}

	/** Signs in, waits for the menu to store the user, taps its settings entry and waits for U1300. */
	SettingActivity openSettings(String uid) throws Exception {
		View menu = signIn(uid).findViewById(R.id.setting);
		assertTrue("the menu stored no user", await(() -> stored("Phone") != null));
		menu.performClick();
		settingsScreen = push(SettingActivity.class, awaitStarted());
		awaitNoProgress();
		return settingsScreen.get();
	}

	/** The screen the app starts next; the one below it is stopped (and destroyed if it finished). */
	<T extends Activity> T screen(Class<T> screen) throws Exception {
		return push(screen, awaitStarted()).get();
	}

	/** Selects a tab and builds its content from the intent the TabHost gives it (Robolectric starts none). */
	<T extends Activity> T tab(TabActivity host, int index, Class<T> content) {
		TabHost tabs = host.getTabHost();
		tabs.setCurrentTab(index);
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(content.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(content, intent).setup();
		stack.add(c);
		return c.get();
	}

	private <T extends Activity> ActivityController<T> push(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			below.pause().stop();
			if (below.get().isFinishing()) {
				below.destroy();
				stack.remove(below);
			}
		}
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		stack.add(c);
		return c;
	}

	/** Leaves the top screen and brings back the settings under it (onResume reloads U1300). */
	void backToSettings() throws Exception {
		while (stack.get(stack.size() - 1) != settingsScreen) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
		settingsScreen.restart().start().resume();
		awaitNoProgress();
	}

	static void awaitNoProgress() throws Exception {
		await(() -> AppUtils.progressDialog == null || !AppUtils.progressDialog.isShowing());
	}

	static View row(SettingActivity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.setlist);
		return list.getAdapter().getView(position, null, list);
	}

	static View rowPart(SettingActivity settings, int position, int id) {
		return row(settings, position).findViewById(id);
	}

	static String rowText(SettingActivity settings, int position, int id) {
		return ((TextView) rowPart(settings, position, id)).getText().toString();
	}

	/** Taps a row and brings up the screen it opens. */
	<T extends Activity> T open(SettingActivity settings, int position, Class<T> screen) throws Exception {
		tap(settings, position);
		return screen(screen);
	}

	static void tap(SettingActivity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.setlist);
		list.performItemClick(row(settings, position), position, position);
	}

	static int resId(Drawable drawable) {
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	/** Answers the app's ACTION_PICK with a picture from the gallery. */
	static void pickPicture(Activity screen) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		pick(screen, picture);
	}

	/** Answers the app's ACTION_PICK with this gallery file. */
	static void pick(Activity screen, Uri file) {
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
	}

	/** A column of the signed-in user's stored row, or null. */
	static String stored(String column) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(INFOMATION), null,
				"Phone=?", new String[] {UserSession.getInstance().getPhone()}, null);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
		} finally {
			c.close();
		}
	}

	static int rows(String provider) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(provider), null, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
