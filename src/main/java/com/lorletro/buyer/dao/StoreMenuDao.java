/*
 * Declares the bqstoremenu table, a store_id column plus a json column, and a provider URI made of
 * the authority followed by that table name; it defines no queries of its own.
 */
package com.lorletro.buyer.dao;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lorletro.buyer.database.BaseDao;
import com.lorletro.buyer.database.Column;
import com.lorletro.buyer.database.TableDef;
import com.lorletro.buyer.provider.BaseProvider;

public class StoreMenuDao extends BaseDao {

	@Override
	protected Uri getUri() {
		return Uri.parse("content://" + BaseProvider.sAuthority + "bqstoremenu");
	}

	public static final class StoreMenuColumns implements BaseColumns {
		public static final TableDef	table	= new TableDef("bqstoremenu")
						.addColumn("store_id", Column.ColumnType.TEXT)
						.addColumn("json", Column.ColumnType.TEXT);
	}
	
	protected StoreMenuDao(){
		super(null);
	}	
}
