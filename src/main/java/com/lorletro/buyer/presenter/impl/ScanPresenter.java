/*
 * Fetches a scan result through FaceOrderApi and parses its JSON by hand. On success, onFinish
 * expects an "error" object whose code 0 means "result.info" holds the order, user and store ids.
 * Those ids are copied into a ScanResultInfo for the view. Only a server message reaches
 * view.onError; parse failures, non-zero codes, a missing order id and transport errors end
 * without calling the view.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lorletro.buyer.contract.CaptchaApi;
import com.lorletro.buyer.api.FaceOrderApi;
import com.lorletro.buyer.bean.ScanResultInfo;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.FinishListener;
import com.lorletro.buyer.view.ScanResultView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanPresenter implements FinishListener {
    private final ScanResultView view;
    private final CaptchaApi model;

    public ScanPresenter(Context context, ScanResultView view) {
        this.view = view;
        this.model = new FaceOrderApi(context);
    }

    @Override
    public void onFinish() {
        model.fetchCaptcha(new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // A reply without an "error" object throws JSONException and ends silently.
                    JSONObject result = obj.getJSONObject("error");
                    // optInt returns 0 when "code" is absent, so an empty error object counts as
                    // success.
                    int code = result.optInt("code");
                    if (code == 0) {
                        JSONObject objinfo = obj.getJSONObject("result");
                        JSONObject infoObj = objinfo.getJSONObject("info");
                        ScanResultInfo info = new ScanResultInfo();
                        info.order_id = infoObj.optString("order_id");
                        // An empty or absent order_id stops here; user and store ids are read only
                        // after this check passes.
                        if (TextUtils.isEmpty(info.order_id)) {
                            return;
                        }
                        info.user_id = infoObj.optString("user_id");
                        info.store_id = infoObj.optString("store_id");
                        view.updateScanResult(info);
                    }
                } catch (JSONException e) {
                }
            }
            @Override
            public void onMessage(String message) {
                view.onError(message);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

}
