/*
 * Stores the user's current community, a location with an area name, under the defaultcommunity
 * key in Settings, and declares the SuggestResult table with its provider URI.
 * setCommunityFromAddress turns a saved delivery address into such a community so the two
 * selections stay in step. StoreDao writes the same key when a store is picked.
 */
package com.lorletro.buyer.dao;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.DestSuggestResult;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.database.BaseDao;
import com.lorletro.buyer.database.Column;
import com.lorletro.buyer.database.TableDef;
import com.lorletro.buyer.provider.BaseProvider;
import com.lorletro.buyer.util.Settings;

public class CommunityDao extends BaseDao {
    protected CommunityDao() {
        super(null);
    }

    public static void setCommunityFromAddress(Context context, UserAddress address) {
        // A null address leaves the stored community unchanged.
        if (address != null) {
            DestSuggestResult community = new DestSuggestResult();
            community.name = address.region_name;
            community.location = new DestSuggestResult.Location();
            community.location.lat = address.lat;
            community.location.lng = address.lng;
            Community ct = new Community();
            ct.s_lat = address.lat;
            ct.s_long = address.lng;
			ct.area_name = address.region_name;
            CommunityDao.setDefaultCommunity(context, ct);
        }
    }

    public static void setDefaultCommunity(Context context, Community community) {
        Settings.init(context);
        Settings.get().putObject("defaultcommunity", community);
    }

    public static Community getDefaultCommunity(Context context) {
        Settings.init(context);
        // The cast needs a Community under the key, which is what both setDefaultCommunity
        // callers, here and in StoreDao, write.
        return (Community) Settings.get().getObject("defaultcommunity");
    }

	public static final class SuggestResultColumns implements BaseColumns {
		public static final TableDef	table	= new TableDef("SuggestResult")
						.addColumn("uid", Column.ColumnType.TEXT)
						.addColumn("json", Column.ColumnType.TEXT);
	}

	@Override
	protected Uri getUri() {
		// The URI is the provider authority followed directly by the table name, matching the
		// TableDef name.
		return Uri.parse("content://" + BaseProvider.sAuthority + "SuggestResult");
	}
	
}
