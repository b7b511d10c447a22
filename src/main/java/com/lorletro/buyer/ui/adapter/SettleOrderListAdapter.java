/*
 * Shows one checkout summary row per store cart: the store alias, the number of checked items and
 * their summed price. reservationFlag, fixed at construction, chooses between an estimated-cost
 * wording and a total wording. getTotalPrice fills the count and totalPrice fields, which
 * onBindViewHolder reads straight after.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;
import com.lorletro.buyer.util.PriceFormatter;

public class SettleOrderListAdapter extends BaseRecyclerViewAdapter<BQStoreCart> {
    private boolean editable = false;
    /**
     * Scratch values that each bind overwrites, so they describe only the cart bound last.
     */
    private float totalPrice = 0;
    private int count = 0;
    private boolean reservationFlag;


    public SettleOrderListAdapter(Context context,boolean reservationFlag) {
        super(context);
        this.reservationFlag=reservationFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate
                (R.layout.item_settle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BQStoreCart cart = mList.get(position);
        // Must run before the text is built, because it resets and refills count and totalPrice.
        getTotalPrice(cart);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(cart.store.store_alias);
        if(reservationFlag){
            // The price passes through formatFloat and then trimTrailingZeros before it is shown.
            viewHolder.tv_content.setText("共" + count + "件商品，预估费用￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(totalPrice)));
        }else {
            viewHolder.tv_content.setText("共" + count + "件商品，合计￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(totalPrice)));
        }

    }

    private void getTotalPrice(BQStoreCart cart) {
        count = 0;
        totalPrice = 0;
       // Only checked products count. For example, checked quantities 2 and 3 with totals 10 and
       // 4.5 give count 5 and totalPrice 14.5.
       for (Product product : cart.products) {
            if (product.isChecked()) {
                count += product.quantity;
                totalPrice += product.getTotalPrice();
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_content;


        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
        }
    }
}
