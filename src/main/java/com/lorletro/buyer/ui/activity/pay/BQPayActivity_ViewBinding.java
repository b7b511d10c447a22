/*
 * Wires BQPayActivity to its layout. The constructor looks up the password grid, the forget link
 * and the close button, stores them in the activity's fields, and attaches debouncing click
 * listeners that call showVerifyPhoneCodeActiity, back and inputFinish. unbind undoes this once:
 * it nulls the activity's fields and detaches the listeners so the views no longer reference the
 * activity.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.gridpasswordview.GridPasswordView;

public class BQPayActivity_ViewBinding implements Unbinder
{
	private BQPayActivity target;

	/**
	 * The clicked views are kept so unbind can detach their listeners; bt_ok has a listener but no
	 * activity field.
	 */
	private View closeView;
	private View forgetView;
	private View okView;

	@UiThread
	public BQPayActivity_ViewBinding(final BQPayActivity target, View source)
	{
		this.target = target;

		View view;
		// Each required lookup throws if its id is missing, so the layout must contain all four
		// ids.
		target.gpv_password = Utils.findRequiredViewAsType(source, R.id.gpv_password, "field 'gpv_password'", GridPasswordView.class);
		view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'showVerifyPhoneCodeActiity'");
		target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
		forgetView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.showVerifyPhoneCodeActiity();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_close, "field 'bt_close' and method 'back'");
		target.bt_close = Utils.castView(view, R.id.bt_close, "field 'bt_close'", Button.class);
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.back();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_ok, "method 'inputFinish'");
		okView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.inputFinish();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		BQPayActivity target = this.target;
		// A second unbind call fails here, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.gpv_password = null;
		target.tv_forget = null;
		target.bt_close = null;

		forgetView.setOnClickListener(null);
		forgetView = null;
		closeView.setOnClickListener(null);
		closeView = null;
		okView.setOnClickListener(null);
		okView = null;
	}
}
