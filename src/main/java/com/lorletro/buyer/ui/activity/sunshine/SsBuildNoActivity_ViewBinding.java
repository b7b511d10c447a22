/*
 * Binds SsBuildNoActivity's two view fields, the building list and the header label, from its
 * layout, in the form of a ButterKnife binding with no click handlers. unbind nulls them and may
 * run only once.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsBuildNoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and a second call is rejected.
     */
    private SsBuildNoActivity activity;

    @UiThread
    public SsBuildNoActivity_ViewBinding(SsBuildNoActivity activity, View view) {
        this.activity = activity;

        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycleview_buildno, "field 'mRecyclerView'", RecyclerView.class);
        activity.mTvBuildNoName = Utils.findRequiredViewAsType(view, R.id.tv_sunshine_buildno_name, "field 'mTvBuildNoName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SsBuildNoActivity activity = this.activity;
        // Throws if unbind is called again after the bindings were cleared.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mRecyclerView = null;
        activity.mTvBuildNoName = null;

    }
}
