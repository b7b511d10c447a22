/*
 * Statistics event with activity, device, ip, store and page fields, converted to and from JSON.
 * parse reads an HttpResult-wrapped reply, and fromCursor rebuilds an event from a cursor's "json"
 * column.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class StatisticsData implements Serializable {
	public String active_id;
	public String active_type;
	public String device;
	public String ip;
	/**
	 * Gson builds instances through the default constructor, so agent and os keep "app" and
	 * "android" when the JSON leaves them out.
	 */
	public String agent = "app";
	public String os = "android";
	public String store_id;
	public String page_refer;
	public String page_url;
	public String sources;
	public String toJson() {
		return new Gson().toJson(this);
	}

	public static  StatisticsData fromJson(String json) {
		return new Gson().fromJson(json, StatisticsData.class);
	}

	public static HttpResult<StatisticsData> parse(String body) {
		HttpResult<StatisticsData> result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HttpResult<StatisticsData>>() {
			}.getType();
			result = gson.fromJson(body, type);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * The cursor must already be positioned on a row that has a "json" column.
	 */
	public static StatisticsData fromCursor(Cursor cursor) {
		return fromJson(cursor.getString(cursor.getColumnIndex("json")));
	} 
}
