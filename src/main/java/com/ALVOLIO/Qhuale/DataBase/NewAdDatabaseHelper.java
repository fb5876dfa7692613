/*
 * Creates the SQLite database file NEWAD_info, holding one same-named table of ad records whose
 * columns are all text; ContentProvider_NEWAD opens it.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewAdDatabaseHelper extends SQLiteOpenHelper {

	final ContentProvider_NEWAD provider;

	public NewAdDatabaseHelper(ContentProvider_NEWAD provider,
			Context context) {
		super(context, "NEWAD_info", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column list is built piece by piece; every column but the last must end in a comma,
		// so a column added after Obligate needs a comma put on the line before it.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE NEWAD_info(");
		sb.append("idx VARCHAR(16),");
		sb.append("title VARCHAR(32),");
		sb.append("cpc VARCHAR(16),");
		sb.append("cpx VARCHAR(16),");
		sb.append("link TEXT,");
		sb.append("price VARCHAR(16),");
		sb.append("discount VARCHAR(16),");
		sb.append("icon TEXT,");
		sb.append("introduce TEXT,");
		sb.append("provider TEXT,");
		sb.append("publish_date VARCHAR(32),");
		sb.append("file TEXT,");
		sb.append("com_name VARCHAR(64),");
		sb.append("image TEXT,");
		sb.append("image_name TEXT,");
		sb.append("thumb TEXT,");
		sb.append("thumb_name TEXT,");
		sb.append("updata_time  VARCHAR(64),");// 更新的時間
		sb.append("type  VARCHAR(8),");// 類型
		sb.append("slot  TEXT,");
		sb.append("hours_left  TEXT,");
		sb.append("hours_right  TEXT,");
		sb.append("Keep TEXT,");
		sb.append("Obligate TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * The version stays 1, so this runs only once the constructor's version is raised; it discards
	 * stored rows and recreates the table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("drop table NEWAD_info");
			onCreate(db);
		}
	}
}
