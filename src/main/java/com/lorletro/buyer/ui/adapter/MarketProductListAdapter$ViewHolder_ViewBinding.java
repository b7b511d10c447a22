/*
 * Binds the market list adapter's ViewHolder fields to their child views and nulls them on unbind.
 * The constructor fills all eight fields from the source view at once, and unbind may run only
 * once.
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

public class MarketProductListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private com.lorletro.buyer.ui.adapter.MarketProductListAdapter.ViewHolder viewHolder;

    @UiThread
    public MarketProductListAdapter$ViewHolder_ViewBinding(com.lorletro.buyer.ui.adapter.MarketProductListAdapter.ViewHolder viewHolder, View source) {
        this.viewHolder = viewHolder;
        // A missing id, or a view of another class, makes the lookup throw with the quoted field
        // name in the message.
        viewHolder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewHolder.tv_originalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'tv_originalprice'", TextView.class);
        viewHolder.tv_mallprice = Utils.findRequiredViewAsType(source, R.id.tv_mallprice, "field 'tv_mallprice'", TextView.class);
        viewHolder.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        viewHolder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        // The holder field mTvSaleFlag is bound to the view with id tv_flag, so the field name and
        // the id differ.
        viewHolder.mTvSaleFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTvSaleFlag'", TextView.class);
        viewHolder.icon_add = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'icon_add'", ImageView.class);
        viewHolder.flag2 = Utils.findRequiredViewAsType(source, R.id.flag2, "field 'flag2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.lorletro.buyer.ui.adapter.MarketProductListAdapter.ViewHolder viewHolder = this.viewHolder;
        // A null viewHolder means unbind already ran, so a repeat call throws.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this reference first marks the binding as used up before the eight fields are
        // nulled.
        this.viewHolder = null;
        viewHolder.tv_name = null;
        viewHolder.tv_originalprice = null;
        viewHolder.tv_mallprice = null;
        viewHolder.iv_icon = null;
        viewHolder.tv_count = null;
        viewHolder.mTvSaleFlag = null;
        viewHolder.icon_add = null;
        viewHolder.flag2 = null;
    }
}
