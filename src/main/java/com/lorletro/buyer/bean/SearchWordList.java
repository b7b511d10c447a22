/*
 * Search payload holding a URL and a list of words. paser reads it from a server reply wrapped in
 * HttpResult.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class SearchWordList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String search_url;
	public List<String> word_list;

	@Override
	public String toString() {
		return "SearchWordList [search_url=" + search_url + ", word_list=" + word_list + "]";
	}

	/**
	 * Returns the whole HttpResult, not just the data, so callers can inspect the wrapper.
	 * Malformed JSON is logged and gives null.
	 */
	public static HttpResult<SearchWordList> paser(String body) {
		HttpResult<SearchWordList> result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HttpResult<SearchWordList>>() {
			}.getType();
			result = gson.fromJson(body, type);
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

}
