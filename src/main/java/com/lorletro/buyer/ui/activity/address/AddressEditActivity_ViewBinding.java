/*
 * Connects AddressEditActivity's fields and click handlers to views in its inflated layout. The
 * constructor looks each view up by id in source, casts it where the field has a specific type,
 * stores it on the target, and attaches debounced click listeners that call
 * changeDefAddressStatus, selectCommunity and save. The three clicked views are kept in fields so
 * that unbind can detach their listeners. unbind may run only once, and it clears every field the
 * constructor set.
 */
package com.lorletro.buyer.ui.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
    private AddressEditActivity target;

    /**
     * These are held only so unbind can remove the listeners. ll_store and bt_save have no field
     * on the activity, so their views could not be reached otherwise.
     */
    private View viewDefaultAddress;
    private View viewStore;
    private View viewSave;

    @UiThread
    public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the quoted text names the
        // field or method in that error. A layout lacking a matching id therefore fails when the
        // binding is created.
        view = Utils.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = Utils.castView(view, R.id.et_name, "field 'et_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = Utils.castView(view, R.id.et_phone, "field 'et_phone'", EditText.class);
        // The et_store id is bound to the tv_store field as a TextView, so the view in the layout
        // must be a TextView or a subclass such as EditText for the cast to succeed.
        view = Utils.findRequiredView(source, R.id.et_store, "field 'tv_store'");
        target.tv_store = Utils.castView(view, R.id.et_store, "field 'tv_store'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_detail, "field 'et_detail'");
        target.et_detail = Utils.castView(view, R.id.et_detail, "field 'et_detail'", EditText.class);
        target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.mTvAreaEnable = Utils.findRequiredViewAsType(source, R.id.et_store_aredenable, "field 'mTvAreaEnable'", TextView.class);
        // This view is both a field and a click target, so its description names the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.iv_address_default, "field 'mIvDefaultAddress' and method 'changeDefAddressStatus'");
        target.mIvDefaultAddress = Utils.castView(view, R.id.iv_address_default, "field 'mIvDefaultAddress'", ImageView.class);
        viewDefaultAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeDefAddressStatus();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_store, "method 'selectCommunity'");
        viewStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCommunity();
            }
        });
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap does not call save twice.
        view = Utils.findRequiredView(source, R.id.bt_save, "method 'save'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressEditActivity target = this.target;
        // Reading target into a local lets the method null the binding's reference first and still
        // clear the activity's fields. A second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_name = null;
        target.et_phone = null;
        target.tv_store = null;
        target.et_detail = null;
        target.arrow = null;
        target.mTvAreaEnable = null;
        target.mIvDefaultAddress = null;

        viewDefaultAddress.setOnClickListener(null);
        viewDefaultAddress = null;
        viewStore.setOnClickListener(null);
        viewStore = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
