/*
 * Lists the fee orders of one fee type page by page and opens the detail screen for a tapped row.
 * setupViews reads the PayTypeInfo and sets up the tap handler, the load-more handler and the
 * empty view. initialized registers with RxBus, sends the first request and attaches the adapter.
 * Each request sends authorityId, feesTypeId, page and size. Page 1 replaces the rows and later
 * pages append to them. A TenementHolder event resets the list to page 1, so payment status
 * changes show up after returning from a payment.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.util.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.OnLinePayItem;
import com.lorletro.buyer.bean.PayListResult;
import com.lorletro.buyer.bean.PayTypeInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.event.TenementHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.widgets.DividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class SsOnlinePayListActivity extends TitleBarActivity { //具体在线缴费项列表

    @BindView(R.id.rv_sunshine_onlinepay_list)
    RecyclerView mRecyclerView;

    private PayTypeInfo mPayTypeInfo;
    /**
     * One-based page index; load-more increments it and the RxBus event resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Sent as "size" and also used as the load-more threshold.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinepay_list;
    }

    @Override
    protected void setupViews() {
        mPayTypeInfo = getIntent().getParcelableExtra("data_obj");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The key "data_obj" is the one SsOnlinePayDetailActivity reads its OnLinePayItem
            // from.
            bundle.putParcelable("data_obj", (Parcelable) adapter.getData().get(position));
            NavigationUtil.startActivity(this, SsOnlinePayDetailActivity.class, bundle);
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // The check is on the total number of rows held: with 7 rows after page 1, load-more
            // is turned off; with 20 rows after page 2, pageNum becomes 3 and the next page is
            // fetched.
            if (mAdapter.getData().size() >= pageSize) {
                pageNum++;
                request();
            } else {
                mAdapter.setEnableLoadMore(false);
            }
        }, mRecyclerView);

        // The adapter shows this view whenever it holds no rows, including when page 1 comes back
        // empty.
        View emptyView = View.inflate(this, R.layout.view_manager_house_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_manager_house_empty_hint)).setText("暂时没有缴费内容，请耐心等待");
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);
        request();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, ScreenUtil.dpToPx(getApplicationContext(), 0.5f), getResources().getColor(R.color.color_line)));
        mTitleBarView.setTitleText(mPayTypeInfo.feesTypeName);
    }

    private void request() {
        Map<String, String> map = new HashMap<>();
        // authorityId comes from the "authority_id" extra supplied by whichever screen started
        // this one.
        map.put("authorityId", getIntent().getStringExtra("authority_id"));
        map.put("feesTypeId", mPayTypeInfo.feesTypeId + "");
        map.put("page", pageNum + "");
        map.put("size", pageSize + "");
        HttpClient.requestGet(getRequestUnicode(), "/sunshine/api/web/tenement/fees/order/list", map,
                new HttpCallback2<PayListResult>() {
                    @Override
                    public void onHttpRequestSuccess(String requestUnicode, BaseResponse<PayListResult> baseResponse) {
                        PayListResult data = baseResponse.getData();
                        // Ends the loading state of the current load-more before the server's flag
                        // turns further loading on or off.
                        mAdapter.loadMoreComplete();
                        // The server's next flag decides load-more: 2 means another page, 1 none.
                        mAdapter.setEnableLoadMore(data.next == 2);
                        // Page 1 covers both the first load and the refresh after an event, and
                        // its rows replace the old ones instead of duplicating them.
                        if (pageNum == 1) {
                            mAdapter.setNewData(data.list);
                        } else {
                            mAdapter.addData(data.list);
                        }
                    }
                });
    }

    /**
     * Binds one row per OnLinePayItem. The discount icon uses the same rule as the detail screen:
     * it is visible only when originalTotalFees parses above zero. The status label is green for
     * feesStatus 1 and red for every other value. Both branches set the text and background
     * colors, so a recycled row never keeps the colors of its previous item.
     */
    private BaseQuickAdapter<OnLinePayItem, BaseViewHolder> mAdapter = new BaseQuickAdapter<OnLinePayItem, BaseViewHolder>(R.layout.item_sunshine_onlinepay_list) {
        @Override
        protected void convert(BaseViewHolder helper, OnLinePayItem item) {
            helper.setText(R.id.tv_sunshine_onlinepay_list_title, item.feesName);
            helper.setText(R.id.tv_sunshine_onlinepay_list_duration, "缴费周期：" + item.periodStartTimeDesc + " - " + item.periodEndTimeDesc);
            helper.setText(R.id.tv_sunshine_onlinepay_list_discount, "￥" + item.realTotalTees);

            helper.setVisible(R.id.iv_sunshine_onlinepay_list_discount, !TextUtils.isEmpty(item.originalTotalFees) && Double.parseDouble(item.originalTotalFees) > 0);
            TextView status = helper.getView(R.id.tv_sunshine_onlinepay_list_paystatus);
            status.setText(item.feesStatusDesc);
            if (item.feesStatus == 1) {
                status.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_global_1));
                status.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_global_1_bg));
            } else {
                status.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_global_2));
                status.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_global_2_bg));
            }
        }
    };


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(TenementHolder holder) {
        // Going back to page 1 makes the response replace the list rather than append to it.
        pageNum = 1;
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }
}
