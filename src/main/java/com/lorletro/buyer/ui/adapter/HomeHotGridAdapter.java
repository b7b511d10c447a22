/*
 * Builds the cells of a product grid on the home screen, showing each Product's name, prices,
 * picture, promotion tag, sold-out mark and current count in the shopping cart. getView reuses
 * cells through a ViewHolder kept as the view's tag. It reads cart state from the
 * ShoppingCartManager to decide whether the add button is live, and tags the add button and name
 * with the Product they act on. onClick reads that tag back to open the product page or change the
 * cart, and tells clickListener only when the user is logged in.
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

public class HomeHotGridAdapter extends BaseListAdapter<Product> implements View.OnClickListener {

    /**
     * Receives add and reduce events after the cart has already changed; when null, cart changes
     * still happen but no one is told.
     */
    ProductListAdapter.ProductClickListener clickListener;
    private ShoppingCartManager cartProductCache;
    private ShoppingCartManager cartManager;
    /**
     * Store of the last clicked product, replaced on each onClick with a Product tag; getView also
     * passes it when dropping an empty cart entry, so there it holds whatever the latest click
     * set, or null before any click.
     */
    private BQStore currentStore;
    /**
     * Given to add buttons whose product cannot be added further, in place of this adapter.
     */
    private View.OnClickListener disabledClickListener;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_item_home, null);
            holder = new ViewHolder(convertView);
            // The picture, action row and name get the same scaled width only when a cell is first
            // inflated; recycled cells keep these sizes.
            holder.iv_icon.getLayoutParams().width = ScreenUtil.getScaled262();
            holder.iv_icon.getLayoutParams().height = ScreenUtil.getScaled262();
            holder.v_op.getLayoutParams().width = ScreenUtil.getScaled262();
            holder.tv_name.getLayoutParams().width = ScreenUtil.getScaled262();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product item = getItem(position);
        // A struck-through original price shows only when the market price is above the selling
        // price, e.g. 12.50 against 9.90; both strings are parsed as floats, so a null or
        // non-numeric value throws here.
        if (Float.parseFloat(item.shichang) > Float.parseFloat(item.price)) {
            holder.tv_originalprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.shichang));
            holder.tv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.tv_originalprice.setText("");
        }
        holder.tv_mallprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.price));
        holder.tv_name.setText(item.goods_name);
        // The cart entry must match store, goods and activity ids all three; null means the
        // product is not in the cart.
        Product p = cartProductCache.findProductByAct(item.store_id, item.goods_id, item.act_id);
        boolean enabled = false;
        if (p != null) {
            // An entry with quantity below one is removed from the cart during drawing, and the
            // cell shows no count.
            if (p.quantity < 1) {
                cartProductCache.removeProduct(currentStore, p);
                holder.tv_count.setText("");
                holder.tv_count.setVisibility(View.GONE);
                holder.bt_add.setTag(item);
            } else {
                holder.tv_count.setText("" + p.quantity);
                holder.tv_count.setVisibility(View.VISIBLE);
                // With a live entry the add button carries the cart's Product instead of the list
                // item, so onClick adds to the entry already counted.
                holder.bt_add.setTag(p);

            }
            // Adding stays open only while stock exceeds the cart count: stock 5 with 4 in the
            // cart enables it, with 5 in the cart disables it.
            if (item.stock <= p.quantity) {
                enabled = false;
            } else {
                enabled = true;
            }
        } else {
            holder.tv_count.setText("");
            holder.tv_count.setVisibility(View.GONE);
            // Not in the cart: the list item's own count is reset to zero before it is tagged, and
            // adding is allowed.
            item.quantity = 0;
            holder.bt_add.setTag(item);
            enabled = true;
        }

        // Zero stock overrides every case above: the sold-out mark shows and adding is disabled
        // even with nothing in the cart.
        if (item.stock == 0) {
            holder.flag2.setVisibility(View.VISIBLE);
            enabled = false;
        } else {
            holder.flag2.setVisibility(View.GONE);
        }

        // Listener and icon are set on every bind so a recycled cell never keeps the previous
        // product's state.
        if (enabled) {
            holder.bt_add.setOnClickListener(this);
            holder.icon_add.setImageResource(R.drawable.ic_goods_add);
        } else {
            holder.bt_add.setOnClickListener(disabledClickListener);
            holder.icon_add.setImageResource(R.drawable.icon_increase_grew);
        }

        // The picture opens the product page through its own listener bound to this position's
        // item, passing spec_id as a string.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductActivity.start(context, item.spec_id + "");
            }
        });

        // The name is routed through onClick, which reads this tag to find the product.
        holder.tv_name.setTag(item);
        holder.tv_name.setOnClickListener(this);
        // A promotion tag shows only when the product is a promotion and has a tag resource;
        // INVISIBLE keeps its space in the layout.
        if (item.isPromotion() && item.getTagResByType() != 0) {
            holder.flag.setImageResource(item.getTagResByType());
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }
        final String photo = item.default_image;
        ImageUtil.displayImage(context, photo, holder.iv_icon, R.drawable.ico_image_default);

        // Even positions show the left spacer and odd ones the right, e.g. position 3 shows
        // vright, so neighbouring cells get spacers on opposite sides.
        if (position % 2 == 0) {
            holder.vleft.setVisibility(View.VISIBLE);
            holder.vright.setVisibility(View.GONE);
        } else {
            holder.vleft.setVisibility(View.GONE);
            holder.vright.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the views of one cell; ButterKnife.bind fills the fields through the generated
     * binding, which throws if any id is absent.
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
        @BindView(R.id.vleft)
        View vleft;
        @BindView(R.id.vright)
        View vright;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // A view without a tag does nothing here; a tag that is not a Product would throw
        // ClassCastException.
        final Product item = (Product) v.getTag();
        if (item != null) {
            // Store built from the product's store_id alone, kept for getView's later removal of
            // empty entries.
            currentStore = new BQStore();
            currentStore.store_id = item.store_id;
            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.iv_icon:
                    ProductActivity.start(context, item.spec_id + "");
                    break;
                case R.id.bt_add:
                    // The cart changes before the login check, so a logged-out user still alters
                    // the local cart while clickListener is not called.
                    cartManager.addProduct(item);
                    if (UserSession.checkLogin(context)) {
                        if (clickListener != null) {
                            onCartClickFeedback(v);
                            clickListener.addProductClick(currentStore, item);
                        }
                    }
                    break;
                // Same flow as adding, but lowering the cart count and reporting through
                // reduceProcuctClick.
                case R.id.bt_reduce:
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
    protected HomeHotGridAdapter(Context context) {
        // Both fields hold this one manager, so the lookups in getView see the changes made in
        // onClick.
        super(context);
        cartProductCache = new ShoppingCartManager(context);
        cartManager = cartProductCache;
    }

}
