/*
 * Submits a complaint with text and optional pictures for the house passed in the intent. A tap on
 * the commit button checks the text. With no pictures selected it commits right away; otherwise it
 * uploads each picture and commits once every upload has returned a non-empty path. commit joins
 * the uploaded paths with commas and posts them with the text and the authority id, adding the
 * complaint's id when one was passed. Success shows a toast and closes the screen, and the finish
 * callback restores the content view.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Complain;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ImageUploadUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.widgets.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 投诉
 */

public class SsComplainApplyActivity extends TitleBarActivity {

    @BindView(R.id.tv_onlinepay_house_name)
    TextView mTvHouseName;

    @BindView(R.id.tv_onlinepay_house_num)
    TextView mTvHouseNum;

    @BindView(R.id.et_onlinecomplain_apply_content)
    EditText mEdtComplainContent;

    @BindView(R.id.cv_onlinecomplain_apply_pics)
    CameraView mCameraView;

    /**
     * Filled by the upload callbacks in the order the uploads finish, not the order the pictures
     * were picked; an empty string marks a failed upload.
     */
    final List<String> uploadPath = new ArrayList<>();

    /**
     * Required, since setupViews reads its community name and position straight away.
     */
    private Authority mAuthority;

    private String mAuthorityId;

    /**
     * Optional; when present, its id is sent as complaintId.
     */
    private Complain mComplain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinecomplain_apply;
    }

    @Override
    protected void setupViews() {
        mAuthorityId = getIntent().getStringExtra("authority_id");
        mAuthority = getIntent().getParcelableExtra("data_obj");
        mComplain = getIntent().getParcelableExtra("data_obj_second");
        setHouseView(mAuthority);
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_onlinecomplain_apply);
    }

    //提交投诉
    private void commit(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("authorityId", mAuthorityId);

        if (mComplain != null) {
            params.put("complaintId", "" + mComplain.complaintId);
        }

        params.put("detail", content);
        // The default when there are no pictures; it is replaced below otherwise.
        params.put("urls", "");
        if (uploadPath.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            // Empty entries are skipped. For example, paths "a", "" and "b" give "a,b," before
            // trimming and "a,b" after.
            for (String path : uploadPath) {
                if (!TextUtils.isEmpty(path)) {
                    buffer.append(path).append(",");
                }
            }
            // drop the trailing separator
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            params.put("urls", buffer.toString());
        }
        HttpClient.requestPost(getRequestUnicode(), "/sunshine/api/web/complaint/save", params, new HttpCallback2() {
            @Override
            public void onHttpRequestSuccess(String requestUrl, BaseResponse response) {
                super.onHttpRequestSuccess(requestUrl, response);
                ToastUtils.showToast(getApplicationContext(), "提交成功!");
                finish();
            }

            @Override
            public void onHttpRequestFailed(String requestUrl, BaseResponse response) {
                super.onHttpRequestFailed(requestUrl, response);
                ToastUtils.showToast(getApplicationContext(), response.getMessage());
            }

            @Override
            public void onHttpRequestFinish(String requestUrl) {
                super.onHttpRequestFinish(requestUrl);
                // Runs after either success or failure and takes down the loading dialog shown
                // when the uploads started.
                showContent();
            }
        });
    }

    private void setHouseView(Authority authority) {
        // Dereferences authority, so the intent must carry "data_obj".
        mTvHouseName.setText(authority.communityName);
        mTvHouseNum.setText(authority.position);
    }

    @OnClick(R.id.tv_onlinecomplain_apply_commit)
    public void updatePics() {
        final String content = mEdtComplainContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getApplicationContext(), "请输入投诉内容");
            return;
        }
        // Drop paths left over from an earlier submit attempt
        uploadPath.clear();
        final List<String> pictures = mCameraView.getSelectPicPaths();
        // With no pictures selected, the upload step is skipped and the complaint is submitted
        // directly.
        if (pictures == null || pictures.size() <= 0) {
            commit(content);
            return;
        }
        // Starts one upload per file, each with its own callback; every success checks whether all
        // uploads have now reported.
        for (int i = 0; i < pictures.size(); i++) {
            File file = new File(pictures.get(i));
            ImageUploadUtils.uploadImage(mContext, file, new ImageUploadUtils.UploadCallback() {

                @Override
                public void onStart2() {
                    // Each upload's start shows the loading dialog; showContent, in onFailure2 or
                    // in commit's finish callback, hides it.
                    showDialogLoading();
                }

                @Override
                public void onSuccess2(String path) {
                    uploadPath.add(path);
                    // A failure adds "" and asks for a retry, so any "" stops the submission.
                    if (uploadPath.size() == pictures.size() && !uploadPath.contains("")) {
                        commit(content);
                    }
                }

                @Override
                public void onFailure2(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    uploadPath.add("");
                    ToastUtils.showToast(getApplicationContext(), "图片上传失败请重试");
                    showContent();
                }

                @Override
                public void onFinish2() {

                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the picker's result to the camera view so that its selected picture paths stay
        // current.
        mCameraView.handleActivityResult(requestCode, resultCode, data);
    }
}
