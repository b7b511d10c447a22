/*
 * Loads the store home page and queries a second endpoint, handing the results to two different
 * receivers. The home page result goes to the ApiCallback given at construction. Each successful
 * load also writes the data as JSON into the CacheManager under a fixed key. Results from the
 * second query go to an optional SunshineListener. That listener must be set through
 * setSunshineListener before the response arrives, or its success, failure and finish events are
 * dropped.
 */
package com.lorletro.buyer.api;

import android.content.Context;
import android.os.Build;

import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.bean.SunshineHomeData;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.contract.HomePresenter;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.CacheManager;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class HomePresenterImpl implements HomePresenter {

    /**
     * Package-visible; every home page outcome, data or failure message, is delivered here.
     */
    ApiCallback<HomePage> homeCallback;
    private SunshineListener sunshineListener;
    /**
     * Obtained once per presenter from the constructor's context.
     */
    private CacheManager cacheManager;

    public HomePresenterImpl(ApiCallback<HomePage> homeCallback, Context context) {
        this.homeCallback = homeCallback;
        cacheManager = CacheManager.getCache(context);
    }

    @Override
    public void loadHomePage(final Context context, String storeid) {
        // Starts from the shared common params, then adds the store id and the device details p3
        // to p8. Each + "" yields a String, so a null value is sent as the text null.
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("store_id", storeid);

        params.put("p3", DeviceUtil.getChannel(BQApplication.context) + "");
        params.put("p4", DeviceUtil.getDeviceModel() + "");
        params.put("p5", NetworkUtil.getNetworkType(BQApplication.context) + "");
        params.put("p6", DeviceUtil.getScreenResolution(BQApplication.context) + "");
        params.put("p7", Build.VERSION.RELEASE + "");
        params.put("p8", Build.VERSION.SDK_INT + "");

        HttpClient.requestGet(context.toString(), "/stores/homePage.json", params, new HttpCallback2<HomePage>() {
            @Override
            public void onHttpRequestFailed(String requestUrl, BaseResponse<HomePage> base) {
                super.onHttpRequestFailed(requestUrl, base);
                homeCallback.onMessage(base.getMessage());
            }

            @Override
            public void onHttpRequestSuccess(String requestUrl, BaseResponse<HomePage> base) {
                // The data is cached before the caller is notified, and only success writes the
                // cache. The expiry argument is 7 * 24 * 60 * 60 = 604800, the number of seconds
                // in a week.
                cacheManager.putWithExpiry("HOMEPAGE_ACACHE_DATA", GsonUtils.toJson(base.getData()), 7 * 24 * 60 * 60);
                homeCallback.onSuccess(base.getData());
            }

        });
    }

    @Override
    public void checkSunshine(Context context) {
        Map<String, String> parmas = new HashMap<>();
        // Sends no parameters and passes this presenter's own toString as the first argument,
        // where loadHomePage passes the context's.
        HttpClient.requestGet(toString(), "/sunshine/api/web/user/shop/valid", parmas, new HttpCallback2<SunshineHomeData>() {
            @Override
            public void onHttpRequestSuccess(String requestUrl, BaseResponse<SunshineHomeData> bqResponse) {
                super.onHttpRequestSuccess(requestUrl, bqResponse);
                if (sunshineListener != null)
                    sunshineListener.onSuccess(bqResponse.getData());
            }

            @Override
            public void onHttpRequestFailed(String url, BaseResponse<SunshineHomeData> bqResponse) {
                super.onHttpRequestFailed(url, bqResponse);
                // Each callback checks the listener for null because setting it is optional and it
                // can be replaced at any time.
                if (sunshineListener != null)
                    sunshineListener.onFailed(bqResponse);

            }

            @Override
            public void onHttpRequestFinish(String requestUrl) {
                super.onHttpRequestFinish(requestUrl);
                if (sunshineListener != null)
                    sunshineListener.onFinish();
            }
        });
    }

    @Override
    public void setSunshineListener(SunshineListener listener) {
        sunshineListener = listener;
    }

    public interface SunshineListener {
        void onSuccess(SunshineHomeData data);

        void onFailed(BaseResponse response);

        void onFinish();
    }
}
