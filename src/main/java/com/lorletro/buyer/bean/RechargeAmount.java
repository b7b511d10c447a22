/*
 * Recharge options from the server: the selectable amounts as strings, coupons tied to recharges,
 * and payment agents. fromJson reads them directly from an unwrapped JSON object.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;

import java.util.List;

public class RechargeAmount extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String [] recharge_amount;
	public List<RechargeCoupon> recharge_coupon;
	public List<PayOrder.Payagent> pay_agents;
	
	/**
	 * Returns a new array holding the same strings, so a caller may change the result without
	 * touching recharge_amount.
	 */
	public String[] getAmountStrings(){
		String[] strings=new String[recharge_amount.length];
		for (int i = 0; i < recharge_amount.length; i++) {
			strings[i]=recharge_amount[i];
		}
		return strings;
	}
	
	
	public static class RechargeCoupon{
		public String coupon_act_id;
		public String store_id;
		public float amount;
		public String recharge;
		public int counpon_money_type;
		public float coupon_amount;
		public String coupon_value;
	}
	
	public static RechargeAmount fromJson(String json)
	{
		return new Gson().fromJson(json, RechargeAmount.class);
	}
	
}
