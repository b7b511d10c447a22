/*
 * Lets the signed-in user set a six-digit payment password after confirming their phone. A tap on
 * the countdown view asks PhoneCodePresenter for an SMS code, and the voice button asks it for a
 * voice code. Each request passes the user's phone and the tag "set_paypwd". An SmsObserver
 * watching the SMS inbox can fill the code field by itself. The password is typed twice in two
 * grid views: a listener on the confirm grid keeps isPwdRight in step, and ok() checks it again
 * before WalletApi.setPayPassword sends the code and password. On success the screen returns
 * RESULT_OK and closes, which WalletActivity reads as "payment password now exists".
 */
package com.lorletro.buyer.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.callback.sms.SmsObserver;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.listener.LoginListener;
import com.lorletro.buyer.presenter.impl.PhoneCodePresenter;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.util.PhoneUtils;
import com.lorletro.buyer.view.PhoneCodeView;
import com.lorletro.buyer.widgets.CountDownView;
import com.lorletro.buyer.widgets.gridpasswordview.GridPasswordView;

public class VerifyPhoneCodeActiity extends TitleBarActivity implements JsonResponseHandler.JsonCallback, PhoneCodeView {
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.bt_voicecode)
    TextView bt_voicecode;
    @BindView(R.id.tv_getcheckCode)
    CountDownView mCountDownView;
    @BindView(R.id.gpv_password)
    GridPasswordView gpv_password;
    @BindView(R.id.gpv_password_confirm)
    GridPasswordView gpv_password_confirm;
    WalletApi accountLogic;
    private String userPhone;
    /**
     * Set only by the confirm-grid listener, and only when that grid reaches six characters; it is
     * not reset when the user deletes digits.
     */
    private boolean isPwdRight = false;
    private static final int INTENT_CODE_MODIFY_PWD = 0;

    /**
     * Registered on the SMS inbox in initialized() and unregistered in onDestroy(), so the
     * registration lasts as long as the activity.
     */
    private SmsObserver codeSmsObserver = null;
    private LoginListener mCodePressenter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.a_rechaege_verify;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("设置支付密码");
        // Needs a logged-in session; the account's user_name is used as the phone number for both
        // the masked label and the code requests.
        userPhone = UserSession.getUser().user_name;
        tv_username.setText(getString(R.string.account_getcode, PhoneUtils.maskPhone(userPhone)));
    }

    @Override
    protected void initialized() {
        accountLogic = new WalletApi(mContext);
        mCountDownView.setTotleTime(60);
        // The presenter gets this activity as its PhoneCodeView, whose success, error and progress
        // methods appear further down.
        mCodePressenter = new PhoneCodePresenter(mContext, this);
        codeSmsObserver = new SmsObserver(new Handler(), VerifyPhoneCodeActiity.this, codeReceiveListener);
        // Passing true also reports changes to URIs below the inbox, not just the inbox URI
        // itself.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/inbox"), true, codeSmsObserver);
        onPwdChangedTest();
    }

    protected void onPwdChangedTest() {
        gpv_password_confirm.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                // Inputs shorter than six characters are ignored here. If a matching pair is
                // entered and a digit is then deleted, isPwdRight stays true, which is why ok()
                // checks the length and equality again.
                if (psw.length() == 6) {
                    if (psw.equals(gpv_password.getPassWord())) {
                        isPwdRight = true;
                        KeyboardUtils.hideSoftInput(mContext);
                    } else {
                        showToast("两次密码输入不一致");
                        // On a mismatch the confirm grid is emptied so the user types it again,
                        // while the first grid keeps its value.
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

    @OnClick(R.id.tv_getcheckCode)
    public void getCode() {
        // Sends the phone and the fixed tag "set_paypwd" through the presenter's onLogin.
        mCodePressenter.onLogin(userPhone, "set_paypwd");
    }

    @OnClick(R.id.bt_ok)
    public void ok() {
        String code = et_code.getText().toString();
        // The code is checked first; with an empty code, the password fields are not looked at.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (isPwdRight && gpv_password_confirm.getPassWord().length() == 6
                && gpv_password_confirm.getPassWord().equals(gpv_password.getPassWord())) {
            String password = gpv_password_confirm.getPassWord();
            // Network progress comes back through onStart/onFinish, and the outcome through
            // handleSuccResp/handleFail, all implemented below.
            accountLogic.setPayPassword(code, password, new JsonResponseHandler(mContext ,this));
        } else
            showToast(getString(R.string.pay_password_empty));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on. For request code 0, this screen passes OK on to its own
        // caller and closes.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == INTENT_CODE_MODIFY_PWD) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.bt_voicecode)
    public void getVoiceCode() {
        // The voice-code request uses the presenter's onLogout with the same phone and tag as the
        // SMS request.
        mCodePressenter.onLogout(userPhone, "set_paypwd");
    }

    @Override
    public void phonecodeSucc() {
        showToast("验证码已发送到手机，请注意查收");
        // After a code is sent, this starts the countdown, switches the SMS observer on so an
        // incoming code can be filled in, and focuses the code field.
        mCountDownView.setState(CountDownView.CountDownState.Timing);
        codeSmsObserver.setEnabled(true);
        et_code.requestFocus();
    }

    @Override
    public void phonecodeError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showProgress() {
        showDialogLoading();
    }

    @Override
    public void hideProgress() {
        showContent();
    }

    @Override
    public void phoneVoiceCodeSucc() {
        showToast("请注意收听电话，根据语音提示输入验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(codeSmsObserver);
    }

    /**
     * Finishing with RESULT_OK makes WalletActivity set pay_password to true locally without
     * fetching the wallet again.
     */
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
     * The loading dialog opens when the request starts and is replaced by the content in onFinish.
     */
    @Override
    public void onStart(int code) {
        showProgress();
    }

    @Override
    public void onFinish(int code) {
        showContent();
    }

    /**
     * A null or empty code from the observer is ignored, so whatever the user has already typed is
     * left alone.
     */
    private SmsObserver.SmsCodeListener codeReceiveListener = new SmsObserver.SmsCodeListener() {
        @Override
        public void onCodeReceived(String code) {
            if (!TextUtils.isEmpty(code)) {
                et_code.setText(code);
            }
        }
    };
}
