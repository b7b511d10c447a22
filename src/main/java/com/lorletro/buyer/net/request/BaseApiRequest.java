/*
 * Base for the app's Volley requests. The constructor rewrites the URL through ApiHost, writes
 * shared device, app and session values into the parameter map, and wraps the error listener so
 * failures are logged before being passed on. getUrl() starts the clock on its first call and puts
 * the parameters in the query string for GET. onFinish() drops the request from RequestManager's
 * tracker and resets the clock, and subclasses use getRemainingDelay() with the shared handler to
 * hold a response until two seconds after start.
 */
package com.lorletro.buyer.net.request;

import android.os.Handler;
import android.text.TextUtils;

import com.util.log.Logger;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.ApiHost;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.DownloadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类，支持设置参数并附加公共参数
 */
public abstract class BaseApiRequest<T> extends Request<T> {

    protected static final String TAG = BaseApiRequest.class.getSimpleName();
    protected static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    private boolean delayEnabled = false; //默认不延时
    private String url = null;
    private Map<String, String> params;
    private long startTime = 0;  //请求开始时间
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the request, so
     * delayed callbacks posted through it run on that thread; constructing on a thread without a
     * Looper throws.
     */
    protected Handler handler = new Handler();
    private String contentType = CONTENT_TYPE;

    public BaseApiRequest(int method, String url, Map<String, String> params,
                          final ErrorListener listener) {
        // Volley gets the ApiHost-rewritten URL, and the same rewrite is kept in url for getUrl();
        // the wrapper prints the error, logs the raw response body when there is one, then
        // forwards to the caller's listener if it is non-null.
        super(method, ApiHost.rewrite(url), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ThrowableExtension.printStackTrace(error);
                // Log
                if (error != null && error.networkResponse != null) {
                    Logger.error(TAG, new String(error.networkResponse.data));
                }
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
        // A caller's map is not copied: common parameters are written into it and it becomes this
        // request's parameters, so later changes to it show up here.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        addCommonParams(params);
        this.params = params;
        this.url = ApiHost.rewrite(url);
    }

    public boolean isDelayEnabled() {
        return delayEnabled;
    }

    public void setDelayEnabled(boolean delayEnabled) {
        this.delayEnabled = delayEnabled;
    }

    public long getStartTime() {
        return startTime;
    }

    public interface ResultCallback<T> {
        public void onResponse(T result);
    }

    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    public interface StringCallback extends ResultCallback<String> {
    }


    @Override
    public String toString() {
        return "Request{" +
                "mUrl='" + url + '\'' +
                ", mParams=" + params +
                ", startTime=" + startTime +
                '}';
    }


    /**
     * 标记请求开始时间
     */
    public void markStart() {
        // Only the first call records a start time; getUrl() calls this every time the URL is read, so
        // later reads must not reset the clock.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            Logger.debug(TAG, toString());
        }
    }


    // 请求结束时调用
    @Override
    public void onFinish() {
        Logger.debug(TAG, "request finish:" + url + ",resopnse in " + (elapsedSinceStart() + "ms"));
        // Must come before the reset: with RequestRegistry the removal key comes from getUrl(),
        // which calls markStart(), and with startTime already 0 that would start a new clock and
        // log the request again.
        RequestManager.getInstance().cancelRequest(this);
        startTime = 0;
        super.onFinish();
    }


    private long elapsedSinceStart() {
        return System.currentTimeMillis() - getStartTime();
    }

    /**
     * 返回请求延迟的时间
     */
    protected long getRemainingDelay() {
        // Example with delay enabled: a start 500 ms ago gives 2000 - 500 = 1500 ms still to wait;
        // at 2000 ms or more, or with delay disabled, the result is 0.
        long remaining = 0;
        if (isDelayEnabled()) {
            long elapsed = System.currentTimeMillis() - getStartTime();
            if (elapsed < 2000L) {
                remaining = 2000L - elapsed;
            }
        }
        return remaining;
    }

    // 将错误交给错误监听
    @Override
    public void deliverError(VolleyError error) {
        // Goes through the wrapper built in the constructor, so delivered errors are logged before
        // reaching the caller's listener.
        if (getErrorListener() != null)
            getErrorListener().onErrorResponse(error);
    }

    // 返回请求地址, GET 请求附加参数
    @Override
    public String getUrl() {
        markStart();
        String url = this.url;
        // GET parameters must travel in the URL; other methods return the bare URL and send params
        // as the body.
        if (getMethod() == Request.Method.GET) {
            url = appendQueryParams(this.url, this.params);
        }
        return url;
    }


    // 请求参数
    @Override
    protected Map<String, String> getParams() {
        return this.params;
    }

    /**
     * 添加公共参数
     */
    private void addCommonParams(Map<String, String> params) {
        // put replaces values, so these keys override any the caller supplied; only store_id below
        // keeps a caller's value.
        params.put("p1", DeviceUtil.getVersionName(BQApplication.context));
        params.put("p2", DeviceUtil.getVersionCode(BQApplication.context) + "");
        params.put("p9", "yg_app");
        params.put("p10", "android");
        params.put("device_id", DeviceUtil.getDeviceId(BQApplication.context));
        params.put("ip", DownloadUtil.getLocalIpAddress());
        UserAccount userAccount = UserSession.getUser();
        if (userAccount != null) {
            params.put("access_token", userAccount.access_token);
            params.put("user_id", userAccount.user_id);
        }
        if (!params.containsKey("store_id") && !TextUtils.isEmpty(UserSession.getDefaultStoreId())) {
            params.put("store_id", UserSession.getDefaultStoreId());
        }
    }


    public static String appendQueryParams(String url, Map<String, String> param) {
        if (param != null) {
            String tempUrl = url;
            StringBuffer sb = new StringBuffer(tempUrl);
            if (!tempUrl.contains("?")) {
                sb.append('?');
            }
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey().toString();
                String val = "";
                if (entry.getValue() != null) {
                    val = entry.getValue().toString();
                }
                sb.append(key).append("=");
                try {
                    sb.append(URLEncoder.encode(val, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                sb.append('&');
            }
            // Removes the trailing '&'; with an empty map and no '?' in the URL it removes the '?'
            // just added, giving back the original URL.
            sb.deleteCharAt(sb.length() - 1);
            tempUrl = sb.toString();
            url = tempUrl;
        }
        return url;
    }
}
