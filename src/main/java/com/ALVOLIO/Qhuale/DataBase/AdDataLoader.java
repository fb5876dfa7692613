package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.AdItem;

/**
 * Reads the ad rows whose type matches AppConfig.adType from the ad content provider.
 */
public class AdDataLoader {
    /**
     * Replaces QService.galleryAds with one AdItem per matching row. Because the list is cleared
     * first, a query with no matches leaves it empty rather than holding the previous type's ads.
     */
    public static void loadAdsToCache(Context context) {
        QService.galleryAds.clear();
        AppUtils.logDebug("Date", "NEWAD_Operating Global.Ad_type--->" + AppConfig.adType);
        Uri ca = Uri.parse("content://com.Qhuale.ContentProvider_NEWAD");
        Cursor cnt = context.getContentResolver().query(ca, null, "type=" + '\'' + AppConfig.adType + '\'', null, null);
        cnt.moveToFirst();
        // The do-while reads the current row before advancing, so this count check is what keeps
        // an empty cursor from being read.
        if (cnt.getCount() != 0)
            do {
                // Arguments are positional, so this column order must match the AdItem
                // constructor's parameter order. Every column is read as a string.
                AdItem adItem = new AdItem(
                        cnt.getString(cnt.getColumnIndex("idx")),
                        cnt.getString(cnt.getColumnIndex("title")),
                        cnt.getString(cnt.getColumnIndex("cpc")),
                        cnt.getString(cnt.getColumnIndex("cpx")),
                        cnt.getString(cnt.getColumnIndex("link")),
                        cnt.getString(cnt.getColumnIndex("price")),
                        cnt.getString(cnt.getColumnIndex("discount")),
                        cnt.getString(cnt.getColumnIndex("icon")),
                        cnt.getString(cnt.getColumnIndex("introduce")),
                        cnt.getString(cnt.getColumnIndex("provider")),
                        cnt.getString(cnt.getColumnIndex("file")),
                        cnt.getString(cnt.getColumnIndex("com_name")),
                        cnt.getString(cnt.getColumnIndex("image_name")),
                        cnt.getString(cnt.getColumnIndex("thumb_name")),
                        cnt.getString(cnt.getColumnIndex("type")),
                        cnt.getString(cnt.getColumnIndex("updata_time")),
                        cnt.getString(cnt.getColumnIndex("hours_left")),
                        cnt.getString(cnt.getColumnIndex("hours_right")),
                        cnt.getString(cnt.getColumnIndex("slot")),
                        cnt.getString(cnt.getColumnIndex("publish_date"))
                );

                QService.galleryAds.add(adItem);
            } while (cnt.moveToNext());
        cnt.close();
    }

    /**
     * Returns updata_time from the first row matching AppConfig.adType, or "" when no row matches.
     * The cursor is closed on both paths.
     */
    public static String getUpdateTime(Context context) {
        AppUtils.logDebug("Date", "getTime Global.Ad_type--->" + AppConfig.adType);
        String date;
        Uri ca = Uri.parse("content://com.Qhuale.ContentProvider_NEWAD");
        Cursor cnt = context.getContentResolver().query(ca, null, "type=" + '\'' + AppConfig.adType + '\'', null, null);
        cnt.moveToFirst();
        if (cnt.getCount() != 0) {
            date = cnt.getString(cnt.getColumnIndex("updata_time"));
            cnt.close();
        } else {
            cnt.close();
            date = "";
        }
        return date;
    }
}
