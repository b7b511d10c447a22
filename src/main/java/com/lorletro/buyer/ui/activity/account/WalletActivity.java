/*
 * Shows the wallet balance and whether a payment password has been set. It first shows the locally
 * cached UserWallet, then fetches fresh data with WalletApi.getWalletInfo, and each fetched wallet
 * is saved back to the cache. Recharge and change-password taps go to VerifyPhoneCodeActiity while
 * a loaded wallet has no payment password; otherwise they go to RechargeActivity or
 * SetPwdListActivity. In onActivityResult, an OK recharge reloads the wallet and is passed on to
 * this screen's caller. An OK password result marks the cached wallet as having a password.
 */
package com.lorletro.buyer.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.bean.UserWallet;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.presenter.EmptyPresenter;

public class WalletActivity extends TitleBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static int INTENT_CODE_RECHARGE = 1000;
    /**
     * The password-setup launch from recharge() and both launches from modifyPassword() use this
     * code. Any OK from them sets pay_password, whichever screen sent it.
     */
    private static int INTENT_CODE_MODIFY_PWD = 1001;

    @BindView(R.id.tv_account)
    TextView tv_account;

    @BindView(R.id.tv_pwdsetting)
    TextView tv_pwdsetting;
    private WalletApi accountLogic;

    private UserWallet mWallet;

    @Override
    protected int getLayoutId() {
        return R.layout.a_wallet;
    }

    @Override
    protected void setupViews() {
        this.setTitle(R.string.mywallet);
    }

    @Override
    protected void initialized() {
        accountLogic = new WalletApi(mContext);
        // Can be null, for example before the first successful fetch; the balance label then stays
        // at its layout default until the server answers.
        mWallet = UserWallet.getFromLocal(mContext);
        if (mWallet != null)
            tv_account.setText(mWallet.balance);
        updateWallet();
    }

    @Override
    public MvpPresenter createPresenter() {
        return new EmptyPresenter();
    }

    private void updateWallet() {
        // When there is no session user, no request is sent.
        showLoading();
        UserAccount userAccount = UserSession.getUser();
        if(userAccount != null) {
            JsonResponseHandler requestHandler = new JsonResponseHandler(mContext,
                    new JsonResponseHandler.NoOpJsonCallback() {
                        @Override
                        public void handleFail(int code, HttpResp2.ErrorObj errorObj) {
                            showToast(errorObj.message);
                        }

                        @Override
                        public void handleSuccResp(int code, String resp) {
                            // If parsing gives null, updateWalletUI ignores it and the last known
                            // wallet and balance stay as they are.
                            UserWallet userWallet = UserWallet.fromJson(resp);
                            updateWalletUI(userWallet);
                        }

                        @Override
                        public void onFinish(int code) {
                            super.onFinish(code);
                            showContent();
                        }
                    });
            accountLogic.getWalletInfo(userAccount.access_token, userAccount.user_id, requestHandler);
        }
    }

    /**
     * A non-null wallet replaces the one in memory and is written to the local cache. The "set
     * password" hint becomes INVISIBLE, keeping its space, once pay_password is true.
     */
    private void updateWalletUI(UserWallet userWallet) {
        if (userWallet != null) {
            mWallet = userWallet;
            tv_account.setText(mWallet.balance);
            UserWallet.saveToLocal(mContext, mWallet);
            if (mWallet.pay_password) {
                tv_pwdsetting.setVisibility(View.INVISIBLE);
            } else {
                tv_pwdsetting.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.bt_recharge)
    public void recharge() {
        // A wallet that has not loaded yet (null) counts as "has password", so the user goes
        // straight to RechargeActivity.
        if(mWallet != null && !mWallet.pay_password) {
            startActivityForResult(new Intent(mContext, VerifyPhoneCodeActiity.class), INTENT_CODE_MODIFY_PWD);
        } else{
            startActivityForResult(new Intent(mContext, RechargeActivity.class), INTENT_CODE_RECHARGE);
        }
    }

    @OnClick(R.id.llyt_wallet)
    public void tradeInfo() {
        startActivity(new Intent(mContext, WalletTradeInfoActivity.class));
    }

    @OnClick(R.id.bt_modify_password)
    public void modifyPassword() {
        if (mWallet != null && !mWallet.pay_password) {
            startActivityForResult(new Intent(mContext, VerifyPhoneCodeActiity.class), INTENT_CODE_MODIFY_PWD);
        } else {
            startActivityForResult(new Intent(mContext, SetPwdListActivity.class), INTENT_CODE_MODIFY_PWD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is also passed to super first, so the base class still sees it before this
        // screen handles it.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (INTENT_CODE_RECHARGE == requestCode) {
                updateWallet();
                // Marks this screen's own result as OK so its caller also learns that a recharge
                // happened.
                setResult(Activity.RESULT_OK);
            } else if (INTENT_CODE_MODIFY_PWD == requestCode) {
                // the wallet may not have been loaded yet
                if (mWallet != null) {
                    // The flag is set on the cached copy without asking the server; updateWalletUI
                    // then saves it again and hides the hint.
                    mWallet.pay_password = true;
                    UserWallet.saveToLocal(mContext, mWallet);
                    updateWalletUI(mWallet);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        updateWallet();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Runs the whole initialisation again: a new WalletApi, a fresh read of the cache, then a
        // new fetch.
        initialized();
    }
}
