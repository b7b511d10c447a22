/*
 * Collects a resident's name, phone and ID-card number for a house and submits them. setupViews
 * reads the house data and an optional authority id from the intent, and initialized shows the
 * house description with an owner or tenant tag. commit checks the three fields, then posts an
 * update when an authority id was passed and a new save otherwise. On success it swaps the form
 * for a success layout and broadcasts the resulting authority id on RxBus as a TextHolder.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.CommitIdentityInfo;
import com.lorletro.buyer.bean.HouseAuthority;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class SsCommitIdentityInfoActivity extends TitleBarActivity {

    @BindView(R.id.ll_sunshine_commit_idenity_root)
    ViewGroup mRootView;

    @BindView(R.id.tv_sunshine_commit_identity_housedesc)
    TextView mTvHouseDesc;

    @BindView(R.id.et_sunshine_commit_idenity_name)
    EditText mEdtName;

    @BindView(R.id.et_sunshine_commit_idenity_phone)
    EditText mEdtPhone;

    @BindView(R.id.et_sunshine_commit_idenity_idcrad)
    EditText mEdtIdcard;

    /**
     * Read from the "data_obj" extra; initialized and commit both dereference it, so the starting
     * intent must carry it.
     */
    private CommitIdentityInfo mCommitIdentityInfo;

    /**
     * A non-empty value means edit an existing record; an empty or null value means create a new
     * one.
     */
    private String authorityId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_commit_identity;
    }

    @Override
    protected void setupViews() {
        mCommitIdentityInfo = getIntent().getParcelableExtra("data_obj");
        authorityId = getIntent().getStringExtra("authority_id");
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_commit_identity);
        // An authorityType of "10" gets the owner tag; any other value, including null, gets the
        // tenant tag.
        mTvHouseDesc.setText(mCommitIdentityInfo.houseDesc + ("10".equals(mCommitIdentityInfo.authorityType) ? " (我是业主)" : " (我是租户)"));
    }

    //添加住户或者修改住户信息
    @OnClick(R.id.tv_sunshine_commit_identity_commit)
    public void commit() {
        final String name = mEdtName.getText().toString();
        final String phone = mEdtPhone.getText().toString();
        final String idcard = mEdtIdcard.getText().toString();
        // The checks run in field order and stop at the first empty field, so only one toast shows
        // at a time; input of only spaces still passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "用户名不能为空!");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "手机号不能为空!");
            return;
        }
        if (TextUtils.isEmpty(idcard)) {
            ToastUtils.showToast(this, "身份证号不能为空!");
            return;
        }

        final boolean isUpdate = !TextUtils.isEmpty(authorityId);

        Map<String, String> params = new HashMap<>();
        // Only the update call carries authorityId; the save call identifies the house by its
        // community and information ids.
        if (isUpdate)
            params.put("authorityId", authorityId);
        // Appending "" turns the numeric ids into strings for the parameter map.
        params.put("communityId", mCommitIdentityInfo.communityId + "");
        params.put("informationId", mCommitIdentityInfo.informationId + "");
        params.put("authorityType", mCommitIdentityInfo.authorityType);
        params.put("authorityUserName", name);
        params.put("authorityUserPhone", phone);
        params.put("authorityUserIdCard", idcard);
        // A fixed salt value is sent with every submission.
        params.put("salt", "sunshine");

        // isUpdate picks the endpoint. On success, an update reports the id it was given, while a
        // save reports the authorityId from the response data.
        HttpClient.requestPost(getRequestUnicode(), isUpdate ? "/sunshine/api/web/authority/house/update" : "/sunshine/api/web/authority/house/save", params, new HttpCallback2<HouseAuthority>() {
            @Override
            public void onHttpRequestSuccess(String requestUrl, BaseResponse<HouseAuthority> response) {
                //属性授权成功页面
                showCommitSuccessView(isUpdate ? authorityId : "" + response.getData().authorityId);
                // authorityId is cleared after a success, so a further commit from this screen
                // goes to save, not update.
                authorityId = null;
            }

            @Override
            public void onHttpRequestFailed(String requestUrl, BaseResponse response) {
                // On failure the user sees the server's own message.
                ToastUtils.showToast(getApplicationContext(), response.getMessage());
                showCommitFaildView();
            }
        });
    }

    private void showCommitFaildView() {

    }

    private void showCommitSuccessView(String addHouseId) {
        setTitle(R.string.sunshine_commit_success);
        // The whole form is removed and replaced by the success layout, so the fields cannot be
        // edited again on this screen.
        mRootView.removeAllViews();
        mRootView.addView(View.inflate(this, R.layout.item_identity_info_commit_success, null));
        TextHolder textHolder = new TextHolder();
        textHolder.text = addHouseId;
        // Listeners receive the authority id of the saved or updated record as the holder's text.
        RxBus.getInstance().post(textHolder);
    }

}
