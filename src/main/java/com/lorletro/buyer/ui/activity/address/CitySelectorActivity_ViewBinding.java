/*
 * Wires three click targets in CitySelectorActivity's layout to its localStore, setLocalCity and
 * joinBqmart methods through debounced listeners, and removes them again in unbind. It sets no
 * fields on the activity, so unbind only has to drop the target and the listeners.
 */
package com.lorletro.buyer.ui.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class CitySelectorActivity_ViewBinding implements Unbinder {
    private CitySelectorActivity target;

    private View viewLocationStore;
    private View viewCurrentCity;
    private View viewJoin;

    @UiThread
    public CitySelectorActivity_ViewBinding(final CitySelectorActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source, and the quoted text names the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.ll_location_store, "method 'localStore'");
        viewLocationStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.localStore();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_currentcity, "method 'setLocalCity'");
        viewCurrentCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setLocalCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_joinbqmart, "method 'joinBqmart'");
        viewJoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.joinBqmart();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws. The views are kept in fields only so their
        // listeners can be cleared here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        viewLocationStore.setOnClickListener(null);
        viewLocationStore = null;
        viewCurrentCity.setOnClickListener(null);
        viewCurrentCity = null;
        viewJoin.setOnClickListener(null);
        viewJoin = null;
    }
}
