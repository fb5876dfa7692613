package com.ALVOLIO.Qhuale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.SimpleLoginActivity;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** Runs each test against the replacement server, which starts once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected static final String PASSWORD = "secret1";
	private static int users;

	@Before
	public void startServer() {
		ApiServer.start();
	}

	/** Tests that move the server clock leave it at the real time for the next one. */
	@After
	public void realClock() {
		ApiServer.setClock(System.currentTimeMillis());
	}

	/**
	 * Requests still on their threads, and those their answers start, finish while this test's application
	 * is up: one that reached the database after it was torn down would leave the next test a provider
	 * without a context.
	 */
	@After
	public void finishRequests() throws InterruptedException {
		for (int i = 0; i < 300 && requestsRunning(); i++) {
			Thread.sleep(50);
		}
	}

	/** True while a request runs on its own thread. */
	protected static boolean requestsRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.ALVOLIO.Qhuale.request.")) { // RequestThread, FileDownloadTask
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds; requests answer on their own threads. */
	protected static boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Waits for the next activity that the app starts, from any screen. */
	protected static Intent awaitStarted() throws Exception {
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the app to start the given screen and brings it up from the intent it used. */
	protected static <T extends Activity> T awaitScreen(Class<T> screen) throws Exception {
		Intent intent = awaitStarted();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A press and release, as the app's touch-driven buttons expect. */
	protected static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A new account on the server, with PASSWORD. */
	protected static String newUser() {
		users++;
		String uid = "user" + users + "_" + System.nanoTime() % 100000 + "@test.example";
		ApiServer.addUser(uid, AppUtils.md5(PASSWORD), "0100" + users);
		return uid;
	}

	/**
	 * Logs in through the login screen and returns the main menu it opens. The server is held while the
	 * menu starts, so, as on a phone, no answer to the requests onStart sends comes before onStart has
	 * made the handler the answers go to.
	 */
	protected static WXEntryActivity signIn(String uid) throws Exception {
		SimpleLoginActivity login = Robolectric.buildActivity(SimpleLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(uid);
		((EditText) login.findViewById(R.id.password_picker)).setText(PASSWORD);
		touch(login.findViewById(R.id.login));
		Intent started = awaitStarted();
		assertEquals(WXEntryActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
		ActivityController<WXEntryActivity> menu = Robolectric.buildActivity(WXEntryActivity.class, started).create();
		synchronized (ApiServer.class) {
			menu.start();
		}
		return menu.postCreate(null).resume().visible().topActivityResumed(true).get();
	}
}
