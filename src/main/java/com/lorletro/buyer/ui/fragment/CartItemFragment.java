/*
 * Shows a cart badge with the total quantity of products in the local cart, and opens CartActivity
 * when tapped. initView creates the counter animator and the cart manager, then registers a
 * broadcast receiver. The receiver's cart-data-finished callback and onActivityCreated both call
 * updateLocal, which recomputes the badge from local storage. onResume asks BQService to sync the
 * cart 50 ms later, which eventually drives that broadcast. onDestroy unregisters the receiver.
 */
package com.lorletro.buyer.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.base.BaseFragment;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.util.CountAnimator;
import com.lorletro.buyer.util.EventTracker;

import java.util.List;

public class CartItemFragment extends BaseFragment implements ShoppingCartReceiver.ShoppingCartListener {

	private IntentFilter intentFilter;
	private ShoppingCartReceiver cartReceiver;
 
	private ShoppingCartManager mShoppingCartHelper;
	CountAnimator mAnimationHelper;

	@BindView(R.id.v_cart)
	View v_cart;
	@BindView(R.id.tv_count)
	TextView tv_count;

	/**
	 * Empty by default, so no tracking event is reported on a cart tap unless a caller set a
	 * module tag.
	 */
	private String attachModule = "";
	
	public void setAttachModule(String tag) {
		attachModule = tag;
	}
	
	@Override
	public int getContentView() {
		return R.layout.f_cartcountitem;
	}
 

	@Override
	public void initView() {
		v_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickBuy();
			}
		});
		mAnimationHelper = new CountAnimator(mContext, tv_count);
		mShoppingCartHelper = new ShoppingCartManager(mContext);
		initCartReceiver();
	}
	
	/** 初始化购物车数据改变监听器，更新购物车中商品数量   */
	private void initCartReceiver(){
		cartReceiver = new ShoppingCartReceiver(this);
		intentFilter = new IntentFilter();
		// The action must match the one the cart sync broadcasts, or the badge never refreshes
		// after a sync.
		intentFilter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
		mContext.registerReceiver(cartReceiver, intentFilter);
	} 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateLocal();
	}
    
	/**
	 * Depends on mShoppingCartHelper, which initView creates; calling this earlier would
	 * dereference null.
	 */
	public void updateLocal(){
		List<Product> mProducts = mShoppingCartHelper.getAllProducts();
		updataShoppingCart(mProducts);
	}
    
	/** 读取本地购物车里商品的总数量   */
	private void updataShoppingCart(List<Product> pros){
		
		// A null or empty product list hides the badge instead of showing 0.
		if(pros == null || pros.size() == 0 ){
			tv_count.setVisibility(View.GONE);
		}else{
			tv_count.setVisibility(View.VISIBLE);
			int total = 0;
			// The badge counts units, not products: two products with quantities 2 and 3 display
			// "5".
			for (Product product : pros) {
				total += product.quantity;
			}
			final int finalTotal = total;
			// The update is delayed 200 ms and animates before setting the text. The Handler posts
			// to the looper of the thread that built it, here the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mAnimationHelper.animate();
					tv_count.setText(""+finalTotal);
				}
			}, 200L);
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume(); 
		// The sync is deferred 50 ms after resume and always uses the current user id from
		// UserSession.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				BQService.syncCart(mContext, UserSession.getUserId());
			};
		}, 50L);
    }
	

	/**
	 * 点击购物车
	 */
	private void clickBuy(){
		// Taps do nothing past this check when checkLogin reports no logged-in user.
		if(UserSession.checkLogin(mContext)){
			List<Product> mAllProducts = mShoppingCartHelper.getAllProducts();
			// An empty local cart does not open CartActivity; it shows a toast and triggers a
			// sync, in case the local copy is stale.
			if (mAllProducts == null || mAllProducts.isEmpty()) {
				ToastUtils.showToast(mContext, "您的购物车是空的,请选择商品");
				//重新同步购物车
				BQService.syncCart(mContext, UserSession.getUserId());
				return;
			}
			
			startActivity(new Intent(mContext, CartActivity.class));
			
			//日志
			if (!TextUtils.isEmpty(attachModule)) {
				// Checks run in order, so a tag containing both "topic" and "search" reports only
				// list_cart.
				if (attachModule.contains("topic")) { 
					EventTracker.reportSimpleEvent(mContext,"list_cart"); 
				} else if (attachModule.contains("search")) { 
					EventTracker.reportSimpleEvent(mContext,"search_cart"); 
				} else if (attachModule.contains("vas")) { 
					EventTracker.reportSimpleEvent(mContext,"vas_cart"); 
				}
			}
			
		}
	}

	@Override
	public void onShoppingCartFinish(Intent intent) {
		updateLocal();
	}
	
	@Override
	public void onDestroy() {
		// The receiver exists only if initView ran, so the null check avoids unregistering one
		// that was never registered.
		if(cartReceiver!=null){
			mContext.unregisterReceiver(cartReceiver); 
		}
		super.onDestroy();
	}
 
}
