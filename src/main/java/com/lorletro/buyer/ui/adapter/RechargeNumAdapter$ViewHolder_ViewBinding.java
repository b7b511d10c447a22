/*
 * Fills RechargeNumAdapter's row holder with its two text views and content container, and clears
 * them on a single unbind call.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class RechargeNumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeNumAdapter.ViewHolder holder;

  @UiThread
  public RechargeNumAdapter$ViewHolder_ViewBinding(RechargeNumAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    holder.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    // content is taken as a plain View because the adapter only swaps its background to mark the
    // selected row.
    holder.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeNumAdapter.ViewHolder holder = this.holder;
    // A second unbind throws here because the first one nulled the field.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.text = null;
    holder.text1 = null;
    holder.content = null;
  }
}
