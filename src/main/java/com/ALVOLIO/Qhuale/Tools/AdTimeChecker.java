package com.ALVOLIO.Qhuale.Tools;

import android.content.Context;

import com.ALVOLIO.Qhuale.DataBase.AdDataLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps QService.galleryAds current for AppConfig.adType: the stored ads were fetched in the
 * current hour (updata_time yyyyMMddHH) they are read from the database, else A1011 asks anew.
 */
public class AdTimeChecker {

	public static void checkAdTime(Context context) {
		String now = new SimpleDateFormat("yyyyMMddHH").format(new Date());
		if (now.equals(AdDataLoader.getUpdateTime(context))) {
			AdDataLoader.loadAdsToCache(context);
		} else {
			AppUtils.sendCodeReport(context, 44, "A1011");
		}
	}
}
