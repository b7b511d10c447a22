/*
 * Renders one store's cart products as list rows and turns taps on a row into calls on the host's
 * listeners. getView reuses a row's ViewHolder through the view tag and looks each product up in
 * the local cart through ShoppingCartManager. It tags the row's buttons with the cart record when
 * there is one, and with the list item otherwise. Click handlers read that tag back through
 * getProductFromView, report the tap to EventTracker and pass the store and product to
 * ProductClickListener. Check box taps flip the product's checked flag in place and notify
 * CheckChangeListener.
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
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.event.CountHolder;
import com.lorletro.buyer.ui.activity.activity.DiscountUpdater;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;

import java.util.List;

/**
 * 普通购物车列表
 *
 */
public class ProductListAdapter extends BaseListAdapter<Product> implements OnClickListener {
    /**
     * Local cart; getView reads each product's quantity from it and removes entries whose quantity
     * has dropped below one.
     */
    private ShoppingCartManager cartManager = null;
    /**
     * Store shown by this adapter. A store_status of 2 greys out every row, and this store is
     * passed to every ProductClickListener call.
     */
    private BQStore store;
    private ProductClickListener productClickListener = null;
    private CheckChangeListener checkListener;
    /**
     * Records taps; reportAddGoods is used for add, count and delete taps alike, and
     * reportReduceGoods only for reduce.
     */
    private EventTracker cartOperator;
    private boolean editMode = false;
    private boolean editable = false;

    /**
     * Does nothing. It is placed on bt_add when adding is not allowed, so a recycled row does not
     * keep an earlier row's add listener.
     */
    private OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Each callback receives the adapter's current store together with the product from the tapped
     * view's tag, which is the cart's record when the product is in the cart and the row item
     * otherwise.
     */
    public interface ProductClickListener {
        void reduceProcuctClick(BQStore store, Product product);

        void deleteProcuctClick(BQStore store, Product product);

        void addProductClick(BQStore store, Product product);

        void addProductClick(BQStore store, Product product,String errorcode);

        void productNumberClick(BQStore store, Product product);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * up in getView.
     */
    public ProductListAdapter(Context context, BQStore tmpStore, List<Product> tmpProducts) {
        super(context);
        this.items = tmpProducts;
        cartManager = new ShoppingCartManager(context);
        cartOperator = new EventTracker(context);
        this.store = tmpStore;
    }

    /**
     * Marks every product, including ones that cannot be bought, and redraws; CheckChangeListener
     * is not called here.
     */
    public void setAllChecked(boolean checked) {
        for (Product product : items) {
            product.setChecked(checked);
        }
        notifyDataSetChanged();
    }
    public void setEditMode(boolean editMode){
        this.editMode=editMode;
    }
    /**
     * Replace both together, since getView pairs each product with store for the cart lookup and
     * the closed-store check.
     */
    public void setStoreAndProducts(BQStore store, List<Product> tmpProducts) {
        this.store = store;
        setItems(tmpProducts);
    }

    public void setCheckListener(CheckChangeListener mCheckListener) {
        this.checkListener = mCheckListener;
    }

    public void setProductClickListener(ProductClickListener tmpClickListener) {
        this.productClickListener = tmpClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once, and its ViewHolder is kept in the tag. Recycled
        // rows take the holder back from the tag, so any view state set below has to be set in
        // both branches of its condition.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.listview_item_product, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product item = this.getItem(position);
        // 商品价格
        if (!TextUtils.isEmpty(item.shichang) && Float.parseFloat(item.shichang) > Float.parseFloat(item.price)) {
            holder.tv_originalprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.shichang));
            // 中划线
            holder.tv_originalprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tv_originalprice.setText("");
        }

            // The sale price shown is cuxiao_price placed into the textview_price string and read
            // as HTML; price_exp, when present, is appended after it.
            String priceString = context.getResources().getString(R.string.textview_price,item.cuxiao_price);
            if (TextUtils.isEmpty(item.price_exp)) {
                holder.tv_mallprice.setText(Html.fromHtml(PriceFormatter.trimTrailingZeros(priceString)));
            }else{
                holder.tv_mallprice.setText(Html.fromHtml(PriceFormatter.trimTrailingZeros(priceString))+item.price_exp);
            }
        // 商品名称
        holder.tv_name.setText(item.goods_name);
        // 商品图
        String url = item.default_image;
        ImageUtil.displayImage(context, url, holder.iv_icon, R.drawable.ico_image_default);

