/*
 * Runs the login screen: a phone field (et_username), a code field (et_password), a countdown
 * button for the code, a login button and, on the dev channel only, a test-login button.
 * initialized wires the keyboard actions, focus icons and text watchers, then creates a
 * LoginPresenter with this activity as its LoginView. The code button and the send key call the
 * presenter's onHide, and the login button and the done key call onShow. The LoginView callbacks
 * show dialogs, toasts and loading states, and loginSucc closes the screen. The activity registers
 * with RxBus on start and, when destroyed, posts a NumberHolder before unregistering.
 */
package com.lorletro.buyer.ui.activity.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bqmart.library.widget.CommonDialog;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.event.NumberHolder;
import com.lorletro.buyer.listener.ShowHideListener;
import com.lorletro.buyer.presenter.impl.LoginPresenter;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.util.Settings;
import com.lorletro.buyer.view.LoginView;
import com.lorletro.buyer.widgets.CountDownView;

/**
 * Description :登录界面
 */

public class LoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.bt_back)
    View bt_back;
    @BindView(R.id.tv_getcheckCode)
    CountDownView mCountDownView;
    @BindView(R.id.iv_login_phone)
    ImageView mIvPhone;
    @BindView(R.id.iv_login_pwd)
    ImageView mIvPwd;
    @BindView(R.id.bt_login)
    TextView mBtnLogin;

    /**
     * Typed as ShowHideListener and assigned only in initialized, so getCode and loginClick reach
     * the LoginPresenter only through onHide and onShow.
     */
    private ShowHideListener mPresenter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.a_login;
    }

    @Override
    protected void setupViews() {
        findViewById(R.id.tv_protocol).setOnClickListener(v -> startActivity(new Intent(mContext, ProtocolActivity.class)));
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);
        // Any stored session is cleared on entry, and RESULT_OK is set at once, so the caller gets
        // RESULT_OK even when the user leaves through the back button without logging in.
        UserSession.logout();
        setResult(Activity.RESULT_OK);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the phone field's window before the activity
                // closes.
                KeyboardUtils.hideSoftInput(mContext, et_username);
                LoginActivity.this.finish();
            }
        });

        et_username.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The send action or a hardware Enter key on the phone field takes the same path
                // as tapping the code button; returning true marks the event as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getCode();
                    handled = true;
                }
                return handled;
            }

        });

        et_password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The done action or Enter on the code field goes through loginClick, the same
                // path as the login button.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loginClick();
                    handled = true;
                }
                return handled;
            }
        });

        // 实例化Presenter
        mPresenter = new LoginPresenter(mContext, this);

        // The phone field is prefilled from the "key_name" setting when that value is non-empty;
        // the text watchers are only added further down, so this setText does not change the login
        // button's state.
        String token = Settings.get().getString("key_name");
        if (!TextUtils.isEmpty(token)) {
            et_username.setText(token);
        }

        // 如果是dev渠道，显示测试登录按钮
        if (DeviceUtil.getChannel(this).equals("dev")) {
            // The binding looks this button up as required, so it exists in the layout on every
            // channel and is only made visible when DeviceUtil reports the channel "dev".
            findViewById(R.id.bt_login_test).setVisibility(View.VISIBLE);
        }

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both focus listeners set the two icons to opposite states, so each focus change
                // leaves exactly one of the two icons selected.
                mIvPhone.setSelected(hasFocus);
                mIvPwd.setSelected(!hasFocus);
            }
        });

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mIvPwd.setSelected(hasFocus);
                mIvPhone.setSelected(!hasFocus);
            }
        });

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled and selected only when both fields are non-empty.
                // The check uses the raw text, so a field holding only spaces counts as filled
                // even though getPhoneString trims it. For example, phone "13800000000" with an
                // empty code keeps the button disabled until a code character is typed.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(et_password.getText().toString())) {
                    mBtnLogin.setSelected(false);
                    mBtnLogin.setEnabled(false);
                } else {
                    mBtnLogin.setSelected(true);
                    mBtnLogin.setEnabled(true);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher with the roles swapped, so typing in either field
                // re-evaluates the same two-field rule.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(et_username.getText().toString())) {
                    mBtnLogin.setSelected(false);
                    mBtnLogin.setEnabled(false);
                } else {
                    mBtnLogin.setSelected(true);
                    mBtnLogin.setEnabled(true);
                }
            }
        });


        // Focus starts on the phone field, and its focus listener then selects the phone icon.
        et_username.requestFocus();
    }

    @Override
    public void loginError(String error) {
        // Errors appear in a dialog with a single dismiss button that has no click action.
        new CommonDialog(mContext).setMessage(error).setPositiveButton("知道了", null).show();
    }

    @Override
    public void loginSucc() {
        showToast("登录成功");
        // Reports RESULT_OK, starts a cart sync through BQService for the now logged-in user id,
        // then closes the screen.
        setResult(Activity.RESULT_OK);
        BQService.syncCart(mContext, UserSession.getUserId());
        finish();
    }

    @Override
    public void phoneCodeError(String error) {
        new CommonDialog(mContext).setMessage(error).setPositiveButton("知道了", null).show();
    }

    @Override
    public void phoneCodeSucc() {
        showToast("验证码已发送到手机，请注意查收");
        // Starts the countdown on the code button and moves focus to the code field so the code
        // can be typed next.
        mCountDownView.setState(CountDownView.CountDownState.Timing);
        // 获取验证码成功，输入框获取焦点
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.requestFocus();
    }

    @Override
    public String getPhoneString() {
        // Both getters trim the text, so these methods never pass on leading or trailing spaces.
        return et_username.getText().toString().trim();
    }

    @Override
    public String getCodeString() {
        return et_password.getText().toString().trim();
    }

    @OnClick(R.id.tv_getcheckCode)
    public void getCode() {
        // Reached from the code button binding and from the send action on the phone field; the
        // keyboard is hidden after the presenter call.
        mPresenter.onHide();
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(mContext, et_username);
    }

    @OnClick(R.id.bt_login)
    public void loginClick() {
        // Reached from the login button and from the done action on the code field; a "login"
        // event is reported each time, whether or not the login later succeeds.
        mPresenter.onShow();
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        EventTracker.reportSimpleEvent(mContext, "login");
    }

    @OnClick(R.id.bt_login_test)
    public void loginTest() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        // onActivityResult does not check request code 0 and reacts to the result code alone.
        startActivityForResult(new Intent(this, TestLoginActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result of RESULT_OK, such as a successful test login, passes RESULT_OK up and
        // closes this screen too.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The loading, progress and error hooks all map onto two base states, the loading dialog or
     * the plain content; the message texts and the retry listener are not shown.
     */
    public void showLoading(String message) {
        showDialogLoading();
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showError(String message, View.OnClickListener onClickListener) {
        showNetError();
    }

    @Override
    public void showException(String message) {
        showNetError();
    }

    @Override
    public void hideError() {
        showContent();
    }

    /**
     * Used by both error hooks; it only returns to the content state, with no error view.
     */
    public void showNetError() {
        // Dismisses the loading state.
        showContent();
    }

    @Override
    public void showPrgoress(String content, boolean cancelable, DialogInterface.OnCancelListener callback) {
        showDialogLoading();
    }

    @Override
    public void dissmissProgress() {
        showContent();
    }

    @Override
    protected void onDestroy() {
        // Countdown timers are stopped before teardown. Then a NumberHolder is posted, carrying 0
        // when a user is logged in and 1 otherwise, before the activity unregisters from RxBus.
        mCountDownView.cancelTimers();
        RxBus.getInstance().post(new NumberHolder(UserSession.isLoggedIn() ? 0 : 1));

        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }
}
