/*
 * Creates and owns the SQLite database file named Advertising, holding one table of the same name
 * whose columns are all text; ContentProvider_AD opens it through this helper.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {

	final ContentProvider_AD provider;

	public AdDatabaseHelper(ContentProvider_AD provider,
			Context context) {
		super(context, "Advertising", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE Advertising(");
		sb.append("AD_ID VARCHAR(16),");
		sb.append("Imgfile VARCHAR(32),");
		sb.append("Appname VARCHAR(32),");
		sb.append("CPL VARCHAR(8),");
		sb.append("CPC VARCHAR(8),");
		sb.append("CPI VARCHAR(8),");
		sb.append("Appfile VARCHAR(64),");
		sb.append("CPAlink VARCHAR(64),");
		sb.append("AD_Type VARCHAR(16),");
		sb.append("Display VARCHAR(8),");
		sb.append("IsCPL VARCHAR(8),");
		sb.append("IsCPC VARCHAR(8),");
		sb.append("IsCPI VARCHAR(8),");
		sb.append("APKinstall VARCHAR(8),");
		sb.append("modify_date VARCHAR(32),");
		sb.append("Keep TEXT,");
		sb.append("Obligate TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * The schema version is fixed at 1, so this runs only if the version passed to the constructor
	 * is raised; it then drops the table and rebuilds it empty, losing every stored ad.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("drop table Advertising");
			onCreate(db);
		}
	}

}
