/*
 * Turns each Order into a list row showing its title, order number, price and a horizontal strip
 * of goods, plus up to two status buttons. It also routes clicks on the row and buttons to an
 * OrderActionListener. getView builds one tag map per row holding the position, status and handle
 * flag, and puts it on the detail view and both buttons. onClick reads that map back and picks the
 * listener call by view id and status through dispatchLeftAction or dispatchRightAction. The
 * status cases there go with the labels setStatusButtons shows, so a status change in one place
 * needs the matching change in the others. Clicks do nothing until setOrderActionListener has
 * supplied a listener.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.widgets.DividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class OrderTypeListAdapter extends BaseListAdapter<Order> implements View.OnClickListener {
    /**
     * Keys into the per-row tag map: position of the row, order status, and the 0/1 handle flag
     * derived from order.handle.
     */
    private final int KEY_POSITION = 0;
    private final int KEY_STATUS = 1;
    private final int KEY_FLAG=2;//处理标识
    private int faceFlag = 0;
    private int orderType = 0;
    /**
     * Overwritten on every click with the clicked view's tag map.
     */
    private Map<Integer, Integer> tagData = new HashMap<Integer, Integer>();
    /**
     * Receives all row actions. When it is null, onClick returns before dispatching anything.
     */
    private OrderListAdapter.OrderActionListener listener;

    public OrderTypeListAdapter(Context context, int type) {
        super(context);
        this.orderType = type;
    }

    public void setOrderActionListener(OrderListAdapter.OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * A new row gets its holder and its horizontal goods RecyclerView set up once, then stored as
     * the view's tag. A recycled row just reads the holder back, so the layout manager and divider
     * are not added again. Binding data is skipped for a null item, and the view is then returned
     * with whatever it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item_order, null);
            holder = new ViewHolder(convertView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_goods.setLayoutManager(mLayoutManager);
            holder.rv_goods.setItemAnimator(new DefaultItemAnimator());
            // Added only when the row is created, because adding it on every bind would stack
            // another divider on each reuse.
            holder.rv_goods.addItemDecoration(new DividerItemDecoration(context, 1, 10, context.getResources().getColor(R.color.white)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (getItem(position) != null) {
            Order order = getItem(position);
            // The flag becomes 1 only when order.handle is non-empty and equals "1" after
            // PriceFormatter.trimTrailingZeros. A null or empty handle gives 0 without calling the
            // formatter.
            int handle = 0;
            if (!TextUtils.isEmpty(order.handle) && "1".equals(PriceFormatter.trimTrailingZeros(order.handle))) {
                handle = 1;
            } else {
                handle = 0;
            }
            // A fresh map is made for each bind, so a recycled row's buttons report its current
            // position rather than the one it had before. The detail view and both buttons share
            // this one map.
            Map<Integer, Integer> tagMap = new HashMap<Integer, Integer>();
            tagMap.put(KEY_POSITION, position);
            tagMap.put(KEY_STATUS, order.status);
            tagMap.put(KEY_FLAG,handle);
            holder.tv_status.setText(order.title);
            // order_fd takes priority over order_sn. Only in that branch is the label text
            // replaced with the order_number string.
            if (!TextUtils.isEmpty(order.order_fd)) {
                holder.tv_orderid.setText(order.order_fd);
                holder.label_orderid.setText(context.getResources().getString(R.string.order_number));
            } else {
                // Appending an empty string turns order_sn into text whatever its type.
                holder.tv_orderid.setText(order.order_sn + "");
            }

            // The goods strip gets a new GoodsAdapter on every bind, filled with this order's
            // goods.
            GoodsAdapter mAdapter = new GoodsAdapter(context);
            mAdapter.setList(order.orders_goods);
            holder.rv_goods.setAdapter(mAdapter);

            // The price shows the order amount when amount_exp is empty or trims to "0". Any other
            // amount_exp value shows 待确认 instead. order_amount must parse as a float, or
            // Float.valueOf throws.
            if (!TextUtils.isEmpty(order.amount_exp)) {
                if ("0".equals(PriceFormatter.trimTrailingZeros(order.amount_exp))) {
                    holder.tv_price.setText("￥" + PriceFormatter.trimFloatZeros(Float.valueOf(order.order_amount)));
                } else {
                    holder.tv_price.setText("待确认");
                }
            } else {
                holder.tv_price.setText("￥" + PriceFormatter.trimFloatZeros(Float.valueOf(order.order_amount)));
            }
            // The same map and the same listener (this adapter) go on all three clickable views.
            // onClick tells them apart by view id.
            holder.v_detail.setTag(tagMap);
            holder.v_detail.setOnClickListener(this);

            holder.tv_status_left.setTag(tagMap);
            holder.tv_status_left.setOnClickListener(this);
            holder.tv_status_right.setTag(tagMap);
            holder.tv_status_right.setOnClickListener(this);

            if (tagMap.get(KEY_STATUS) != null) {
                if (order.face_state == 1)
                    faceFlag = 1;
                // Button labels and visibility depend on status, the handle flag and, for status
                // 40, whether the order was evaluated.
                setStatusButtons(order.status, handle, order.evaluated, holder);
            }
        }
        return convertView;
    }

    /**
     * @param status     状态
     * @param handleFlag 处理标识
     * @param evaluated  评价标识
     * @param holder
     * @describe 各个状态下底部按钮(左右)的显示
     */
    private void setStatusButtons(int status, int handleFlag, int evaluated, ViewHolder holder) {
        // Every branch sets the visibility of both buttons, so a recycled row never keeps buttons
        // from its previous order. Statuses not listed hide both. For example, status 26 with
        // handleFlag 1 shows left "reminder" and right "toevaluate", while handleFlag 0 shows only
        // a right "reminder".
        switch (status) {
            case 14:
                holder.tv_status_left.setVisibility(View.GONE);
                holder.tv_status_right.setVisibility(View.VISIBLE);
                holder.tv_status_right.setText(context.getResources().getString(R.string.gotobuy));
                break;
            case 12:
            case 20:
            case 22:
                holder.tv_status_left.setVisibility(View.GONE);
                holder.tv_status_right.setVisibility(View.VISIBLE);
                holder.tv_status_right.setText(context.getResources().getString(R.string.reminder));
                break;
            case 21:
                holder.tv_status_left.setVisibility(View.VISIBLE);
                holder.tv_status_left.setText(context.getResources().getString(R.string.reminder));
                holder.tv_status_right.setVisibility(View.VISIBLE);
                holder.tv_status_right.setText(context.getResources().getString(R.string.toevaluate));
                break;
            case 25:
            case 26:
                if (handleFlag == 1) {
                    holder.tv_status_left.setVisibility(View.VISIBLE);
                    holder.tv_status_left.setText(context.getResources().getString(R.string.reminder));
                    holder.tv_status_right.setVisibility(View.VISIBLE);
                    holder.tv_status_right.setText(context.getResources().getString(R.string.toevaluate));
                } else {
                    holder.tv_status_left.setVisibility(View.GONE);
                    holder.tv_status_right.setVisibility(View.VISIBLE);
                    holder.tv_status_right.setText(context.getResources().getString(R.string.reminder));
                }
                break;
            case 30:
                holder.tv_status_left.setVisibility(View.VISIBLE);
                holder.tv_status_left.setText(context.getResources().getString(R.string.reminder));
                holder.tv_status_right.setVisibility(View.VISIBLE);
                holder.tv_status_right.setText(context.getResources().getString(R.string.toevaluate));
                break;
            case 13:
                holder.tv_status_left.setVisibility(View.GONE);
                holder.tv_status_right.setVisibility(View.VISIBLE);
                holder.tv_status_right.setText(context.getResources().getString(R.string.toevaluate));
                break;
            case 11:
                holder.tv_status_left.setVisibility(View.GONE);
                holder.tv_status_right.setVisibility(View.VISIBLE);
                holder.tv_status_right.setText(context.getResources().getString(R.string.gotobuy));
                break;
            case 40:
                // INVISIBLE rather than GONE keeps the button's space in the layout once the order
                // has been evaluated.
                holder.tv_status_left.setVisibility(evaluated == 1 ? View.INVISIBLE : View.VISIBLE);
                holder.tv_status_left.setText(context.getResources().getString(R.string.to_evaluate));
                holder.tv_status_right.setVisibility(View.GONE);
                break;
            case 0:
                holder.tv_status_left.setVisibility(View.GONE);
                holder.tv_status_right.setVisibility(View.GONE);
                break;
            default:
                holder.tv_status_left.setVisibility(View.GONE);
                holder.tv_status_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, through the generated binding
     * class, and match the ids in listview_item_order.
     */
    static class ViewHolder {
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.label_orderid)
        TextView label_orderid;
        @BindView(R.id.v_detail)
        View v_detail;
        @BindView(R.id.tv_orderid)
        TextView tv_orderid;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_status_left)
        TextView tv_status_left;
        @BindView(R.id.tv_status_right)
        TextView tv_status_right;
        @BindView(R.id.rv_goods)
        RecyclerView rv_goods;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rows are told apart only by the tag map on the clicked view. A view with no map, or with no
     * position in it, is ignored. The detail view always calls clickOrder. Each button goes to its
     * own dispatcher.
     */
    @Override
    public void onClick(View v) {
        // Unchecked cast: the tags set by getView are HashMap<Integer, Integer>.
        tagData = (HashMap<Integer, Integer>) v.getTag();
        if (tagData == null || tagData.get(KEY_POSITION) == null) {
            return;
        }
        final int position = tagData.get(KEY_POSITION);
        // Status and flag are unboxed to int here, so the map must hold both keys, which getView
        // always puts.
        final int status = tagData.get(KEY_STATUS);
        final int flag = tagData.get(KEY_FLAG);
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.v_goods:
            case R.id.v_detail:
                listener.clickOrder(position);
                break;
            case R.id.tv_status_left: {
                if (tagData.get(KEY_STATUS) != null) {
                    dispatchLeftAction(status, position,flag);
                }
            }
            break;
            case R.id.tv_status_right: {
                if (tagData.get(KEY_STATUS) != null) {
                    dispatchRightAction(status, position,flag);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * @describe 左侧按钮点击分发
     */

    private void dispatchLeftAction(final int status,final int position,final int flag) {
        // Left-button mapping: statuses 11, 12, 14, 20 and 22 cancel. 21 and 30 send a reminder.
        // 25 and 26 send a reminder only when the handle flag is 1. 40 opens commenting. Any other
        // status does nothing.
        switch (status) {
            case 12:
            case 14:
                listener.cancelOrder(position);
                break;
            case 20:
            case 22:
                listener.cancelOrder(position);
                break;
            case 21:
            case 30:
                listener.reminderOrder(position);
                break;
            case 25:
            case 26:
                if(flag==1){
                    listener.reminderOrder(position);
                }
                break;
            case 11:
                listener.cancelOrder(position);
                break;
            case 40:
                listener.commentOrder(position);
                break;
        }
    }

    /**
     * Right-button mapping: statuses 11 and 14 pay. 12, 20 and 22 send a reminder. 13, 21 and 30
     * confirm. 25 and 26 confirm when the flag is 1 and send a reminder otherwise. 0 and 40
     * repurchase. Any other status does nothing.
     */
    private void dispatchRightAction(int status,final int position,final int flag) {
        switch (status) {
            case 11:
            case 14:
                listener.payOrder(position);
                break;
            case 12:
            case 20:
            case 22:
                listener.reminderOrder(position);
                break;
            case 21:
            case 30:
                listener.sureOrder(position);
                break;
            case 13:
                listener.sureOrder(position);
                break;
            case 25:
            case 26:
                if(flag==1){
                    listener.sureOrder(position);
                }else{
                    listener.reminderOrder(position);
                }
                break;
            case 0:
            case 40:
                listener.repurchaseOrder(position);
                break;
        }
    }
}
