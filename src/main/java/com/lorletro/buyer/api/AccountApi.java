/*
 * Wraps the account endpoints for sending an SMS code and for logging in by code or by password,
 * on top of HttpClient, and adapts its callbacks to ApiCallback. Each method builds a fresh
 * parameter map, starts the request and reports back asynchronously. Login responses are parsed
 * with GsonUtils into a UserAccount for onSuccess, while failures forward the server's message to
 * onMessage. No state is kept between calls, so one instance can serve any number of requests.
 */
package com.lorletro.buyer.api;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http.callback.ObjectHttpCallback;
import com.lorletro.buyer.http2.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {

    /**
     * Sends tel plus the fixed type value; on success the caller gets the server's message text,
     * not any response data.
     */
    public void sendVerifyCode(String url, String phone, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("type", "verifiycode");
        HttpClient.sendSmsCode(url, params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String requestUrl, BaseResponse base) {
                super.onHttpRequestSuccess(requestUrl, base);

                callback.onSuccess(base.getMessage());
            }

            @Override
            public void onHttpRequestFailed(String requestUrl, BaseResponse base) {
                super.onHttpRequestFailed(requestUrl, base);
                callback.onMessage(base.getMessage());
            }
        });
    }

    /**
     * Sends the same type value as sendVerifyCode, with the phone number under user_name.
     */
    public void loginWithCode(String url, String phoneNumber, String code,
                              final ApiCallback<UserAccount> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", phoneNumber);
        params.put("code", code);
        params.put("type", "verifiycode");
        HttpClient.verifyLoginCode(url, params, new ObjectHttpCallback() {
            @Override
            public void onSuccessData(String requestUrl, String response) {
                // The raw success payload becomes a UserAccount; onMessage is reached only through
                // the failure callback.
                UserAccount account = GsonUtils.fromJson(response, UserAccount.class);
                callback.onSuccess(account);

            }

            @Override
            public void onHttpRequestFailed(String requestUrl, BaseResponse base) {
                super.onHttpRequestFailed(requestUrl, base);
                callback.onMessage(base.getMessage());
            }
        });
    }

    /**
     * Credentials go under user_name and password; result handling matches loginWithCode.
     */
    public void loginWithPassword(String phoneNumber, String password,
                                  final ApiCallback<UserAccount> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", phoneNumber);
        params.put("password", password);
        HttpClient.login("", params, new ObjectHttpCallback() {
            @Override
            public void onSuccessData(String requestUrl, String response) {
                UserAccount account = GsonUtils.fromJson(response, UserAccount.class);
                callback.onSuccess(account);
            }

            @Override
            public void onHttpRequestFailed(String requestUrl, BaseResponse base) {
                super.onHttpRequestFailed(requestUrl, base);
                callback.onMessage(base.getMessage());
            }
        });
    }

}
