/*
 * Attaches debounced click listeners from eight views in BeforeOrderActivity's layout to the
 * activity's handler methods, without storing any view in an activity field. Each view is kept in
 * a field of this binding so that unbind can detach its listener and drop the reference. unbind
 * may run only once, and afterwards the views can no longer call into the activity.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class BeforeOrderActivity_ViewBinding implements Unbinder
{
	private BeforeOrderActivity target;

	/**
	 * One field per clickable view, held only so unbind can detach its listener.
	 */
	private View selectAddrView;
	private View addrErrorView;
	private View productsView;
	private View shippingView;
	private View payTypeView;
	private View couponView;
	private View commitView;
	private View switchShellView;

	@UiThread
	public BeforeOrderActivity_ViewBinding(final BeforeOrderActivity target, View source)
	{
		this.target = target;

		View view;
		// A missing id makes the required lookup throw, so the layout must contain all eight ids.
		view = Utils.findRequiredView(source, R.id.v_selectaddr, "method 'selecteAddr'");
		selectAddrView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.selecteAddr();
			}
		});
		// Both this view and v_selectaddr call selecteAddr, so a tap on either reaches the same
		// handler.
		view = Utils.findRequiredView(source, R.id.v_addrerror, "method 'selecteAddr'");
		addrErrorView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.selecteAddr();
			}
		});
		view = Utils.findRequiredView(source, R.id.v_products, "method 'goodsDetail'");
		productsView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.goodsDetail();
			}
		});
		view = Utils.findRequiredView(source, R.id.v_shipping, "method 'selectShipping'");
		shippingView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.selectShipping();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_paytype, "method 'selectetPaytype'");
		payTypeView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.selectetPaytype();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'selectCoupon'");
		couponView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.selectCoupon();
			}
		});
		// The debouncing listener drops a second tap that arrives before its reset, so a quick
		// double tap does not call commitOrder twice.
		view = Utils.findRequiredView(source, R.id.bt_commit, "method 'commitOrder'");
		commitView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.commitOrder();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_switch_shell, "method 'selectShell'");
		switchShellView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.selectShell();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// target is tested and cleared directly here, since there are no activity fields to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// Each listener is removed before its reference is dropped; nulling the field alone would
		// leave the view's listener pointing at the activity.
		selectAddrView.setOnClickListener(null);
		selectAddrView = null;
		addrErrorView.setOnClickListener(null);
		addrErrorView = null;
		productsView.setOnClickListener(null);
		productsView = null;
		shippingView.setOnClickListener(null);
		shippingView = null;
		payTypeView.setOnClickListener(null);
		payTypeView = null;
		couponView.setOnClickListener(null);
		couponView = null;
		commitView.setOnClickListener(null);
		commitView = null;
		switchShellView.setOnClickListener(null);
		switchShellView = null;
	}
}
