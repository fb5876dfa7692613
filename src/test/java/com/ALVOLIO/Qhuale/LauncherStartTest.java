package com.ALVOLIO.Qhuale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher's splash comes up and, on a new install, U1005 leads to the guide screen. */
public class LauncherStartTest extends ServerTestCase {

	@Test
	public void splashLeadsANewInstallToTheGuide() throws Exception {
		ShowViewActivity splash = Robolectric.buildActivity(ShowViewActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.progressImage));
		Intent next = awaitStarted();
		assertNotNull("no screen followed the splash", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
