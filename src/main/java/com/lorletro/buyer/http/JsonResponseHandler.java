/*
 * Maps a text response onto a JsonCallback using HttpResp2.parseResp, which yields an error object
 * and a result. A code of 0 sends the result, re-serialised to a JSON string with Gson, to
 * handleSuccResp. Any other server code passes the server's error object to handleFail, and 403
 * opens the login screen. Transport failures and unparsable bodies become a locally built error
 * with code -1 and a message picked from the failure text. The callback is called without null
 * checks, so it must be non-null.
 */
package com.lorletro.buyer.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class JsonResponseHandler extends TextHttpResponseHandler {
    private static String TAG = "CommonHttpResponseHandler";

    /**
     * The same local code table as the other handlers; missing codes fall back to a fixed literal
     * rather than a resource, so no context is needed.
     */
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>();

    static {
        ERROR_MESSAGES.put(500, "程序内部错误");
        ERROR_MESSAGES.put(-1, "网络请求没有初始化");
        ERROR_MESSAGES.put(9999, "加载失败，请检查您手机的网络配置");
        ERROR_MESSAGES.put(555, "路径不对或数据异常");
    }

    /**
     * 回调接口
     */
    public static interface JsonCallback {
        public void handleSuccResp(int requestCode, String result);
        public void handleFail(int requestCode, HttpResp2.ErrorObj error);
        public void onStart(int requestCode);
        public void onFinish(int requestCode);
    }

    /**
     * Empty implementation for callers that need only some of the events.
     */
    public static class NoOpJsonCallback implements JsonCallback {
        public NoOpJsonCallback(){}
        @Override
        public void handleSuccResp(int requestCode, String result) {
        }

        @Override
        public void handleFail(int requestCode, HttpResp2.ErrorObj error) {
        }

        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onFinish(int requestCode) {
        }
    }

    protected JsonCallback callback;
    protected Context context;
    protected int requestCode = 0;

    public JsonResponseHandler(Context context, int requestCode,
                               JsonCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public JsonResponseHandler(Context context, JsonCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart(requestCode);
    }


    /**
     * @param responseBody the raw response body
     * @brief request failure
     */

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final String responseBody, final Throwable error) {
        try {
            Logger.log(TAG, "onFailure  : " + error.getMessage() + "," + responseBody);
            // A parsed response takes precedence over the throwable; the throwable's message text
            // is inspected only when the body does not parse.
            final HttpResp2 resp = HttpResp2.parseResp(responseBody);
            if (resp != null) {
                // 403 logs out, opens login and returns, so neither handleFail nor the onFinish
                // call at the end of this method runs.
                if (resp.error.code == 403) {
                    UserSession.logout();
                    redirectToLogin();
                    return;
                }
                // Returns before the trailing onFinish, so this path delivers handleFail with code
                // -1 and the server's message, but no onFinish from this method.
                failWithMessage(resp.error.message);
                return;

            } else {
                // Example: "connect timed out" gives the fixed timeout text; "No address
                // associated" and any other text without "parse" give the 9999 message; a null
                // message or one containing "parse" gives the 555 message.
                if (error.getMessage() != null && !error.getMessage().contains("parse")) {
                    if (error.getMessage().contains("No address")) {
                        failWithMessage(getErrorMessage(9999));
                    } else if (error.getMessage().contains("timed out")) {
                        failWithMessage("网络超时");
                    } else {
                        failWithMessage(getErrorMessage(9999));
                    }
                } else {
                    failWithMessage(getErrorMessage(555));
                }
            }
        } catch (WindowManager.BadTokenException e) {
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.log(TAG, "onFailure:: exception!!!");
        }
        // Reached after the message-based branches and after a caught exception; the early returns
        // above skip it.
        onFinish();
    }

    /**
     * @param responseBody response
     * @brief request success
     */
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String responseBody) {
        Logger.log(TAG, "onSuccess  : " + responseBody);
        final HttpResp2 resp = HttpResp2.parseResp(responseBody);
        // An unparsable body (null resp) is handled like a body without an error object.
        HttpResp2.ErrorObj error = resp != null ? resp.error : null;
        // A response without an error object is reported as the 555 failure and returns without
        // calling onFinish.
        if (error == null) {
            failWithMessage(getErrorMessage(555));
            return;
        }
        if (error.code == 403) {
            // Redirect only; unlike onFailure, the session is not logged out, and onFinish is
            // skipped.
            redirectToLogin();
            return;
        }
        if (error.code == 0) {
            // resp.result is turned back into JSON text, so the callback receives a string
            // whatever type the parser produced.
            callback.handleSuccResp(requestCode, new Gson().toJson(resp.result));
        } else {
            callback.handleFail(requestCode, error);
        }
        // Runs after both the success branch and the server-error branch.
        onFinish();
    }

    @Override
    public void onFinish() {
        // Unlike BaseResponseHandler, the superclass finishes before the callback is told.
        super.onFinish();
        callback.onFinish(requestCode);
    }

    /**
     * Builds an error with code -1, so local failures arrive through the same handleFail path as
     * server errors.
     */
    public void failWithMessage(String message) {
        HttpResp2.ErrorObj error = new HttpResp2.ErrorObj();
        error.code = -1;
        error.message = message;
        callback.handleFail(requestCode, error);
    }



    /**
     * @param code the error code
     * @return message
     * @brief get error message by code
     */
    protected String getErrorMessage(int code) {
        String msg = null;
        try {
            msg = ERROR_MESSAGES.get(code);
            if (TextUtils.isEmpty(msg)) {
                msg = "其他错误";
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return msg;
    }

    /**
     * 跳转到登录页面
     */
    protected void redirectToLogin() {
        // MainActivity stays open after the login screen starts; any other Activity is finished
        // unless it is already finishing.
        if (context != null) {
            context.startActivity(new Intent(context, LoginActivity.class));
            if ((context instanceof Activity) && !(context instanceof MainActivity)) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
        }
    }
}
