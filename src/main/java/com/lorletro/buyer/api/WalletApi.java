/*
 * Sends wallet requests. Each instance method starts from HttpHelper's common parameter map, adds
 * its own fields, and issues a GET or POST with the Context given to the constructor. The raw
 * reply goes to the caller's ResponseHandlerInterface. The two static methods instead take a
 * ready-made parameter map and their own Context. Nothing is parsed here, so callers decode every
 * response themselves.
 */
package com.lorletro.buyer.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lorletro.buyer.http.HttpHelper;

import java.util.Map;

public class WalletApi {

    /**
     * Kept for the object's lifetime and passed to every instance request.
     */
    Context context;

    public WalletApi(Context context) {
        this.context = context;
    }

    public void getWalletInfo(String access_token, String user_id, ResponseHandlerInterface responseHandler) {
        Map<String, String> map = HttpHelper.createCommonParams();
        map.put("access_token", access_token);
        map.put("user_id", user_id);

        HttpHelper.getWithCommonParams(context, "https://api.mall.example/wallet/info", map, responseHandler);
    }

    public void setPayPassword(String auth_code, String pay_password,ResponseHandlerInterface responseHandler) {
        Map<String, String> map = HttpHelper.createCommonParams();
        map.put("pay_password", pay_password);
        // The auth code is sent under the key "code", not "auth_code".
        map.put("code", auth_code);

        HttpHelper.postWithCommonParams(context, "https://api.mall.example/wallet/paypassword", map, responseHandler);
    }

    public void getRechargeAmount(String store_id, ResponseHandlerInterface responseHandler) {
        Map<String, String> map = HttpHelper.createCommonParams();
        map.put("store_id", store_id);

        HttpHelper.getWithCommonParams(context, "https://api.mall.example/wallet/rechargeamount", map, responseHandler);
    }

    public void createRechargeOrder(String amount, String agent, String coupon_act_id, ResponseHandlerInterface responseHandler) {
        Map<String, String> map = HttpHelper.createCommonParams();
        map.put("amount", amount);
        map.put("agent", agent);
        // A null or empty coupon_act_id is left out of the request entirely rather than sent
        // blank.
        if (!TextUtils.isEmpty(coupon_act_id)){
            map.put("coupon_act_id", coupon_act_id);
        }

        HttpHelper.postWithCommonParams(context, "https://api.mall.example/wallet/rechargeorder", map, responseHandler);
    }

    public void getBalanceDetails(ResponseHandlerInterface responseHandler) {
        // Only the common parameters are sent.
        Map<String, String> map = HttpHelper.createCommonParams();

        HttpHelper.getWithCommonParams(context, "https://api.mall.example/wallet/balanceDetails", map, responseHandler);
    }

    /**
     * The raw params map is sent as given, with no createCommonParams call here.
     */
    public static void addFoldOrder(Context context, Map params, ResponseHandlerInterface responseHandler) {
        HttpHelper.postWithCommonParams(context, "https://api.mall.example/user/addFoldOrder.json", params, responseHandler);
    }

    public static void addBookVasOrder(Context context, Map params, ResponseHandlerInterface responseHandler) {
        HttpHelper.postWithCommonParams(context, "https://api.mall.example/vas/order/addBookVasOrder", params, responseHandler);
    }

}
