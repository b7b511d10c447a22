package com.lorletro.buyer.http.callback;

import com.lorletro.buyer.bean.BaseResponse;

public interface HttpResponseListener<T> {

    /**
     * 请求成功
     *
     * @param path     请求url
     * @param baseResp baseResp 对象
     */
    void onHttpRequestSuccess(String path, BaseResponse<T> baseResp);

    /**
     * 请求失败
     */
    void onHttpRequestFailed(String path, BaseResponse<T> baseResp);

    /**
     * Called once the stream ends, after success, failure or an error. For an error, a failure
     * with an empty BaseResponse is reported first.
     */
    void onHttpRequestFinish(String path);

}
