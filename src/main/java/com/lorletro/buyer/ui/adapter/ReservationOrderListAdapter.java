/*
 * Lists one row per store cart in a reservation order, showing the store alias, its goods and a
 * service or pickup time label. Each bind looks up the row's stored time choice in chooseDate,
 * keyed by adapter position, and sets the time text either to a fixed label or to the chosen date
 * plus its description. Tapping the goods opens ShoppingcartInfoActivity with just that cart.
 * Tapping the time opens ChooseTimeActivity with the position and the current date and time
 * indices, but only when the cart has service store times. choosedDateFlag is a single
 * adapter-wide flag that every bind rewrites, so it reflects the row bound last.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.ui.activity.ShoppingcartInfoActivity;
import com.lorletro.buyer.ui.activity.order.ChooseTimeActivity;
import com.lorletro.buyer.ui.adapter.base.BaseRecyclerViewAdapter;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.widgets.ProductsView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationOrderListAdapter extends BaseRecyclerViewAdapter<FoldOrder.CartsGoods> {
    /**
     * Set true when the row being bound needs no time choice or already has one, and false when it
     * still needs a choice.
     */
    private boolean choosedDateFlag = false;

    public Map<Integer, DeliveryTime> getChooseDate() {
        return chooseDate;
    }

    /**
     * These fields change only through their accessors; onBindViewHolder declares final locals
     * with the same names and uses those instead.
     */
    private int setlectedData = 0;
    private int setlectedTime = 0;
    private int cartIndex = 0;
    /**
     * Time choices keyed by adapter position; setChooseDate replaces the whole map with the
     * caller's instance.
     */
    private Map<Integer, DeliveryTime> chooseDate = new HashMap<>();
    public DeliveryTime setlectedDeliveryTime;


    public ReservationOrderListAdapter(Context context) {
        super(context);
    }


    public int getCartIndex() {
        return cartIndex;
    }

    public void setCartIndex(int cartIndex) {
        this.cartIndex = cartIndex;
    }

    public DeliveryTime getSetlectedDeliveryTime() {
        return setlectedDeliveryTime;
    }

    public void setSetlectedDeliveryTime(DeliveryTime setlectedDeliveryTime) {
        this.setlectedDeliveryTime = setlectedDeliveryTime;
    }

    public boolean isChoosedDateFlag() {
        return choosedDateFlag;
    }

    public void setChoosedDateFlag(boolean choosedDateFlag) {
        this.choosedDateFlag = choosedDateFlag;
    }

    public void setChooseDate(Map<Integer, DeliveryTime> chooseDate) {
        this.chooseDate = chooseDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_reservation_order,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.debug("tag", "******************** onBindViewHolder   ******************   "+position);
        final FoldOrder.CartsGoods cartsGoods = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;


        viewHolder.tv_name.setText(cartsGoods.getStore_alias());
        viewHolder.v_products.setProducts(cartsGoods.goods);
        // The cart is wrapped in a one-element ArrayList so it can travel as a single Serializable
        // extra under "CARTS".
        viewHolder.v_products.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         Intent intent = new Intent(mContext, ShoppingcartInfoActivity.class);
                                                         List carts = new ArrayList<>();
                                                         carts.add(cartsGoods);
                                                         intent.putExtra("CARTS", (Serializable) carts);
                                                         mContext.startActivity(intent);
                                                     }
                                                 }

        );

        // vas_type is compared after PriceFormatter.trimTrailingZeros: 2 selects the service-time
        // label and 1 the pickup-time label. Any other value leaves whatever text the layout or
        // recycled view already had.
        if (!TextUtils.isEmpty(cartsGoods.vas_type) && "2".equals(PriceFormatter.trimTrailingZeros(cartsGoods.vas_type))) {
            viewHolder.tv_time_type.setText(mContext.getResources().getString(R.string.service_time));
        } else if (!TextUtils.isEmpty(cartsGoods.vas_type) && "1".equals(PriceFormatter.trimTrailingZeros(cartsGoods.vas_type))) {
            viewHolder.tv_time_type.setText(mContext.getResources().getString(R.string.pickup_time));
        }

        // Final so the time click listener can capture them; they shadow the fields of the same
        // name.
        final int setlectedData;
        final int setlectedTime;
        // With no service store times the row shows a fixed label and counts as chosen; otherwise
        // it shows a prompt until a stored choice is found below.
        if (cartsGoods.serviceStoreTime==null|| cartsGoods.serviceStoreTime.size()==0) {
            viewHolder.tv_time.setText("及时服务");
            setChoosedDateFlag(true);
        } else {
            viewHolder.tv_time.setText("请选择");
            setChoosedDateFlag(false);
        }
        int _setlectedData = 0;
        int _setlectedTime = 0;
        // Any exception here, such as a stored date index past the end of this cart's time list,
        // is printed, and the row keeps the prompt label with indices 0.
        try {
            DeliveryTime itemDate = getChooseDate().get(position);
            getCartIndex();
            // A stored choice counts only if an entry exists for this position and its total
            // description is non-empty; otherwise both indices stay 0.
            if (getChooseDate() == null || itemDate == null || TextUtils.isEmpty(itemDate.getTotalDesc())) {
                Logger.debug("tag", "+++++++  itemDate == null   +++++++++   "+position);
                _setlectedData = 0;
                _setlectedTime = 0;
            } else {
                Logger.debug("tag", "+++++++  getChooseDate() is   +++++++++   "+itemDate.getTimeselected()+"  "+itemDate.getTimesString());
                _setlectedData = itemDate.getSetlectedData();
                _setlectedTime = itemDate.getSetlectedTime();

                // Example: a stored entry with date index 1 shows serviceStoreTime.get(1).date, a
                // space, then the entry's total description.
                viewHolder.tv_time.setText(cartsGoods.serviceStoreTime.get(_setlectedData).date + " " + itemDate.getTotalDesc());
                setChoosedDateFlag(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies the results into the finals captured by the listener; they are 0 and 0 when no
        // valid choice was stored.
        setlectedData = _setlectedData;
        setlectedTime = _setlectedTime;

        viewHolder.tv_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when the cart has no times. Otherwise it passes the row position as
                // "cartIndex" together with the indices captured at bind time.
                if (cartsGoods.serviceStoreTime != null && cartsGoods.serviceStoreTime.size() != 0) {
                    Intent intent = new Intent(mContext, ChooseTimeActivity.class);
                    intent.putExtra("cartIndex", position);
                    intent.putExtra("setlectedData", setlectedData);
                    intent.putExtra("setlectedTime", setlectedTime);
                    intent.putExtra("serviceStoreTime", (Serializable) cartsGoods.serviceStoreTime);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up the four row views once per holder so that rebinding skips the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_time_type;
        public ProductsView2 v_products;


        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_time_type = (TextView) v.findViewById(R.id.tv_time_type);
            v_products = (ProductsView2) v.findViewById(R.id.v_products);
        }
    }

    public int getSetlectedData() {
        return setlectedData;
    }

    public void setSetlectedData(int setlectedData) {
        this.setlectedData = setlectedData;
    }

    public int getSetlectedTime() {
        return setlectedTime;
    }

    public void setSetlectedTime(int setlectedTime) {
        this.setlectedTime = setlectedTime;
    }
}
