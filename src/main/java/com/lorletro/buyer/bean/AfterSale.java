/*
 * After-sale service record read from JSON whose top-level object wraps it under a service_info
 * key. parse unwraps that key.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AfterSale extends BaseModel {

	public String service_id;
	public String order_id;
	public String service_status;// 状态
	public String tag_name;
	public String add_time;
	public String service_detail;
	public String service_type;

	public static class ServiceInfo {
		public AfterSale service_info;
	}

	/**
	 * Any exception during parsing is logged and null is returned. Null also comes back when the
	 * input is empty or has no service_info key.
	 */
	public static AfterSale parse(String json) {
		try {
			ServiceInfo service = new Gson().fromJson(json,
					new TypeToken<ServiceInfo>() {
					}.getType());
			if (service != null) {
				return service.service_info;
			}
		} catch (Exception e) {
			Logger.error("fromJson", "fromJson error");
		}
		return null;
	}

}
