/*
 * List adapter for market product rows that shows prices, stock labels and the cart quantity held
 * in ShoppingCartManager. Add taps go to a ProductClickListener together with the current sort
 * key. The store, listener, sort key and mode come from setters, and getView reads all of them on
 * each bind. Each bind looks up the row's cart entry in the current store, tags the add icon and
 * count with that entry or the list item, and picks one of three add behaviours. Tap handlers
 * recover the Product from the tag and get null when the user is not logged in.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.util.ClickHelper;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.ui.activity.MainActivity;

public class MarketProductListAdapter extends BaseListAdapter<Product> implements

        OnClickListener {

    private EventTracker cartManager;
    /**
     * Defaults to StoreDao's default store and can be replaced through setStore. It keys cart
     * lookups and is passed to every callback.
     */
    private BQStore store;
    private String sortKey;
    private int mode;
    private ShoppingCartManager productCache = null;
    private ProductListAdapter.ProductClickListener clickListener = null;
    /**
     * When true, rows show cuxiao_price instead of price; the strike-through check still compares
     * against price.
     */
    private boolean useCuxiaoPrice = false;
    private int itemImageSize = 0;
    /**
     * Takes taps on a disabled add icon without any effect, so a shown but non-addable product
     * gives no toast.
     */
    private View.OnClickListener emptyClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

        }
    };

    public MarketProductListAdapter(Context context) {
        super(context);

        productCache = new ShoppingCartManager(context);
        cartManager = new EventTracker(context);
        store = StoreDao.getDefaultStore(this.context);

        // Scaled from 148 by ScreenUtil.scale720 and truncated to int; for example, a scale of 1.5
        // gives 222.
        itemImageSize = (int) (148 * ScreenUtil.scale720);
    }

    public void setStore(BQStore store) {
        this.store = store;
    }

    public void setClickListener(ProductListAdapter.ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        View view = convertView;
        if (view == null) {

            view = View.inflate(context, R.layout.listview_item_product_market, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Product item = getItem(position);

        String price = useCuxiaoPrice ? item.cuxiao_price : item.price;

        // The price is formatted through the textview_price string resource, trimmed, then parsed
        // as HTML, so markup in the resource renders as styled text.
        String mallPrice = context.getResources().getString(R.string.textview_price, price);
        viewHolder.tv_mallprice.setText(Html.fromHtml(PriceFormatter.trimTrailingZeros(mallPrice)));


        viewHolder.tv_name.setText(item.goods_name);

        // Both strings must parse as floats or parseFloat throws. The struck-through original
        // shows only when strictly above price, as with "20" against "15.8".
        if (Float.parseFloat(item.shichang) > Float.parseFloat(item.price)) {
            viewHolder.tv_originalprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.shichang));
            viewHolder.tv_originalprice.getPaint().setFlags(
                    Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 设置删除线
        } else {
            viewHolder.tv_originalprice.setText("");
        }

        String url = item.default_image;
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.displayImage(context, url,
                    viewHolder.iv_icon, R.drawable.ico_image_default, itemImageSize);
        } else {
            ImageUtil.displayImage(context, "empty",
                    viewHolder.iv_icon, R.drawable.ico_image_default,
                    itemImageSize);
        }
        boolean needShowFlycase = true;
        // Uses the list item's own quantity before the cart lookup, so stock 5 with quantity 5, or
        // stock 0, disables adding.
        if (item.stock <= item.quantity || item.stock <= 0) {
            needShowFlycase = false;
        }

        // Looked up by goods and activity id in the current store. It is held as final so the add
        // listener compares against this bind-time entry.
        final Product lodProd = productCache.findProductInStore(store, item.goods_id, item.act_id);
        if (lodProd != null) {

            // An entry with quantity below 1 is removed from the cart while drawing. INVISIBLE
            // hides the count but keeps its space.
            if (lodProd.quantity < 1) {
                productCache.removeProduct(store, lodProd);
                viewHolder.tv_count.setText("");
                viewHolder.tv_count.setVisibility(View.INVISIBLE);
                viewHolder.icon_add.setTag(item);
                viewHolder.tv_count.setTag(item);
            } else {
                viewHolder.tv_count.setText("" + lodProd.quantity);
                // Both the add icon and the count carry the cart entry, so taps send the Product
                // with its cart quantity.
                viewHolder.icon_add.setTag(lodProd);
                viewHolder.tv_count.setTag(lodProd);
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.tv_count.setText("");
            // This reset comes after needShowFlycase was computed, so it does not change this
            // bind's add decision.
            item.quantity = 0;
            viewHolder.icon_add.setTag(item);
            viewHolder.tv_count.setTag(item);
            viewHolder.tv_count.setVisibility(View.INVISIBLE);
        }

        // Off-shelf takes precedence over zero stock, and either one disables adding.
        if (item.if_show == 0) {
            viewHolder.flag2.setVisibility(View.VISIBLE);
            viewHolder.flag2.setText("商品下架");
            needShowFlycase = false;
        } else if (item.stock == 0) {
            viewHolder.flag2.setVisibility(View.VISIBLE);
            viewHolder.flag2.setText("库存不足");
            needShowFlycase = false;
        } else {
            viewHolder.flag2.setVisibility(View.GONE);
        }

        // Mode 2 greys the icon and removes its listener whatever the stock, so a tap does
        // nothing.
        if (mode == 2) {
            viewHolder.icon_add.setImageResource(R.drawable.icon_increase_grew);
            viewHolder.icon_add.setOnClickListener(null);
        } else {
            if (needShowFlycase) {
                ClickHelper.setClick(viewHolder.icon_add, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Adding is allowed when nothing is in the cart or the bind-time cart
                        // quantity is below stock. For example, stock 4 with 4 in the cart gives
                        // the shortage toast.
                        boolean isCanAdd = (lodProd == null || (lodProd != null && lodProd.quantity < item.stock));
                        if (isCanAdd) {
                            // Returns null when the user is not logged in, so neither the callback
                            // nor the animation runs.
                            Product prod = getProductFromTag(v);

                            if (prod != null) {
                                if (clickListener != null) {

                                    clickListener.addProductClick(store, prod, getSortKey());
                                }
                                // The add animation runs only when the adapter's context is a
                                // MainActivity.
                                if (context instanceof MainActivity)
                                    ((MainActivity) context).setAddCartAnimtion(viewHolder.icon_add);
                            }
                        } else {
                            ToastUtils.showToast(context, "库存不足");
                        }
                    }
                });
                viewHolder.icon_add.setImageResource(R.drawable.ic_goods_add);
            } else {
                // A shown but non-addable product gets the silent listener; an off-shelf one gets
                // the off-shelf toast.
                if (item.if_show != 0)
                    viewHolder.icon_add.setOnClickListener(emptyClickListener);
                else {
                    viewHolder.icon_add.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(context, "商品已下架");
                        }
                    });
                }
                viewHolder.icon_add.setImageResource(R.drawable.icon_increase_grew);
            }
        }


        viewHolder.tv_name.setTag(item);

        // The sale flag text comes from a string resource id and shows only for promotions with a
        // nonzero id. INVISIBLE keeps its space.
        if (item.isPromotion() && item.getTagStrResByType() != 0) {
            viewHolder.mTvSaleFlag.setText(context.getString(item.getTagStrResByType()));
            viewHolder.mTvSaleFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvSaleFlag.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_originalprice)
        TextView tv_originalprice;
        @BindView(R.id.tv_mallprice)
        TextView tv_mallprice;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_flag)
        TextView mTvSaleFlag;

        @BindView(R.id.flag2)
        TextView flag2;
        @BindView(R.id.icon_add)
        ImageView icon_add;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View view) {
        // Returns null when there is no Product tag or the user is not logged in, and then no case
        // runs.
        final Product prod = getProductFromTag(view);

        if (prod != null)
            switch (view.getId()) {
                // Each case forwards to the matching listener method with the current store. A
                // null clickListener makes every case do nothing.
                case R.id.bt_add: {
                    if (clickListener != null && prod != null)
                        clickListener.addProductClick(store, prod, getSortKey());

                    break;
                }
                case R.id.bt_reduce: {
                    if (clickListener != null)
                        clickListener.reduceProcuctClick(store, prod);
                    break;
                }
                case R.id.iv_delete: {
                    if (clickListener != null)
                        clickListener.deleteProcuctClick(store, prod);
                    break;
                }
                case R.id.tv_count: {
                    if (clickListener != null)
                        clickListener.productNumberClick(store, prod);
                    break;
                }

            }

    }

    @Nullable
    private Product getProductFromTag(View view) {
        Product prod = (Product) view.getTag();
        if (prod != null) {
            // Unlike the sticky-grid adapter, login is checked here and the shared store is left
            // unchanged.
            if (!UserSession.checkLogin(context))
                prod = null;
        }
        return prod;
    }

    /**
     * A mode of 2 switches every row's add icon to the greyed, tap-free state on the next bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
