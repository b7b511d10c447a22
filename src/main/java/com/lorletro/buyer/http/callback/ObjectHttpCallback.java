/*
 * Serializes the response data back into a JSON string and hands it, with the path, to
 * onSuccessData or onFailureData. Subclasses must implement the success hook, while the failure
 * hook does nothing by default.
 */
package com.lorletro.buyer.http.callback;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.common.utils.GsonUtils;

public abstract class ObjectHttpCallback implements HttpResponseListener {
    @Override
    public void onHttpRequestSuccess(String path, BaseResponse baseResp) {
        String responeStr = GsonUtils.toJson(baseResp.getData());
        onSuccessData(path, responeStr);
    }

    @Override
    public void onHttpRequestFailed(String path, BaseResponse baseResp) {
        String responeStr = GsonUtils.toJson(baseResp.getData());
        onFailureData(path, responeStr);
    }

    @Override
    public void onHttpRequestFinish(String path) {

    }

    protected void onFailureData(String path, String data) {

    }

    protected abstract void onSuccessData(String path, String data);
}
