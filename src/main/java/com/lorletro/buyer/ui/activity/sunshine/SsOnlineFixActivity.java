/*
 * Lists repair requests on top of SsBaseOptionActivity. It supplies the row adapter, empty-list
 * text and bottom button, and pages through results with presenter.loadFixes. onResume, which
 * pull-to-refresh also calls, resets to page 1, while load-more moves to the next page. Results
 * arrive in onlineFixResult: page 1 replaces the list and later pages are appended. The bottom
 * button opens the apply screen with the authorityId and mAuthority held by the base class.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.OnlineFix;
import com.lorletro.buyer.bean.OnlineFixResp;
import com.lorletro.buyer.contract2.OrderContract;
import com.lorletro.buyer.util.NavigationUtil;

/**
 * 报修列表
 */
public class SsOnlineFixActivity extends SsBaseOptionActivity {

    /**
     * Shared by onResume, which resets it, and onLoadMoreRequested, which advances it before each
     * further request.
     */
    private int pageNum = 1;  //请求页码;

    @Override
    protected void initialized() {
        super.initialized();
        setTitle(R.string.sunshine_online_fix);
        // Only stops the indicator; the actual first load is started from onResume.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected BaseQuickAdapter getBaseQuickAdapter() {
        return new BaseQuickAdapter<OnlineFix, BaseViewHolder>(R.layout.item_sunshine_online_complain_notice) {
            @Override
            protected void convert(BaseViewHolder helper, OnlineFix item) {
                // repairType 10 gets the first prefix, and any other value gets the second.
                helper.setText(R.id.tv_sunshine_online_complain_notice_title, (item.repairType == 10 ? "【公共】" : "【私人】") + item.problemDesc);
                helper.setText(R.id.tv_sunshine_online_complain_notice_time, item.createTimeDesc);
                helper.setText(R.id.tv_sunshine_online_complain_notice_status, item.statusDesc);

                // Red is the fallback color. Statuses 10, 20, 30 and 40 turn green and 50 turns
                // black, so a status of 60 stays red.
                int color = ContextCompat.getColor(SsOnlineFixActivity.this.getApplicationContext(), R.color.red_global_2);
                if (item.status == 20 || item.status == 30 || item.status == 40 || item.status == 10) {
                    color = ContextCompat.getColor(SsOnlineFixActivity.this.getApplicationContext(), R.color.green_global_1);
                } else if (item.status == 50) {
                    color = ContextCompat.getColor(SsOnlineFixActivity.this.getApplicationContext(), R.color.black_global_3);
                }
                helper.setTextColor(R.id.tv_sunshine_online_complain_notice_status, color);
            }
        };
    }

    @Override
    protected String getTypeName() {
        return "最新消息";
    }

    @Override
    protected void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle data = new Bundle();
        // The row is passed as a Parcelable, so OnlineFix items must implement Parcelable or this
        // cast fails.
        data.putParcelable("data_obj", (Parcelable) adapter.getData().get(position));
        NavigationUtil.startActivity(SsOnlineFixActivity.this, SsOnlineFixDetailActivity.class, data);
    }

    @Override
    protected void onRefresh() {
        // Refresh reuses onResume's reset to page 1 and reloads the list.
        onResume();
    }

    @Override
    protected boolean getBottomOptionVisible() {
        return true;
    }

    @Override
    protected String getEmptyHintText() {
        return "暂无报修内容";
    }

    @Override
    protected void onBottomOnClick() {
        Bundle data = new Bundle();
        data.putString("authority_id", authorityId);
        data.putParcelable("data_obj", mAuthority);
        NavigationUtil.startActivity(SsOnlineFixActivity.this, SsOnlineFixApplyActivity.class, data);
    }

    @Override
    protected void onLoadMoreRequested() {
        pageNum++;
        presenter.loadFixes(getRequestParams(), pageNum);
    }

    @Override
    public void onlineFixResult(OnlineFixResp resp, int pageNumParam) {
        super.onlineFixResult(resp, pageNumParam);
        // Replacing or appending depends on the page number returned with the result, not on the
        // current field.
        if (pageNumParam == 1) {
            mAdapter.setNewData(resp.list);
        } else {
            mAdapter.addData(resp.list);
        }

        // A next value of 2 means another page follows; 1 marks the last page.
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(resp.next == 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen starts again from the first page.
        pageNum = 1;
        presenter.loadFixes(getRequestParams(), pageNum);
    }
}
