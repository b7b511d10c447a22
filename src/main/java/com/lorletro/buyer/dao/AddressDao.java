/*
 * Keeps the user's saved delivery addresses in the receiveraddress table, each row holding the
 * address id as text and the whole address as JSON, and keeps the chosen default address
 * separately under the defaultaddress key in Settings. Reads and bulk inserts go through the
 * content provider URI from getUri, while deleteAll writes to the shared SQLite helper directly
 * under the lock every DAO shares. replaceAll and resetAddresses chain these steps so the table
 * and the default can be cleared or swapped together.
 */
package com.lorletro.buyer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.database.BaseDao;
import com.lorletro.buyer.database.Column;
import com.lorletro.buyer.database.TableDef;
import com.lorletro.buyer.provider.BaseProvider;
import com.lorletro.buyer.util.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址数据库操作
 */
public class AddressDao extends BaseDao {
/**
 * Table layout used to build the schema; TableDef puts the _id primary key before addr_id and
 * json.
 */
public static final class AddressColumns implements BaseColumns {
	public static final TableDef	table	= new TableDef("receiveraddress")
					.addColumn("addr_id", Column.ColumnType.TEXT)
					.addColumn("json", Column.ColumnType.TEXT);
}
	public AddressDao(Context context) {
        super(context);
	}

	private ContentValues toContentValues(UserAddress address) {
		ContentValues cv = new ContentValues();
		// addr_id is stored as text, so an id of 7 becomes "7".
		cv.put("addr_id", ""+address.addr_id);
		cv.put("json", address.toJson());
		return cv;
	}


	public static UserAddress getDefaultAddress(Context context) {
		Settings.init(context);
		// The cast needs the object stored under the key to be a UserAddress, which is what
		// setDefaultAddress writes.
		return (UserAddress) Settings.get().getObject("defaultaddress");
	}

	public static void setDefaultAddress(Context context, UserAddress address) {
		Settings.init(context);
		Settings.get().putObject("defaultaddress", address);
	}

	public static void resetAddresses(Context context) {
		setDefaultAddress(context, null);
		AddressDao dao = new AddressDao(context);
		dao.deleteAll();
	}

	@Override
	protected Uri getUri() {
		return Uri.parse("content://" + BaseProvider.sAuthority + "receiveraddress");
	}

	/**
	 * 查询数据库所有收货地址
	 */
	public List<UserAddress> queryAll() {
		List<UserAddress> addresses = new ArrayList<UserAddress>();
		Cursor cursor = null;
		try {
			// All columns, no filter, and the provider's default order.
			cursor = query2(null,null,null,null);
			while(cursor.moveToNext()) {
				UserAddress address = UserAddress.fromCursor(cursor);
				addresses.add(address);
			}
		} catch(Exception e) {
            ThrowableExtension.printStackTrace(e);
		}	finally {
				if (cursor!=null) {
					cursor.close();
				}
		}	
		
		return addresses;
	}

    public void insertAll(List<UserAddress> addresses) {
        List<ContentValues> cvs = new ArrayList<>();
        for (UserAddress address : addresses) {
            cvs.add(toContentValues(address));
        }
        ContentValues[] values = cvs.toArray(new ContentValues[cvs.size()]);
        bulkInsert2(values);
    }
	
    public void replaceAll(List<UserAddress> addresses) {
        // These are two separate writes: the direct delete, then the provider bulk insert.
        deleteAll();
        insertAll(addresses);
    }

	public int deleteAll() {
		// Uses BaseDao's static lock, which every other DAO shares; returns the number of rows
		// removed.
		synchronized (lock) {
			SQLiteDatabase db = getDatabase().getWritableDatabase();
			return db.delete(AddressColumns.table.getName(),null,null);
		}
	}
}
