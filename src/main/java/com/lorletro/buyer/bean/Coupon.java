/*
 * A coupon whose applicable stores arrive as an array of integer ids.
 */
package com.lorletro.buyer.bean;

public class Coupon extends BaseCoupon {
    private static final long serialVersionUID = 1L;
    public int[] store_ids;
}
