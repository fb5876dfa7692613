package com.ALVOLIO.Qhuale.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Opens the points screens as a user does: a menu entry, then the tabs of the screen it opens. */
abstract class PointsTestCase extends ServerTestCase {

	/** Taps a menu entry and brings up the screen it starts. */
	static <T extends Activity> T openFromMenu(WXEntryActivity menu, int entry, Class<T> screen) throws Exception {
		menu.findViewById(entry).performClick();
		return awaitScreen(screen);
	}

	/** Selects a tab and builds its screen from the intent the TabHost would start it with. */
	static <T extends Activity> T openTab(TabActivity host, int index, Class<T> screen) {
		TabHost tabs = host.getTabHost();
		tabs.setCurrentTab(index);
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with this text. */
	static boolean awaitToast(String text) throws Exception {
		return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
