/*
 * Creates the SQLite database file Set_info with one same-named table of four text columns,
 * Notice, Qna, Keep and Obligate, for ContentProvider_SET.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SetDatabaseHelper extends SQLiteOpenHelper {

	final ContentProvider_SET provider;

	public SetDatabaseHelper(ContentProvider_SET provider,
			Context context) {
		super(context, "Set_info", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE Set_info(");
		sb.append("Notice VARCHAR(8),");
		sb.append("Qna VARCHAR(8),");
		sb.append("Keep TEXT,");
		sb.append("Obligate TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * Triggered only by raising the constructor's version above 1; the stored settings are then
	 * dropped and the table recreated empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("drop table Set_info");
			onCreate(db);
		}
	}

}
