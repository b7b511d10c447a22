/*
 * getService reads the base on every call and compares it with the base the cached service was
 * built for. A changed system property therefore takes effect on the next call, while callers that
 * kept an earlier service go on using the old base. Synchronization keeps two threads from
 * building at once.
 */
package com.lorletro.buyer.http.callback;

import com.lorletro.buyer.api2.ShopApi;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.http.ApiHost;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for ShopApi: Gson for the bodies, RxJava2 Observables for the
 * calls. The base url comes from ApiHost; the service is built again when that setting changes.
 */
public class ApiClient {

    private static ShopApi service;
    private static String serviceBase;

    public static synchronized ShopApi getService() {
        String base = ApiHost.base();
        if (service == null || !base.equals(serviceBase)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(base + "/")
                    .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            service = retrofit.create(ShopApi.class);
            serviceBase = base;
        }
        return service;
    }
}
