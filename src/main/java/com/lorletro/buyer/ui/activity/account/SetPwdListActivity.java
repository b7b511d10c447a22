/*
 * Shows the payment-password menu, where the find and reset entries both open
 * VerifyPhoneCodeActiity with no extra to tell them apart.
 */
package com.lorletro.buyer.ui.activity.account;

import android.content.Intent;

import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;

public class SetPwdListActivity extends TitleBarActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_list;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initialized() {
        // The title is set here rather than in setupViews, which is left empty.
        setMiddleTitle("支付密码");
    }

    @OnClick({R.id.ll_find_pwd,R.id.ll_reset_pwd})
    public void goToSetPwdActivity() {
        startActivity(new Intent(mContext, VerifyPhoneCodeActiity.class));
    }
}
