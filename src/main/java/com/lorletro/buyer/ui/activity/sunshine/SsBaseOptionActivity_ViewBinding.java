/*
 * Connects SsBaseOptionActivity's annotated fields and the bottom button's click method to the
 * layout, in the form of a ButterKnife binding. The constructor fills all seven view fields; the
 * bottom button is both a field and a debounced click target that calls onClickBottom. unbind
 * nulls the fields, removes that listener and may run only once. Because it is typed to the
 * abstract base, it serves every subclass.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.refreshlayout.PullRefreshLayout;

public class SsBaseOptionActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields.
     */
    private SsBaseOptionActivity activity;
    /**
     * Kept only to detach its click listener in unbind.
     */
    private View bottomOptionView;

    @UiThread
    public SsBaseOptionActivity_ViewBinding(final SsBaseOptionActivity activity, View view) {
        this.activity = activity;

        activity.mTvHouseName = Utils.findRequiredViewAsType(view, R.id.tv_onlinepay_house_name, "field 'mTvHouseName'", TextView.class);
        activity.mTvHouseNum = Utils.findRequiredViewAsType(view, R.id.tv_onlinepay_house_num, "field 'mTvHouseNum'", TextView.class);
        activity.mTvTypeName = Utils.findRequiredViewAsType(view, R.id.tv_sunshine_base_option_type_name, "field 'mTvTypeName'", TextView.class);
        activity.mViewDivideLine = Utils.findRequiredView(view, R.id.view_divide_line, "field 'mViewDivideLine'");
        // The bottom button is looked up once and used both as the mTvBottomOption field and as
        // the click target.
        View view1 = Utils.findRequiredView(view, R.id.tv_sunshine_base_option_bottom, "field 'mTvBottomOption' and method 'onClickBottom'");
        activity.mTvBottomOption = Utils.castView(view1, R.id.tv_sunshine_base_option_bottom, "field 'mTvBottomOption'", TextView.class);
        bottomOptionView = view1;
        // Debounced so rapid repeated taps do not start the bottom action more than once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickBottom();
            }
        });
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_sunshine_base_option, "field 'mRecyclerView'", RecyclerView.class);
        activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_sunshine_base_container, "field 'mRefreshLayout'", PullRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SsBaseOptionActivity activity = this.activity;
        if (activity == null) {
            // Unbinding twice throws, because the first call cleared the activity reference.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mTvHouseName = null;
        activity.mTvHouseNum = null;
        activity.mTvTypeName = null;
        activity.mViewDivideLine = null;
        activity.mTvBottomOption = null;
        activity.mRecyclerView = null;
        activity.mRefreshLayout = null;

        // Removing the listener stops the button from calling back into the released activity.
        bottomOptionView.setOnClickListener(null);
        bottomOptionView = null;
    }
}
