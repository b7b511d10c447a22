/*
 * Loads the coupons that can be used for a payment. There are three kinds of request, each started
 * by one StateListener callback: onEnter for a cart, onPause for an order id and onExit for the
 * Vas coupon request. Each method reads its inputs from the view, shows a progress dialog and
 * calls CouponApi with a fixed action name. All three share one result path. Progress is dismissed
 * first. Then a CartCoupon goes to getCouponsSucc, and any server message or error text goes to
 * getCouponsError. Because of this, the view cannot tell which request produced a result.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.api.CouponApi;
import com.lorletro.buyer.bean.CartCoupon;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.StateListener;
import com.lorletro.buyer.view.CouponPayView;

public class CouponPresenter implements StateListener {
    private Context context;
    private CouponApi model;
    private CouponPayView view;

    public CouponPresenter(CouponPayView view,Context context) {
        this.view = view;
        this.context = context;
        this.model = new CouponApi(context);
    }


    @Override
    public void onEnter() {
        // Inputs are read from the view when the call is made, so the view must have carts, pay
        // type and selected serial ready before onEnter fires.
        String carts = view.getCarts();
        String pay_type = view.getPay_type();
        String selected_sn = view.getSelected_sn();
        view.showPrgoress("", false, null);
        // "getCoupons" is the action name sent with the request; onPause sends the same name with
        // different parameters.
        model.loadCartCoupons("getCoupons", carts, pay_type, selected_sn, new ApiCallback<CartCoupon>() {
            @Override
            public void onSuccess(CartCoupon cartCoupon) {
                view.dissmissProgress();
                view.getCouponsSucc(cartCoupon);
            }

            // Server messages and transport errors end the same way, through getCouponsError.
            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.getCouponsError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.getCouponsError(error);
            }
        });
    }

    @Override
    public void onPause() {
        String order_id = view.getOrder_id();
        String selected_sn = view.getSelected_sn();
        view.showPrgoress("", false, null);
        // The order-based lookup needs only the order id and the selected coupon serial; it sends
        // no cart or pay type.
        model.loadFaceCoupons("getCoupons", order_id, selected_sn, new ApiCallback<CartCoupon>() {
            @Override
            public void onSuccess(CartCoupon cartCoupon) {
                view.dissmissProgress();
                view.getCouponsSucc(cartCoupon);
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.getCouponsError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.getCouponsError(error);
            }
        });
    }

    @Override
    public void onExit() {
        String order_id = view.getOrder_id();
        String selected_sn = view.getSelected_sn();
        String pay_type = view.getPay_type();
        // This lookup also sends the pay type and price, and it uses the "getVasCoupons" action.
        String price = view.getPrice();
        view.showPrgoress("", false, null);
        model.loadVasCoupons("getVasCoupons",order_id,selected_sn,pay_type,price, new ApiCallback<CartCoupon>() {
            @Override
            public void onSuccess(CartCoupon cartCoupon) {
                view.dissmissProgress();
                view.getCouponsSucc(cartCoupon);
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.getCouponsError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.getCouponsError(error);
            }
        });
    }

}
