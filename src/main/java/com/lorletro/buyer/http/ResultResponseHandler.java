/*
 * Dispatches a text response to a ResultCallback, which adds handleSuccResp2 to the
 * BaseResponseHandler callback set. onSuccess takes the error object from HttpResp2.parseError. A
 * non-zero code goes to handleFailResp with the server's message. Code 0 sends the string value of
 * the body's "result" field to handleSuccResp2, so handleSuccResp is never called from here. Parse
 * failures are rerouted into onFailure, which logs a chosen message and then calls onFinish and
 * handleFail; a 403 there opens the login screen.
 */
package com.lorletro.buyer.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成功时返回结果取自result字段
 */
public class ResultResponseHandler extends TextHttpResponseHandler {

    /**
     * handleSuccResp2 receives just the result field; the inherited methods cover start, finish
     * and failures.
     */
    public static interface ResultCallback extends BaseResponseHandler.ResponseCallback {
        public void handleSuccResp2(int requestCode, String result);
    }

    /**
     * Empty implementation of all six methods, for callers that override only some.
     */
    public static class NoOpResultCallback implements ResultCallback {
        @Override
        public void handleSuccResp2(int requestCode, String result) {
        }

        @Override
        public void handleSuccResp(int requestCode, String result) {
        }

        @Override
        public void handleFailResp(int requestCode, String errmsg, int errcode) {
        }

        @Override
        public void handleFail(int requestCode) {
        }

        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onFinish(int requestCode) {
        }
    }

    private static String TAG = "http";

    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>();

    static {
        ERROR_MESSAGES.put(500, "程序内部错误");
        ERROR_MESSAGES.put(-1, "网络请求没有初始化");
        ERROR_MESSAGES.put(9999, "加载失败，请检查您手机的网络配置");
        ERROR_MESSAGES.put(555, "路径不对或数据异常");
    }

    /**
     * Optional; each dispatch checks it for null.
     */
    protected ResultCallback callback;
    protected Context context;
    /**
     * Stays 0 when the handler is built with the two-argument constructor.
     */
    protected int requestCode = 0;
    protected long startTime;

    public ResultResponseHandler(Context context, int requestCode,
                                 ResultCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public ResultResponseHandler(Context context, ResultCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart(requestCode);
        }
    }

    /**
     * If handleSuccResp2 throws, the exception is logged and reported as handleFail for this
     * handler's request code.
     */
    private void notifySuccess(final int requestCode, final String res) {
        try {
            if (callback != null) {
                callback.handleSuccResp2(requestCode, res);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.log(TAG, "onFailure: paras: exception!!!");
            notifyFail(this.requestCode);
        }
    }

    /**
     * Exceptions thrown by the callback are swallowed without logging.
     */
    protected void notifyFailure(final int requestCode, final String errmsg,
                                 final int errcode) {
        try {
            if (callback != null) {
                callback.handleFailResp(requestCode, errmsg, errcode);
            }
        } catch (Exception e) {
        }
    }

    protected void notifyFail(int requestCode) {
        try {
            if (callback != null) {
                callback.handleFail(requestCode);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFinish() {
        // The callback sees onFinish before the superclass completes.
        if (callback != null) {
            callback.onFinish(requestCode);
        }
        super.onFinish();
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
            // A null error object means the body had none. The throwable's own message is logged,
            // then handleFail runs before onFinish.
            final HttpResp2.ErrorObj errorObj = HttpResp2.parseError(responseBody);
            if (errorObj == null) {
                showToast(context, error.getMessage());
                notifyFail(this.requestCode);
                onFinish();

            } else if (errorObj != null && errorObj.code == 403) {
                // 403 opens login without logging the session out, and sends no failure or finish
                // callback.
                redirectToLogin();

            } else {
                // The message is chosen as in BaseResponseHandler, except that the server's
                // message is only logged; handleFailResp is never called from onFailure.
                if (error.getMessage() != null && !error.getMessage().contains("parse")) {
                    if (error.getMessage().contains("No address")) {
                        showToast(context, getErrorMessage(9999));
                    } else if (error.getMessage().contains("timed out")) {
                        showToast(context, context.getResources().getString(R.string.request_network_timeout));

                    } else {
                        showToast(context, errorObj.message);
                    }
                } else {
                    showToast(context, getErrorMessage(555));
                }
                // On this branch onFinish comes before handleFail, the reverse of the null-object
                // branch.
                onFinish();
                notifyFail(this.requestCode);
            }

        } catch (WindowManager.BadTokenException e) {
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.log(TAG, "onFailure:: exception!!!");
        }

    }

    /**
     * @param responseBody response
     * @brief request success
     */
    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final String responseBody) {
        Logger.log(TAG, "onSuccess " + requestCode + ":" + responseBody);
        try {
            HttpResp2.ErrorObj errorObj = HttpResp2.parseError(responseBody);
            // Any non-zero code, including 403, is reported through handleFailResp; only onFailure
            // redirects to login.
            if (errorObj.code != 0) {
                notifyFailure(requestCode, errorObj.message, errorObj.code);
            } else {
                JSONObject jsonObject = new JSONObject(responseBody);
                // getString returns a nested object or array as its JSON text, so
                // {"code":0,"result":{"id":1}} delivers {"id":1}. A missing result key throws
                // JSONException.
                String result = jsonObject.getString("result");
                notifySuccess(requestCode, result);
            }
        } catch (JSONException e) {
            Logger.log(TAG, "error " + requestCode + ":" + e);
            // Example: a code-0 body with no result reaches onFailure. There the parsed error
            // object is not 403 and the message contains "parse", so the 555 message is logged,
            // then onFinish and handleFail run.
            onFailure(statusCode, headers, responseBody, new Throwable(
                            "parse error")
            );
        } catch (WindowManager.BadTokenException e) {
            ThrowableExtension.printStackTrace(e);
            Logger.log(TAG, "onSuccess:: mContext may be illegal...");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.log(TAG, "onSuccess:: exception!!!");
        }
    }
    /**
     * 跳转到登录页面
     */
    protected void redirectToLogin() {
        // Finishes the calling Activity after starting login, unless it is already finishing.
        if (context != null) {
            context.startActivity(new Intent(context, LoginActivity.class));
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * @param code the error code
     * @return message
     * @brief get error message by code
     */
    protected String getErrorMessage(int code) {
        String msg = null;
        try {
            // Falls back to the other_error resource; returns null if that lookup throws.
            msg = ERROR_MESSAGES.get(code);
            if (TextUtils.isEmpty(msg)) {
                msg = context.getResources().getString(R.string.other_error);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.log(TAG, "CommonHttpResponseHandler.getMessageByCode:: exception!!!");
        }
        return msg;
    }

    /**
     * Only writes the message to Logger, when the context is non-null and the message is
     * non-empty.
     */
    protected void showToast(Context context, String message) {
        if (context != null) {
            if (!TextUtils.isEmpty(message)) {
                Logger.print(message);
            }
        }
    }
}
