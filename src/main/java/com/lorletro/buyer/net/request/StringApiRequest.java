/*
 * Volley request that decodes the response body into a String and hands it to a StringCallback,
 * holding the callback back through the base class's delay when that is enabled.
 */
package com.lorletro.buyer.net.request;

import com.util.log.Logger;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringApiRequest extends BaseApiRequest {

    private ResultCallback<String> listener = null;

    // 分发响应结果
    @Override
    protected void deliverResponse(Object response) {
        // The raw BaseApiRequest supertype makes the parameter an Object; it holds the String that
        // parseNetworkResponse put in the success response.
        notifyListener((String) response);
    }


    public StringApiRequest(int method, String url, Map<String, String> params,
            StringCallback listener, ErrorListener errorListener) {
        super(method, url, params, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> volleyResponse;

        try {
            // Uses the charset named in the response headers, or Volley's default when none is
            // given; an unsupported name becomes an error response.
            String utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            String parsed = utf8String;
            Logger.log("response ---> responseTime= " + System.currentTimeMillis() +
                            ":" +
                            parsed
            );
            volleyResponse = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            volleyResponse = Response.error(new VolleyError(e));
        }


        return volleyResponse;
    }

    /**
     * 通知回调接口, 并根据请求时间决定是否需要进行延迟
     */
    protected void notifyListener(final String message) {
        // Example: delay enabled and 800 ms since start gives 1200, so the callback is posted to
        // the base handler's thread 1200 ms later; otherwise it runs at once on the delivering
        // thread.
        long delay = getRemainingDelay();
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(message);
                }
            }, delay);
        } else {
            listener.onResponse(message);
        }
    }

}
