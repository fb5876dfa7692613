/*
 * Reads every row of the ad content provider into a fresh QService.lockAds list, one AdData per
 * row; when the provider has no rows it sends the report code A1003 instead.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.model.AdData;

import java.util.ArrayList;

public class AdLoader {

	public static void loadAds(Context context) {
		// The list is replaced before the query, so an empty result leaves it empty rather than
		// still holding earlier ads.
		QService.lockAds = new ArrayList<AdData>();
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_AD"), null, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		if (count != 0) {
			do {
                // Columns are looked up by name, so their order in the table does not matter; they
                // are passed in the order the AdData constructor expects, not table order.
                AdData ad = new AdData(cursor.getString(cursor.getColumnIndex("AD_ID")), cursor.getString(cursor.getColumnIndex("IsCPC")),
						cursor.getString(cursor.getColumnIndex("CPC")), cursor.getString(cursor.getColumnIndex("Imgfile")),
						cursor.getString(cursor.getColumnIndex("IsCPL")), cursor.getString(cursor.getColumnIndex("CPL")), cursor.getString(cursor.getColumnIndex("CPAlink")),
						cursor.getString(cursor.getColumnIndex("IsCPI")), cursor.getString(cursor.getColumnIndex("CPI")), cursor.getString(cursor.getColumnIndex("Appfile")),
						cursor.getString(cursor.getColumnIndex("Appname")), cursor.getString(cursor.getColumnIndex("modify_date")), cursor.getString(cursor.getColumnIndex("APKinstall")),
						cursor.getString(cursor.getColumnIndex("Display")), cursor.getString(cursor.getColumnIndex("AD_Type")));
				QService.lockAds.add(ad);
			} while (cursor.moveToNext());
		} else {
			AppUtils.sendCodeReport(context, 1, "A1003");
		}
		cursor.close();
	}

}
