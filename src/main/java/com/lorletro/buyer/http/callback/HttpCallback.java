/*
 * Implements every HttpResponseListener callback as a no-op, so a caller can subclass it and
 * override only the events it needs.
 */
package com.lorletro.buyer.http.callback;

import com.lorletro.buyer.bean.BaseResponse;

public class HttpCallback implements HttpResponseListener {


    @Override
    public void onHttpRequestSuccess(String path, BaseResponse baseResp) {

    }

    @Override
    public void onHttpRequestFailed(String path, BaseResponse baseResp) {

    }

    @Override
    public void onHttpRequestFinish(String path) {

    }

}
