/*
 * A form that submits a repair request for one house. It shows the community and position of the
 * Authority it was given, and lets the user pick a visit slot and repair type, describe the
 * problem and attach photos. On submit it checks the description and slot, uploads each selected
 * picture, and calls commit once every upload has reported back. commit posts the form with the
 * uploaded paths and closes the screen on success. uploadPath is the state shared across the
 * upload callbacks.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.common.utils.ImageUploadUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.DateUtils;
import com.lorletro.buyer.widgets.CameraView;
import com.lorletro.buyer.widgets.wheelview.TimePickerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 申请报修
 */
public class SsOnlineFixApplyActivity extends TitleBarActivity {

    @BindView(R.id.tv_onlinepay_house_name)
    TextView mTvHouseName;

    @BindView(R.id.tv_onlinepay_house_num)
    TextView mTvHouseNum;

    @BindView(R.id.tv_sunshine_onlinefix_apply_time)
    TextView mTvApplyTime;

    @BindView(R.id.cv_onlinefix_apply_pics)
    CameraView mCameraView;

    @BindView(R.id.et_onlinefix_apply_content)
    EditText mEdtContent;

    @BindView(R.id.rg_sunshine_onlinefix_apply_type)
    RadioGroup mRadioGroupType;

    /**
     * Holds one entry per picture in the current attempt: the returned path on success, or an
     * empty string on failure.
     */
    final List<String> uploadPath = new ArrayList<>();

    private Authority mAuthority;

    private String authorityId;

    private DeliveryTime mDeliveryTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinefix_apply;
    }


    @Override
    protected void setupViews() {
        // Both extras are needed; setHouseBaseInfo dereferences mAuthority right away.
        authorityId = getIntent().getStringExtra("authority_id");
        mAuthority = (Authority) getIntent().getParcelableExtra("data_obj");
        setHouseBaseInfo();
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_onlinefix_apply);
    }

    private void commit(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("authorityId", authorityId);
        // The private option sends "20"; any other checked button, or none, sends "10".
        params.put("repairType", mRadioGroupType.getCheckedRadioButtonId() == R.id.rb_sunshine_onlinefix_apply_private ? "20" : "10");
        params.put("problemDesc", content);

        List<String> filterEmptyData = new ArrayList<>();
        // repairPicList is sent only when uploads took place, with empty entries filtered out.
        if (uploadPath.size() > 0) {
            for (String path : uploadPath) {
                if (!TextUtils.isEmpty(path)) {
                    filterEmptyData.add(path);
                }
            }
            params.put("repairPicList", GsonUtils.toJson(filterEmptyData));
        }

        // Seconds are appended to each end of the slot, so a start time of 09:00 becomes the date
        // followed by " 09:00:00".
        params.put("hopeTimeBegin", mDeliveryTime.date + " " + mDeliveryTime.getStartTime() + ":00");
        params.put("hopeTimeEnd", mDeliveryTime.date + " " + mDeliveryTime.getEndTime() + ":00");

        // The loading dialog is replaced by content in onHttpRequestFinish, not in the success or
        // failure branch.
        showDialogLoading();
        HttpClient.requestPost(
                getRequestUnicode(),
                "/sunshine/api/web/repair/save",
                params,
                new HttpCallback2() {
                    @Override
                    public void onHttpRequestSuccess(String unicode, BaseResponse success) {
                        super.onHttpRequestSuccess(unicode, success);
                        ToastUtils.showToast(getApplicationContext(), "提交成功!");
                        finish();
                    }

                    @Override
                    public void onHttpRequestFailed(String unicode, BaseResponse failed) {
                        super.onHttpRequestFailed(unicode, failed);
                        ToastUtils.showToast(getApplicationContext(), failed.getMessage());
                    }

                    @Override
                    public void onHttpRequestFinish(String unicode) {
                        super.onHttpRequestFinish(unicode);
                        showContent();
                    }
                }
        );
    }

    @OnClick(R.id.tv_onlinefix_apply_commit)
    public void updatePics() {
        final String content = mEdtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getApplicationContext(), "报修内容描述不能为空!");
            return;
        }

        if (mDeliveryTime == null) {
            ToastUtils.showToast(getApplicationContext(), "请选择上门维修时间!");
            return;
        }

        // Drop paths left over from an earlier submit attempt
        uploadPath.clear();

        // With no pictures selected, the form is committed straight away.
        final List<String> paths = mCameraView.getSelectPicPaths();
        if (paths == null || paths.size() <= 0) {
            commit(content);
            return;
        }

        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));

            // The uploads run in parallel; each start shows the loading dialog, and the results
            // may arrive in any order.
            ImageUploadUtils.uploadImage(mContext, file, new ImageUploadUtils.UploadCallback() {
                @Override
                public void onStart2() {
                    showDialogLoading();
                }

                @Override
                public void onSuccess2(String path) {
                    uploadPath.add(path);
                    // Submission waits until one result per picture has arrived; a failure adds ""
                    // and never commits itself, and any "" in the list stops the submission so the
                    // user can retry.
                    if (uploadPath.size() == paths.size() && !uploadPath.contains("")) {
                        commit(content);
                    }
                }

                @Override
                public void onFailure2(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The empty entry still counts toward paths.size(), and keeps this attempt
                    // from being submitted.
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

    @OnClick(R.id.tv_sunshine_onlinefix_apply_time)
    public void applyTime() {
        final List<DeliveryTime> times = DateUtils.getDeliveryTimes();

        TimePickerPopup popup = new TimePickerPopup(this, times, (index, selectedTime, textSize, weightSum) -> {
            // The slot is taken from the list shown by the popup using the returned index, and
            // textSize is stored on it as given.
            mDeliveryTime = times.get(index);
            mDeliveryTime.setTimeselected(textSize);
            mTvApplyTime.setText("上门维修时间 " +  mDeliveryTime.getTotalDesc());
        });
        popup.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setHouseBaseInfo() {
        // Fills the header from the passed Authority, which must not be null.
        mTvHouseName.setText(mAuthority.communityName);
        mTvHouseNum.setText(mAuthority.position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that CameraView can collect the photos it asked for.
        mCameraView.handleActivityResult(requestCode, resultCode, data);
    }
}
