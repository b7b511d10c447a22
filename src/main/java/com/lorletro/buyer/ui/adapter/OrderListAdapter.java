/*
 * Shows a list of Order rows, each with status, order number, price, a ProductsView of its goods
 * and action buttons shown according to the order's state checks. Each clickable view gets its row
 * position as a tag and this adapter as its click listener. onClick reads that position back and
 * passes it, based on the view id, to an OrderActionListener. For reminder and repurchase it also
 * reports a tracking event. Taps are ignored while listener is null.
 */
package com.lorletro.buyer.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.widgets.ProductsView;

public class OrderListAdapter extends BaseListAdapter<Order> implements View.OnClickListener {
    /**
     * Receives every row action; while it is null, onClick does nothing.
     */
    private OrderActionListener listener;

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder once; recycled rows take the holder
        // back from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.listview_item_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Order order = getItem(position);
        holder.tv_status.setText(order.title);
        holder.tv_orderid.setText(order.order_sn + "");
        // The goods container is reused, so it is emptied first; without this a recycled row would
        // keep the previous order's products.
        holder.v_goods.removeAllViews();
        if (order.orders_goods != null) {
            // A new ProductsView is built on each bind; a null orders_goods leaves the container
            // empty.
            final ProductsView pView = new ProductsView(context);
            pView.setArrowShow(false);
            pView.setProducts2(order.orders_goods);
            pView.setEnabled(false);
            holder.v_goods.addView(pView);
        }
        holder.tv_price.setText("￥" + PriceFormatter.trimFloatZeros(order.order_amount));
        // The position stored here is read back as an int in onClick to find the row.
        holder.v_detail.setTag(position);
        holder.v_detail.setOnClickListener(this);

        holder.bt_cancel.setTag(position);
        // Visibility is set for both outcomes on every bind, so a recycled row never keeps a
        // button from another order.
        holder.bt_cancel.setVisibility(order.canCancel() ? View.VISIBLE : View.GONE);
        holder.bt_cancel.setOnClickListener(OrderListAdapter.this);

        holder.bt_buy.setTag(position);
        holder.bt_buy.setVisibility(order.notpay() ? View.VISIBLE : View.GONE);
        holder.bt_buy.setOnClickListener(OrderListAdapter.this);

        holder.bt_sure.setTag(position);
        holder.bt_sure.setVisibility(order.canSure() ? View.VISIBLE : View.GONE);
        holder.bt_sure.setOnClickListener(OrderListAdapter.this);

        holder.bt_reminder.setTag(position);
        holder.bt_reminder.setVisibility(order.canReminder() ? View.VISIBLE : View.GONE);
        holder.bt_reminder.setOnClickListener(OrderListAdapter.this);

        holder.bt_to_comment.setTag(position);
        holder.bt_to_comment.setVisibility(order.canComment() ? View.VISIBLE : View.GONE);
        holder.bt_to_comment.setOnClickListener(OrderListAdapter.this);

        holder.bt_repurchase.setTag(position);
        holder.bt_repurchase.setVisibility(order.canRepurchase() ? View.VISIBLE : View.GONE);
        holder.bt_repurchase.setOnClickListener(OrderListAdapter.this);

        // Taps on the goods area lead to the same clickOrder call as taps on v_detail.
        holder.v_goods.setTag(position);
        holder.v_goods.setOnClickListener(OrderListAdapter.this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each view that reaches here must carry an Integer tag; tapping bt_cancel on row 4 gives
        // 4 and calls cancelOrder(4).
        final int pos = (int) v.getTag();
        if (listener != null) {
            // Ids not listed fall through and do nothing.
            switch (v.getId()) {
                case R.id.bt_buy:
                    listener.payOrder(pos);
                    break;
                case R.id.bt_cancel:
                    listener.cancelOrder(pos);
                    break;
                case R.id.bt_sure:
                    listener.sureOrder(pos);
                    break;
                case R.id.bt_to_comment:
                    listener.commentOrder(pos);
                    break;
                case R.id.bt_reminder:
                    listener.reminderOrder(pos);
                    // 统计
                    EventTracker.reportSimpleEvent(context, "reminder");
                    break;
                case R.id.bt_repurchase:
                    // The event is reported after the listener call, so it still fires even if the
                    // listener does nothing.
                    listener.repurchaseOrder(pos);
                    EventTracker.reportSimpleEvent(context, "again_buy");
                    break;
                case R.id.bt_return:
                    listener.returnOrder(pos);
                    break;
                case R.id.v_goods:
                case R.id.v_detail:
                    listener.clickOrder(pos);
                    break;
            }
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create one.
     */
    protected OrderListAdapter() {
        super(null);
    }

    /**
     * A plain holder kept in the row view's tag; ButterKnife.bind fills its fields through
     * OrderListAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.v_detail)
        View v_detail;
        @BindView(R.id.tv_orderid)
        TextView tv_orderid;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.bt_buy)
        TextView bt_buy;
        @BindView(R.id.bt_cancel)
        TextView bt_cancel;
        @BindView(R.id.v_goods)
        LinearLayout v_goods;
        @BindView(R.id.bt_sure)
        View bt_sure;
        @BindView(R.id.bt_return)
        View bt_return;
        @BindView(R.id.bt_reminder)
        TextView bt_reminder;
        @BindView(R.id.bt_repurchase)
        TextView bt_repurchase;
        @BindView(R.id.bt_to_comment)
        TextView bt_to_comment;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each callback gets the row position, not the Order; implementers look the order up
     * themselves, for example with getItem.
     */
    public interface OrderActionListener {
        void clickOrder(int pos);

        void payOrder(int pos);

        void cancelOrder(int pos);

        void sureOrder(int pos);

        void commentOrder(int pos);

        void returnOrder(int pos);

        void reminderOrder(int pos);

        void repurchaseOrder(int pos);
    }
}
