/*
 * Shows one goods card with an image, a name, prices, a cart count badge and an add button, and
 * lets the user add the goods to the cart. setVasGoodsData fills the text and prices, then calls
 * bindCartState. bindCartState reads the cart cache to decide the badge, the status label, the add
 * button's behaviour and the card's own click. Each add click writes through BQService and runs
 * bindCartState again, so the card reflects the new count. The card inflates and binds its child
 * views in its constructor, before any data can be set.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.VasIndexResEntity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.PriceFormatter;

public class VasGoodsView extends RelativeLayout {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.flag)
    TextView mFlag;
    @BindView(R.id.v_icon)
    RelativeLayout mVIcon;
    @BindView(R.id.tv_originalprice)
    TextView mTvOriginalprice;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_mallprice)
    TextView mTvMallprice;
    @BindView(R.id.icon_add)
    ImageView mIconAdd;
    @BindView(R.id.bt_add)
    RelativeLayout mBtAdd;
    @BindView(R.id.v_op)
    RelativeLayout mVOp;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    /**
     * Cart store queried by store id and goods id. It is created in initViews before the layout is
     * inflated.
     */
    ShoppingCartManager cartCache;

    public VasGoodsView(Context context) {
        this(context, null);
    }

    public VasGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VasGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }



    private void initViews() {
        cartCache = new ShoppingCartManager(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the card layout into this view. ButterKnife.bind then fills the @BindView
        // fields, which stay null until it runs.
        inflater.inflate(R.layout.view_vas_goods, this);
        ButterKnife.bind(this);
    }

    public void setVasGoodsData(VasIndexResEntity.DataEntity.GoodsAreaEntity.GoodsListEntity entity) {
        if (entity != null) {
            // A missing price suffix, or one equal to the literal text "null", becomes empty so
            // that nothing is appended to either price.
            String price_exp="";
            if(TextUtils.isEmpty(entity.getPrice_exp())){
                price_exp="";
            }else{
                if("null".equals(entity.getPrice_exp())){
                    price_exp="";
                }else{
                    price_exp=entity.getPrice_exp();
                }
            }
            ImageUtil.displayImage(getContext(), entity.getDefault_image(), mIvIcon);
            mTvOriginalprice.setText("\uffe5" + PriceFormatter.trimTrailingZeros(entity.getPrice())+price_exp);
            // The market price text and strike-through are set only when that price is not exactly
            // "0.00". Whether the price is shown at all is decided separately below.
            if(!"0.00".equals(entity.getShichang())){
                mTvMallprice.setText("\uffe5" + PriceFormatter.trimTrailingZeros(entity.getShichang())+price_exp);
                mTvMallprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if(shouldShowMallPrice(entity.getPrice(), entity.getShichang(),price_exp)){
                mTvMallprice.setVisibility(VISIBLE);
            }else{
                mTvMallprice.setVisibility(GONE);
            }
            mTvName.setText(entity.getGoods_name());

            bindCartState(entity);
        }
    }

    /**
     * Returns true only when both prices are present, the price is lower than the market price and
     * there is no suffix. For example, price "9.9" and market "19.9" with no suffix give true; the
     * same prices with a suffix give false. Non-numeric text makes Float.valueOf throw.
     */
    private boolean shouldShowMallPrice(String price,String shichang,String price_exp) {
        if(!TextUtils.isEmpty(price)&&!TextUtils.isEmpty(shichang)){
            Float f_price=Float.valueOf(price);
            Float f_shichang=Float.valueOf(shichang);
            return f_price<f_shichang&&TextUtils.isEmpty(price_exp);
        }
        return false;
    }

    /**
     * 更新购物车状态
     */
    private boolean bindCartState(final VasIndexResEntity.DataEntity.GoodsAreaEntity.GoodsListEntity entity) {
        boolean isShopping= false;
        boolean bUpadate = true;
        // Uses the cart entry when one exists. Otherwise it uses a new Product that carries only
        // the ids, and its quantity is Product's default.
        Product product = findCartProduct(entity.getStore_id(),entity.getGoods_id());
        Product buyProduct = product == null ? buildProduct(entity) : product;
        if (buyProduct != null && buyProduct.quantity > 0) {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(buyProduct.quantity + "");
        } else {
            mTvCount.setVisibility(View.GONE);
        }
        // no more can be added once the cart holds the whole stock
        if (buyProduct != null && entity.getStock() <= buyProduct.quantity) {
            bUpadate = false;
        }
        // Adding is enabled only when the goods are listed, stock is not zero and the cart holds
        // less than the stock. For example, stock 5 with 5 in the cart hides the label but leaves
        // isShopping false.
        if(entity.getIf_show()==0){
            mFlag.setVisibility(VISIBLE);
            mFlag.setText("商品下架");
        }else if(entity.getStock() == 0){
            mFlag.setVisibility(VISIBLE);
            mFlag.setText("库存不足");
        }else {
            mFlag.setVisibility(GONE);
            isShopping=bUpadate;
        }
        // When adding is disabled and the item is still listed, the earlier add listener is
        // cleared, so the button does nothing.
        if(isShopping){
            if(entity.getIf_show()!=0){
                mBtAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(UserSession.checkLogin(v.getContext())) {
                            if(getContext() instanceof VasHomeActivity){
                                ((VasHomeActivity) getContext()).setAddCartAnimtion(mIconAdd);
                            }
                            // Reads the cart again at click time instead of reusing buyProduct, so
                            // a second click starts from the quantity stored by the first.
                            Product product1 = findCartProduct(entity.getStore_id(),entity.getGoods_id());
                            BQStore store=new BQStore();
                            product1 = product1 == null ? buildProduct(entity) : product1;
                            product1.quantity++;
                            store.store_id=product1.store_id;
                            BQService.addProduct(getContext(), UserSession.getUserId(), store.store_id, product1, product1.quantity);
                            // Binding again refreshes the badge, and once the count reaches the
                            // stock it disables the button.
                            bindCartState(entity);
                        }
                    }
                });
            }
            mIconAdd.setImageResource(R.drawable.ic_goods_add);
        }else {
            if(entity.getIf_show()==0){
                mBtAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(getContext(),"商品已下架");
                    }
                });
            }else{
                mBtAdd.setOnClickListener(null);
            }
            mIconAdd.setImageResource(R.drawable.icon_increase_grew);
        }
        final boolean isShoppingFinal=isShopping;
        final Product listedProduct=buyProduct;
        // The card's own click opens the product page by spec id only when adding is enabled. When
        // adding is disabled, it shows a toast for delisted goods and otherwise does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShoppingFinal){
                    ProductActivity.start(getContext(), listedProduct.spec_id+"");
                }else{
                    if(entity.getIf_show()==0)
                    ToastUtils.showToast(getContext(),"商品已下架");
                }
            }
        });
        // The call made from the add click ignores this result.
        return isShopping;
    }

    @NonNull
    private Product buildProduct(VasIndexResEntity.DataEntity.GoodsAreaEntity.GoodsListEntity entity) {
        Product buyProduct = new Product();
        buyProduct.goods_id = entity.getGoods_id();
        buyProduct.spec_id = entity.getSpec_id();
        buyProduct.store_id = entity.getStore_id();
        return buyProduct;
    }

    private Product findCartProduct(int store_id,int goods_id) {
        return cartCache.findProductByGoods(store_id,goods_id);
    }
}
