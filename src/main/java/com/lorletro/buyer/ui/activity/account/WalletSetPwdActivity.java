/*
 * Sets the payment password using a check code that the launching screen puts in the
 * INTENTKEY_CHECKCODE extra. The user types the password twice in two grid views. A listener on
 * the confirm grid sets isPwdRight when both match at six characters, and modifyPassword() checks
 * the match again before calling WalletApi.setPayPassword. On success it returns RESULT_OK and
 * closes.
 */
package com.lorletro.buyer.ui.activity.account;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.widgets.gridpasswordview.GridPasswordView;

public class WalletSetPwdActivity extends TitleBarActivity implements JsonResponseHandler.JsonCallback {
    @BindView(R.id.gpv_password)
    GridPasswordView gpv_password;
    @BindView(R.id.gpv_password_confirm)
    GridPasswordView gpv_password_confirm;

    WalletApi accountLogic;
    private boolean isPwdRight = false;
    /**
     * Starts as an empty string but is overwritten in initialized(). getStringExtra returns null
     * when the extra is missing, and that null goes to setPayPassword unchanged.
     */
    private String checkCode = "";

    public static final String INTENTKEY_CHECKCODE = "intentkey_checkcode";

    @Override
    protected int getLayoutId() {
        return R.layout.a_wallet_setpwd;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("设置支付密码");
    }

    @Override
    protected void initialized() {
        accountLogic = new WalletApi(mContext);
        checkCode = getIntent().getStringExtra(INTENTKEY_CHECKCODE);
        onPwdChangedTest();
    }

    protected void onPwdChangedTest() {
        gpv_password_confirm.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                // Partial input does not change isPwdRight, so a match followed by deleting a
                // digit leaves the flag true until the grid is full again.
                if (psw.length() == 6) {
                    if (psw.equals(gpv_password.getPassWord())) {
                        isPwdRight = true;
                        KeyboardUtils.hideSoftInput(mContext);
                    } else {
                        showToast("两次密码输入不一致");
                        gpv_password_confirm.clearPassword();
                        isPwdRight = false;
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    @OnClick(R.id.bt_modify_password)
    public void modifyPassword() {
        String password = gpv_password_confirm.getPassWord();
        // Checked again at submit time. For example, with isPwdRight true but the confirm grid
        // holding "12345", the length test fails and the toast is shown.
        if (isPwdRight && password.length() == 6 && password.equals(gpv_password.getPassWord())) {
            accountLogic.setPayPassword(checkCode, password, new JsonResponseHandler(mContext, this));
        } else
            showToast(getString(R.string.pay_password_empty));
    }

    @Override
    public void handleSuccResp(int code, String result) {
        showToast("密码设置成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handleFail(int code, HttpResp2.ErrorObj errorObj) {
        showToast(errorObj.message);
    }

    /**
     * Uses the base class's in-page loading state instead of a dialog; onFinish puts the content
     * back for both success and failure.
     */
    @Override
    public void onStart(int code) {
        showLoading();
    }

    @Override
    public void onFinish(int code) {
        showContent();
    }
}
