/*
 * Sends a WeChat Pay request built from a PayReqInfo passed as the "data" extra and returns the
 * outcome to the caller as an activity result. Intents from onCreate and onNewIntent go to the
 * SDK, which calls onResp. A pay response with errCode 0 sets RESULT_OK, and any other code sets
 * RESULT_CANCELED. Any response, or returning after the activity was stopped, finishes it.
 */
package com.lorletro.buyer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.util.log.Logger;
import com.lorletro.buyer.bean.PayReqInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Des 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;
    private boolean stopped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Handles the launching intent first, so a response delivered with it reaches onResp
        // before a new request is sent.
        api.handleIntent(getIntent(), this);

        PayReqInfo bundle = (PayReqInfo) getIntent().getExtras().get("data");
        if(bundle != null) {
            bundle.appid = "YOUR_WECHAT_APP_ID";
            
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = bundle.partnerid;
            req.prepayId = bundle.prepayid;
            req.nonceStr = bundle.noncestr;
            // PayReq takes the timestamp as a string.
            req.timeStamp = String.valueOf(bundle.timestamp);
            req.packageValue = bundle.packageVal;
            req.sign = bundle.sign;
            req.extData = "appdata";
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for any later reads.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log("weixin", resp.toString());
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every non-zero code, including a user cancel, maps to RESULT_CANCELED.
            if(resp.errCode == 0) {
                setResult(Activity.RESULT_OK);
            }else{
                setResult(Activity.RESULT_CANCELED);
            }
        }

        if(!isFinishing()){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Close when coming back after having been stopped
        if(stopped){
            if(!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

}
