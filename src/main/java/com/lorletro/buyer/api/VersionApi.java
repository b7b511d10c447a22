/*
 * Wraps HttpClient.getLastVersion so callers get either a VersionInfo or the server's failure
 * message through ApiCallback. Each HttpCallback override calls super before it notifies the
 * caller.
 */
package com.lorletro.buyer.api;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.VersionInfo;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;

public class VersionApi {

    public void checkVersion(String tag, final ApiCallback<VersionInfo> callback) {
        HttpClient.getLastVersion(tag, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String tag, BaseResponse response) {
                super.onHttpRequestSuccess(tag, response);
                // The data is handed to onSuccess without a null check.
                VersionInfo versionInfo = (VersionInfo) response.getData();
                callback.onSuccess(versionInfo);
            }

            @Override
            public void onHttpRequestFailed(String tag, BaseResponse response) {
                super.onHttpRequestFailed(tag, response);
                callback.onError(response.getMessage());
            }
        });
    }
}
