/*
 * Posts a verification code request for a phone number through HttpHelper. pay and refund post to
 * two different URLs, using handler event codes 0 and 1. The BaseResponseHandler calls back into
 * this object, which forwards success or failure to the PaymentCallback from the latest pay or
 * refund call.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.listener.PaymentListener;

import java.util.Map;

public class SmsCodePresenter implements BaseResponseHandler.ResponseCallback, PaymentListener {

    /**
     * Holds the callback of the most recent pay or refund call; a newer call replaces it, so
     * overlapping requests both report to the later callback.
     */
    private PaymentListener.PaymentCallback callback = null;

    @Override
    public void pay(Context context, String mobile, String eventname, PaymentCallback mCallback) {
        callback = mCallback;
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("tel", mobile);
        // With a null or empty eventname, the request carries only the common params and tel.
        if (!TextUtils.isEmpty(eventname))
            params.put("type", eventname);
        HttpHelper.postWithCommonParams(context, "https://api.store.example/sms/sendcode", params,
                new BaseResponseHandler(context, 0, SmsCodePresenter.this));
    }

    @Override
    public void refund(Context context, String mobile, String eventname, PaymentCallback mCallback) {
        callback = mCallback;
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("tel", mobile);
        if (!TextUtils.isEmpty(eventname))
            params.put("type", eventname);
        HttpHelper.postWithCommonParams(context, "https://api.store.example/sms/voicecode", params,
                new BaseResponseHandler(context, 1, SmsCodePresenter.this));
    }


    @Override
    public void onStart(int eventCode) {

    }

    @Override
    public void onFinish(int eventCode) {

    }

    @Override
    public void handleSuccResp(int eventCode, String map) {
        callback.onSuccess(map);
    }

    @Override
    public void handleFailResp(int eventCode, String errorMsg, int errorCode) {
        callback.onFailure(errorMsg);
    }

    @Override
    public void handleFail(int eventCode) {
        // A handler failure reports the fixed text "服务器异常" through onFailure.
        callback.onFailure("服务器异常");
    }

}
