/*
 * Keeps one process-wide SQLiteOpenHelper built from a DbSchema. init must run before open or any
 * use of helper, since both fields stay null until then; a later init swaps in a new schema and
 * helper. On first open every schema table is created, and a higher schema version drops and
 * recreates them all, losing their rows.
 */
package com.lorletro.buyer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's one SQLite database, built from the DbSchema that the content provider hands to
 * init.
 */
public class DbFactory {

	private static final DbFactory INSTANCE = new DbFactory();

	private DbSchema schema;
	public DbHelper helper;

	private DbFactory() {
	}

	public static DbFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the schema and makes the helper for it; the database file is opened later, by open or on
	 * first use.
	 */
	public static synchronized void init(Context context, DbSchema schema) {
		INSTANCE.schema = schema;
		// The application context is kept, so the helper does not hold on to an activity passed
		// in.
		INSTANCE.helper = new DbHelper(context.getApplicationContext(), schema);
	}

	public DbSchema getSchema() {
		return schema;
	}

	/**
	 * Opens the database, creating or upgrading its tables as needed.
	 */
	public void open() {
		helper.getWritableDatabase();
	}

	public static class DbHelper extends SQLiteOpenHelper {
		private final DbSchema schema;

		public DbHelper(Context context, DbSchema schema) {
			super(context, schema.name, null, schema.version);
			this.schema = schema;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (TableDef table : schema.tables) {
				table.createTable(db);
			}
		}

		/**
		 * The tables only cache data from the server, so an upgrade drops them and builds them
		 * again.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (TableDef table : schema.tables) {
				// Only tables named in the current schema are dropped; a table left out of a newer
				// schema stays in the file.
				db.execSQL("DROP TABLE IF EXISTS " + table.getName());
			}
			onCreate(db);
		}
	}
}
