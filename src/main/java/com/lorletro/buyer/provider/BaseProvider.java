/*
 * Serves the app's SQLite database through content URIs. onCreate lets the subclass register a
 * schema, copies its authority and name into the static fields, and opens the database. Each
 * query, insert, delete and update then takes its table from the URI's last path segment and runs
 * under one static lock, and successful writes notify observers of the URI.
 */
package com.lorletro.buyer.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.util.log.Logger;
import com.lorletro.buyer.database.DbFactory;
import com.lorletro.buyer.database.DbSchema;

/**
 * local data provider
 */
public abstract class BaseProvider extends FileProvider {
    private static final String TAG = BaseProvider.class.getSimpleName();

    public static final String SCHEME = "content://";
    /**
     * A single static lock shared by all instances and all four operations, so database access
     * through the provider runs one call at a time.
     */
    public static final Object LOCK = new Object();
    /**
     * onCreate replaces this with the schema's authority, but only after init(), so a subclass's
     * init() reads this initial value.
     */
    public static String sAuthority = "com.lorletro.buyer.provider/";
    public static String sDBNAME = "bqmart.db";
    public static String sContentType = "vnd.android.cursor.dir/" + sDBNAME;

    // 数据库操作类
    private static DbFactory.DbHelper sDBHelper;

    protected abstract void init();

    /**
     * Caches the DbFactory helper on first call; the callers in this class hold LOCK when they
     * reach it.
     */
    public static DbFactory.DbHelper getDBHelper() {
        if (sDBHelper == null) {
            sDBHelper = DbFactory.getInstance().helper;
        }
        return sDBHelper;
    }

    @Override
    public boolean onCreate() {
        Logger.log(TAG, "contentprovider onCreate");
        init();
        DbFactory dbFactory = DbFactory.getInstance();
        DbSchema schema = DbFactory.getInstance().getSchema();
        if (schema == null) {
            throw new RuntimeException("db factory not init");
        }
        sAuthority = schema.authority;
        sContentType = "vnd.android.cursor.dir/" + schema.name;
        dbFactory.open();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        synchronized (LOCK) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(getTableName(uri));
            Cursor cursor = builder.query(getDBHelper()
                .getReadableDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);
            // Lets the cursor be refreshed when a write calls notifyChange on the same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public String getType(Uri uri) {
        return sContentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (LOCK) {
            String tableName = getTableName(uri);
            long rowID = 0;
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                rowID = db.insert(tableName, null, values);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.error(TAG, ex.getMessage());
            } finally {
                db.endTransaction();
            }

            if (rowID > 0) {
                // Observers of the table URI are notified, and the caller gets that URI with the
                // new row id appended, so row 7 gives .../7.
                Uri _uri = ContentUris.withAppendedId(uri, rowID);
                getContext().getContentResolver().notifyChange(uri, null);
                return _uri;
            } else {
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (LOCK) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            String tableName = getTableName(uri);
            int count = -1;
            db.beginTransaction();
            try {
                count = db.delete(tableName, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (LOCK) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            String tableName = getTableName(uri);
            int count = -1;
            db.beginTransaction();
            try {
                count = db.update(tableName, values, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    private String getTableName(Uri uri) {
        DbSchema schema = DbFactory.getInstance().getSchema();
        if (schema == null) {
            throw new RuntimeException("db factory not init");
        }
        // The URI must end with a table name from the schema; a URI ending in a row id gives the
        // id as the key and is rejected unless tableNames holds it.
        String key = uri.getLastPathSegment();
        if (!schema.tableNames.contains(key)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return key;
    }
}
