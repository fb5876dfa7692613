/*
 * Drives the signed-in main menu through four ways of leaving it: the back key's confirm dialog, a
 * server answer that routes through Exit, the logout dialog, and a silent server that opens the
 * network screen. Each test signs in a fresh user. Most then wait for one INFO row, so the menu
 * has stored the user before the test acts. The server stub's switches, answerExit and its class
 * lock, are held only inside try/finally or synchronized blocks, so later tests meet a normally
 * answering server again.
 */
package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.Exit;
import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.View.Setting.AnnouncementActivity;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;

/** Exit, logout, and the no-network screen a server timeout opens. */
public class ExitTest extends StartTestCase {

	@Test
	public void backOnTheMenuAsksAndConfirmingClosesEveryScreen() throws Exception {
		WXEntryActivity menu = signIn(newUser());
		// The announcement screen is opened first so the confirm can be shown to close screens
		// other than the menu that asked.
		menu.findViewById(R.id.notice).performClick();
		AnnouncementActivity notices = next(AnnouncementActivity.class);

		// The first back press is cancelled and must leave the menu running; only the second,
		// confirmed with enter, may close anything.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.cancle).performClick();
		assertFalse(ask.isShowing());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		assertTrue(await(() -> menu.isFinishing() && notices.isFinishing()));
	}

	@Test
	public void serverAnswerFail99ClosesTheAppThroughExit() throws Exception {
		WXEntryActivity menu = signIn(newUser());
		// One INFO row shows the menu has stored the user; without this wait the exit answer could
		// arrive before sign-in settles.
		assertTrue(await(() -> rows(INFO) == 1));
		// the service the menu started, created as Android would
		ServiceController<QService> service = Robolectric.buildService(QService.class).create();
		try {
			// The switch is turned off in the inner finally as soon as Exit opens, so a failed
			// wait cannot leave the server answering every later request with the exit answer.
			ApiServer.answerExit(true);
			Exit exit;
			try {
				menu.findViewById(R.id.invite).performClick();
				exit = next(Exit.class);
			} finally {
				ApiServer.answerExit(false);
			}
			// Exit must stop QService, cancel its alarm intent and finish the menu; its dialog
			// carries exit_toast, and the positive button then finishes Exit itself.
			Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
			assertEquals(QService.class.getName(), stopped.getComponent().getClassName());
			assertTrue(shadowOf(QService.alarmIntent).isCanceled());
			assertTrue(await(menu::isFinishing));
			AlertDialog closed = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(text(R.string.exit_toast), shadowOf(closed).getMessage().toString());
			closed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(await(exit::isFinishing));
		} finally {
			// The service built above is destroyed in the outer finally, so it is torn down even
			// when an assertion fails.
			service.destroy();
		}
	}

	@Test
	public void logoutForgetsTheUserAndReturnsToTheGuide() throws Exception {
		WXEntryActivity menu = signIn(newUser());
		assertTrue(await(() -> rows(INFO) == 1));
		menu.findViewById(R.id.logout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The logout dialog must show the options_logout_point text before it is confirmed.
		assertEquals(text(R.string.options_logout_point), text(ask.findViewById(R.id.content)));
		ask.findViewById(R.id.enter).performClick();
		// Confirming removes the stored user (no INFO rows left), stops QService, finishes the
		// menu and starts the guide.
		assertEquals(0, rows(INFO));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(QService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(menu.isFinishing());
		awaitStart(LoginActivity.class);
	}

	@Test
	public void serverTimeoutOnTheMenuOpensTheNetworkScreen() throws Exception {
		signIn(newUser());
		assertTrue(await(() -> rows(INFO) == 1));
		NetworkActivity.instance = null; // no network screen is open
		NetworkActivity network;
		WXEntryActivity menu;
		// the server answers nothing while the test holds its lock, so the app's 5 s timeout runs out
		synchronized (ApiServer.class) {
			// The menu is opened inside the lock, so its request gets no answer until the timeout
			// toast and the network screen have appeared.
			menu = open(WXEntryActivity.class);
			assertTrue(await(() -> toastIs(R.string.timeout)));
			network = next(NetworkActivity.class);
		}
		// Refresh, with the network up, closes only the network screen; the menu must stay open.
		touch(network.findViewById(R.id.btrefresh));
		assertTrue("refresh with the network up", network.isFinishing());
		assertFalse(menu.isFinishing());

		// A second network screen checks that quit, unlike refresh, also finishes the menu.
		NetworkActivity again = open(NetworkActivity.class);
		touch(again.findViewById(R.id.btquit));
		assertTrue(again.isFinishing());
		assertTrue("quit closes the other screens", await(menu::isFinishing));
	}

	/**
	 * Casts without a check, so a view that is not a TextView throws ClassCastException instead of
	 * failing an assertion.
	 */
	private static String text(android.view.View view) {
		return ((android.widget.TextView) view).getText().toString();
	}
}
