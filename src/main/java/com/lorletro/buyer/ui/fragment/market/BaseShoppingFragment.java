/*
 * Registers a ShoppingCartReceiver that reports to this fragment as its ShoppingCartListener.
 * Subclasses therefore hear the broadcast that cart data has finished loading only between
 * onResume and onPause.
 */
package com.lorletro.buyer.ui.fragment.market;

import android.content.IntentFilter;

import com.lorletro.buyer.common.base.TitleBarFragment;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;

public abstract class BaseShoppingFragment extends TitleBarFragment implements ShoppingCartReceiver.ShoppingCartListener {
	private ShoppingCartReceiver cartReceiver;
	private IntentFilter intentFilter;

	@Override
	public void onResume() {
		super.onResume();
		// A new receiver and filter are built on each resume, and onPause unregisters the most
		// recent one, so each registration is paired with a removal.
		initCartReceiver();
	}

	/**
	 * 注册购物车数据加载完成的广播接收器
	 */
	private void initCartReceiver(){
		cartReceiver = new ShoppingCartReceiver(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
		mContext.registerReceiver(cartReceiver,intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (cartReceiver != null) {
			mContext.unregisterReceiver(cartReceiver);
		}
	}
}
