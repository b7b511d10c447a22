/*
 * Shows one repair request and lets the user act on it according to its status. onResume asks the
 * presenter to load the detail by the repairId taken from the launching intent, and the presenter
 * answers through updateUI, which fills the status block, the repairman list, the rating section,
 * the problem text and the images. A status of 20 offers a confirm dialog that calls submitFix;
 * the presenter then calls onlineFixFinish, which reloads the detail. A status of 30 opens the
 * comment screen, and since onResume reloads, returning from it refreshes the page.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.OnlineFix;
import com.lorletro.buyer.bean.OnlineFixDetail;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ImagePreviewUtils;
import com.lorletro.buyer.contract2.OnlineFixContract;
import com.lorletro.buyer.presenter.OnlineFixDetailPresenter;
import com.lorletro.buyer.ui.activity.sunshine.adapter.ImagePreviewAdapter;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.widgets.HorizontalListView;

import java.util.List;

/**
 * 在线维修 详情界面
 */

public class SsOnlineFixDetailActivity extends TitleBarActivity<OnlineFixContract.OnlineFixView, OnlineFixContract.OnlineFixPresenter> implements OnlineFixContract.OnlineFixView  {

    /**
     * Holds the problem description text set from detail.problemDesc.
     */
    @BindView(R.id.ll_sunshine_onlinefix_detail_content)
    TextView mTvContent;

    @BindView(R.id.tv_onlinefix_detail_typename)
    TextView mTvTypeName;

    @BindView(R.id.ll_sunshine_onlinefix_detail_images)
    LinearLayout mLayoutImage;

    @BindView(R.id.tv_sunshine_onlinefix_detail_option)
    TextView mTvBottomOption;

    @BindView(R.id.rb_onlinefix_detail_evaluate_star)
    RatingBar mRatingBar;

    @BindView(R.id.tv_onlinefix_detail_evaluate)
    TextView mTvEvaluate;

    /**
     * An inner (non-static) class, so its initializer calls the activity's findViewById. It must
     * be built only after the layout is in place, or every field will be null.
     */
    public class StatusViewHolder {
        TextView createTimeView;
        TextView finishTimeView;

        TextView hopeTimeView;
        TextView expectTimeView;

        TextView statusView;

        LinearLayout repairmanContainer;

        ViewGroup commentLayout;

        HorizontalListView picsList;

        {
            // The create and finish times, and the hope and expect times, are paired; the finish
            // and expect rows are hidden by their parent row when the text is empty.
            createTimeView = (TextView) findViewById(R.id.tv_onlinefix_detail_createtime);
            finishTimeView = (TextView) findViewById(R.id.tv_onlinefix_detail_finishtime);

            hopeTimeView = (TextView) findViewById(R.id.tv_onlinefix_detail_hopetime);
            expectTimeView = (TextView) findViewById(R.id.tv_onlinefix_detail_expecttime);

            statusView = (TextView) findViewById(R.id.tv_onlinefix_detail_statusdesc);

            repairmanContainer = (LinearLayout) findViewById(R.id.ll_sunshine_onlinefix_detail_repairmans);

            commentLayout = (ViewGroup)findViewById(R.id.ll_sunshine_onlinefix_detail_comment);
            picsList = (HorizontalListView)findViewById(R.id.hlv_onlinefix_detail_item_pics);
        }
    }

    /**
     * Created in setupViews; updateUI dereferences it, so it must exist before any detail arrives.
     */
    private StatusViewHolder statusViewHolder;

    /**
     * Only its repairId is used, to load the detail and to submit the finish request.
     */
    private OnlineFix mOnlineFix;

    @Override
    @NonNull
    public OnlineFixContract.OnlineFixPresenter createPresenter() {
        return new OnlineFixDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinefix_detail;
    }

