/*
 * Binds each view field of the sticky-grid adapter's ViewHolder to its child view in an inflated
 * item layout, and clears those fields again on unbind. The constructor fills every field from the
 * source view in one pass, and unbind may run only once per binding.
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

public class MStickyGridHeadersSimpleArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being filled. unbind sets it to null, and that is how a second unbind
     * call is detected.
     */
    private com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter.ViewHolder viewHolder;

    @UiThread
    public MStickyGridHeadersSimpleArrayAdapter$ViewHolder_ViewBinding(com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter.ViewHolder viewHolder, View source) {
        this.viewHolder = viewHolder;
        // Each lookup requires the id to exist in source and the view to be of the given class. If
        // either check fails it throws, and the quoted field name appears in the message.
        viewHolder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewHolder.tv_originalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'tv_originalprice'", TextView.class);
        viewHolder.tv_mallprice = Utils.findRequiredViewAsType(source, R.id.tv_mallprice, "field 'tv_mallprice'", TextView.class);
        viewHolder.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        // bt_add, v_op, vleft and vright are bound as plain View, so no class check is made for
        // them.
        viewHolder.bt_add = Utils.findRequiredView(source, R.id.bt_add, "field 'bt_add'");
        viewHolder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        viewHolder.v_op = Utils.findRequiredView(source, R.id.v_op, "field 'v_op'");
        viewHolder.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
        viewHolder.icon_add = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'icon_add'", ImageView.class);
        viewHolder.flag2 = Utils.findRequiredViewAsType(source, R.id.flag2, "field 'flag2'", TextView.class);
        viewHolder.vleft = Utils.findRequiredView(source, R.id.vleft, "field 'vleft'");
        viewHolder.vright = Utils.findRequiredView(source, R.id.vright, "field 'vright'");
    }

    @Override
    @CallSuper
    public void unbind() {
        com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter.ViewHolder viewHolder = this.viewHolder;
        // A second unbind throws instead of doing nothing.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this reference first marks the binding as used up. The assignments below then
        // drop every view reference the holder keeps.
        this.viewHolder = null;
        viewHolder.tv_name = null;
        viewHolder.tv_originalprice = null;
        viewHolder.tv_mallprice = null;
        viewHolder.iv_icon = null;
        viewHolder.bt_add = null;
        viewHolder.tv_count = null;
        viewHolder.v_op = null;
        viewHolder.flag = null;
        viewHolder.icon_add = null;
        viewHolder.flag2 = null;
        viewHolder.vleft = null;
        viewHolder.vright = null;
    }
}
