/*
 * Wires the views of one home grid cell into the fields of a HomeHotGridAdapter.ViewHolder and
 * later releases them. The constructor looks up each view under the given source by resource id
 * and assigns it to the holder. unbind nulls the same fields and works only once per binding,
 * because it clears the held target on its first call.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class HomeHotGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set in the constructor and cleared by unbind, which treats null here as a
   * sign it already ran.
   */
  private HomeHotGridAdapter.ViewHolder target;

  @UiThread
  public HomeHotGridAdapter$ViewHolder_ViewBinding(HomeHotGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is absent from the source
    // or the view is not of the given class, so a layout lacking any of these twelve ids fails at
    // bind time rather than at first use.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_originalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'tv_originalprice'", TextView.class);
    target.tv_mallprice = Utils.findRequiredViewAsType(source, R.id.tv_mallprice, "field 'tv_mallprice'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    // bt_add, v_op, vleft and vright are plain View fields, so they are found without a class
    // check.
    target.bt_add = Utils.findRequiredView(source, R.id.bt_add, "field 'bt_add'");
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.v_op = Utils.findRequiredView(source, R.id.v_op, "field 'v_op'");
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.icon_add = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'icon_add'", ImageView.class);
    target.flag2 = Utils.findRequiredViewAsType(source, R.id.flag2, "field 'flag2'", ImageView.class);
    target.vleft = Utils.findRequiredView(source, R.id.vleft, "field 'vleft'");
    target.vright = Utils.findRequiredView(source, R.id.vright, "field 'vright'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotGridAdapter.ViewHolder target = this.target;
    // Clearing the target before nulling the fields makes any later unbind call stop here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_originalprice = null;
    target.tv_mallprice = null;
    target.iv_icon = null;
    target.bt_add = null;
    target.tv_count = null;
    target.v_op = null;
    target.flag = null;
    target.icon_add = null;
    target.flag2 = null;
    target.vleft = null;
    target.vright = null;
  }
}
