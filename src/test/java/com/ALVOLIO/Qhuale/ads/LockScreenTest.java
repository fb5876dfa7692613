package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.config.AppConfig;

import org.junit.Test;

/** The QService started after login shows the lock screen of the unlock mode when the screen turns off. */
public class LockScreenTest extends AdTestCase {

	@Test
	public void screenOffShowsTheLockScreenOfTheUnlockMode() throws Exception {
		signedInWithAds();
		screenOff();
		assertEquals(AdvertisingitemActivity_Two.class.getName(), awaitStarted().getComponent().getClassName());
		// the lock-screen ad is picked from the bets and its points asked for with A1002
		assertTrue(QService.lockAds.contains(QService.shownLockAd));
		assertEquals(QService.shownLockAd.getIdx(), AppConfig.refreshIdx);
		assertTrue("no A1002 answer", await(() -> logged("A1002 result--->{\"rlt\":\"SUCC\"")));

		AppConfig.unlockMode = 1;
		screenOff();
		assertEquals(AdvertisingitemActivity_One.class.getName(), awaitStarted().getComponent().getClassName());
		AppConfig.unlockMode = 2;
		screenOff();
		assertEquals(AdvertisingitemActivity_One.class.getName(), awaitStarted().getComponent().getClassName());

		// browsing ads switched off in the settings: no lock screen
		AppConfig.browseAdsEnabled = false;
		screenOff();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
