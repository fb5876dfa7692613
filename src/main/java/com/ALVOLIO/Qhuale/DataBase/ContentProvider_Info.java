/*
 * Exposes the Infomation_C table through the content-provider interface, with InfoDatabaseHelper
 * opening the database on each call; the uri argument is ignored, so every operation targets that
 * table with the caller's selection.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProvider_Info extends ContentProvider {

	InfoDatabaseHelper dbHelper=null;
	SQLiteDatabase database;
    
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns 0 whatever number of rows were deleted; update does the same.
		database=dbHelper.getWritableDatabase();
		database.delete("Infomation_C", selection, selectionArgs);
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database=dbHelper.getWritableDatabase();
		database.insert("Infomation_C", null, values);
		// Hands back the incoming uri rather than one for the inserted row.
		return uri;
	}

	@Override
	public boolean onCreate(){
		dbHelper=new InfoDatabaseHelper(ContentProvider_Info.this, this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		database=dbHelper.getReadableDatabase();
		// The returned cursor stays open; callers such as InfoLoader must close it.
		Cursor cursor=database.query("Infomation_C", projection, selection, selectionArgs, null, null, sortOrder);
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database=dbHelper.getWritableDatabase();
		   database.update("Infomation_C",values,selection,selectionArgs);  
		return 0;
	}

}
