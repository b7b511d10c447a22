/*
 * Finds the store that serves a chosen map POI and records it as the user's default store and
 * community. chooseStoreForPoi asks the server for the local store through requestStoreForPoi. On
 * success, applyStoreSelection saves the store and a community built from the POI in Settings and
 * posts a StoreBox carrying the store on RxBus. On failure an empty StoreBox is posted, so
 * subscribers hear back either way. The class also declares the bqstore table and its provider
 * URI.
 */
package com.lorletro.buyer.dao;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.LocalStore;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.database.BaseDao;
import com.lorletro.buyer.database.Column;
import com.lorletro.buyer.database.TableDef;
import com.lorletro.buyer.event.StoreBox;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.provider.BaseProvider;
import com.lorletro.buyer.util.Settings;

import java.util.HashMap;
import java.util.Map;

public class StoreDao extends BaseDao {

    public static BQStore getDefaultStore(Context context) {
        Settings.init(context);
        // The cast needs a BQStore under the key, which is what setDefaultStore writes.
        return (BQStore) Settings.get().getObject("defaultstore");
    }

    public static void setDefaultStore(Context context, BQStore store) {
        Settings.init(context);
        Settings.get().putObject("defaultstore", store);
    }

    @Override
    protected Uri getUri() {
        return Uri.parse("content://" + BaseProvider.sAuthority + "bqstore");
    }

    public static void chooseStoreForPoi(final Context context, final PoiInfo poiInfo) {
        requestStoreForPoi(poiInfo, new StoreCallback(){

            @Override
            public void onSuccess(BQStore store) {
                // Uses the POI captured here, so the saved community matches the place the request
                // was made for.
                StoreDao.applyStoreSelection(context,store,poiInfo);
            }

            @Override
            public void onFailure() {
                StoreBox storeBox = new StoreBox();
                // This StoreBox has no store set, which is how subscribers can tell failure from
                // success.
                RxBus.getInstance().post(storeBox);
            }
        });
    }

    public interface StoreCallback{
        void onSuccess(BQStore store);
        void onFailure();
    }

    public static void requestStoreForPoi(final PoiInfo poiInfo, final StoreCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The user id and POI uid are always sent; coordinates are added only when the POI has a
        // location.
        params.put("user_id", UserSession.getUserId());
        params.put("poi_id",poiInfo.uid);
        if (poiInfo.location != null) {
            params.put("lng", "" + poiInfo.location.longitude);
            params.put("lat", "" + poiInfo.location.latitude);
        }
        HttpClient.getLocalStore("", params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String url, BaseResponse data) {
                super.onHttpRequestSuccess(url, data);
                // The response payload must be a LocalStore; only its storeshipinfo store id is
                // kept, and the POI name becomes the store address.
                LocalStore localStore = (LocalStore) data.getData();
                BQStore bqStore = new BQStore(localStore.storeshipinfo.store_id);
                bqStore.address = poiInfo.name;
                callback.onSuccess(bqStore);
            }

            @Override
            public void onHttpRequestFailed(String url, BaseResponse data) {
                super.onHttpRequestFailed(url, data);
                callback.onFailure();
            }
        });
    }

    public static void applyStoreSelection(Context context, BQStore store, PoiInfo poiInfo) {
        // Unlike requestStoreForPoi, this reads poiInfo.location with no null check, so the POI
        // must carry a location.
        Settings.get().putBoolean("market_first_dialog", true);
        StoreDao.setDefaultStore(context, store);
        Community ct = new Community();
        ct.s_lat = poiInfo.location.latitude;
        ct.s_long = poiInfo.location.longitude;
        ct.area_name = poiInfo.name;
        ct.poi_id = poiInfo.uid;
        ct.city = poiInfo.city;
        // A store id left at zero is filled in from the chosen store.
        if (ct.store_id == 0)
            ct.store_id = store.store_id;
        // The community is saved before the post, so subscribers that read it find the new
        // selection.
        CommunityDao.setDefaultCommunity(context, ct);
        StoreBox storeBox = new StoreBox();
        storeBox.setStore(store);
        RxBus.getInstance().post(storeBox);
    }

	public static final class StoreColumns implements BaseColumns {
		public static final TableDef	table	= new TableDef("bqstore")
						.addColumn("storeid", Column.ColumnType.TEXT)
						.addColumn("json", Column.ColumnType.TEXT);
	}
	
	protected StoreDao(){
		super(null);
	}
	
}
