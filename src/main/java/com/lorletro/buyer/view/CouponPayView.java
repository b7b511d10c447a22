/*
 * Extends LoadingView with five String getters that the implementer supplies as inputs, plus a
 * success callback receiving a CartCoupon and an error callback receiving a message.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.CartCoupon;
import com.lorletro.buyer.view.base.LoadingView;

public interface CouponPayView extends LoadingView{
    String getCarts();
    String getPrice();
    String getSelected_sn();
    String getOrder_id();
    String getPay_type();

    void getCouponsSucc(CartCoupon couponres);
    void getCouponsError(String errormsg);
}
