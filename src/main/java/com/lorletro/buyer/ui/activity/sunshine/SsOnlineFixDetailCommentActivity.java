/*
 * Collects a star rating, a text review and optional photos for a finished repair and posts them
 * to the rating endpoint. A tap on the commit button runs updatePics, which uploads each picked
 * photo one by one and keeps the returned URLs in uploadPath. When every upload has come back with
 * no failure, it calls commit, which checks the score, builds the form parameters and sends the
 * request. On success the screen closes.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.OnlineFixDetail;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.GsonUtils;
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

public class SsOnlineFixDetailCommentActivity extends TitleBarActivity {

    @BindView(R.id.et_onlinefix_comment_content)
    EditText mEdtContent;

    @BindView(R.id.rb_onlinefix_comment_evaluate_star)
    RatingBar mRbEvaluateStar;

    @BindView(R.id.cv_onlinefix_comment_pics)
    CameraView mCameraView;

    private OnlineFixDetail mFixDetail;

    /**
     * Shared by all upload callbacks and by commit; holds one entry per finished upload, with an
     * empty string for each failure.
     */
    final List<String> uploadPath = new ArrayList<>();

    @BindView(R.id.tv_onlinefix_comment_commit)
    TextView mTvCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinefix_comment;
    }

    @Override
    protected void setupViews() {
        mFixDetail = getIntent().getParcelableExtra("data_obj");
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_onlinefix_comment);
    }

    private void commit() {
        final String content = mEdtContent.getText().toString();
        // The cast drops fractions: 3.5 stars becomes 3, and anything under 1 becomes 0 and is
        // refused.
        int score = (int)mRbEvaluateStar.getRating();

        if(score == 0) {
            ToastUtils.showToast(getApplicationContext(), "请选择星级");
            // Clears any loading state left by the uploads, so the user can pick stars and try
            // again.
            showContent();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("repairId", mFixDetail.repairId + "");
            params.put("ratingStar", score + "");
            params.put("ratingDetail", content);
            List<String> imageUrls = new ArrayList<>();
            // ratingPicList is only sent when there were uploads; blank entries are left out and
            // the remaining URLs are sent as one JSON array string.
            if(uploadPath.size() > 0) {
                for(String s : uploadPath) {
                    if(!TextUtils.isEmpty(s)) {
                        imageUrls.add(s);
                    }
                }
                params.put("ratingPicList", GsonUtils.toJson(imageUrls));
            }
            HttpClient.requestPost(getRequestUnicode(), "/sunshine/api/web/repair/rating/save", params, new HttpCallback2() {

                @Override
                public void onHttpRequestSuccess(String requestUnicode, BaseResponse response) {
                    super.onHttpRequestSuccess(requestUnicode, response);
                    ToastUtils.showToast(SsOnlineFixDetailCommentActivity.this.getApplicationContext(), "提交成功");
                    // Closing returns to the detail screen, which reloads on resume and so shows
                    // the new rating.
                    SsOnlineFixDetailCommentActivity.this.finish();
                }

                @Override
                public void onHttpRequestFinish(String requestUnicode) {
                    super.onHttpRequestFinish(requestUnicode);
                    // Restores the content view when the request ends, so the loading dialog never
                    // stays up.
                    SsOnlineFixDetailCommentActivity.this.showContent();
                }
            });
        }
    }

    @OnClick(R.id.tv_onlinefix_comment_commit)
    public void updatePics() {
        // Example: with three photos picked, if two succeed and one fails, uploadPath holds two
        // URLs and one empty string, so the count matches but commit is held back until the user
        // taps again.
        final List<String> selectedPaths = mCameraView.getSelectPicPaths();
        if(selectedPaths != null && selectedPaths.size() > 0) {
            // results of an earlier attempt would keep the count from ever matching
            uploadPath.clear();
            for(int i = 0; i < selectedPaths.size(); i++) {
                File file = new File(selectedPaths.get(i));
                // All uploads are started at once and finish in any order; onStart2 shows the
                // loading dialog for each of them.
                ImageUploadUtils.uploadImage(mContext, file, new ImageUploadUtils.UploadCallback() {

                    @Override
                    public void onStart2() {
                        showDialogLoading();
                    }

                    @Override
                    public void onSuccess2(String imgUrl) {
                        uploadPath.add(imgUrl);
                        // Both checks are needed: the count shows that every upload has come back,
                        // and the empty-string check rules out any failure among them.
                        if(uploadPath.size() == selectedPaths.size() && !uploadPath.contains("")) {
                            commit();
                        }
                    }

                    @Override
                    public void onFailure2(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failure adds a placeholder, which keeps a later success from
                        // committing with fewer URLs.
                        uploadPath.add("");
                        ToastUtils.showToast(SsOnlineFixDetailCommentActivity.this.getApplicationContext(), "图片上传失败请重试");
                        showContent();
                    }

                    @Override
                    public void onFinish2() {

                    }
                });
            }
        } else {
            // With no photos picked, the rating is sent straight away without images.
            commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on to CameraView so photos picked or taken in another activity come back into the
        // picker.
        super.onActivityResult(requestCode, resultCode, data);
        mCameraView.handleActivityResult(requestCode, resultCode, data);
    }
}
