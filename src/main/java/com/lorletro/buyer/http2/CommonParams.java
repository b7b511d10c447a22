/*
 * Builds the parameter map sent with every HttpClient request. It holds fixed device and app
 * values, the local IP, the default store id, and the logged-in user's token and ids, with the
 * caller's parameters layered on top. Device values live in the static DeviceInfo class and are
 * computed once from BQApplication.instance, when that class is first used. Store and user values
 * are looked up again on each construction. A missing store or user yields empty strings rather
 * than leaving the keys out.
 */
package com.lorletro.buyer.http2;

import android.os.Build;

import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.DownloadUtil;
import com.lorletro.buyer.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共请求参数
 */
public class CommonParams {
    private Map<String, String> params;

    public CommonParams() {
        params = new HashMap<>();
        fillDefaults();
    }

    /**
     * params must not be null. The caller's entries are copied after fillDefaults, so a caller key
     * such as store_id replaces the default value.
     */
    public CommonParams(Map<String, String> params) {
        this.params = new HashMap<>();
        fillDefaults();
        for (String key : params.keySet()) {
            this.params.put(key, params.get(key));
        }
    }

    private void fillDefaults() {
        // Each pN value is whatever call initializes the named DeviceInfo field. For example, p1
        // carries the result of DeviceUtil.getVersionName and p5 that of
        // NetworkUtil.getNetworkType.
        params.put("p1", DeviceInfo.deviceBrand);
        params.put("p2", DeviceInfo.networkType);
        params.put("p3", DeviceInfo.screenWidth);
        params.put("p4", DeviceInfo.clientId);
        params.put("p5", DeviceInfo.channel);
        params.put("p6", DeviceInfo.appVersion);
        params.put("p7", DeviceInfo.osVersion);
        params.put("p8", DeviceInfo.sdkVersion);
        params.put("p9", DeviceInfo.appName);
        params.put("p10", DeviceInfo.platform);
        params.put("device_id", DeviceInfo.deviceId);

        params.put("ip", DownloadUtil.getLocalIpAddress());
        params.put("store_id", StoreDao.getDefaultStore(BQApplication.instance) != null ? StoreDao.getDefaultStore(BQApplication.instance).store_id + "" : "");
        params.put("storeId", StoreDao.getDefaultStore(BQApplication.instance) != null ? StoreDao.getDefaultStore(BQApplication.instance).store_id + "" : "");
        params.put("access_token", UserSession.getUser() != null ? UserSession.getUser().access_token : "");
        params.put("user_id", UserSession.getUser() != null ? UserSession.getUser().user_id : "");
        try {
            // user_id is parsed as a number and truncated, so "42.0" becomes "42". A non-numeric
            // value throws, and the empty catch leaves userId unset.
            params.put("userId", UserSession.getUser() != null ? (int) Double.parseDouble(UserSession.getUser().user_id) + "" : "");
        } catch (Exception e) {
        }
    }

    public Map<String, String> getParams() {
        return params;
    }


    static class DeviceInfo {
        static String deviceBrand = DeviceUtil.getVersionName(BQApplication.instance);
        static String networkType = DeviceUtil.getVersionCode(BQApplication.instance) + "";
        static String screenWidth = DeviceUtil.getChannel(BQApplication.instance) + "";
        static String clientId = DeviceUtil.getDeviceModel() + "";
        static String channel = NetworkUtil.getNetworkType(BQApplication.instance) + "";
        static String appVersion = DeviceUtil.getScreenResolution(BQApplication.instance) + "";
        static String osVersion = Build.VERSION.RELEASE + "";
        static String sdkVersion = Build.VERSION.SDK_INT + "";
        static String appName = "yg_app";
        static String platform = "android";
        static String deviceId = DeviceUtil.getDeviceId(BQApplication.instance);
    }
}
