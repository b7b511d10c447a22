/*
 * Serializable base for the bean models. It supplies Gson-based toJson, a generic fromJson, and
 * the epoch-second date formatter that subclasses share.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseModel implements Serializable {

	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * beanClass selects the result type; a failure is logged and null is returned.
	 */
	public static <T> T fromJson(Class<T> beanClass, String jsonString) {
		T bean = null;
		try {
			bean = new Gson().fromJson(jsonString, beanClass);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			Logger.error("fromJson", "fromJson error");
		}
		return bean;
	}

	/**
	 * 秒级时间戳格式化为 yyyy.MM.dd
	 */
	public static String getFromartTime(String timeString) {
		// Throws NumberFormatException on null or non-numeric input. The value is multiplied by
		// 1000 because Date takes milliseconds, and SimpleDateFormat formats in the device's
		// default time zone.
		long t = Long.parseLong(timeString);
		return new java.text.SimpleDateFormat("yyyy.MM.dd")
				.format(new Date(t * 1000));
	}

}
