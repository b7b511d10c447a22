/*
 * Shows a login screen that signs in by username and password through AccountApi, with the fields
 * prefilled and the countdown view hidden. A successful login replaces the stored session, starts
 * cart requests through BQService and binds the user id for event tracking. It then returns
 * RESULT_OK and closes.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.AccountApi;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.event.NumberHolder;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.widgets.CountDownView;

public class TestLoginActivity extends TitleBarActivity {

    @BindView(R.id.et_username) EditText et_username;
    @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.tv_getcheckCode) CountDownView mCountDownView;
    @BindView(R.id.bt_login) TextView mTestLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.a_login;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("测试登录");
        // Hidden so that only the username and password fields are used.
        mCountDownView.setVisibility(View.GONE);
        //testing account
         et_username.setText("13800000000");
         et_password.setText("PASSWORD_PLACEHOLDER");

         // Enabled up front because the fields start filled.
         mTestLogin.setEnabled(true);

    }

    @Override
    protected void initialized() {
    }

    @OnClick(R.id.bt_login)
    public void loginClick() {
        KeyboardUtils.hideSoftInput(this);
        String username = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Both fields are trimmed first, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast("username or password is null");
        } else {
            login(username, password);
        }

    }

    void login(final String username, final String password) {

         // onMessage and onSuccess both call showContent to end this loading state.
         showDialogLoading();
        AccountApi api = new AccountApi();
        api.loginWithPassword(username,password, new ApiCallback<UserAccount>() {

            @Override
            public void onMessage(String message) {
                showToast(message);
                showContent();
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(UserAccount account) {
                // Logging out first clears any previous session before the new account is stored.
                UserSession.logout();
                UserSession.setUser(account);
                BQService.requestStoreCarts(mContext, account.user_id);
                BQService.syncCart(mContext, account.user_id );
                new EventTracker(mContext).bindUid(account.user_id);
                setResult(RESULT_OK);
                showContent();
                finish();
                // Posts NumberHolder(0) on the bus for any subscribers, after finish has already
                // been called.
                RxBus.getInstance().post(new NumberHolder(0));
            }
        });


    }

    /**
     * Only defers to the presenter that TitleBarActivity creates.
     */
    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return super.createPresenter();
    }
}
