/*
 * Creates the SQLite database file Infomation_C with one same-named table keyed by an
 * autoincrementing _id, holding the profile and setting values InfoLoader copies into UserSession
 * and AppConfig; InfoLoader reads these columns by name, so renaming one here breaks that lookup.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ALVOLIO.Qhuale.Tools.AppUtils;

public class InfoDatabaseHelper extends SQLiteOpenHelper {

	final ContentProvider_Info provider;

	public InfoDatabaseHelper(ContentProvider_Info provider, Context context) {
		super(context, "Infomation_C", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE Infomation_C(");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("DeviceId VARCHAR(64),");
		sb.append("Phone VARCHAR(32),");
		sb.append("UserId VARCHAR(64),");
		sb.append("Sex VARCHAR(8),");
		sb.append("Age VARCHAR(8),");
		sb.append("Password VARCHAR(32),");
		sb.append("Region VARCHAR(32),");
		sb.append("Country VARCHAR(8),");
		sb.append("City VARCHAR(8),");
		sb.append("Interest VARCHAR(32),");
		sb.append("Recommended VARCHAR(16),");
		sb.append("Point VARCHAR(8),");
		sb.append("TodayPoint VARCHAR(8),");
		sb.append("Browse_ads VARCHAR(8),");
		sb.append("System_notifications VARCHAR(8),");
		sb.append("Ways_unlock VARCHAR(8),");
		sb.append("Shock VARCHAR(8),");
		sb.append("Reward VARCHAR(32),");
		sb.append("Keep TEXT,");
		sb.append("Obligate TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
		// Logs once when the table is created, which happens only the first time the database file
		// is opened.
		AppUtils.logDebug("Date","info--------------->");
	}

	/**
	 * With the version fixed at 1, this runs only after the constructor's version is raised; it
	 * drops all stored info and recreates the empty table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("drop table Infomation_C");
			onCreate(db);
		}
	}

}
