/*
 * Exposes the Set_info table through the content-provider interface, opening the database through
 * SetDatabaseHelper on each call; the uri is not read, so every operation uses that table and the
 * caller's selection.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProvider_SET extends ContentProvider {

	SetDatabaseHelper dbHelper=null;
	SQLiteDatabase database;
    
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database=dbHelper.getWritableDatabase();
		database.delete("Set_info", selection, selectionArgs);
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database=dbHelper.getWritableDatabase();
		database.insert("Set_info", null, values);
		return uri;
	}

	@Override
	public boolean onCreate(){
		dbHelper=new SetDatabaseHelper(ContentProvider_SET.this, this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Unlike the other providers' queries, this one opens the database writable; the cursor is
		// returned open for the caller to close.
		database=dbHelper.getWritableDatabase();
		Cursor cursor=database.query("Set_info", projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database=dbHelper.getWritableDatabase();
		   // Returns 0 whatever the number of updated rows.
		   database.update("Set_info",values,selection,selectionArgs);  
		return 0;
	}

}
