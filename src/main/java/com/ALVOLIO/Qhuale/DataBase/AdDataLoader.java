/*
 * Loads ad rows for the current AppConfig.adType from the NEWAD content provider. loadAdsToCache
 * turns every matching row into an AdItem in the shared QService.galleryAds list. getUpdateTime
 * reads only the updata_time of the first matching row. Both methods read AppConfig.adType each
 * time they are called, so it must already hold the wanted type.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.AdItem;

public class AdDataLoader {
    /**
     * Replaces QService.galleryAds with one AdItem per matching row. Because the list is cleared
     * first, a query with no matches leaves it empty rather than holding the previous type's ads.
     */
    public static void loadAdsToCache(Context context) {
        QService.galleryAds.clear();
        AppUtils.logDebug("Date", "NEWAD_Operating Global.Ad_type--->" + AppConfig.adType);
        Uri uri = Uri.parse("content://com.Qhuale.ContentProvider_NEWAD");
        // The selection is built as a literal string rather than bound arguments; adType "2", for
        // example, gives type='2'. A null projection returns every column, which the loop then
        // reads by name.
        Cursor cursor = context.getContentResolver().query(uri, null, "type=" + '\'' + AppConfig.adType + '\'', null, null);
        // A do-while body runs once before its test, so the getCount() guard is what keeps an
        // empty cursor from being read at row -1.
        cursor.moveToFirst();
        if (cursor.getCount() != 0)
            do {
                // Every column is read as a string and looked up by name on each row. A column
                // missing from the provider makes getColumnIndex return -1, and the getString call
                // then fails.
                AdItem adItem = new AdItem(
                        cursor.getString(cursor.getColumnIndex("idx")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("cpc")),
                        cursor.getString(cursor.getColumnIndex("cpx")),
                        cursor.getString(cursor.getColumnIndex("link")),
                        cursor.getString(cursor.getColumnIndex("price")),
                        cursor.getString(cursor.getColumnIndex("discount")),
                        cursor.getString(cursor.getColumnIndex("icon")),
                        cursor.getString(cursor.getColumnIndex("introduce")),
                        cursor.getString(cursor.getColumnIndex("provider")),
                        cursor.getString(cursor.getColumnIndex("file")),
                        cursor.getString(cursor.getColumnIndex("com_name")),
                        cursor.getString(cursor.getColumnIndex("image_name")),
                        cursor.getString(cursor.getColumnIndex("thumb_name")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("updata_time")),
                        cursor.getString(cursor.getColumnIndex("hours_left")),
                        cursor.getString(cursor.getColumnIndex("hours_right")),
                        cursor.getString(cursor.getColumnIndex("slot")),
                        cursor.getString(cursor.getColumnIndex("publish_date"))
                );

                // Rows are appended in cursor order, so the list keeps whatever order the provider
                // returns; no sort order is passed to the query.
                QService.galleryAds.add(adItem);
            } while (cursor.moveToNext());
        // The cursor is closed only after the loop has finished with it.
        cursor.close();
    }

    /**
     * Returns updata_time from the first matching row, or "" when no row has this type. With no
     * sort order given, "first" is whatever row the provider returns first.
     */
    public static String getUpdateTime(Context context) {
        AppUtils.logDebug("Date", "getTime Global.Ad_type--->" + AppConfig.adType);
        String date;
        Uri uri = Uri.parse("content://com.Qhuale.ContentProvider_NEWAD");
        Cursor cursor = context.getContentResolver().query(uri, null, "type=" + '\'' + AppConfig.adType + '\'', null, null);
        cursor.moveToFirst();
        // The cursor is closed on both branches before the method returns.
        if (cursor.getCount() != 0) {
            date = cursor.getString(cursor.getColumnIndex("updata_time"));
            cursor.close();
        } else {
            cursor.close();
            date = "";
        }
        return date;
    }
}
