/*
 * Builds and sends requests through one shared AsyncHttpClient whose scheme registry routes https
 * through TlsSocketFactory. The *WithCommonParams methods stamp the caller's map with app version,
 * platform tags, device id, local IP and, when missing, the default store id, then hand off to
 * post2 or get2. post2 rewrites the URL through ApiHost, appends a device-info query and adds the
 * user's token and id when a session exists. getWithCommonParams adds those credentials itself
 * before calling get2, and every response reaches the handler the caller gave.
 */
package com.lorletro.buyer.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.DownloadUtil;
import com.util.log.Logger;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpProtocolParams;

public class HttpHelper {
    /**
     * Created lazily on first use and then reused by every request.
     */
    private static AsyncHttpClient client = null;

    private static AsyncHttpClient getClient(Context context) {
        try {
            if (client == null) {
                // If building the registry or the client throws, the catch replaces it with a
                // default client, which does not get the 20 second setTimeout call.
                client = new AsyncHttpClient(createSchemeRegistry());
                client.setTimeout(20 * 1000);
            }
        } catch (Exception e) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public static SchemeRegistry createSchemeRegistry() {
        try {
            KeyStore trustStore;
            // An empty keystore of the default type; load(null, null) initialises it with no
            // entries.
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            // The factory's own SSLContext, not this keystore, supplies trust for the sockets it
            // creates.
            SSLSocketFactory mSSLFactory = new TlsSocketFactory(trustStore);
            // Browser-compatible hostname checking on the https scheme.
            mSSLFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            // Plain http on port 80 and TLS on port 443.
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", mSSLFactory, 443));
            return registry;
        } catch (Exception e) {
            // Any failure returns null instead of throwing.
            return null;
        }
    }

    /**
     * Returns a fresh map with the platform tags, device id and local IP, but without version,
     * store or user fields.
     */
    public static Map<String, String> createCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("p9", "yg_app");
        params.put("p10", "android");
        params.put("device_id", DeviceUtil.getDeviceId(BQApplication.instance));
        params.put("ip", DownloadUtil.getLocalIpAddress());
        return params;
    }

    public static void post2(Context context, String url, RequestParams params,
                             ResponseHandlerInterface handler) {
        try {
            // Every POST gets the rewritten URL plus a query string of device info, while the form
            // params travel in the body.
            url = ApiHost.rewrite(url) + "?" + DeviceUtil.buildDeviceInfoQuery(context);

            UserAccount user = UserSession.getUser();
            if (user != null) {
                // Credentials are attached only when a user session exists; anonymous requests go
                // without them.
                params.add("access_token", user.access_token);
                params.add("user_id", user.user_id);
            }
            getClient(context).post(context, url, params, handler);
            // params carry the access token, so only the url is logged
            Logger.log("http", "[url]:" + url);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void postWithCommonParams(Context context, String url, Map<String, String> params,
                                            ResponseHandlerInterface handler) {
        // Writes into the caller's map, so a map passed in again keeps these keys, overwritten
        // with the current values.
        params.put("p1", DeviceUtil.getVersionName(context));
        params.put("p2", DeviceUtil.getVersionCode(context) + "");
        params.put("p9", "yg_app");
        params.put("p10", "android");
        params.put("device_id", DeviceUtil.getDeviceId(BQApplication.instance));
        params.put("ip", DownloadUtil.getLocalIpAddress());

        String store_id = params.get("store_id");
        BQStore store = StoreDao.getDefaultStore(context);
        // A store_id given by the caller wins; the default store fills it in only when the key is
        // missing or empty.
        if (null != store && TextUtils.isEmpty(store_id)) {
            params.put("store_id", store.store_id + "");
        }

        RequestParams requestParams = new RequestParams(params);
        post2(context, url, requestParams, handler);
    }

    public static void getWithCommonParams(Context context, String url, Map<String, String> params,
                                           ResponseHandlerInterface handler) {
        params.put("p1", DeviceUtil.getVersionName(context));
        params.put("p2", "" + DeviceUtil.getVersionCode(context));
        params.put("p9", "yg_app");
        params.put("p10", "android");
        params.put("device_id", DeviceUtil.getDeviceId(BQApplication.instance));
        params.put("ip", DownloadUtil.getLocalIpAddress());

        BQStore store = StoreDao.getDefaultStore(context);
        String store_id = params.get("store_id");
        if (null != store && TextUtils.isEmpty(store_id)) {
            params.put("store_id", store.store_id + "");
        }

        // GET requests carry the token in their params from here, because get2 adds neither
        // credentials nor the device-info query.
        UserAccount user = UserSession.getUser();
        if (user != null) {
            params.put("access_token", user.access_token);
            params.put("user_id", user.user_id);
        }
        // params carry the access token, so only the url is logged
        Logger.log("http", "[url]:" + url);
        RequestParams requestParams = new RequestParams(params);
        get2(context, url, requestParams, handler);
    }

    public static void get2(Context context, String url, RequestParams params,
                            ResponseHandlerInterface handler) {
        // Only rewrites the URL; nothing is added to params.
        getClient(context).get(context, ApiHost.rewrite(url), params, handler);
    }
}
