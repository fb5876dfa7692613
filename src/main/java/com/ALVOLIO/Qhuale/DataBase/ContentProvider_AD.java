/*
 * Exposes the Advertising table through the content-provider interface, opening the database via
 * AdDatabaseHelper on each call. The uri argument is never read, so every query, insert, update
 * and delete acts on that one table with the caller's selection.
 */
package com.ALVOLIO.Qhuale.DataBase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProvider_AD extends ContentProvider{

	AdDatabaseHelper dbHelper=null;
	SQLiteDatabase database;
    
	
	
	
	/**
	 * Always returns 0, whatever number of rows the delete removed; update does the same.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database=dbHelper.getWritableDatabase();
		database.delete("Advertising", selection, selectionArgs);
		return 0;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database=dbHelper.getWritableDatabase();
		database.insert("Advertising", null, values);
		// Returns the uri it was given, not one naming the new row.
		return uri;
	}

	@Override
	public boolean onCreate(){
		dbHelper=new AdDatabaseHelper(ContentProvider_AD.this, this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		database=dbHelper.getReadableDatabase();
		Cursor cursor=database.query("Advertising", projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database=dbHelper.getWritableDatabase();
		   database.update("Advertising",values,selection,selectionArgs);  
		return 0;
	}

}
