/*
 * Shows the detail of one fee order and is the way into paying it. setupViews reads the
 * OnLinePayItem passed under "data_obj". initialized registers with RxBus, sets the title and
 * fetches the order detail by feesOrderId. A successful response is kept in mResultTenementInfo
 * and written into the views. The pay button hands that fetched TenementInfo to
 * SsOnlinePayingActivity. A TenementHolder event, which that screen posts when it is destroyed,
 * fetches the detail again so the status and the pay button show the new state. The register call
 * in initialized is matched by the unregister in onDestroy.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.OnLinePayItem;
import com.lorletro.buyer.bean.TenementInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ImagePreviewUtils;
import com.lorletro.buyer.event.TenementHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

public class SsOnlinePayDetailActivity extends TitleBarActivity { //在线缴费

    @BindView(R.id.tv_sunshine_onlinepay_detail_title)
    TextView mTvTitle;

    @BindView(R.id.tv_sunshine_onlinepay_detail_paymoney)
    TextView mTvPayMoney;

    @BindView(R.id.tv_sunshine_onlinepay_detail_discount)
    TextView mTvDiscount;

    @BindView(R.id.tv_sunshine_onlinepay_detail_status)
    TextView mTvStatus;

    @BindView(R.id.tv_sunshine_onlinepay_detail_duration)
    TextView mTvDuration;

    @BindView(R.id.tv_sunshine_onlinepay_detail_endtime)
    TextView mTvEndTime;

    @BindView(R.id.tv_sunshine_onlinepay_detail_address)
    TextView mTvAddress;

    @BindView(R.id.tv_sunshine_onlinepay_detail_remark)
    TextView mTvRemark;

    @BindView(R.id.tv_sunshine_onlinepay_detail_company)
    TextView mTvCompany;

    @BindView(R.id.tv_sunshine_onlinepay_detail_phone)
    TextView mTvPhone;

    @BindView(R.id.tv_sunshine_onlinepay_detail_dopay)
    TextView mTvDoPay;

    /**
     * Row tapped in SsOnlinePayListActivity; initialized dereferences it for the title and the id,
     * so the "data_obj" extra must be present.
     */
    private OnLinePayItem mOnLinePayItem;
    /**
     * Stays null until the first detail response arrives, and doPay ignores taps until then.
     */
    private TenementInfo mResultTenementInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinepay_detail;
    }

    @Override
    protected void setupViews() {
        mOnLinePayItem = getIntent().getParcelableExtra("data_obj");
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);
        mTitleBarView.setTitleText(mOnLinePayItem.feesTypeName);
        // The string concatenation gives the id's text form, because the query map holds only
        // strings.
        request(mOnLinePayItem.feesOrderId + "");
    }

    /**
     * Sends a GET with feesOrderId as its only parameter and handles only success here; a failure
     * is left to HttpCallback2's own handling. Each success replaces mResultTenementInfo and
     * redraws every field.
     */
    private void request(String feesOrderId) {
        Map<String, String> map = new HashMap<>();
        map.put("feesOrderId", feesOrderId);
        HttpClient.requestGet(getRequestUnicode(), "/sunshine/api/web/tenement/fees/order/detail", map,
                new HttpCallback2<TenementInfo>() {
                    @Override
                    public void onHttpRequestSuccess(String requestUnicode, BaseResponse<TenementInfo> baseResponse) {
                        mResultTenementInfo = baseResponse.getData();
                        updateUI(mResultTenementInfo);
                    }
                });
    }

    private void updateUI(TenementInfo info) {
        mTvTitle.setText(info.feesName);
        mTvPayMoney.setText("￥" + info.realTotalTees);
        // The pre-discount price is shown only when originalTotalFees is non-empty and parses
        // above zero: "120.00" shows "优惠前￥120.00", while "0" or an empty string removes the view
        // with GONE.
        if (!TextUtils.isEmpty(info.originalTotalFees) && Double.parseDouble(info.originalTotalFees) > 0) {
            mTvDiscount.setText("优惠前￥" + info.originalTotalFees);
        } else {
            mTvDiscount.setVisibility(View.GONE);
        }
        // Status 0 shows the server's status text, and status 1 shows the pay time with the pay
        // type in brackets; any other value leaves the previous text unchanged.
        if (info.feesStatus == 0) {
            mTvStatus.setText(info.feesStatusDesc);
        } else if (info.feesStatus == 1) {
            mTvStatus.setText("缴费日期  " + info.payTimeDesc + "（" + info.payTypeDesc + "）");
        }
        mTvDuration.setText(info.periodStartTimeDesc + " - " + info.periodEndTimeDesc);
        mTvEndTime.setText(info.expireTimeDesc);
        mTvAddress.setText(info.address);
        mTvRemark.setText(info.remark);
        mTvCompany.setText(info.companyName);
        mTvPhone.setText(info.companyPhone);
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the discount
        // line.
        mTvDoPay.setVisibility(info.feesStatus == 0 ? View.VISIBLE : View.INVISIBLE); //已缴费隐藏
    }

    @OnClick(R.id.tv_sunshine_onlinepay_detail_dopay)
    public void doPay() {
        // The fetched TenementInfo is passed on rather than the list item, because the paying
        // screen reads the amount, the period and feesOrderId from it.
        if (mResultTenementInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data_obj", mResultTenementInfo);
            NavigationUtil.startActivity(this, SsOnlinePayingActivity.class, bundle);
        }
    }

    @OnClick(R.id.tv_sunshine_onlinepay_detail_phone)
    public void call() {
        // The number is read from the displayed text, so it is whatever the last response put into
        // mTvPhone.
        ImagePreviewUtils.showCallDialog(this, mTvPhone.getText().toString().trim());
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(TenementHolder holder) {
        // Uses the order id carried by the event rather than mOnLinePayItem, so the page reloads
        // the order that the paying screen just handled.
        request(holder.tenement.feesOrderId + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initialized, so RxBus no longer delivers TenementHolder
        // events to this finished activity.
        RxBus.getInstance().unRegister(this);
    }
}
