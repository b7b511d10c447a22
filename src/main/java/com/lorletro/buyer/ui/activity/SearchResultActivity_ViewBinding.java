/*
 * Looks up SearchResultActivity's five annotated views by id and stores them in its fields, and
 * unbind clears them again. No click listeners are attached here.
 */
package com.lorletro.buyer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshGridView;
import com.lorletro.buyer.widgets.WhiteClearEditText;

public class SearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private SearchResultActivity target;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        // Each lookup raises an error naming the field if the view is missing or has the wrong
        // type.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mGridView'", PullToRefreshGridView.class);
        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEdtSearch'", WhiteClearEditText.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
        target.cart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'cart'", FrameLayout.class);
        target.mViewTitle = Utils.findRequiredView(source, R.id.ll_search_product_title, "field 'mViewTitle'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
        target.mEdtSearch = null;
        target.parent = null;
        target.cart = null;
        target.mViewTitle = null;
    }
}
