/*
 * Account model with credit and day counts, a sign switch string, a credit rule and the last
 * record. parse builds it from an HttpResult-wrapped reply. CreditRule and LastRecord are
 * Serializable too, so the whole object graph can be serialized.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class ShellAccount extends BaseModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int next_credit;
	public int total_days;
	public int days;
	public int credit;
	public int sum_credit;
	public String sign_on_off;
	public CreditRule credit_rule;
	public LastRecord last_record;  
	
	public static class CreditRule implements Serializable  
	{
		private static final long serialVersionUID = 1L;

		public String max_value;
		public String money;
		public String region;
		public String rule;
		public int increase;
		public int init;
		/**
		 * region arrives as text. Integer.valueOf turns "12" into 12, while null, "" or "abc"
		 * throw, the exception is caught, and the method returns 0.
		 */
		public int getRegion() {
			int value=0;
			try {
				value=Integer.valueOf(region);
			} catch (Exception e) {
				// not a number: keep 0
			}
			return value;
		}
	}
	
	public static class LastRecord implements Serializable{
		public int id;
		public int credit;
		public int days;
	}
 
	/**
	 * Returns null straight away for an empty body. A JSON null body also gives null, and
	 * malformed JSON is logged and gives null.
	 */
	public static ShellAccount parse(String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		ShellAccount result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HttpResult<ShellAccount>>() {

			}.getType();
			HttpResult<ShellAccount> shellAccount = gson.fromJson(body, type);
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
