/*
 * Lists the payment fee types for the current property and opens a per-type list when a row is
 * tapped. The base option screen supplies the presenter, the adapter host and the request
 * parameters. This class loads the types once at start and again on any TenementHolder event from
 * the RxBus, and feeds the presenter's result into the adapter as a single page.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.PayTypeInfo;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.event.TenementHolder;
import com.lorletro.buyer.contract2.OrderContract;
import com.lorletro.buyer.util.NavigationUtil;

import java.util.List;

public class SsOnlinePayActivity extends SsBaseOptionActivity {

    @Override
    protected void initialized() {
        // Registered before super.initialized so no event is missed; onDestroy unregisters to
        // match.
        RxBus.getInstance().register(this);
        super.initialized();
        setTitle(R.string.sunshine_online_pay);
        presenter.loadPayTypes(getRequestParams());
        // Pull-to-refresh is turned off; onRefresh is empty, and reloads come only from bus
        // events.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    protected BaseQuickAdapter getBaseQuickAdapter() {
        // 缴费类型
        return new BaseQuickAdapter<PayTypeInfo, BaseViewHolder>(R.layout.item_sunshine_online_pay) {
            @Override
            protected void convert(BaseViewHolder helper, PayTypeInfo item) {
                helper.setText(R.id.tv_onlinepay_paytype_name, item.feesTypeName);

                TextView textView = helper.getView(R.id.tv_onlinepay_paytype_name);
                // A type with waiting payments gets an icon after its name; otherwise the drawable
                // is cleared, since rows are reused and could keep an old icon.
                if(item.waitPayCount > 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_new);
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's own size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            }
        };
    }

    @Override
    protected String getTypeName() {
        return "缴费类型";
    }

    @Override
    protected void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The row item is a PayTypeInfo passed as a Parcelable; authorityId comes from the base
        // screen and goes along unchanged.
        bundle.putParcelable("data_obj", (Parcelable) adapter.getData().get(position));
        bundle.putString("authority_id", authorityId);
        NavigationUtil.startActivity(SsOnlinePayActivity.this, SsOnlinePayListActivity.class, bundle);
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected boolean getBottomOptionVisible() {
        return false;
    }

    @Override
    protected String getEmptyHintText() {
        return "暂时没有缴费内容，请耐心等待";
    }

    @Override
    public void onlinePayResult(List<PayTypeInfo> list) {
        mAdapter.setNewData(list);
        // The whole list arrives in one result, so load-more is disabled.
        mAdapter.setEnableLoadMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(TenementHolder mTenementHolder) {
        presenter.loadPayTypes(getRequestParams());
    }
}
