/*
 * Reward coupon reply holding a coupon name, a count and a list of coupons, parsed from a bare
 * JSON object.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RewardCouponResp extends BaseModel {
	public String coupon_name;// 优惠券名称
	public int coupon_cnt;// 优惠券张数
	public List<Coupon> coupons;// 优惠券列表

	/**
	 * Every exception during parsing is caught and only logged at debug level, so callers get null
	 * both for bad input and for an empty body.
	 */
	public static RewardCouponResp parse(String body) {
		RewardCouponResp result  = null;
		try {
			Gson gson =new Gson(); 
			Type type =new TypeToken<RewardCouponResp>(){}.getType(); 
			result = (RewardCouponResp) gson.fromJson(body, type);
			if (result==null) {
				result  = null;
			}
		} catch (Exception ex) {
			Logger.debug("fromJson","fromJson error");
		} 
		return result;
	}

}
