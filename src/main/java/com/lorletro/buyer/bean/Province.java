/*
 * Region record holding a province and its cities, moved around as JSON. toJson and fromJson
 * round-trip one Province, parse reads a server reply wrapped in HttpResult, and fromCursor
 * rebuilds an instance from the JSON text in a cursor's "json" column.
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

public class Province implements Serializable{
	public int region_id;
	public String region_name;
	public String parent_id;
	public String sort_order;
	public List<City> citys;
	public String toJson() {
		return new Gson().toJson(this);
	}

	public static Province fromJson(String json) {
		return new Gson().fromJson(json, Province.class);
	}

	/**
	 * Returns the whole wrapper, not just its data. Malformed JSON is logged and gives null; only
	 * JsonSyntaxException is caught.
	 */
	public static HttpResult<Province> parse(String body) {
		HttpResult<Province> result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HttpResult<Province>>() {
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
	public static Province fromCursor(Cursor cursor) {
		return fromJson(cursor.getString(cursor.getColumnIndex("json")));
	} 
}
