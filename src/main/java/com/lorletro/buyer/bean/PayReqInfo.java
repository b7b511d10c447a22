/*
 * Holds the signed parameters for a WeChat Pay request, read from JSON by fromJson. The package
 * key is mapped to packageVal through @SerializedName, because package is a Java keyword and
 * cannot be a field name.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PayReqInfo extends BaseModel {

	// 随机字符串
	public String noncestr;
	// package 字段
	@SerializedName("package")
	public String packageVal;
	// 时间戳
	public long timestamp;
	// 签名
	public String sign;
	// 微信分配的商户号
	public String partnerid;
	// 微信分配的公众账号ID
	public String appid;

	//微信支付URL
	public String appurl;

	// 预支付交易会话标识
	public String prepayid;

	@Override
	public String toString() {
		// The text is labelled WxPayInfo and leaves out appurl.
		return "WxPayInfo [packageVal=" + packageVal + ", timeStamp="
				+ timestamp + ", sign=" + sign + ", partnerid=" + partnerid
				+ ", appid=" + appid + ", prepayid=" + prepayid + ", noncestr="
				+ noncestr + "]";
	}

	/**
	 * Any failure is logged and null is returned. The exception itself is dropped, so its cause is
	 * not kept.
	 */
	public static PayReqInfo fromJson(String json) {
		PayReqInfo pays = null;
		try {
			pays = new Gson().fromJson(json, new TypeToken<PayReqInfo>() {
			}.getType());
		} catch (Exception e) {
			Logger.log("fromJson", "fromJson error");

		}
		return pays;

	}

}
