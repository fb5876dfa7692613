package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.config.AppConfig;

import org.junit.Before;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

/** Signed-in user with the running QService the app starts after login, and its ads loaded. */
abstract class AdTestCase extends ServerTestCase {

	private ServiceController<QService> service;

	@Before
	public void resetAds() {
		// a service left running by an earlier test of this JVM belongs to an application that is gone
		if (QService.isRunning()) {
			Robolectric.buildService(QService.class).create().destroy();
		}
		QService.lockAds.clear();
		QService.galleryAds.clear();
		QService.channels.clear();
		QService.shownLockAd = null;
		AppConfig.unlockMode = 0;
		AppConfig.adType = -1;
		AppConfig.galleryOffset = 0;
		AppConfig.lastDragStart = "";
		AppConfig.sameDragStart = "0";
		AppConfig.defaultPictureShown = false; // a banner screen's default picture sets it until the screen is destroyed
		AppConfig.lastRequestFailed = false;
		AppConfig.screenWidth = 0; // screen width and height, measured again by the lock screens
		AppConfig.screenHeight = 0;
		AppConfig.browseAdsEnabled = true;
		AppConfig.notifyEnabled = true; // the points notification setting
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Creates QService from the intent the app started it with, as Android would. */
	protected QService startService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(QService.class.getName(), started == null ? null : started.getComponent().getClassName());
		service = Robolectric.buildService(QService.class, started).create().startCommand(0, 1);
		return service.get();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The screen turns off: the running QService gets the system's broadcast. */
	protected static void screenOff() {
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
	}

	/** True once the app has logged a line with this start (the request tasks log each answer). */
	protected static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	/** The text of the latest points notification, or null. */
	protected static String notificationText() {
		List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return all.isEmpty() ? null : String.valueOf(all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The server hands this user the lock-screen ads from the n-th on (101 is the 0th, 102 the 1st: a link ad). */
	protected static void lockAdsFrom(String uid, int n) throws Exception {
		synchronized (ApiServer.class) {
			Field users = ApiServer.class.getDeclaredField("users");
			users.setAccessible(true);
			Object user = ((Map<?, ?>) users.get(null)).get(uid);
			Field next = user.getClass().getDeclaredField("nextAd");
			next.setAccessible(true);
			next.setInt(user, n);
		}
	}

	/** A new user signed in, QService running and the channels, gallery ads and lock-screen ads loaded. */
	protected void signedInWithAds() throws Exception {
		signedInWithAds(0);
	}

	/** The same, with the lock-screen ads from the n-th on. */
	protected void signedInWithAds(int firstLockAd) throws Exception {
		String uid = newUser();
		lockAdsFrom(uid, firstLockAd);
		signIn(uid);
		// the service starts once the menu's A1011 answer is stored, so it reads those ads instead of racing the answer
		assertTrue("menu ads not loaded", await(() -> QService.galleryAds.size() == 2));
		startService();
		// A1010 ends the channel list with the two lotteries (98, 99); the server has two ads per channel
		assertTrue("ads not loaded", await(() -> QService.channels.size() > 2
				&& QService.channels.get(QService.channels.size() - 1).getAdType().equals("99")
				&& QService.galleryAds.size() == 2 && QService.lockAds.size() > 0));
	}
}
