/*
 * Binds and clears the three view fields of a BasePullToRefreshView. The constructor looks each
 * view up by id under the given view and casts it to the field's type, failing if the view is
 * missing or of another type. unbind nulls those fields and the stored target.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AbsListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListViewContainer;

public class BasePullToRefreshView_ViewBinding implements Unbinder {

    private BasePullToRefreshView target;

    @UiThread
    public BasePullToRefreshView_ViewBinding(BasePullToRefreshView target, View view) {
        this.target = target;
        target.mRotateHeaderListView = Utils.findRequiredViewAsType(view, R.id.rotate_header_list_view,
                "field 'mRotateHeaderListView'", AbsListView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'",
                PtrClassicFrameLayout.class);
        target.mLoadMoreListViewContainer = Utils.findRequiredViewAsType(view, R.id.load_more_list_view_container,
                "field 'mLoadMoreListViewContainer'", LoadMoreListViewContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePullToRefreshView target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRotateHeaderListView = null;
        target.mPtrFrame = null;
        target.mLoadMoreListViewContainer = null;
    }
}
