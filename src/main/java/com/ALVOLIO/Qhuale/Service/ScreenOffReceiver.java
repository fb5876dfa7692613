package com.ALVOLIO.Qhuale.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.View.Exit;
import com.ALVOLIO.Qhuale.config.AppConfig;

/**
 * Screen off: picks the lock-screen ad, asks for its current points (A1002) and opens the lock
 * screen of the unlock mode (0 gallery, 1/2 drag) unless browsing ads is switched off.
 * "com.Qhuale.exit" (the server answered FAIL|99): opens the Exit screen.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.Qhuale.exit".equals(intent.getAction())) {
			context.startActivity(new Intent(context, Exit.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		if (!AppConfig.browseAdsEnabled) {
			return;
		}
		if (QService.lockAds.size() != 0) {
			QService.shownLockAd = QService.lockAds.get((int) (Math.random() * QService.lockAds.size()));
			AppConfig.refreshIdx = QService.shownLockAd.getIdx();
			AppConfig.refreshModifyDate = QService.shownLockAd.getModifyDate();
			if (AppUtils.isNetworkAvailable(context)) {
				AppUtils.sendCodeReport(context, 11, "A1002");
			}
		}
		Intent lock = new Intent(context, AppConfig.unlockMode == 0
				? AdvertisingitemActivity_Two.class : AdvertisingitemActivity_One.class);
		lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(lock);
	}
}
