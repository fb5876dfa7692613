/*
 * Creates the SQLite database file Pay with a single same-named table of three text columns plus
 * Keep and Obligate, opened through ContentProvider_Pay.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PayDatabaseHelper extends SQLiteOpenHelper {

	final ContentProvider_Pay provider;

	public PayDatabaseHelper(ContentProvider_Pay provider,
			Context context) {
		super(context, "Pay", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE Pay(");
		sb.append("Truename VARCHAR(64),");
		sb.append("Payment VARCHAR(64),");
		sb.append("Account VARCHAR(64),");
		sb.append("Keep TEXT,");
		sb.append("Obligate TEXT");
		sb.append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * Runs only when the constructor's version rises above 1; it drops every stored row and
	 * recreates the table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			db.execSQL("drop table Pay");
			onCreate(db);
		}
	}

}
