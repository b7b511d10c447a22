/*
 * Wires the views of a MeFragment layout to the fragment's fields and click handlers through
 * ButterKnife, and later undoes that wiring. The constructor looks up each view by id in source,
 * casts the ones the fragment keeps as fields, and attaches debouncing click listeners that call
 * the matching fragment method. Each clickable view is also stored in a private field so the
 * listener can be removed later. unbind may run once after construction: it nulls the fragment's
 * view fields, detaches each listener and drops the stored views.
 */
package com.lorletro.buyer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind, which treats null here as a sign that it was
     * already called.
     */
    private MeFragment target;

    /**
     * One field per clickable view, seventeen in all, kept so unbind can detach each listener; the
     * constructor's local view variable is reused for every lookup, so it cannot serve that
     * purpose.
     */
    private View viewUsername;
    private View viewWallet;
    private View viewOrder;
    private View viewShell;
    private View viewAddress;
    private View viewCoupon;
    private View viewOrderToPay;
    private View viewOrderToReceive;
    private View viewOrderToReturn;
    private View viewOrderToEvaluate;
    private View viewSetting;
    private View viewServicePhone;
    private View viewShare;
    private View viewFeedback;
    private View viewMyHouse;
    private View viewAvatar;
    private View viewJoin;

    /**
     * Must run on the main thread. findRequiredView throws an IllegalStateException naming the
     * field or method from its description string when source lacks the id, so the layout must
     * contain every id used below.
     */
    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        // This view is both a field and a click target, so it is looked up once, then cast and
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.et_username, "field 'et_username' and method 'toLogin'");
        // castView throws if the view under this id is not a TextView, so a change of widget type
        // in the layout fails here at bind time.
        target.et_username = Utils.castView(view, R.id.et_username, "field 'et_username'", TextView.class);
        viewUsername = view;
        // DebouncingOnClickListener drops a tap that arrives before the library re-enables clicks
        // on the main thread, so a quick double tap calls toLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toLogin();
            }
        });
        // These views are for display only: they get a field but no listener, so unbind nulls them
        // without a matching View field here.
        target.tv_account_wallet = Utils.findRequiredViewAsType(source, R.id.tv_account_wallet, "field 'tv_account_wallet'", TextView.class);
        target.tv_account_coupon = Utils.findRequiredViewAsType(source, R.id.tv_account_coupon, "field 'tv_account_coupon'", TextView.class);
        target.tv_account_shell = Utils.findRequiredViewAsType(source, R.id.tv_account_shell, "field 'tv_account_shell'", TextView.class);
        target.sharebq = Utils.findRequiredViewAsType(source, R.id.sharebq, "field 'sharebq'", TextView.class);
        // The field iv_share takes the view whose id is label_icon; the field name and the id
        // differ, so search by id when changing the layout.
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.label_icon, "field 'iv_share'", ImageView.class);
        target.red_dot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'red_dot'", TextView.class);
        // From here on the views are only click targets: the fragment gets no field for them, and
        // only the stored View keeps a reference for unbind.
        view = Utils.findRequiredView(source, R.id.llyt_wallet, "method 'toWallet'");
        viewWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toWallet();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_topay, "method 'order_topay'");
        viewOrderToPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.order_topay();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_toreceive, "method 'order_toreceive'");
        viewOrderToReceive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.order_toreceive();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_toreturn, "method 'order_toreturn'");
        viewOrderToReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.order_toreturn();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_toevaluate, "method 'order_toevaluate'");
        viewOrderToEvaluate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.order_toevaluate();
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_order, "method 'llyt_order'");
        viewOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.llyt_order();
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_coupon, "method 'toCouponList'");
        viewCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toCouponList();
            }
        });
        view = Utils.findRequiredView(source, R.id.servicephone, "method 'servicephone'");
        viewServicePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.servicephone();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'setting'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setting();
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "method 'toFeedBack'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toFeedBack();
            }
        });
        // The avatar and the username text both call toLogin, so changing that handler changes
        // both taps.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "method 'toLogin'");
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_shell, "method 'toShell'");
        viewShell = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShell();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'selectAddress'");
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_house, "method 'myHouse'");
        viewMyHouse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myHouse();
            }
        });
        view = Utils.findRequiredView(source, R.id.join, "method 'joinIn'");
        viewJoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.joinIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'shareApp'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareApp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the lines below clear the fragment's fields after this.target has
        // been nulled.
        MeFragment target = this.target;
        // A second call to unbind finds null here and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment holds none of these views, and any access to these fields
        // returns null.
        target.et_username = null;
        target.tv_account_wallet = null;
        target.tv_account_coupon = null;
        target.tv_account_shell = null;
        target.sharebq = null;
        target.iv_share = null;
        target.red_dot = null;

        // Removing each listener drops the view's reference to an anonymous listener that captures
        // the fragment. Every View field is non-null here because findRequiredView throws rather
        // than returning null.
        viewUsername.setOnClickListener(null);
        viewUsername = null;
        viewWallet.setOnClickListener(null);
        viewWallet = null;
        viewOrderToPay.setOnClickListener(null);
        viewOrderToPay = null;
        viewOrderToReceive.setOnClickListener(null);
        viewOrderToReceive = null;
        viewOrderToReturn.setOnClickListener(null);
        viewOrderToReturn = null;
        viewOrderToEvaluate.setOnClickListener(null);
        viewOrderToEvaluate = null;
        viewOrder.setOnClickListener(null);
        viewOrder = null;
        viewCoupon.setOnClickListener(null);
        viewCoupon = null;
        viewServicePhone.setOnClickListener(null);
        viewServicePhone = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewShell.setOnClickListener(null);
        viewShell = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewMyHouse.setOnClickListener(null);
        viewMyHouse = null;
        viewJoin.setOnClickListener(null);
        viewJoin = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
