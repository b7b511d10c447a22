/*
 * Handles phone login with a verification code. onHide checks the phone number and requests a
 * code; onShow checks both the phone and the code and then logs in. A successful login replaces
 * the session user, requests and syncs carts for the new user, binds the user id for event
 * tracking and then calls loginSucc. Every failure path dismisses the progress dialog and reports
 * a message through the view.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.AccountApi;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.listener.ShowHideListener;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PhoneUtils;
import com.lorletro.buyer.view.LoginView;

public class LoginPresenter implements ShowHideListener {
    private LoginView view;
    private AccountApi model;
    private Context context;


    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        this.model = new AccountApi();
    }

    @Override
    public void onShow() {
        String tel = view.getPhoneString();
        String code = view.getCodeString();

        // The phone is checked before the code, so when both are invalid only the phone error
        // appears and no request is sent.
        if (!PhoneUtils.isValidPhone(tel)) {
            view.loginError(context.getResources().getString(R.string.login_phone_error));
        } else if (TextUtils.isEmpty(code)) {
            view.loginError(context.getResources().getString(R.string.login_pwd_hint));
        } else {
            view.showPrgoress("", false, null);
            model.loginWithCode("checkPhoneCode", tel, code, new ApiCallback<UserAccount>() {
                @Override
                public void onSuccess(UserAccount userObj) {
                    // A null account counts as a failure and shows a fixed error text.
                    if (userObj != null) {
                        view.dissmissProgress();
                        // logout runs before setUser, so the new account is stored into a session
                        // that was cleared first.
                        UserSession.logout();
                        UserSession.setUser(userObj);
                        // Both cart calls use the id of the account just returned, not any earlier
                        // session user.
                        BQService.requestStoreCarts(context, userObj.user_id);
                        BQService.syncCart(context, userObj.user_id);
                        EventTracker tracker = new EventTracker(context);
                        tracker.bindUid(userObj.user_id);
                        view.loginSucc();
                    } else {
                        view.dissmissProgress();
                        view.loginError("其他错误");
                    }
                }

                @Override
                public void onMessage(String message) {
                    view.dissmissProgress();
                    view.loginError(message);
                }

                @Override
                public void onError(String error) {
                    view.dissmissProgress();
                    view.loginError(error);
                }
            });
        }
    }

    @Override
    public void onHide() {
        String tel = view.getPhoneString();
        // Only the phone is checked before a code is requested; the code field is not read.
        if (!PhoneUtils.isValidPhone(tel)) {
            view.loginError(context.getResources().getString(R.string.login_phone_error));
        }else{
            view.showPrgoress("", false, null);
            model.sendVerifyCode("getCheckCode", tel, new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The success or message is reported before the progress dialog is dismissed,
                    // while onError dismisses it first.
                    view.phoneCodeSucc();
                    view.dissmissProgress();
                }

                @Override
                public void onMessage(String message) {
                    view.phoneCodeError(message);
                    view.dissmissProgress();
                }

                @Override
                public void onError(String error) {
                    view.dissmissProgress();
                    view.phoneCodeError(error);
                }
            });
        }
    }

}
