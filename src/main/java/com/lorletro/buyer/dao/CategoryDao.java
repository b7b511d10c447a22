/*
 * Holds only the layout of the categorys table, with a store_id text column and a json column, for
 * schema building; the DAO has no queries and passes no context to BaseDao.
 */
package com.lorletro.buyer.dao;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorletro.buyer.database.BaseDao;
import com.lorletro.buyer.database.Column;
import com.lorletro.buyer.database.TableDef;

public class CategoryDao extends BaseDao {

	@Override
	protected Uri getUri() {
		return null;
	}


	public static final class CategoryColumns implements BaseColumns {
		public static final TableDef	table	= new TableDef("categorys")
						.addColumn("store_id", Column.ColumnType.TEXT)
						.addColumn("json", Column.ColumnType.TEXT);
	}
	
	protected CategoryDao(){
		super(null);
	}
	
}
