/*
 * Lists the user's complaints page by page and opens either a complaint's details or a new
 * complaint form. Every onResume resets to page 1 and asks the presenter for complaints, while
 * onLoadMoreRequested moves to the next page. onlineComplainResult replaces the list for page 1
 * and appends to it otherwise, and keeps load-more on only while the response's next is non-zero.
 * Item taps and the bottom button pass the base class's mAuthority and authorityId on to the next
 * screen.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Complain;
import com.lorletro.buyer.bean.ComplainResp;
import com.lorletro.buyer.contract2.OrderContract;
import com.lorletro.buyer.util.NavigationUtil;

/**
 * 投诉反馈列表
 */

public class SsComplainActivity extends SsBaseOptionActivity {


    /**
     * Page counter starting at 1; onResume resets it and onLoadMoreRequested increments it.
     */
    private int pageNum = 1;

    @Override
    protected void initialized() {
        super.initialized();
        setTitle(R.string.sunshine_suggest);
    }

    @Override
    protected BaseQuickAdapter getBaseQuickAdapter() {
        return new BaseQuickAdapter<Complain, BaseViewHolder>(R.layout.item_sunshine_online_complain_notice){

            @Override
            protected void convert(BaseViewHolder helper, Complain item) {
                helper.setText(R.id.tv_sunshine_online_complain_notice_title, item.title);
                helper.setText(R.id.tv_sunshine_online_complain_notice_time, item.createTimeDesc);
                // Status 1 is shown in red; any other status is shown in green.
                helper.setTextColor(R.id.tv_sunshine_online_complain_notice_status
                        ,ContextCompat.getColor(getApplicationContext(), item.status == 1 ? R.color.red_global_2 : R.color.green_global_1));
                helper.setText(R.id.tv_sunshine_online_complain_notice_status, item.statusDesc);
            }

        };
    }

    @Override
    protected String getTypeName() {
        return "最新消息";
    }

    @Override
    protected void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = getCommonBundle();
        // The tapped complaint is passed as a second parcelable next to the shared authority data.
        bundle.putParcelable("data_obj_second", (Parcelable) adapter.getData().get(position));
        NavigationUtil.startActivity(this, SsComplainDetailActivity.class, bundle);
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh reuses onResume, so it reloads from page 1 through the same path.
        onResume();
    }

    @Override
    protected boolean getBottomOptionVisible() {
        return true;
    }

    @Override
    protected String getEmptyHintText() {
        return "暂无投诉内容";
    }

    @Override
    public void onlineComplainResult(ComplainResp resp, int curPage) {
        super.onlineComplainResult(resp, curPage);
        if (curPage == 1) {
            // Page 1 replaces the existing rows, so a reload does not duplicate them.
            mAdapter.setNewData(resp.list);
        } else {
            mAdapter.addData(resp.list);
        }
        mAdapter.loadMoreComplete();
        // A next value of 0 marks the last page and turns load-more off.
        mAdapter.setEnableLoadMore(resp.next != 0);
    }

    @Override
    protected void onBottomOnClick() {
        NavigationUtil.startActivity(this, SsComplainApplyActivity.class, getCommonBundle());
    }

    /**
     * Built fresh on each call, so the detail and apply screens get the same authority data.
     */
    private Bundle getCommonBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data_obj", mAuthority);
        bundle.putString("authority_id", authorityId);
        return bundle;
    }

    @Override
    protected void onLoadMoreRequested() {
        pageNum++;
        presenter.loadComplains(getRequestParams(), pageNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 1;
        // Runs on every return to this screen, so a complaint just submitted in
        // SsComplainApplyActivity appears when the user comes back.
        presenter.loadComplains(getRequestParams(), pageNum);
    }


}
