/*
 * Holds the server's answer to an order submission: order id, amounts kept as strings, payment
 * code, callback URL and change amount. parse takes this object out of an HttpResult envelope. The
 * two getters turn the string amounts into numbers.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class OrderCommitResp extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 订单id
	 */
	public String order_id;
	/**
	 * 订单金额
	 */
	public String order_amount;
	/**
	 * 商品金额
	 */
	public String goods_amount;
	/**
	 * 支付方式编码
	 */
	public String payment_code;
	/**
	 * 支付回调地址
	 */
	public String notiurl;
	
	//找零金额
	public String chae;

	/**
	 * Returns order_amount minus goods_amount as text. For example, 95 and 100 give "-5.0". A null
	 * or non-numeric amount throws, because nothing here catches the exception.
	 */
	public String getCoupon() {
		return "" + (Float.parseFloat(order_amount) - Float.parseFloat(goods_amount));
	}

	/**
	 * Falls back to 0 when chae is null or not a number, so the caller gets no parse exception.
	 */
	public float getChae() {
		float chae = 0;
		try {
			chae = Float.parseFloat(this.chae);
		} catch (Exception e) {
		}
		return chae;
	}

	/**
	 * Returns null on malformed JSON after printing the trace. If Gson yields null, for example on
	 * empty input, result.getData() throws a NullPointerException, and this catch does not cover
	 * it.
	 */
	public static OrderCommitResp parse(String jsonStr){
		OrderCommitResp data = null;
		try {
			Gson gson = new Gson();
			HttpResult<OrderCommitResp> result = gson.fromJson(jsonStr, new TypeToken<HttpResult<OrderCommitResp>>() {
			}.getType());
			data = result.getData();
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

}
