/*
 * Lets the buyer choose a shipping method, and for some methods a delivery time, for each store's
 * cart in a folded order, then returns the choices to the caller. The intent supplies the carts,
 * an address id and a SerializableMap keyed by store id. Each per-store map in it holds a
 * "shippingmethod" and possibly a "deliverytime", and the list adapter reads and writes those
 * entries in place. Choosing a different method updates its entry and calls getShippingFee, which
 * posts every cart with its chosen shipping id. On success it stores the parsed fees and refreshes
 * the list so each row can show its fee text. finish hands the same map back under "data".
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.DeliveryTime;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.SerializableMap;
import com.lorletro.buyer.bean.Shippingfee;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.IntentHelper;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.ui.activity.ShoppingcartInfoActivity;
import com.lorletro.buyer.ui.adapter.BaseListAdapter;
import com.lorletro.buyer.ui.adapter.ShipMethodAdapter2;
import com.lorletro.buyer.widgets.AutoWidthViewGroup;
import com.lorletro.buyer.widgets.ProductsView2;
import com.lorletro.buyer.widgets.wheelview.TimePickerPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShippingMethodActivity extends TitleBarActivity {
    /**
     * Intent extra key for the delivery address id; the key string is used exactly as written by
     * callers.
     */
    public static final String BUNDLEKEY_ADDRID = "adddrid";
    private FoldOrder mFoldOrder;
    /**
     * Per-store choices keyed by store_id, edited in place by the row listeners and returned
     * unchanged as an object from finish.
     */
    private SerializableMap mShippingData;
    ListView listview;
    ShippingGoodsAdapter mAdapter;
    /**
     * Read with a default of 0 when the intent carries no address id.
     */
    int addr_id;
    View hint;

    @Override
    protected int getLayoutId() {
        return R.layout.a_shipping;
    }

    @Override
    protected void setupViews() {
        Log.i("tag","ShippingMethodActivity   >>>   ");
        setMiddleTitle("配送方式");
        hint = findViewById(R.id.tv_hint);
        listview = (ListView) findViewById(R.id.listview);
        // initialized dereferences mFoldOrder and the adapter dereferences mShippingData, so the
        // "foldOrder" and "shippingdata" extras must both be present.
        mFoldOrder = (FoldOrder) getIntent().getSerializableExtra("foldOrder");
        addr_id = getIntent().getIntExtra(BUNDLEKEY_ADDRID, 0);
        mShippingData = (SerializableMap) getIntent().getSerializableExtra("shippingdata");
    }

    @Override
    protected void initialized() {
        // With null carts no adapter is set and no fee request is sent, so the list stays empty.
        if(mFoldOrder.carts != null) {
            // The activity-level hint is shown only when the order spans more than one store cart.
            if(mFoldOrder.carts.size() > 1) {
                hint.setVisibility(View.VISIBLE);
            }
            mAdapter = new ShippingGoodsAdapter(mContext);
            mAdapter.setItems(mFoldOrder.carts);
            listview.setAdapter(mAdapter);
            // The fee request starts only after mAdapter exists, because its success callback
            // calls mAdapter.notifyDataSetChanged.
            getShippingFee();
        }
    }

    //去获取运费，

    public static void getShippingFee(Context context,String user_id,String addr_id,String carts,JsonResponseHandler.JsonCallback callback) {
        Map<String,String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("addr_id", "" + addr_id);
        params.put("carts",carts);
        HttpHelper.postWithCommonParams(context, "https://api.shop.example/user/getShippingFee",params, new JsonResponseHandler(context,callback));
    }

    @Override
    public void finish() {
        // Every close that goes through finish returns RESULT_OK with the current selections,
        // whichever way the screen is left.
        setResult(RESULT_OK, new Intent().putExtra("data", mShippingData));
        super.finish();
    }

    /**
     * Null until the first fee response arrives, and replaced as a whole by each later one;
     * bindShippingViews skips the fee text while it is null.
     */
    List<Shippingfee> mShipping;
    /**
     * Builds one entry per cart from getCommitData plus the store's currently chosen shipping_id
     * and its store_id. Every cart's store_id must therefore map to a per-store map holding a
     * "shippingmethod".
     */
    public void getShippingFee() {
        List<Map<String,Object>> carts = new ArrayList<>();
        for(FoldOrder.CartsGoods goods:mFoldOrder.carts) {
            Map<String,Object> cart = goods.getCommitData();
            Map<String,Object> map2 = (Map<String, Object>) mShippingData.getMap().get(goods.store_id);
            cart.put("shipping_id", ((PayOrder.ShippingMethod) map2.get("shippingmethod")).shipping_id);
            cart.put("store_id", goods.store_id);
            carts.add(cart);
        }

        JsonResponseHandler.NoOpJsonCallback jsonCallback = new JsonResponseHandler.NoOpJsonCallback() {
            @Override
            public void handleSuccResp(int code, String body) {
                super.handleSuccResp(code, body);
                // Each new response replaces the fee list, and the refresh rebinds all rows so
                // each picks up the fee text for its current method.
                mShipping = Shippingfee.fromJson(body);
                mAdapter.notifyDataSetChanged();
            }
        };
        getShippingFee(mContext, UserSession.getUserId(), addr_id + "", new Gson().toJson(carts), jsonCallback);

    }

    /**
     * Holds the views of one listitem_shipping row; the constructor binds every annotated field
     * through the matching ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.v_ship_method)
        public AutoWidthViewGroup v_ship_method;
        @BindView(R.id.tv_store)
        public TextView tv_store;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.v_time)
        public View v_time;
        @BindView(R.id.v_time2)
        public View v_time2;
        @BindView(R.id.tv_hint)
        public TextView tv_hint;
        @BindView(R.id.tv_shiptimeLabel)
        public TextView tv_shiptimeLabel;
        @BindView(R.id.tv_servicetime)
        public TextView tv_servicetime;
        @BindView(R.id.tv_servicephone)
        public TextView tv_servicephone;
        @BindView(R.id.tv_address)
        public TextView tv_address;
        @BindView(R.id.arrow)
        public View arrow;
        @BindView(R.id.v_products)
        public ProductsView2 v_products;//购物地图
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Renders one row per store cart and rebuilds that row's method chooser, time picker and fee
     * text from mShippingData on every bind.
     */
    private class ShippingGoodsAdapter extends BaseListAdapter<FoldOrder.CartsGoods> {
        public ShippingGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            // a fresh item view is inflated on every call
            View itemView = View.inflate(context, R.layout.listitem_shipping, null);
            // contentView is never reused, so this holder and every listener set below belong only
            // to the newly created view.
            final ShippingMethodActivity.ViewHolder holder = new ShippingMethodActivity.ViewHolder(itemView);
            itemView.setTag(holder);

            final FoldOrder.CartsGoods item = getItem(i);
            // map2 is the same object stored in mShippingData, so every write the listeners below
            // make reaches the map that finish returns.
            final Map<String,Object> map2 = (Map<String, Object>) mShippingData.getMap().get(item.store_id);

            final ShipMethodAdapter2 adapter = new ShipMethodAdapter2(context);
            adapter.setItems(item.shipping_type);
            PayOrder.ShippingMethod shippingMethod = (PayOrder.ShippingMethod) map2.get("shippingmethod");
            // If the stored method's id is not in shipping_type, index 0 is highlighted while map2
            // keeps the stored method; for ids [3, 5] with stored 7, the first chip is shown
            // selected.
            adapter.setSelectedPosition(indexOfMethod(item.shipping_type,shippingMethod));
            holder.v_ship_method.setAdapter(adapter);
            holder.v_ship_method.setOnItemClickListener(new AutoWidthViewGroup.ItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // Tapping the method that is already chosen does nothing. A different
                    // shipping_id replaces the stored method and requests fees again, and that
                    // response redraws the whole list.
                    if (((PayOrder.ShippingMethod) map2.get("shippingmethod")).shipping_id != adapter.getItem(index).shipping_id) {
                        map2.put("shippingmethod", adapter.getItem(index));
                        getShippingFee();
                    }
                }
            });
            // Uses the method captured when this row was bound; a later tap only takes effect in
            // the redraw that follows the next fee response.
            bindShippingViews(item.store_id,item.amount,holder,shippingMethod,item);
            holder.tv_store.setText(item.getStore_alias());
            final List<DeliveryTime> serviceStoreTime = item.serviceStoreTime;
            if (serviceStoreTime != null && !serviceStoreTime.isEmpty()) {
                // When no time has been chosen yet, the first service time is stored as the
                // default, so the returned map carries a time for every store that offers service
                // times.
                DeliveryTime time = (DeliveryTime) map2.get("deliverytime");
                if (time == null) {
                    time = serviceStoreTime.get(0);
                    map2.put("deliverytime", time);
                }
                holder.v_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new TimePickerPopup(ShippingMethodActivity.this, serviceStoreTime, new TimePickerPopup.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(int action, String time, int timeselected, String timeSelect) {
                                // action indexes serviceStoreTime. The chosen slot is recorded on
                                // that shared DeliveryTime object before its description is shown
                                // and it is stored for the store.
                                final DeliveryTime deliveryTime = serviceStoreTime.get(action);
                                deliveryTime.setTimeselected(timeselected);
                                holder.tv_time.setText(deliveryTime.getTotalDesc());
                                map2.put("deliverytime", deliveryTime);
                            }
                        }).showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                // For non-pickup methods this shows the stored time and the arrow. It runs after
                // bindShippingViews, so it overrides the fixed time text and the hidden arrow set
                // there.
                if(!shippingMethod.shipping_name.contains("自提")) {
                    if(time != null) {
                        time.setTimeselected(time.getTimeselected());
                        holder.tv_time.setText(time.getTotalDesc());
                        holder.arrow.setVisibility(View.VISIBLE);
                    }


                }
            }

            holder.tv_servicephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Dials the store number of the cart bound to this row, which the listener
                  // captured when the row was built.
                  IntentHelper.callPhone(ShippingMethodActivity.this, item.store_tel);
                }
            });

            //设置购物地图
            holder.v_products.setProducts(item.goods);
            holder.v_products.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the cart detail screen with a one-element list that holds only this
                    // row's cart, passed under "CARTS".
                    Intent intent = new Intent(context, ShoppingcartInfoActivity.class);
                    List<FoldOrder.CartsGoods> cartsGoodses = new ArrayList<FoldOrder.CartsGoods>();
                    cartsGoodses.add(item);
                    intent.putExtra("CARTS", (Serializable) cartsGoodses);
                    startActivity(intent);
                }
            });
            return itemView;
        }

        /**
         * Performs a linear search by shipping_id, where the first match wins. The method returns
         * 0 both when the first entry matches and when nothing matches, including for an empty
         * list.
         */
        private int indexOfMethod(List<PayOrder.ShippingMethod> list,PayOrder.ShippingMethod method) {
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                PayOrder.ShippingMethod temp = list.get(i);
                if(temp.shipping_id == method.shipping_id) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        /**
         * Sets the fee text from the first Shippingfee whose shipping_id equals the method's; with
         * no match or no fees yet, tv_hint keeps its current text. It then lays out the row
         * according to the method's name.
         */
        private void bindShippingViews(int store_id,float amount,ShippingMethodActivity.ViewHolder holder ,PayOrder.ShippingMethod shippingMethod,FoldOrder.CartsGoods cartsGoods) {
            if(mShipping != null) {
                for(Shippingfee shippingfee:mShipping) {
                    if(shippingMethod.shipping_id == shippingfee.shipping_id) {
                        holder.tv_hint.setText(shippingfee.shipping_fee_desc);
                        break;
                    }
                }

            }


            // For pickup, the store address, its hours as "open-close" and its phone are shown in
            // v_time2, and the time picker row is hidden and disabled.
            if(shippingMethod.shipping_name.contains("自提")) {
                //自提
                holder.v_time2.setVisibility(View.VISIBLE);
                holder.v_time.setVisibility(View.GONE);
                holder.tv_shiptimeLabel.setText("服务时间");
                holder.arrow.setVisibility(View.GONE);
                holder.v_time.setEnabled(false);
                holder.tv_address.setText(cartsGoods.store_address);
                holder.tv_servicetime.setText(cartsGoods.shipping_open + "-" + cartsGoods.shipping_close);
                holder.tv_servicephone.setText(cartsGoods.store_tel);
            } else {

                // Names containing either of these two fragments get an enabled time row. Only
                // there can the picker listener set in getView fire; every other non-pickup method
                // gets a disabled row with a fixed arrival estimate.
                if(shippingMethod.shipping_name.contains("倍全") || shippingMethod.shipping_name.contains("曹操")) {
                    //服务商配送
                    holder.v_time2.setVisibility(View.GONE);
                    holder.v_time.setVisibility(View.VISIBLE);
                    holder.v_time.setEnabled(true);
                    holder.tv_time.setText("及时送");
                    holder.arrow.setVisibility(View.GONE);
                    holder.tv_shiptimeLabel.setText("配送时间");
                } else {
                    //快递
                    holder.v_time2.setVisibility(View.GONE);
                    holder.v_time.setVisibility(View.VISIBLE);
                    holder.v_time.setEnabled(false);
                    holder.tv_time.setText("预计3-5天到货");
                    holder.arrow.setVisibility(View.GONE);
                    holder.tv_shiptimeLabel.setText("配送时间");
                }
            }

        }
    }

}
