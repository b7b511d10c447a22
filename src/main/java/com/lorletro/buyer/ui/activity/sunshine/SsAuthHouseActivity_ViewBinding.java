/*
 * Connects SsAuthHouseActivity's annotated fields and click methods to its layout, in the form of
 * a ButterKnife binding. The constructor looks up each required view, assigns the fields and
 * attaches debounced click listeners that call changeCity and location. The city label is both a
 * bound field and a click target. unbind clears the fields and listeners and may run only once.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SsAuthHouseActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields and the listeners it set.
     */
    private SsAuthHouseActivity activity;
    private View cityView;
    private View locationView;

    @UiThread
    public SsAuthHouseActivity_ViewBinding(final SsAuthHouseActivity activity, View view) {
        this.activity = activity;

        activity.mStickyListHeadersListView = Utils.findRequiredViewAsType(view, R.id.sticky_listview_select_house, "field 'mStickyListHeadersListView'", StickyListHeadersListView.class);
        // findRequiredView throws if the id is missing from the layout, so a layout change that
        // drops this view fails at bind time.
        View view1 = Utils.findRequiredView(view, R.id.tv_sunshine_select_house_changecity, "field 'mTvCityName' and method 'changeCity'");
        activity.mTvCityName = Utils.castView(view1, R.id.tv_sunshine_select_house_changecity, "field 'mTvCityName'", TextView.class);
        cityView = view1;
        // The debouncing listener drops clicks that arrive before the previous click has been
        // handled.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.changeCity();
            }
        });

        // Reuses the parameter for the location view; the root view is not needed after this
        // lookup.
        view = Utils.findRequiredView(view, R.id.tv_sunshine_select_house_location, "method 'location'");
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.location();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SsAuthHouseActivity activity = this.activity;
        if (activity == null) {
            // A second unbind throws, because the activity reference was cleared on the first
            // call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mStickyListHeadersListView = null;
        activity.mTvCityName = null;

        // Listeners are removed so the views no longer call back into the released activity.
        cityView.setOnClickListener(null);
        cityView = null;
        locationView.setOnClickListener(null);
        locationView = null;
    }
}
