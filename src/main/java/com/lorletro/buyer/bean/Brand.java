/*
 * Describes one brand and parses a list of brands from a reply envelope with Gson. When the JSON
 * is malformed, it prints the error and returns null.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Brand extends BaseModel {
	/**
	 * Starts empty rather than null.
	 */
	public String brand = "";
	public String brand_id;
	public String name;

	private static final long serialVersionUID = 1L;

	public static List<Brand> parse(String json) {
		List<Brand> infos = null;
		try {
			HttpResult<List<Brand>> result = new Gson().fromJson(json,
					new TypeToken<HttpResult<List<Brand>>>() {
					}.getType());
			infos = result.getData();
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return infos;
	}
}
