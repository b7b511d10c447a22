/*
 * Binds BQPayConfirmActivity's amount, order number, balance and ok views into its fields, and
 * routes debounced clicks on the ok view to ok. unbind can be called once; it nulls those fields
 * and removes the listener so the view drops its reference to the activity.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class BQPayConfirmActivity_ViewBinding implements Unbinder
{
	private BQPayConfirmActivity target;

	private View okView;

	@UiThread
	public BQPayConfirmActivity_ViewBinding(final BQPayConfirmActivity target, View source)
	{
		this.target = target;

		View view;
		// Each lookup throws if its id is missing, so the layout must contain all four ids.
		target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
		target.orderid = Utils.findRequiredViewAsType(source, R.id.orderid, "field 'orderid'", TextView.class);
		target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
		view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'ok'");
		target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", TextView.class);
		okView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.ok();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		BQPayConfirmActivity target = this.target;
		// Because target is cleared first, a second unbind fails here instead of touching views
		// that are already nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.amount = null;
		target.orderid = null;
		target.balance = null;
		target.bt_ok = null;

		okView.setOnClickListener(null);
		okView = null;
	}
}
