/*
 * Covers the splash ShowViewActivity in three starts: with a stored user, without a network, and
 * after a crash whose log it uploads. Each path ends in the menu opening or the log being deleted.
 * The tests read this through inherited waits and the application shadow's started activities and
 * services.
 */
package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The splash with a stored user or without a network, and the crash log it sends on the next start. */
public class SplashTest extends StartTestCase {

	@Test
	public void storedUserGoesFromTheSplashToTheMenuAndStartsTheService() throws Exception {
		signIn(newUser());
		assertTrue("the menu stores the user", await(() -> rows(INFO) == 1));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Cleared so the service found below is the one this splash starts, not the one sign-in
		// started.
		app.clearStartedServices();

		ShowViewActivity splash = open(ShowViewActivity.class);
		ImageView progress = (ImageView) splash.findViewById(R.id.progressImage);
		// The progress image's frame animation must be running while the splash waits.
		assertTrue(await(() -> ((AnimationDrawable) progress.getBackground()).isRunning()));

		awaitStart(WXEntryActivity.class);
		// A one-element array lets the lambda hand the started service intent back out of the
		// wait.
		Intent[] service = new Intent[1];
		assertTrue(await(() -> (service[0] = app.getNextStartedService()) != null));
		assertEquals(QService.class.getName(), service[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutANetworkTheSplashOpensTheMenuAndAsksNothing() throws Exception {
		// A null active network makes the splash skip its server check and open the menu directly.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShowViewActivity splash = open(ShowViewActivity.class);
		// a new install: U1005 would have led to the guide
		awaitStart(WXEntryActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void crashIsLoggedAndTheNextStartUploadsAndDeletesTheLog() throws Exception {
		File log = new File(FilePaths.dataDir, "error.txt");
		// An uncaught exception on a fresh thread must end up in error.txt under
		// FilePaths.dataDir.
		new Thread(() -> {
			throw new IllegalStateException("crash for the log");
		}).start();
		assertTrue(await(() -> read(log).contains("crash for the log")));
		// The log opens with the app name, version and build label before the crash text.
		assertTrue(read(log).startsWith("Qhuale 1.2.1(test) bug log------>crash : "));

		open(ShowViewActivity.class);
		assertTrue("U1401 answered SUCC", await(() -> !log.exists()));
	}

	/**
	 * A missing file reads as an empty string, so the waits see a false condition instead of an
	 * exception.
	 */
	private static String read(File file) throws Exception {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}
}
