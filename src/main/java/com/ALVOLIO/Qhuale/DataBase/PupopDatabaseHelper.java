/*
 * Creates the SQLite database file Pupop holding one same-named table with idx, Name, Display and
 * Date columns plus Keep and Obligate, all text, used by ContentProvider_Pupop.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PupopDatabaseHelper extends SQLiteOpenHelper {

	final ContentProvider_Pupop provider;

	public PupopDatabaseHelper(ContentProvider_Pupop provider,
			Context context) {
		super(context, "Pupop", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE Pupop(");
		sb.append("idx VARCHAR(16),");
		sb.append("Name VARCHAR(64),");
		sb.append("Display VARCHAR(8),");
		sb.append("Date VARCHAR(64),");
		sb.append("Keep TEXT,");
		sb.append("Obligate TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * Runs only when the constructor's version rises above 1; stored rows are dropped and the
	 * table recreated empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("drop table Pupop");
			onCreate(db);
		}
	}

}
