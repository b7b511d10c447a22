/*
 * Asks the server for store info for a category id. On a successful reply that carries a store, it
 * makes that store the default in both the session and the local store DAO, logs a named tracking
 * event, and posts a StoreHolder on the RxBus so subscribers see the change. Failed requests are
 * left to HttpCallback's default handling, because no failure method is overridden.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.event.StoreHolder;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.contract.ShareContract;
import com.lorletro.buyer.util.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class StoreLoader implements ShareContract {

    @Override
    public void share(final Context context, String cate_id) {
        Map<String, String> map = new HashMap<>();
        map.put("cate_id", cate_id);
        // The loader's own toString value serves as the request tag.
        HttpClient.getStoreInfo(this.toString(), map, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String tag, BaseResponse response) {
                super.onHttpRequestSuccess(tag, response);
                // The cast assumes getStoreInfo's response data is a BQStore.
                final BQStore data = (BQStore) response.getData();

                // The default store, tracking and bus event are updated only for a non-null store.
                if (data!=null){
                    UserSession.setDefaultStore(data);
                    StoreDao.setDefaultStore(context, data);
                    EventTracker.reportNamedEvent(context, "store",data.store_name);
                    RxBus.getInstance().post(new StoreHolder(data));
                }
            }
        });
    }
}
