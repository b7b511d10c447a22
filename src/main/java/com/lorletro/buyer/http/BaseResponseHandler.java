/*
 * Turns each raw text response from the async HTTP client into calls on a ResponseCallback, keyed
 * by a request code. The client drives onStart, then onSuccess or onFailure, then onFinish.
 * onSuccess reads the top-level "code" and "msg" fields. A code of 0 sends the whole body to
 * handleSuccResp, other codes go to handleFailResp, and 403 opens the login screen. Bodies that
 * fail JSON parsing are rerouted into onFailure, which picks a message from the error text and the
 * parsed error object and passes it to showToast; a static table maps a few local codes to fixed
 * messages.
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
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseHandler extends TextHttpResponseHandler {

    /**
     * Fixed messages for local codes; getErrorMessage falls back to a string resource for any code
     * not in this table.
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
    public static interface ResponseCallback {
        public void handleSuccResp(int requestCode, String result);

        public void handleFailResp(int requestCode, String errmsg, int errcode);

        public void handleFail(int requestCode);

        public void onStart(int requestCode);

        public void onFinish(int requestCode);
    }

    /**
     * Empty implementation, so a caller can override only the events it needs.
     */
    public static class NoOpResponseCallback implements ResponseCallback {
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

    /**
     * Optional; every dispatch checks it for null before calling it.
     */
    protected ResponseCallback callback;
    protected Context context;
    /**
     * Identifies the request in every callback; stays 0 when the two-argument constructor is used.
     */
    protected int requestCode = 0;
    protected long startTime;

    public BaseResponseHandler(Context context, int requestCode,
                               ResponseCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public BaseResponseHandler(Context context, ResponseCallback callback) {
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
     * Runs the success callback. If the callback throws, the same request is reported through
     * handleFail instead, so a callback error does not escape into the client's dispatch.
     */
    private void notifySuccess(final int requestCode, final String res) {
        try {
            if (callback != null) {
                callback.handleSuccResp(requestCode, res);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.print("onFailure: paras: exception!!!");
            notifyFail(this.requestCode);
        }
    }

    /**
     * Exceptions thrown by the callback are dropped here with no logging.
     */
    protected void notifyFailure(final int requestCode, final String errmsg, final int errcode) {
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

    /**
     * The callback is notified before the superclass finishes.
     */
    @Override
    public void onFinish() {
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
            Logger.print("onFailure  : " + error.getMessage() + "," + responseBody);
            // parseError reads the error object out of the body. Null means the body had no usable
            // error object, and that case is reported as code -1 with an empty message.
            final HttpResp2.ErrorObj errorObj = HttpResp2.parseError(responseBody);
            if (errorObj == null) {
                notifyFailure(requestCode, "", -1);

            } else if (errorObj != null && errorObj.code == 403) {
                // A 403 ends the session before opening login, and this path sends no failure or
                // finish callback.
                UserSession.logout();
                redirectToLogin();

            } else {
                // The throwable's text chooses the message. "No address" maps to the 9999 message
                // and "timed out" to the timeout resource. Text containing "parse", such as the
                // "parse error" that onSuccess passes in, or a null message maps to the 555
                // message. Only the remaining case also forwards the server's message and code
                // through handleFailResp.
                if (error.getMessage() != null && !error.getMessage().contains("parse")) {
                    if (error.getMessage().contains("No address")) {
                        showToast(context, getErrorMessage(9999));
                    } else if (error.getMessage().contains("timed out")) {
                        showToast(context, context.getResources().getString(R.string.request_network_timeout));

                    } else {
                        showToast(context, errorObj.message);
                        notifyFailure(requestCode, errorObj.message, errorObj.code);
                    }
                } else {
                    showToast(context, getErrorMessage(555));
                }
                // Called directly here, so on this branch the callback gets onFinish before
                // handleFail.
                onFinish();
                notifyFail(requestCode);
            }

        } catch (WindowManager.BadTokenException e) {
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.print("onFailure:: exception!!!");
        }
    }

    /**
     * @param responseBody response
     * @brief request success
     */
    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final String responseBody) {
        Logger.print("onSuccess " + requestCode + ":" + responseBody);
        // A 403 error object here redirects without logging the user out, unlike onFailure.
        final HttpResp2.ErrorObj errorObj = HttpResp2.parseError(responseBody);
        if (errorObj != null && errorObj.code == 403) {
            redirectToLogin();

        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // getInt and getString throw JSONException when "code" or "msg" is absent. For
                // example, {"code":0} with no "msg" goes to onFailure as a parse error even though
                // its code is 0.
                int errCode = jsonObject.getInt("code");
                String errMsg = jsonObject.getString("msg");
                if (errCode == 403) {
                    redirectToLogin();
                } else if (errCode == 0) {
                    // The full body, not just a result field, is passed to the callback.
                    notifySuccess(requestCode, responseBody);
                } else {
                    notifyFailure(requestCode, errMsg, errCode);
                }
            } catch (JSONException e) {
                Logger.print("error " + requestCode + ":" + e);
                // The synthetic message contains "parse". onFailure therefore logs the 555 message
                // when an error object parses, or reports code -1 when none does.
                onFailure(statusCode, headers, responseBody, new Throwable(
                                "parse error")
                );
            } catch (WindowManager.BadTokenException e) {
                ThrowableExtension.printStackTrace(e);
                Logger.print("onSuccess:: mContext may be illegal...");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.print("onSuccess:: exception!!!");
            }
        }
    }

    /**
     * 跳转到登录页面
     */
    protected void redirectToLogin() {
        // Starts the login screen, then finishes the calling Activity unless it is already
        // finishing; a context that is not an Activity is left as it is.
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
            // Returns the table entry, or else the other_error resource. If that resource lookup
            // throws, for example with a null context, the result stays null.
            msg = ERROR_MESSAGES.get(code);
            if (TextUtils.isEmpty(msg)) {
                msg = context.getResources().getString(R.string.other_error);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.print("CommonHttpResponseHandler.getMessageByCode:: exception!!!");
        }
        return msg;
    }

    /**
     * Only writes the message to Logger, and only when the context is non-null and the message is
     * non-empty.
     */
    protected void showToast(Context context, String msg) {
        if (context != null) {
            if (!TextUtils.isEmpty(msg)) {
                Logger.print(msg);
            }
        }
    }
}
