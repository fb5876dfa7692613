package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;

public class InfoLoader {

	private static UserSession userProfile = UserSession.getInstance();

	public static boolean loadInfo(Context paramContext) {
		boolean bool;
		Cursor localCursor = paramContext.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"), null, null, null, null);
		try {
			if (localCursor.getCount() != 0) {
				localCursor.moveToFirst();
				userProfile.setToken(localCursor.getString(localCursor.getColumnIndex("DeviceId")));
				userProfile.setPhone(localCursor.getString(localCursor.getColumnIndex("Phone")));
				userProfile.setAge(localCursor.getString(localCursor.getColumnIndex("Age")));
				userProfile.setSex(localCursor.getString(localCursor.getColumnIndex("Sex")));
				userProfile.setUserId(localCursor.getString(localCursor.getColumnIndex("UserId")));
				userProfile.setPasswordMd5(localCursor.getString(localCursor.getColumnIndex("Password")));
				userProfile.setGpsAccess(localCursor.getString(localCursor.getColumnIndex("Region")));
                userProfile.setRecommender(localCursor.getString(localCursor.getColumnIndex("Recommended")));
				userProfile.setVibrateEnabled(localCursor.getString(localCursor.getColumnIndex("Shock")));
				userProfile.setNotifyEnabled(localCursor.getString(localCursor.getColumnIndex("System_notifications")));
				userProfile.setCity(localCursor.getInt(localCursor.getColumnIndex("City")));
                userProfile.setCountry(localCursor.getInt(localCursor.getColumnIndex("Country")));
				userProfile.setBrowseAdsEnabled(localCursor.getString(localCursor.getColumnIndex("Browse_ads")));
				userProfile.appendInterests(localCursor.getString(localCursor.getColumnIndex("Interest")));
                userProfile.setPoints(localCursor.getString(localCursor.getColumnIndex("Point")));
                userProfile.setCoins(localCursor.getString(localCursor.getColumnIndex("TodayPoint")));
				if (localCursor.getString(localCursor.getColumnIndex("Browse_ads")).equals("N")) {
					AppConfig.browseAdsEnabled = false;
				}
				if (localCursor.getString(localCursor.getColumnIndex("System_notifications")).equals("N")) {
					AppConfig.notifyEnabled = false;
				}
				if (localCursor.getString(localCursor.getColumnIndex("Shock")).equals("N")) {
					AppConfig.vibrateEnabled = false;
				}
				if (localCursor.getString(localCursor.getColumnIndex("Ways_unlock")) != null) {
                    AppConfig.unlockMode = Integer.valueOf(localCursor.getString(localCursor.getColumnIndex("Ways_unlock")));
					AppUtils.logDebug("Date", "Info_Operating111 Global.Ad_type--->" + AppConfig.adType);
					if (AppConfig.adType == -1)
                        AppConfig.adType = 5;
				} else {
					AppUtils.logDebug("Date", "Info_Operating222 Global.Ad_type--->" + AppConfig.adType);
                    AppConfig.unlockMode = 0;
                    AppConfig.adType = 5;
				}
				if (!localCursor.getString(localCursor.getColumnIndex("Reward")).equals("Y")) {
					UserSession.getInstance().setReward(localCursor.getString(localCursor.getColumnIndex("Reward")));
				}
				localCursor.close();
				bool = true;
			} else {
				localCursor.close();
				bool = false;
			}
		} catch (Exception e) {
			// Unreadable stored info: drop the database so it is rebuilt
			localCursor.close();
			paramContext.getDatabasePath("Infomation_C").delete();
			bool = false;
		}
		return bool;
	}

}
