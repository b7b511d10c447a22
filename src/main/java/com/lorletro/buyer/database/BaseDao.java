/*
 * Base class for the DAOs: each subclass names its provider URI through getUri, and query2 and
 * bulkInsert2 send reads and bulk inserts through the ContentResolver at that URI.
 */
package com.lorletro.buyer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public abstract class BaseDao {
	public String	tag			= this.getClass().getSimpleName();

	/**
	 * One static lock for every DAO, so direct writes made under it from different DAOs never
	 * overlap.
	 */
	public static final Object lock = new Object();
	
	private static DbFactory.DbHelper database;
	
	protected Context context; 
	
	/**
	 * Caches the helper on first call, so every DAO shares the one taken from DbFactory at
	 * that moment.
	 */
	public static DbFactory.DbHelper getDatabase(){
		if (database==null) {
			database = DbFactory.getInstance().helper;
		}
		return database;
	}
	
	public BaseDao(Context context){
		this.context = context;
	}
	
	protected final Cursor query2(String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
		// Needs the non-null context that was passed to the constructor.
		return context.getContentResolver().query(getUri(), projection, selection, selectionArgs, sortOrder);
	}
	
	protected final int bulkInsert2(ContentValues[] values) {
		return context.getContentResolver().bulkInsert(getUri(), values);
	}
	
	protected abstract Uri getUri();
	
}
