package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.model.AdData;

import java.util.ArrayList;

public class AdLoader {

	public static void loadAds(Context paramContext) {
		QService.bets = new ArrayList<AdData>();
		Cursor localCursor = paramContext.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_AD"), null, null, null, null);
		localCursor.moveToFirst();
		int count = localCursor.getCount();
		if (count != 0) {
			do {
                AdData localad = new AdData(localCursor.getString(localCursor.getColumnIndex("AD_ID")), localCursor.getString(localCursor.getColumnIndex("IsCPC")),
						localCursor.getString(localCursor.getColumnIndex("CPC")), localCursor.getString(localCursor.getColumnIndex("Imgfile")),
						localCursor.getString(localCursor.getColumnIndex("IsCPL")), localCursor.getString(localCursor.getColumnIndex("CPL")), localCursor.getString(localCursor.getColumnIndex("CPAlink")),
						localCursor.getString(localCursor.getColumnIndex("IsCPI")), localCursor.getString(localCursor.getColumnIndex("CPI")), localCursor.getString(localCursor.getColumnIndex("Appfile")),
						localCursor.getString(localCursor.getColumnIndex("Appname")), localCursor.getString(localCursor.getColumnIndex("modify_date")), localCursor.getString(localCursor.getColumnIndex("APKinstall")),
						localCursor.getString(localCursor.getColumnIndex("Display")), localCursor.getString(localCursor.getColumnIndex("AD_Type")));
				QService.bets.add(localad);
			} while (localCursor.moveToNext());
		} else {
			AppUtils.sendCodeReport(paramContext, 1, "A1003");
		}
		localCursor.close();
	}

}
