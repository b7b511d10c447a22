/*
 * Log entry with a day, a description, a type, an update time and a value. parse unwraps a list of
 * these entries from an HttpResult reply.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ShellLog extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int day;
	public String desc;
	public int type;
	public String update_time;
	public int value;
	
	/**
	 * Passes the raw update_time through getFromartTime inherited from BaseModel; the field itself
	 * is left unchanged.
	 */
	public String getUpdateTime() {
		return getFromartTime(update_time);
	}

	/**
	 * Returns null for an empty body, for a JSON null body, and for malformed JSON, which is only
	 * logged.
	 */
	public static List<ShellLog> parse(String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		List<ShellLog> result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HttpResult<List<ShellLog>>>() {

			}.getType();
			HttpResult<List<ShellLog>> shellAccount = gson.fromJson(body, type);
			if (shellAccount == null) {
				result = null;
			} else {
				result = shellAccount.getData();
			}
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;

	}

}
