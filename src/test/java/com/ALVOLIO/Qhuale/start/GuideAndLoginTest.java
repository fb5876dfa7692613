/*
 * Checks the first screens a new install meets: the LoginActivity guide with its four pages and
 * row of dots, the guide's page-timer thread, sign-in through SimpleLoginActivity, and wrong
 * passwords at login and at the splash. Tests move between screens with the inherited open, touch
 * and awaitStart helpers. They read the stub ApiServer's answers through toasts, the user session
 * and content-provider rows.
 */
package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.View.RegisterActivity;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.View.SimpleLoginActivity;
import com.ALVOLIO.Qhuale.model.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubs.server.ApiServer;

/** The guide pager and its buttons, login, and a wrong password. */
public class GuideAndLoginTest extends StartTestCase {

	/**
	 * Provider URI counted with rows to learn that the lock-screen ad has been stored.
	 */
	static final String AD = "content://com.Qhuale.ContentProvider_AD";

	@Test
	public void guideTurnsItsPagesAndLeadsToLoginAndRegistration() throws Exception {
		LoginActivity guide = open(LoginActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup);
		// Pages and dots match one to one, and only the dot of the current page uses the on
		// drawable.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.on, resId(dots.getChildAt(0).getBackground()));
		// Once the pager reaches page 1, dot 0 turns off and dot 1 on, so the lit dot follows the
		// page.
		assertTrue("the page turns after 5 s", await(() -> pager.getCurrentItem() == 1));
		assertEquals(R.drawable.off, resId(dots.getChildAt(0).getBackground()));
		assertEquals(R.drawable.on, resId(dots.getChildAt(1).getBackground()));

		// The login button finishes the guide, so registration is tried from a second, fresh
		// guide.
		touch(guide.findViewById(R.id.login));
		awaitStart(SimpleLoginActivity.class);
		assertTrue(guide.isFinishing());
		LoginActivity again = open(LoginActivity.class);
		touch(again.findViewById(R.id.register));
		awaitStart(RegisterActivity.class);
	}

	@Test
	public void closingTheGuideEndsItsPageTimer() throws Exception {
		// Threads are snapshotted first so that only timer threads created by building the guide
		// are counted; java.util.Timer names its threads "Timer-" plus a number.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<LoginActivity> guide = Robolectric.buildActivity(LoginActivity.class).setup();
		List<Thread> timers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
				timers.add(thread);
			}
		}
		assertEquals(1, timers.size());
		guide.pause().stop().destroy();
		// After destroy, the timer thread gets up to 2 s to end; still alive means the guide never
		// cancelled its timer.
		timers.get(0).join(2000);
		assertFalse(timers.get(0).isAlive());
	}

	@Test
	public void loginOpensTheMenuAndFetchesTheLockScreenAd() throws Exception {
		String uid = newUser();
		signIn(uid);
		assertEquals(uid, UserSession.getInstance().getUserId());
		// The session keeps the MD5 of the password, not the password itself.
		assertEquals(AppUtils.md5(PASSWORD), UserSession.getInstance().getPasswordMd5());
		assertTrue("A1003 stores the lock-screen ad", await(() -> rows(AD) > 0));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAtLoginAndAtTheSplash() throws Exception {
		String uid = newUser();
		SimpleLoginActivity login = open(SimpleLoginActivity.class);
		((EditText) login.findViewById(R.id.account)).setText(uid);
		touch(login.findViewById(R.id.login));
		// With the password field left empty, the login tap stops at the password_length toast.
		assertTrue(toastIs(R.string.password_length));
		((EditText) login.findViewById(R.id.password_picker)).setText("wrong1");
		touch(login.findViewById(R.id.login));
		// The server's own message is shown as the toast, no activity is started and the login
		// screen stays open.
		assertTrue(await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());

		// a stored user whose password was changed elsewhere is turned away by U1004
		signIn(uid);
		assertTrue(await(() -> rows(INFO) == 1));
		// Re-adding the account with another password's MD5 makes the stored hash stale for the
		// splash's U1004 check.
		ApiServer.addUser(uid, AppUtils.md5("changed1"), "0100");
		// Cleared so the earlier "Wrong password" toast cannot satisfy the wait below.
		ShadowToast.reset();
		open(ShowViewActivity.class);
		assertTrue(await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
		awaitStart(LoginActivity.class);
	}
}
