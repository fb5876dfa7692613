/*
 * Reads the single settings row from the Set_info provider into AppConfig's notice and Q&A counts.
 * On first use no row exists yet, so the code writes one holding zeros. Later calls then read that
 * row back.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;

/**
 * Loads AppConfig.noticeCount and AppConfig.qnaCount from the settings provider.
 */
public class SetInfoLoader {
    public static void loadSetInfo(Context context) {
        Uri uri = Uri.parse("content://com.Qhuale.ContentProvider_Set_info");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        AppUtils.logDebug("Date", "cnt.getCount()--->" + cursor.getCount());
        // With no row present, both counts become "0" in memory. A matching row is inserted so the
        // next call takes the else branch instead of inserting again.
        if (cursor.getCount() == 0) {
            AppConfig.noticeCount = "0";
            AppConfig.qnaCount = "0";
            ContentValues values = new ContentValues();
            values.put("Notice", "0");
            values.put("Qna", "0");
            context.getContentResolver().insert(Uri.parse("content://com.Qhuale.ContentProvider_Set_info"), values);
        } else {
            // noticeCount is stored in the Notice column and qnaCount in the Qna column.
            AppConfig.noticeCount = cursor.getString(cursor.getColumnIndex("Notice"));
            AppConfig.qnaCount = cursor.getString(cursor.getColumnIndex("Qna"));
        }
        // The cursor closes here on both paths; the insert above uses its own resolver call and
        // does not need it.
        cursor.close();
    }
}
