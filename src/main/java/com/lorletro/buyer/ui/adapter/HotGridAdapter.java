/*
 * Fills the cells of a product grid with each Product's name, prices, picture, promotion tag,
 * sold-out mark and count already in the shopping cart. getView recycles cells through a tagged
 * ViewHolder and uses the cart manager to decide whether the add button may act. The add button
 * and name carry the Product they act on as a tag, and onClick reads it back to open the product
 * page or change the cart. clickListener hears of cart changes only when the user is logged in.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.dao.ShoppingCartManager;

public class HotGridAdapter extends BaseListAdapter<Product> implements View.OnClickListener {

    /**
     * Told about add and reduce clicks after the cart has changed; when null, the cart still
     * changes silently.
     */
    ProductListAdapter.ProductClickListener clickListener;
    private ShoppingCartManager cartProductCache;
    private ShoppingCartManager cartManager;
    /**
     * Rebuilt on every onClick from the clicked product's store_id; getView also uses it when
     * dropping an empty cart entry, so there it is the latest click's store, or null before any
     * click.
     */
    private BQStore currentStore;
    /**
     * Given to the add button when no more units may be added.
     */
    private View.OnClickListener disabledClickListener;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item_product, null);
            holder = new ViewHolder(convertView);
            // The scaled 212 size is applied only on inflation; reused cells already carry it.
            holder.iv_icon.getLayoutParams().width = ScreenUtil.getScaled212();
            holder.iv_icon.getLayoutParams().height = ScreenUtil.getScaled212();
            holder.v_op.getLayoutParams().width = ScreenUtil.getScaled212();
            holder.tv_name.getLayoutParams().width = ScreenUtil.getScaled212();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product item = getItem(position);
        // The original price shows struck through only when it is above the selling price, e.g. 20
        // against 15; a null or non-numeric price string makes parseFloat throw.
        if (Float.parseFloat(item.shichang) > Float.parseFloat(item.price)) {
            holder.tv_originalprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.shichang));
            holder.tv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.tv_originalprice.setText("");
        }
        holder.tv_mallprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.price));
        holder.tv_name.setText(item.goods_name);
        // Matches a cart entry on store, goods and activity ids together; null means the product
        // is absent from the cart.
        Product p = cartProductCache.findProductByAct(item.store_id, item.goods_id, item.act_id);
        boolean enabled = false;
        if (p != null) {
            // An entry whose quantity fell below one is removed from the cart while drawing, and
            // the count is hidden.
            if (p.quantity < 1) {
                cartProductCache.removeProduct(currentStore, p);
                holder.tv_count.setText("");
                holder.tv_count.setVisibility(View.GONE);
                holder.bt_add.setTag(item);
            } else {
                holder.tv_count.setText("" + p.quantity);
                holder.tv_count.setVisibility(View.VISIBLE);
                // With items in the cart the add button is tagged with the cart's Product, so
                // later adds raise that entry's count.
                holder.bt_add.setTag(p);

            }
            // More may be added only while stock is above the cart count: stock 3 with 3 in the
            // cart disables adding, with 2 it stays enabled.
            if (item.stock <= p.quantity) {
                enabled = false;
            } else {
                enabled = true;
            }
        } else {
            holder.tv_count.setText("");
            holder.tv_count.setVisibility(View.GONE);
            // A product outside the cart has its own count zeroed before it is tagged, and adding
            // is allowed.
            item.quantity = 0;
            holder.bt_add.setTag(item);
            enabled = true;
        }

        // Zero stock wins over every earlier case, showing the sold-out mark and disabling adding
        // even when nothing is in the cart.
        if (item.stock == 0) {
            holder.flag2.setVisibility(View.VISIBLE);
            enabled = false;
        } else {
            holder.flag2.setVisibility(View.GONE);
        }

        // Both listener and icon are reset on every bind, so a reused cell does not keep the prior
        // product's button state.
        if (enabled) {
            holder.bt_add.setOnClickListener(this);
            holder.icon_add.setImageResource(R.drawable.ic_goods_add);
        } else {
            holder.bt_add.setOnClickListener(disabledClickListener);
            holder.icon_add.setImageResource(R.drawable.icon_increase_grew);
        }

        // The picture opens the product page through its own listener tied to this position's
        // item, with spec_id as a string.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductActivity.start(context,item.spec_id + "");
            }
        });

        // The name goes through onClick, which finds the product by this tag.
        holder.tv_name.setTag(item);
        holder.tv_name.setOnClickListener(this);
        // A promotion tag appears only for promotions that have a tag resource; INVISIBLE keeps
        // its space reserved.
        if (item.isPromotion() && item.getTagResByType() != 0) {
            holder.flag.setImageResource(item.getTagResByType());
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }
        final String photo = item.default_image;
        ImageUtil.displayImage(context, photo, holder.iv_icon, R.drawable.ico_image_default);
        return convertView;
    }

    /**
     * Views of one cell, filled by ButterKnife.bind through the generated binding; binding throws
     * if any id is missing.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_originalprice)
        TextView tv_originalprice;
        @BindView(R.id.tv_mallprice)
        TextView tv_mallprice;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.bt_add)
        View bt_add;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.v_op)
        View v_op;
        @BindView(R.id.flag)
        ImageView flag;
        @BindView(R.id.icon_add)
        ImageView icon_add;
        @BindView(R.id.flag2)
        ImageView flag2;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored; a tag of another type would throw ClassCastException.
        final Product item = (Product) v.getTag();
        if (item != null) {
            // Only store_id is set on this store, which getView later passes when removing empty
            // entries.
            currentStore = new BQStore();
            currentStore.store_id = item.store_id;
            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.iv_icon:
                    ProductActivity.start(context,item.spec_id + "");
                    break;
                case R.id.bt_add:
                    // The cart is changed before the login check, so a logged-out user still
                    // changes the local cart but clickListener is not called.
                    cartManager.addProduct(item);
                    if (UserSession.checkLogin(context)) {
                        if (clickListener != null) {
                            onCartClickFeedback(v);
                            clickListener.addProductClick(currentStore, item);
                        }
                    }
                    break;
                case R.id.bt_reduce:
                    // Mirrors the add case, lowering the cart count and reporting through
                    // reduceProcuctClick.
                    cartManager.reduceProduct(item);
                    if (UserSession.checkLogin(context)) {
                        if (clickListener != null) {
                            onCartClickFeedback(v);
                            clickListener.reduceProcuctClick(currentStore, item);
                        }
                    }
                    break;
            }
        }
    }

    // No click feedback is shown.
    private void onCartClickFeedback(View v) {
    }


    /**
     * Reads and changes the cart through one manager on the given context.
     */
    protected HotGridAdapter(Context context) {
        super(context);
        // One manager serves both fields, so the lookups in getView reflect the changes made in
        // onClick.
        cartProductCache = new ShoppingCartManager(context);
        cartManager = cartProductCache;
    }

}
