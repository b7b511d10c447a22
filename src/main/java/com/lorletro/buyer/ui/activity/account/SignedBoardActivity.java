/*
 * Runs the daily sign-in board for the current user. initialized first asks whether the user may
 * sign in and stores the answer in signable. Only when that request finishes does it fetch the
 * credit account, so updateAccount reads the flag set by that check, or false if the check failed.
 * The account reply fills the board through SignInHolder. A tap on the sign-in view posts a
 * sign-in, and after it succeeds initialized runs again to refresh both values.
 */
package com.lorletro.buyer.ui.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.util.log.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorletro.buyer.R;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.bean.HttpResult;
import com.lorletro.buyer.bean.ShellAccount;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.ui.viewholder.SignInHolder;

import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedBoardActivity extends TitleBarActivity implements View.OnClickListener, BaseResponseHandler.ResponseCallback{

    /**
     * Request codes that tell handleSuccResp whether a reply is the account or a sign-in result.
     */
    public static final int GETSHELL = 0;
    public static final int SIGNINSHELL = 1;
    SignInHolder boardHolder;

    /**
     * Last parsed account reply; while it is null, a tap on sign-in refetches the account instead
     * of signing in.
     */
    ShellAccount account;
    /**
     * True only when the last check returned code 0; reset to false on each initialized.
     */
    boolean signable = false;
    @Override
    protected int getLayoutId() {
        return R.layout.a_signedboard;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("签到");
        boardHolder  = new SignInHolder(mRootView);
        boardHolder.getSigninView().setOnClickListener(this);
        boardHolder.getNumText().setOnClickListener(this);
        boardHolder.getLabelView().setOnClickListener(this);
    }

    @Override
    protected void initialized() {
        signable = false;
        // Loading stays up until the inline handler's onFinish shows the content.
        showLoading();
        getShellSignInfo(UserSession.getUserId());
    }

    public void getShell(String user_id) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        // The reply arrives as GETSHELL in handleSuccResp.
        HttpHelper.getWithCommonParams(mContext, "https://api.shop.example/credit/info", params, new BaseResponseHandler(mContext, GETSHELL, this));
    }
    public void getShellSignInfo(String user_id) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        // Uses a plain JsonHttpResponseHandler instead of BaseResponseHandler, so this reply never
        // reaches handleSuccResp.
        HttpHelper.getWithCommonParams(mContext, "https://api.shop.example/credit/registratecalculation", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Logger.log(response.toString());
                try {
                    int code = response.getInt("code");
                    // A missing code throws JSONException and leaves signable false.
                    updateSignIn(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either success or failure, so the account fetch always
                // follows the check and comes after signable has been set.
                getShell(UserSession.getUserId());
                showContent();
            }
        });
    }

    @Override
    public void handleSuccResp(int requestCode, String data) {

        if (requestCode == GETSHELL) {
            // A null parse leaves the board unchanged and makes the next sign-in tap refetch the
            // account.
            account = ShellAccount.parse(data);
            if(account != null) {
                updateAccount(account);
            }
        } else if(requestCode == SIGNINSHELL) {
            // if sign in successful, refresh data
            HttpResult result = HttpResult.parse(data);
            showToast(result.getMsg());
            // Rerunning initialized resets signable and repeats the check and the account fetch,
            // so the button shows the new state.
            initialized();
            EventTracker.reportSimpleEvent(mContext, "h_sign");
        }

    }

    private void updateSignIn(int code) {
        // For example, code 0 enables the button, while any other code, such as 1, shows it as
        // already signed.
        signable = code == 0;
    }

    private void updateAccount(ShellAccount account) {
        boardHolder.getNumText().setText(account.credit + "");
        if (account.credit_rule != null) {
            boardHolder.getRuleText().setText(account.credit_rule.rule);
        }

        // Sign-in is open only when sign_on_off is exactly "1". Empty, null or any other value
        // shows the closed state with the button disabled.
        if (TextUtils.isEmpty(account.sign_on_off) || !"1".equals(account.sign_on_off)) {
            boardHolder.getSignText().setText(getResources().getString(R.string.sign_in));
            boardHolder.getSigninView().setClickable(false);
            boardHolder.getSigninView().setEnabled(false);
            boardHolder.getSignText().setTextColor(getResources().getColor(R.color.white_pressed));
            boardHolder.getDesText().setText(getResources().getString(R.string.sign_in_end));
        } else {
            if (signable) {
                boardHolder.getSignText().setText("签到");
                boardHolder.getSigninView().setClickable(true);
                boardHolder.getSigninView().setBackgroundResource(R.drawable.button_sign);
                boardHolder.getSigninView().setEnabled(true);
                boardHolder.getSignLabelText().setText("+"+account.next_credit+"贝壳");
                // In the signable state the reward label is filled in but kept hidden.
                boardHolder.getSignLabelText().setVisibility(View.GONE);

            } else {
                boardHolder.getSignText().setText("已签到");
                boardHolder.getSigninView().setClickable(false);
                boardHolder.getSigninView().setEnabled(false);
                boardHolder.getSigninView().setBackgroundResource(R.drawable.ico_signed);
                // The come-back-tomorrow label shows only when the account has a credit_rule.
                if (account.credit_rule != null) {
                    boardHolder.getSignLabelText().setText("明日再来哦");
                    boardHolder.getSignLabelText().setVisibility(View.VISIBLE);
                }
            }
            boardHolder.getDaysText().setText(account.days + "");
            // A streak of zero days hides the second description line.
            if (account.days == 0) {
                boardHolder.getDes2Text().setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void handleFailResp(int requestCode, String errorMsg, int errorCode) {
        showToast(errorMsg);
    }

    /**
     * Network failures show nothing here; onFinish still hides the loading view.
     */
    @Override
    public void handleFail(int requestCode) {
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onFinish(int requestCode) {
        showContent();
    }

    @Override
    public void onClick(View v) {
        // When checkLogin returns false, the tap is ignored.
        if (!UserSession.checkLogin(mContext)) {
            return;
        }
        switch (v.getId()){
            case R.id.signin:
                signin();
                break;
            case R.id.label:
            // The label and the number both open MyShellActivity with the current account, which
            // may still be null.
            case R.id.tv_num:
                Intent i = new Intent(mContext, MyShellActivity.class);
                i.putExtra("account", account);
                startActivity(i);
                break;
        }
    }

    private void signin() {
        // Without an account yet, a tap only retries the account fetch.
        if (account == null) {
            // refresh
             getShell(UserSession.getUserId());
        } else {
             signInShell(UserSession.getUserId());
        }

    }

    public void signInShell(String user_id) {
        // Shows loading, which onFinish clears when the SIGNINSHELL reply ends.
        showLoading();
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("type", "1");
        HttpHelper.getWithCommonParams(mContext, "https://api.shop.example/credit/create", params, new BaseResponseHandler(mContext, SIGNINSHELL, this));
    }

}
