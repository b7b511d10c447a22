/*
 * Holds the coupons offered for an order, split into usable and unusable lists, plus a usable
 * count.
 */
package com.lorletro.buyer.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCoupon extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<Coupon> effectiveCoupons;	//有效的
	
	public List<Coupon> disabledCoupons;	//无效的等

	public int effectiveCount;
	
	/**
	 * 有优惠券（有效或无效）时返回true
	 */
	public boolean hasCoupon(){
		// Null lists count as empty, so two null lists give false. A single disabled coupon alone
		// still gives true.
		int size = 0;
		if(effectiveCoupons!=null){
			size += effectiveCoupons.size();
		}
		if(disabledCoupons!=null){
			size += disabledCoupons.size();
		}
		return size!=0;
	}
}