        // 加减按钮
        boolean canAdd =(item.stock > item.quantity) && item.stock >0 && item.discount_id <=0;

        // The cart keeps its own record per goods_id and act_id, so the count and the tags come
        // from that record rather than from the list item.
        Product existProduct = cartManager.findProductInStore(store, item.goods_id, item.act_id);
        if (existProduct != null) {
            // A cart record with quantity 0 or less is removed here during drawing. The row is
            // then shown as not in the cart, with the list item as tag.
            if (existProduct.quantity < 1) {
                cartManager.removeProduct(store, existProduct);
                holder.tv_count.setText("");
                holder.v_count.setVisibility(View.GONE);
                holder.bt_reduce.setVisibility(View.GONE);
                holder.bt_add.setTag(item);
                holder.bt_reduce.setTag(item);
                holder.iv_delete.setTag(item);
                holder.tv_count.setTag(item);
            } else {
                // Buttons are tagged with the cart record, so reduce, delete and count taps act on
                // the quantity held in the cart.
                holder.tv_count.setText("" + existProduct.quantity);
                holder.bt_reduce.setVisibility(View.VISIBLE);
                holder.v_count.setVisibility(View.VISIBLE);
                holder.bt_add.setTag(existProduct);
                holder.bt_reduce.setTag(existProduct);
                holder.iv_delete.setTag(existProduct);
                holder.tv_count.setTag(existProduct);
            }
        } else {
            holder.tv_count.setText("");
            holder.v_count.setVisibility(View.GONE);
            holder.bt_reduce.setVisibility(View.GONE);
            // A product missing from the cart has its list quantity reset to zero, so an old count
            // is not carried over.
            item.quantity = 0;
            holder.bt_add.setTag(item);
            holder.bt_reduce.setTag(item);
            holder.iv_delete.setTag(item);
            holder.tv_count.setTag(item);
        }

