/*
 * Grid adapter that draws one product card per list item, mirrors the shopping-cart cache into
 * each card, and routes taps to cart callbacks or the product page. getView looks the product up
 * in ShoppingCartManager by store, goods and activity id. It uses the result to pick the quantity
 * badge, the Product put in the add button's tag, and whether adding is allowed, then wires the
 * listeners. Taps read the Product back from the view's tag through getProductFromTag, which also
 * replaces the shared store field, and pass it with that store to the ProductClickListener. Two
 * sticky-header sections are supplied through StickyHeaderAdapter.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.callback.CartAdapterListener;
import com.lorletro.buyer.common.utils.CartAnimator;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.widgets.stickygridheaders.StickyHeaderAdapter;

import java.util.List;

public class MStickyGridHeadersSimpleArrayAdapter extends BaseListAdapter<Product> implements

        OnClickListener, StickyHeaderAdapter {


    /**
     * Shared by cards that are still shown but cannot take another unit; it only shows a
     * stock-shortage toast.
     */
    private View.OnClickListener outOfStockListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ToastUtils.showToast(context, "库存不足");
        }
    };
    /**
     * animTarget and cartParent are passed to CartAnimator.flyToCart after an add tap from a
     * logged-in user.
     */
    View animTarget;
    RelativeLayout cartParent;
    private View[] headerViews;
    /**
     * Queried on every getView. A cached entry whose quantity is below 1 is removed from it while
     * the card is drawn.
     */
    private ShoppingCartManager productCache = null;
    private EventTracker cartManager;
    /**
     * Starts as StoreDao's default store. getProductFromTag replaces it on each tap whose view
     * carries a Product, so later callbacks use the store of the last tapped product.
     */
    private BQStore store;

    ProductListAdapter.ProductClickListener clickListener = null;

    public MStickyGridHeadersSimpleArrayAdapter(Context context, View animTarget, RelativeLayout cartParent) {
        super(context);
        this .animTarget = animTarget;
        this .cartParent = cartParent;
        // Passes null for both items and listener. The inherited items field is set to null and
        // the default listener is built.
        initDependencies(context,null,null);
    }

    void initDependencies(Context context, List<Product> items, ProductListAdapter.ProductClickListener clickListener){
        this.items = items;
        productCache = new ShoppingCartManager(context);
        cartManager = new EventTracker(context);
        store = StoreDao.getDefaultStore(this.context);
        // A null listener is replaced by a CartAdapterListener built around this adapter, so
        // clickListener is non-null afterwards.
        this.clickListener = (clickListener != null) ? clickListener : new CartAdapterListener(this.context, this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        View view = convertView;
        if (view == null) {

            // The sizing below runs once per inflated card, not on each rebind of a recycled view.
            view = View.inflate(context, R.layout.gridview_item_productn2, null);
            viewHolder = new ViewHolder(view);
            // The icon is made square, and v_op and the name get the same width, all from
            // ScreenUtil.getScaled262.
            viewHolder.iv_icon.getLayoutParams().width = ScreenUtil.getScaled262();
            viewHolder.iv_icon.getLayoutParams().height = ScreenUtil.getScaled262();
            viewHolder.v_op.getLayoutParams().width = ScreenUtil.getScaled262();
            viewHolder.tv_name.getLayoutParams().width = ScreenUtil.getScaled262();
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Product item = getItem(position);
        // Both strings must parse as floats, because parseFloat throws on null or non-numeric
        // text. The struck-through original shows only when it is strictly higher: shichang "12.5"
        // with price "9.9" shows it, equal prices clear it.
        if (Float.parseFloat(item.shichang) > Float.parseFloat(item.price)) {
            viewHolder.tv_originalprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.shichang));
            viewHolder.tv_originalprice.getPaint().setFlags(
                    Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.tv_originalprice.setText("");
        }

        // An empty price_exp or the literal text "null" appends nothing after the price.
        String price_exp = TextUtils.isEmpty(item.price_exp) ? "" : "null".equals(item.price_exp) ? "" : item.price_exp;
        viewHolder.tv_mallprice.setText("￥" + PriceFormatter.trimTrailingZeros(item.price) + price_exp);
        viewHolder.tv_name.setText(item.goods_name);
        boolean needShowFlycase = true;
        // The key includes act_id, so the same goods under a different activity id is a separate
        // cart entry.
        Product p = productCache.findProductByAct(item.store_id, item.goods_id, item.act_id);
        if (p != null) {
            if (p.quantity < 1) {
                productCache.removeProduct(store, p);
                viewHolder.tv_count.setText("");
                viewHolder.tv_count.setVisibility(View.GONE);
                // The add button's tag decides which Product a tap sends. It is the list item when
                // nothing usable is cached, otherwise the cached entry carrying its cart quantity.
                viewHolder.bt_add.setTag(item);
            } else {
                viewHolder.tv_count.setText("" + p.quantity);
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                viewHolder.bt_add.setTag(p);
            }

            // Adding stops once the cart holds all stock; for example, stock 3 with 3 in the cart
            // disables it.
            if (item.stock <= p.quantity || item.if_show == 0) {
                needShowFlycase = false;
            }
        } else {
            viewHolder.tv_count.setText("");
            viewHolder.tv_count.setVisibility(View.GONE);
            // The list item itself is tagged for the next add tap, so its quantity is reset to 0
            // first.
            item.quantity = 0;
            viewHolder.bt_add.setTag(item);
        }

        // Off-shelf takes precedence over zero stock, and either label also disables adding.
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

        if (needShowFlycase) {

            // A new listener is made per bind. It reports the add event even when the user is not
            // logged in; the callback and the fly-to-cart animation run only after
            // UserSession.checkLogin passes.
            viewHolder.bt_add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Product prod = getProductFromTag(view);

                    if (prod != null) {
                        cartManager.reportAddGoods(prod);

                        if (UserSession.checkLogin(context)) {

                            if (clickListener != null)
                                clickListener.addProductClick(store, prod);
                            CartAnimator.flyToCart(viewHolder.icon_add, animTarget, context, cartParent, 1);
                        }
                    }
                }
            });
            viewHolder.icon_add.setImageResource(R.drawable.ic_goods_add);

        } else {
            // Disabled cards still respond to taps: a shown product gets the stock-shortage toast,
            // and an off-shelf one gets the off-shelf toast.
            if (item.if_show != 0)
                viewHolder.bt_add.setOnClickListener(outOfStockListener);
            else {
                viewHolder.bt_add.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, "商品已下架");
                    }
                });
            }
        }


        viewHolder.iv_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductActivity.start(context, item.spec_id + "");
            }
        });
        viewHolder.tv_name.setTag(item);
        // Name taps go through this adapter's onClick, which reads the item from the tag set just
        // above.
        viewHolder.tv_name.setOnClickListener(this);

        // The badge shows only for a promotion with a nonzero tag drawable. INVISIBLE keeps its
        // layout space.
        if (item.isPromotion() && item.getTagResByType() != 0) {
            viewHolder.flag.setImageResource(item.getTagResByType());
            viewHolder.flag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.flag.setVisibility(View.INVISIBLE);
        }

        // Alternates by index: positions 0, 2 and 4 show vleft, while 1, 3 and 5 show vright.
        if (position % 2 == 0) {
            viewHolder.vleft.setVisibility(View.VISIBLE);
            viewHolder.vright.setVisibility(View.GONE);
        } else {
            viewHolder.vleft.setVisibility(View.GONE);
            viewHolder.vright.setVisibility(View.VISIBLE);
        }

        String url = item.default_image;
        // An empty URL is replaced by the literal "empty", still passing ico_image_default and the
        // scaled 262 size.
        if (TextUtils.isEmpty(url))
            ImageUtil.displayImage(context, "empty",
                    viewHolder.iv_icon, R.drawable.ico_image_default, ScreenUtil.getScaled262());
        else {
            ImageUtil.displayImage(context, url,
                    viewHolder.iv_icon, R.drawable.ico_image_default, ScreenUtil.getScaled262());
        }
        return view;
    }

    /**
     * Its fields are filled by the ViewBinding class above when ButterKnife.bind runs in the
     * constructor.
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
        TextView flag2;
        @BindView(R.id.vleft)
        View vleft;
        @BindView(R.id.vright)
        View vright;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        View view = null;
        // When headerViews is null, each call returns a fresh empty View and convertView is
        // ignored. Otherwise section must be a valid index into the array.
        if (headerViews != null) {
            view = headerViews[section];
        } else {
            view = new View(context);
        }
        return view;
    }

    @Override
    public int getHeaderId(int i) {
        // Section 1's id equals the item count and every other section gets 0; for example, 10
        // items give ids 0 and 10.
        if (i == 1)
            return getCount();
        else
            return 0;
    }

    @Override
    public int getHeaderCount() {
        // Always reports two header sections, whatever the items.
        return 2;
    }

    @Override
    public void onClick(View view) {
        // Before any branch runs, this call also resets store to the tapped product's store.
        final Product prod = getProductFromTag(view);

        if (prod != null)
            switch (view.getId()) {
                // Unlike the card's own add listener, this path calls the callback without the
                // fly-to-cart animation.
                case R.id.bt_add:
                    cartManager.reportAddGoods(prod);
                    if (UserSession.checkLogin(context)) {
                        if (clickListener != null) {
                            clickListener.addProductClick(store, prod);
                        }
                    }
                    break;
                case R.id.bt_reduce:
                    cartManager.reportReduceGoods(prod);
                    if (UserSession.checkLogin(context)) {
                        if (clickListener != null)
                            clickListener.reduceProcuctClick(store, prod);
                    }
                    break;
                case R.id.iv_icon:
                // Both ids open the product page for the tagged Product's spec_id.
                case R.id.tv_name:
                    ProductActivity.start(context, prod.spec_id + "");
                    break;
            }
    }

    @Nullable
    private Product getProductFromTag(View view) {
        // The tag must be a Product or null; any other type throws ClassCastException.
        Product prod = (Product) view.getTag();
        if (prod != null) {
            // The new BQStore has only store_id set from the product before it replaces the shared
            // store.
            store = new BQStore();
            store.store_id = prod.store_id;
        }
        return prod;
    }
}
