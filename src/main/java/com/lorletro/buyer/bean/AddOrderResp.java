/*
 * Model for an order-creation response that Gson fills from JSON. parse turns a JSON string into
 * an instance, and toString gives a one-line dump of most fields for logging.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class AddOrderResp extends BaseModel {

	public String order_fd;
	public long add_time;
	public int buyer_id;
	public String buyer_name;
	public float goods_amount;
	public float discount;
	public int payment_id;
	// 代金券
	public String chae;
	// 实付款界面左上方订单总额,列表里的是减去优惠金额后的订单金额
	public float order_amount;
	public int payment_code;
	public String payment_name;

	@Override
	public String toString() {
		return "AddOrderResp [order_fd=" + order_fd + ", add_time=" + add_time
				+ ", buyer_id=" + buyer_id + ", buyer_name=" + buyer_name
				+ ", goods_amount=" + goods_amount + ", discount=" + discount
				+ ", payment_id=" + payment_id + ", payment_code="
				+ payment_code + ", payment_name=" + payment_name + ", chae="
				+ chae + "]";
	}

	/**
	 * Returns null for malformed JSON because the JsonSyntaxException is caught and only its stack
	 * trace printed. Other exception types are not caught here. A null or empty input string also
	 * yields null from Gson. The anonymous TypeToken subclass exists only to capture the target
	 * type.
	 */
	public static AddOrderResp parse(String json) {
		AddOrderResp resp = null;
		try {
			resp = new Gson().fromJson(json,
					new TypeToken<AddOrderResp>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return resp;
	}
}