        // Products that show the layer, and every product in a store whose store_status is 2, only
        // get the greyed icons; this branch sets no add or reduce listeners.
        if (item.showLayer() || store.store_status == 2) {
            holder.icon_add.setImageResource(R.drawable.ic_goods_add_unenable);
            holder.icon_reduce.setImageResource(R.drawable.ic_goods_reduce_unenable);
        } else {

            if (canAdd) {
                holder.bt_add.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The CountHolder event is posted before the login check, so it goes out
                        // even when getProductFromView returns null.
                        RxBus.getInstance().post(new CountHolder());
                        Product product = getProductFromView(v);
                        if (product != null) {
                            cartOperator.reportAddGoods(product);
                            // Products that cannot be bought are reported but not passed on.
                            if (productClickListener != null && product.canBuy()) {
                                    productClickListener.addProductClick(store, product);
                            }
                        }
                    }
                });

                holder.icon_add.setImageResource(R.drawable.ic_goods_add);
            } else {
                holder.bt_add.setOnClickListener(emptyClickListener);
                holder.icon_add.setImageResource(R.drawable.ic_goods_add_unenable);
            }

            // Reduce taps go to the adapter's onClick, which tells buttons apart by view id.
            holder.bt_reduce.setOnClickListener(this);
            holder.icon_reduce.setImageResource(R.drawable.ic_goods_reduce);
        }
        holder.tv_name.setTag(item);

        // 商品角标
        if (item.isPromotion() && item.getTagStrResByType() != 0) {
            holder.flag.setText(context.getString(item.getTagStrResByType()));
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
        }
        // 错误提示
        if (item.isError()) {
            holder.tv_errormsg.setVisibility(View.VISIBLE);
            holder.tv_errormsg.setText(item.error_msg);
        } else {
            holder.tv_errormsg.setVisibility(View.GONE);
        }


        //选择框
        if (!item.canBuy() || this.store.store_status == 2) {
            holder.check.setImageResource(R.drawable.bunengxuanzhong);
        } else {
            if (item.isChecked()) {
                holder.check.setImageResource(R.drawable.ico_check_select);
            } else {
                holder.check.setImageResource(R.drawable.ico_check_unselect);
            }
        }
        holder.check.setEnabled(item.canBuy() && store.store_status != 2);
        holder.layer.setVisibility(item.showLayer() || this.store.store_status == 2 ? View.VISIBLE : View.GONE);
        // Final copy of the holder for the listener, which updates only this row's icon instead of
        // redrawing the list.
        final ViewHolder rowHolder = holder;
        holder.check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the list item, not the cart record, so the checked state lives on the
                // products in items.
                item.setChecked(!item.isChecked());
                rowHolder.check.setImageResource(item.isChecked() ? R.drawable.ico_check_select : R.drawable.ico_check_unselect);
                if (checkListener != null) {
                    checkListener.onCheckChanged();
                }
            }
        });

        // error_code 2 swaps the check box for a delete button wired to onClick; other codes show
        // the check box and hide delete.
        if(2 == item.error_code){
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(this);
            holder.check.setVisibility(View.GONE);
        }else{
            holder.iv_delete.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
        }
        holder.tv_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Product product = getProductFromView(v);
                if (product != null) {
                    cartOperator.reportAddGoods(product);
                    // Count taps reach productNumberClick only for buyable products in a store
                    // whose store_status is not 2.
                    if (productClickListener != null && product.canBuy() && store.store_status != 2) {
                        productClickListener.productNumberClick(store, product);
                    }
                }
            }
        });

        // The divider is hidden under the last row only.
        holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Called with no arguments after each check box tap; the host has to read the products'
     * checked flags itself.
     */
    public interface CheckChangeListener {
        void onCheckChanged();
    }

    @Override
    public void onClick(View v) {
        Product product = getProductFromView(v);
        if (product != null) {

            switch (v.getId()) {

                // Reduce posts CountHolder, reports the tap, and passes the product to the host
                // without a canBuy check.
                case R.id.bt_reduce:
                    RxBus.getInstance().post(new CountHolder());
                    cartOperator.reportReduceGoods(product);
                    if (productClickListener != null) {
                        productClickListener.reduceProcuctClick(store, product);
                    }
                    // 更新商超优惠
                    if (product.discount_id > 0){
                        DiscountUpdater.updateDiscount(context, product.discount_id, "0", "1");
                    }
                    break;
                case R.id.tv_count:
                    cartOperator.reportAddGoods(product);
                    if (productClickListener != null && product.canBuy()) {
                        productClickListener.productNumberClick(store, product);
                    }
                    break;
                case R.id.bt_add:
                    cartOperator.reportAddGoods(product);
                    if (productClickListener != null && product.canBuy()){
                        productClickListener.addProductClick(store, product);
                    }

                    break;
                // Delete is passed on without a canBuy check.
                case R.id.iv_delete:
                    cartOperator.reportAddGoods(product);
                    if (productClickListener != null){
                        productClickListener.deleteProcuctClick(store, product);
                    }
                    break;
            }
        }
    }

    @Nullable
    private Product getProductFromView(View v) {
        Product product = (Product) v.getTag();
        if (product == null) {
            return null;
        }
        if (!UserSession.checkLogin(context)) {
            return null;
        }
        return product;
    }

    /**
     * Views of one cart row, filled by ButterKnife.bind through
     * ProductListAdapter$ViewHolder_ViewBinding; each annotation names the id its field comes
     * from.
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
        @BindView(R.id.bt_reduce)
         View bt_reduce;
        @BindView(R.id.icon_reduce)
         ImageView icon_reduce;
        @BindView(R.id.bt_add)
         View bt_add;
        @BindView(R.id.tv_count)
         TextView tv_count;
        @BindView(R.id.tv_errormsg)
         TextView tv_errormsg;
        @BindView(R.id.v_count)
         View v_count;
        @BindView(R.id.tv_flag)
         TextView flag;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.icon_add)
         ImageView icon_add;
        @BindView(R.id.chk)
         ImageView check;
        @BindView(R.id.line)
         View line;
        @BindView(R.id.view_layer)
         View layer;
        @BindView(R.id.addlayout)
         View editProductCountLayer;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
