/*
 * Shows one notice's details. It reads the TenementNotice passed under "data_obj", requests the
 * detail by its notifyId, and fills in the title, time, content and one inflated image row per
 * picture URL. request() depends on mTenementNotice being set in setupViews.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.NoticeMsgDetail;
import com.lorletro.buyer.bean.TenementNotice;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知消息详情
 */
public class SsNoticeMsgActivity extends TitleBarActivity {

    @BindView(R.id.tv_sunshine_noticemsg_title)
    TextView mTvNoticeTitle;

    @BindView(R.id.tv_sunshine_noticemsg_createtime)
    TextView mTvNoticeCreateTime;

    @BindView(R.id.tv_sunshine_noticemsg_content)
    TextView mTvNoticeContent;

    @BindView(R.id.ll_sunshine_noticemsg_pics)
    LinearLayout mLlSunshineNoticemsgPics;

    /**
     * Comes from the launching intent; request() dereferences it, so the extra must be present.
     */
    private TenementNotice mTenementNotice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_noticemsg;
    }

    @Override
    protected void setupViews() {
        mTenementNotice = (TenementNotice) getIntent().getParcelableExtra("data_obj");
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_notice_msg_detail);
        request();
    }

    private void request() {
        Map<String, String> params = new HashMap<>();
        // notifyId is sent as a String built by concatenation.
        params.put("notifyId", "" + mTenementNotice.notifyId);

        HttpClient.requestGet(
                getRequestUnicode(),
                "/sunshine/api/web/tenement/notification/detail",
                params,
                new HttpCallback2<NoticeMsgDetail>() {
                    @Override
                    public void onHttpRequestSuccess(String unicode, BaseResponse<NoticeMsgDetail> resp) {
                        // The base callback runs first, then the UI is filled from the response
                        // data.
                        super.onHttpRequestSuccess(unicode, resp);
                        updateUI(resp.getData());
                    }
                }
        );
    }

    private void updateUI(NoticeMsgDetail data) {
        mTvNoticeTitle.setText(data.notifyTitle);
        mTvNoticeCreateTime.setText(data.createTimeDesc);
        mTvNoticeContent.setText(data.notifyContent);

        // A null or empty URL list leaves the picture container as it is. Each URL appends a new
        // row, so calling this again would add the pictures a second time.
        if (data.imageUrlList != null && data.imageUrlList.size() > 0) {
            for (int i = 0; i < data.imageUrlList.size(); i++) {
                View view = View.inflate(this, R.layout.item_noticemsg_pic, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_noticemsg_pic);
                ImageUtil.displayImage(this, data.imageUrlList.get(i), imageView);
                mLlSunshineNoticemsgPics.addView(view);
            }
        }
    }
}
