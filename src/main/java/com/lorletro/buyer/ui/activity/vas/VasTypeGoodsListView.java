/*
 * Compound view that shows a title and a grid of goods and redraws the grid when shopping-cart
 * data finishes loading. On construction it registers a broadcast receiver for the cart action,
 * inflates its layout, binds the title and grid, and attaches an empty goods adapter. Later,
 * setGoodsData fills the adapter and sizes the grid to its full height. The receiver is
 * unregistered when the view leaves its window.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.VasIndexResEntity;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;

import java.util.List;

public class VasTypeGoodsListView extends LinearLayout implements ShoppingCartReceiver.ShoppingCartListener{
    @BindView(R.id.view_vastitle)
    VasTitleView mViewVastitle;
    @BindView(R.id.view_vasgoodslist)
    GridView mViewVasgoodslist;
    VasGoodsListAdapter goodsAdapter;

    private ShoppingCartReceiver cartReceiver;
    public VasTypeGoodsListView(Context context) {
        this(context,null);
    }

    public VasTypeGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView();
    }

    public VasTypeGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bind must come before setAdapter because it assigns the grid field; the adapter starts with
     * a null list, which its getView tolerates.
     */
    private void initView() {
        registerCartReceiver();
        goodsAdapter = new VasGoodsListAdapter(getContext(), null);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_vastype_goodslist, this);
        ButterKnife.bind(this);
        mViewVasgoodslist.setAdapter(goodsAdapter);
    }

    public void setGoodsData(List<VasIndexResEntity.DataEntity.GoodsAreaEntity.GoodsListEntity> itmes) {
        goodsAdapter.clear();
        goodsAdapter.addItems(itmes);
        // Runs after the items are added, so the height is computed from the new item count.
        ListHeightUtils.measureGridHeight(mViewVasgoodslist);
    }

    public void setTitle(String title, String desc) {
        if(mViewVastitle != null){
            mViewVastitle.setTitle(title, desc);
        }
    }

    private void registerCartReceiver() {
        cartReceiver = new ShoppingCartReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        getContext().registerReceiver(cartReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the receiver keeps a second detach from unregistering it twice.
        if (cartReceiver != null) {
            getContext().unregisterReceiver(cartReceiver);
            cartReceiver = null;
        }
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        // Redraws rows from the current items without resizing the grid.
        if(goodsAdapter != null){
            goodsAdapter.notifyDataSetChanged();
        }
    }
}
