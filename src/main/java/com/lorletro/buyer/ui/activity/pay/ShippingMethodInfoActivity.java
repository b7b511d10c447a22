/*
 * Shows, read-only, how each store's part of a placed order will be delivered. A FoldOrderDetail
 * from the intent supplies orders_goods as the rows, plus a delivery list that the adapter reads
 * at the same position. The two lists must therefore line up, and delivery must be at least as
 * long as orders_goods. Rows reuse recycled views through the holder tag, and among the row's
 * views only the phone number has a click listener.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.FoldOrderDetail;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.ui.adapter.BaseListAdapter;

public class ShippingMethodInfoActivity extends TitleBarActivity {
    /**
     * Intent extra key under which callers pass the FoldOrderDetail.
     */
    public static final String BUNDLEKEY_FOLDORDERDETAIL = "FoldOrderDetail";
    private FoldOrderDetail mFoldOrder;
    ListView listview;
    View hint;

    @Override
    protected int getLayoutId() {
        return R.layout.a_shipping;
    }

    @Override
    protected void setupViews() {
        Log.i("tag","ShippingMethodInfoActivity   >>>   ");
        setMiddleTitle("配送方式");

        hint = findViewById(R.id.tv_hint);
        listview = (ListView) findViewById(R.id.listview);
        mFoldOrder = (FoldOrderDetail) getIntent().getSerializableExtra(BUNDLEKEY_FOLDORDERDETAIL);
    }

    @Override
    protected void initialized() {
        // With null orders_goods no adapter is set and the list stays empty; the hint appears only
        // for more than one store.
        if(mFoldOrder.orders_goods != null) {
            if(mFoldOrder.orders_goods.size() > 1) {
                hint.setVisibility(View.VISIBLE);
            }

            ShippingInfoAdapter adapter = new ShippingInfoAdapter(mContext);
            adapter.setItems(mFoldOrder.orders_goods);
            listview.setAdapter(adapter);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_store)
        public TextView tv_store;
        @BindView(R.id.tv_hint)
        public TextView tv_hint;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_shippingname)
        public TextView tv_shippingname;
        @BindView(R.id.v_time2)
        public View v_time2;
        @BindView(R.id.v_time)
        public View v_time;
        @BindView(R.id.tv_servicetime)
        public TextView tv_servicetime;
        @BindView(R.id.tv_servicephone)
        public TextView tv_servicephone;
        @BindView(R.id.tv_address)
        public TextView tv_address;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class ShippingInfoAdapter extends BaseListAdapter<FoldOrder.CartsGoods> {
        public ShippingInfoAdapter(Context context) {
            super(context);
        }
        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            ShippingMethodInfoActivity.ViewHolder holder ;
            // A holder is created once per inflated view and fetched from the tag on reuse, so
            // every field set below must be set again on each bind.
            if (contentView == null) {
                contentView = View.inflate(context, R.layout.listitem_shippinginfo, null);
                holder = new ShippingMethodInfoActivity.ViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (ShippingMethodInfoActivity.ViewHolder) contentView.getTag();
            }

            final FoldOrder.CartsGoods item = getItem(i);
            holder.tv_store.setText(item.getStore_alias());

            // Positional lookup: row i uses delivery entry i, and a delivery list shorter than the
            // rows throws here.
            FoldOrderDetail.FoldOrderDetailDelivery delivery = mFoldOrder.delivery.get(i);
            if(delivery != null) {
                // An empty delivery time is replaced by the default text on the delivery object
                // itself, so later binds of that row already see it.
                if(TextUtils.isEmpty(delivery.deliveryTime)) {
                    delivery.deliveryTime = "及时送";
                }
                holder.tv_shippingname.setText(delivery.shipping_name);
                // The pickup branch shows the store address, hours and phone; every other method
                // shows the delivery time and a fee description.
                if(delivery.shipping_name.contains("自提")) {
                    holder.v_time2.setVisibility(View.VISIBLE);
                    holder.v_time.setVisibility(View.GONE);
                    holder.v_time.setEnabled(false);
                    holder.tv_address.setText(delivery.store_address);
                    holder.tv_servicetime.setText(delivery.shipping_open + "-" + delivery.shipping_close);
                    holder.tv_servicephone.setText(delivery.store_tel);
                } else {
                    holder.v_time.setVisibility(View.VISIBLE);
                    holder.v_time2.setVisibility(View.GONE);
                    holder.tv_time.setText(delivery.deliveryTime);
                    // The fee description is derived from the step and first prices together with
                    // this cart's getAmount2 value.
                    String des = PayOrder.ShippingMethod.getShippingDes(delivery.step_price,delivery.first_price,item.getAmount2());
                    holder.tv_hint.setText(des);
                }

            } else {
                // A null entry clears the name and hint so a recycled row does not keep the
                // previous store's text.
                holder.tv_shippingname.setText("");
                holder.tv_hint.setText("");
            }

            // The listener is replaced on every bind so a recycled row dials the current item's
            // store_tel.
            holder.tv_servicephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   IntentHelper.callPhone(context,item.store_tel);
                }
            });
            return contentView;
        }

    }

}
