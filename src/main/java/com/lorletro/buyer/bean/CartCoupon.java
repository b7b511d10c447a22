/*
 * Splits a cart's coupons into usable and unusable lists, along with a usable count and per-coupon
 * store details.
 */
package com.lorletro.buyer.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CartCoupon extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int effectiveCount;   //可用优惠券数量
    public List<Coupon> disabledCoupons;    //不可用优惠券
    public List<Coupon> effectiveCoupons;   //可用优惠券
    public Map<String, List<StoreInfo>> effectiveCouponsDetail;

    /**
     * Returns true when either list holds any coupon, usable or not; null lists count as empty.
     */
    public boolean hasCoupon() {
        int couponCount = 0;
        if (effectiveCoupons != null) couponCount += effectiveCoupons.size();
        if (disabledCoupons != null) couponCount += disabledCoupons.size();
        return couponCount != 0;
    }
}
