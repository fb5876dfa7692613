/*
 * Copies the stored user profile from the info content provider into the shared UserSession and
 * switches AppConfig flags to match, returning whether a row was loaded. An empty table gives
 * false; any exception while reading deletes the whole database file so it is rebuilt, and also
 * gives false.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;

public class InfoLoader {

	private static UserSession userProfile = UserSession.getInstance();

	public static boolean loadInfo(Context context) {
		boolean loaded;
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"), null, null, null, null);
		try {
			if (cursor.getCount() != 0) {
				// Only the first row is used; any further rows are ignored.
				cursor.moveToFirst();
				userProfile.setToken(cursor.getString(cursor.getColumnIndex("DeviceId")));
				userProfile.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
				userProfile.setAge(cursor.getString(cursor.getColumnIndex("Age")));
				userProfile.setSex(cursor.getString(cursor.getColumnIndex("Sex")));
				userProfile.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
				userProfile.setPasswordMd5(cursor.getString(cursor.getColumnIndex("Password")));
				userProfile.setGpsAccess(cursor.getString(cursor.getColumnIndex("Region")));
                userProfile.setRecommender(cursor.getString(cursor.getColumnIndex("Recommended")));
				userProfile.setVibrateEnabled(cursor.getString(cursor.getColumnIndex("Shock")));
				userProfile.setNotifyEnabled(cursor.getString(cursor.getColumnIndex("System_notifications")));
				userProfile.setCity(cursor.getInt(cursor.getColumnIndex("City")));
                userProfile.setCountry(cursor.getInt(cursor.getColumnIndex("Country")));
				userProfile.setBrowseAdsEnabled(cursor.getString(cursor.getColumnIndex("Browse_ads")));
				userProfile.appendInterests(cursor.getString(cursor.getColumnIndex("Interest")));
                userProfile.setPoints(cursor.getString(cursor.getColumnIndex("Point")));
                userProfile.setCoins(cursor.getString(cursor.getColumnIndex("TodayPoint")));
				// Each of these three flags is switched off only for exactly N; any other value
				// leaves AppConfig as it was, and a null value throws into the catch below.
				if (cursor.getString(cursor.getColumnIndex("Browse_ads")).equals("N")) {
					AppConfig.browseAdsEnabled = false;
				}
				if (cursor.getString(cursor.getColumnIndex("System_notifications")).equals("N")) {
					AppConfig.notifyEnabled = false;
				}
				if (cursor.getString(cursor.getColumnIndex("Shock")).equals("N")) {
					AppConfig.vibrateEnabled = false;
				}
				// A stored unlock mode is parsed as an integer, and adType becomes 5 only while it
				// is still -1; with no stored mode, unlockMode becomes 0 and adType 5. Example:
				// Ways_unlock "2" with adType -1 gives unlockMode 2 and adType 5.
				if (cursor.getString(cursor.getColumnIndex("Ways_unlock")) != null) {
                    AppConfig.unlockMode = Integer.valueOf(cursor.getString(cursor.getColumnIndex("Ways_unlock")));
					AppUtils.logDebug("Date", "Info_Operating111 Global.Ad_type--->" + AppConfig.adType);
					if (AppConfig.adType == -1)
                        AppConfig.adType = 5;
				} else {
					AppUtils.logDebug("Date", "Info_Operating222 Global.Ad_type--->" + AppConfig.adType);
                    AppConfig.unlockMode = 0;
                    AppConfig.adType = 5;
				}
				// Only a Reward value other than Y is copied into the session.
				if (!cursor.getString(cursor.getColumnIndex("Reward")).equals("Y")) {
					UserSession.getInstance().setReward(cursor.getString(cursor.getColumnIndex("Reward")));
				}
				cursor.close();
				loaded = true;
			} else {
				cursor.close();
				loaded = false;
			}
		} catch (Exception e) {
			// Unreadable stored info: drop the database so it is rebuilt
			cursor.close();
			// Reached on a missing column, a null flag or Reward value, or a Ways_unlock that is
			// not a number.
			context.getDatabasePath("Infomation_C").delete();
			loaded = false;
		}
		return loaded;
	}

}
