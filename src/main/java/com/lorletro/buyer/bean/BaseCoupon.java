/*
 * Coupon model parsed from a JSON list wrapped in HttpResult, with helpers that turn its string
 * fields into numbers, display strings and date ranges. Times are stored as epoch-second strings.
 * getTime, getEndTime and getEndTimeV2 format them as yyyy.MM.dd through BaseModel.getFromartTime,
 * and isOutOfDate compares end_time with the current time in seconds. getValue and isOutOfDate
 * absorb bad input, while getStatus and isActive throw on a status that is null or not an integer.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.util.PriceFormatter;

import java.util.Date;
import java.util.List;

public class BaseCoupon extends BaseModel {

	private static final long serialVersionUID = 1L;
	public int user_id;
	public String coupon_sn;
	public String ad_name;// 优惠券名称
	public String coupon_value;
	public String min_amount;// 金额满足条件
	public int suitable_store;
	public String stores_allow;
	public String start_time;
	public String end_time;
	public String store_name;
	/** 是否可以用=0,不可以用=1 */
	public String status;
	public String limit_reason;
	/** 优惠券使用范围 */
	public String suitable_channel;
	public int remain_times;
	public int store_id;

	public int counpon_business;// 优惠券业务类型
	public String coupon_name;// 优惠券名称

	public List<String> limit_list;
	public String rule_desc;// 规则描述
	public String use_url;// 使用入口
	public boolean effective;// 判断状态

	public int is_selected = 0;// 非0选中
	public int usable = 0;

	public boolean showDetail = false;// 是否展示详情

	public String remark;

	/**
	 * Throws NumberFormatException when status is null or not an integer, and isActive passes that
	 * exception on.
	 */
	public int getStatus() {
		return Integer.parseInt(status);
	}

	static Date currentDate = new Date();

	@Override
	public String toString() {
		return "Coupon [store_id=" + store_id + ", coupon_sn=" + coupon_sn
				+ ", store_name=" + store_name + ", coupon_value="
				+ coupon_value + "]";
	}

	/**
	 * A null, empty or non-numeric coupon_value gives 0.
	 */
	public float getValue() {
		float value = 0;
		if (!TextUtils.isEmpty(coupon_value)) {
			try {
				value = Float.parseFloat(coupon_value);
			} catch (Exception e) {
			}
		}
		return value;
	}

	public String getStringValue() {
		return PriceFormatter.trimTrailingZeros(coupon_value);
	}

	public String getMinCount() {
		return PriceFormatter.trimTrailingZeros(min_amount);
	}

	public boolean isActive() {
		return getStatus() == 0;
	}

	public String getTime() {
		try {
			// Formats only the text before the first space of start_time and end_time. If either
			// part is not a number of seconds, or a time is null, the exception is caught and the
			// raw strings joined by " - " are returned.
			String[] startSrtings = start_time.split(" ");
			String[] endStrings = end_time.split(" ");
			if (startSrtings == null || endStrings == null) {
				return start_time + " - " + end_time;
			}
			String startT = getFromartTime(startSrtings[0]);
			String endT = getFromartTime(endStrings[0]);
			return startT + " - " + endT;
		} catch (Exception e) {
			return start_time + " - " + end_time;
		}
	}

	public String getEndTime() {
		try {
			// Formats only the text before the first space of end_time. A null or non-numeric
			// value falls back to the raw end_time.
			String[] endStrings = end_time.split(" ");
			if (endStrings == null) {
				return end_time;
			}
			return getFromartTime(endStrings[0]);
		} catch (Exception e) {
			return end_time;
		}
	}

	/**
	 * Formats the whole end_time with no fallback, so a null or non-numeric value throws
	 * NumberFormatException.
	 */
	public String getEndTimeV2() {
		return getFromartTime(end_time);
	}

	/**
	 * end_time is read as epoch seconds: for example, 1500000000 counts as out of date once the
	 * clock reaches that second. A null or non-numeric end_time counts as not expired.
	 */
	public boolean isOutOfDate() {
		try {
			long deadline = Long.parseLong(end_time);
			return deadline <= System.currentTimeMillis() / 1000;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns null on bad JSON; a null or empty body makes result null, and null is returned.
	 */
	public static List<BaseCoupon> parse(String json) {
		HttpResult<List<BaseCoupon>> result = null;
		try {
			result = new Gson().fromJson(json,
					new TypeToken<HttpResult<List<BaseCoupon>>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
		return result == null ? null : result.getData();
	}

}
