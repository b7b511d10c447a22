/*
 * Holds the list of all provinces so it can be stored and passed as one JSON document. It has the
 * same shape as Province: toJson and fromJson for round trips, parse for HttpResult-wrapped
 * replies, and fromCursor for a cursor's "json" column.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ProvincesData implements Serializable{
	public List<Province> provinces;
	public String toJson() {
		return new Gson().toJson(this);
	}

	public static  ProvincesData fromJson(String json) {
		return new Gson().fromJson(json, ProvincesData.class);
	}

	/**
	 * Returns null when the body is malformed JSON, after logging it, so callers must check for
	 * null before calling getData.
	 */
	public static HttpResult<ProvincesData> parse(String body) {
		HttpResult<ProvincesData> result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HttpResult<ProvincesData>>() {
			}.getType();
			result = gson.fromJson(body, type);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	public static ProvincesData fromCursor(Cursor cursor) {
		return fromJson(cursor.getString(cursor.getColumnIndex("json")));
	} 
}
