package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.Service.QService;

import org.junit.Before;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens a test brings up are kept and destroyed after it, so the screens' static instance
 * fields (ShowViewActivity.currentInstance, RegisterActivity.instance, NetworkActivity.instance)
 * do not outlive the test.
 */
abstract class StartTestCase extends ServerTestCase {

	static final String INFO = "content://com.Qhuale.ContentProvider_Infomation";

	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	@Before
	public void freshDevice() {
		// a service left running by an earlier test of this JVM belongs to an application that is gone
		if (QService.isRunning()) {
			Robolectric.buildService(QService.class).create().destroy();
		}
	}

	@After
	public void closeScreens() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			try {
				screens.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// destroyed or never resumed
			}
		}
	}

	/** Brings up a screen as the launcher or a tab host would, with a plain intent. */
	<T extends Activity> T open(Class<T> screen) {
		return keep(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The screen the app starts next, built from the intent it used. */
	<T extends Activity> T next(Class<T> screen) throws Exception {
		return keep(screen, awaitStarted());
	}

	/** Waits for the app to start a screen and checks which one, without bringing it up. */
	static void awaitStart(Class<? extends Activity> screen) throws Exception {
		Intent started = awaitStarted();
		assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
	}

	private <T extends Activity> T keep(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c.get();
	}

	static boolean toastIs(int resId) {
		return text(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int resId(Drawable drawable) {
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	static int rows(String provider) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(provider), null, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** A column of the first stored row of the provider, or null. */
	static String stored(String provider, String column) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(provider), null, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
		} finally {
			c.close();
		}
	}
}
