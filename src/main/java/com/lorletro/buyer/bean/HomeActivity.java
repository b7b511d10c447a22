/*
 * Home page activity entry with a name, type, value, image and store, plus a Gson parser for a
 * list wrapped in HttpResult.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String index_name;

	public int index_type;

	public String index_value;

	/**
	 * 活动首页图片
	 */
	public String pic_url;
	/**
	 * 所属店铺id
	 */
	public int store_id;
	
	
	/**
	 * Returns three entries with default field values: zero numbers and null strings.
	 */
	public static List<HomeActivity> getTest() {
		List<HomeActivity> home = new ArrayList<HomeActivity>();

		home.add(new HomeActivity());
		home.add(new HomeActivity());
		home.add(new HomeActivity());

		return home;
	}


    /**
     * Unlike the other parsers here, this one lets JsonSyntaxException reach the caller instead of
     * returning null.
     */
    public static HttpResult<List<HomeActivity>> parse(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<HttpResult<List<HomeActivity>>>() {
		}.getType();
        return gson.fromJson(json, type);
    }
}