    @Override
    protected void setupViews() {
        // The holder's initializer runs findViewById, so this needs the content view already set
        // when setupViews is called.
        statusViewHolder = new StatusViewHolder();
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_onlinefix_detail);
        // The extra must be present under "data_obj": onResume reads mOnlineFix.repairId right
        // away.
        mOnlineFix = getIntent().getParcelableExtra("data_obj");
    }

    /**
     * Can run many times for the same screen (every resume and after finishing), so each section
     * either clears its container or resets visibility before refilling.
     */
    @Override
    public void updateUI(OnlineFixDetail detail) {
        statusViewHolder.createTimeView.setText(detail.createTimeDesc);
        statusViewHolder.finishTimeView.setText(detail.finishTimeDesc);
        ((ViewGroup)statusViewHolder.finishTimeView.getParent()).setVisibility(TextUtils.isEmpty(detail.finishTimeDesc) ? View.GONE : View.VISIBLE);
        statusViewHolder.hopeTimeView.setText(detail.hopeTimeDesc);
        statusViewHolder.expectTimeView.setText(detail.expectTimeDesc);
        ((ViewGroup)statusViewHolder.expectTimeView.getParent()).setVisibility(TextUtils.isEmpty(detail.expectTimeDesc) ? View.GONE : View.VISIBLE);
        statusViewHolder.statusView.setText(detail.statusDesc);
        // Statuses 10, 20, 30 and 40 get the green color and 50 the dark one; any other status
        // leaves whatever color the view already had.
        if(detail.status == 10
                || detail.status == 30
                || detail.status == 40
                || detail.status == 20) {
            statusViewHolder.statusView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_global_1));
        } else if(detail.status == 50) {
            statusViewHolder.statusView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_global_3));
        }

        // The container is emptied before refilling, so repeated loads do not stack duplicate
        // rows; with no repairmen the whole block's parent is hidden.
        if(detail.repairmanList != null && detail.repairmanList.size() > 0) {
            statusViewHolder.repairmanContainer.removeAllViews();
            for(final OnlineFixDetail.RepairMan man : detail.repairmanList) {
                ((ViewGroup)statusViewHolder.repairmanContainer.getParent()).setVisibility(View.VISIBLE);
                // Inflated with no parent; addView below attaches it to the container.
                @SuppressLint("InflateParams") View view = View.inflate(SsOnlineFixDetailActivity.this, R.layout.item_repairman, null);
                TextView tvName = (TextView)view.findViewById(R.id.tv_onlinefix_detail_repairmanname);
                TextView tvPhone = (TextView)view.findViewById(R.id.tv_onlinefix_detail_repairmanphone);

                tvName.setText(man.repairmanName);
                tvPhone.setText(man.repairmanPhone);
                // The phone is stored on the view's tag so the shared lambda dials the number of
                // the row that was tapped.
                tvPhone.setTag(man.repairmanPhone);
                tvPhone.setOnClickListener(v -> call((String) v.getTag()));
                statusViewHolder.repairmanContainer.addView(view);
            }
        } else {
            ((ViewGroup)statusViewHolder.repairmanContainer.getParent()).setVisibility(View.GONE);
        }

        mTvTypeName.setText(detail.repairTypeDesc);
        // The rating section is only made visible for status 40; for other statuses this method
        // leaves its visibility untouched. numStars is set to the rating itself, so a rating of 3
        // shows three filled stars out of three.
        if(detail.status == 40) {
            statusViewHolder.commentLayout.setVisibility(View.VISIBLE);
            mRatingBar.setNumStars(detail.ratingStar);
            mRatingBar.setRating(detail.ratingStar);
            mTvEvaluate.setText(detail.ratingDetail);
            if(detail.ratingPicList != null && detail.ratingPicList.size() > 0) {
                statusViewHolder.picsList.setVisibility(View.VISIBLE);
                ImagePreviewAdapter adapter = new ImagePreviewAdapter(SsOnlineFixDetailActivity.this, detail.ratingPicList);
                statusViewHolder.picsList.setAdapter(adapter);
                // The tapped index i is passed on so the preview dialog opens at that picture.
                statusViewHolder.picsList.setOnItemClickListener((parent, itemView, i, id) -> ImagePreviewUtils.showPicsDialog(SsOnlineFixDetailActivity.this, detail.ratingPicList, i));
            } else {
                statusViewHolder.picsList.setVisibility(View.GONE);
            }
        }
        mTvContent.setText(detail.problemDesc);
        setImageViews(detail.repairPicList);

        // The bottom button text depends on status: 20 offers finishing the repair, 30 offers
        // starting a rating, and any other status hides it.
        if(detail.status == 20) {
            mTvBottomOption.setVisibility(View.VISIBLE);
            mTvBottomOption.setText("完成维修");
        } else if(detail.status == 30) {
            mTvBottomOption.setVisibility(View.VISIBLE);
            mTvBottomOption.setText("开始评价");
        } else {
            mTvBottomOption.setVisibility(View.GONE);
        }

        // The lambda captures this call's detail, so a click acts on the status from the latest
        // load; clicks on any other status do nothing.
        mTvBottomOption.setOnClickListener(v -> {
            if(detail.status == 20) {
                showFixFinishDialog();
            } else if(detail.status == 30) {
                Bundle bundle = new Bundle();
                // The comment screen reads this OnlineFixDetail back from "data_obj" to get the
                // repairId it rates.
                bundle.putParcelable("data_obj", detail);
                NavigationUtil.startActivity(SsOnlineFixDetailActivity.this,
                        SsOnlineFixDetailCommentActivity.class, bundle);
            }
        });
    }

    /**
     * Asks for confirmation because finishing cannot be undone; only the positive button calls
     * submitFix.
     */
    private void showFixFinishDialog() {
        final cn.bqmart.library.widget.CommonDialog dialog = new cn.bqmart.library.widget.CommonDialog(SsOnlineFixDetailActivity.this);
        dialog.setMessage("确认完成吗？完成后不可恢复哦")
                .setPositiveButton("确认", (dialog1, which) -> {
                    // The id is turned into a String by concatenation, as the presenter methods
                    // take one.
                    presenter.submitFix(mOnlineFix.repairId + "");
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog1, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onlineFixFinish() {
        presenter.loadDetail(mOnlineFix.repairId + "");
    }

    private void call(String phone) {
        // The phone tap opens a call confirmation dialog rather than dialing directly.
        ImagePreviewUtils.showCallDialog(this, phone);
    }

    private void setImageViews(List<String> pics) {
        // Cleared on every call so reloads do not duplicate images; a null or empty list leaves
        // the row empty.
        mLayoutImage.removeAllViews();
        if(pics != null && pics.size() > 0) {
            for(String url : pics) {
                @SuppressLint("InflateParams") View layout = View.inflate(SsOnlineFixDetailActivity.this, R.layout.item_sunshine_online_fix_image, null);
                ImageView view = (ImageView) layout.findViewById(R.id.iv_sunshine_online_fix_image);
                ImageUtil.displayImage(SsOnlineFixDetailActivity.this, url, view);
                mLayoutImage.addView(layout);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the page current after returning from the comment
        // screen.
        presenter.loadDetail(mOnlineFix.repairId + "");
    }
}
