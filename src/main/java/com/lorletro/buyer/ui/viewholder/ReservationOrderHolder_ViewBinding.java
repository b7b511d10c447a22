/*
 * Binds the views of a reservation order holder and releases them again. The constructor assigns
 * each target field from the source view by id. unbind nulls the same seven fields and forgets the
 * target. The constructor must run first, and unbind may be called at most once.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ReservationOrderHolder_ViewBinding implements Unbinder {
  private ReservationOrderHolder target;

  @UiThread
  public ReservationOrderHolder_ViewBinding(ReservationOrderHolder target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent,
    // so binding fails immediately instead of leaving a null field.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.v_addrerror = Utils.findRequiredView(source, R.id.v_addrerror, "field 'v_addrerror'");
    target.v_selectaddr = Utils.findRequiredView(source, R.id.v_selectaddr, "field 'v_selectaddr'");
    target.tv_addr_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_addr_name'", TextView.class);
    target.tv_addr_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_addr_phone'", TextView.class);
    target.tv_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_addr_detail'", TextView.class);
    target.rv_carts = Utils.findRequiredViewAsType(source, R.id.rv_carts, "field 'rv_carts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationOrderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.v_addrerror = null;
    target.v_selectaddr = null;
    target.tv_addr_name = null;
    target.tv_addr_phone = null;
    target.tv_addr_detail = null;
    target.rv_carts = null;
  }
}
