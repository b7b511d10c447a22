/*
 * Rating entry with a service score and a list of ServiceTag. parseStatComment reads a JSON object
 * and returns the list found under the "statComment" key.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class StarComment {

	public int service_score;// 客服评分
	public List<ServiceTag> tag;// 服务标签

	/**
	 * Returns null straight away for an empty body, returns null after logging malformed JSON, and
	 * returns null when the key is missing.
	 */
	public static List<StarComment> parseStatComment(String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		List<StarComment> result = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, List<StarComment>>>() {
			}.getType();
			Map<String, List<StarComment>> map = gson.fromJson(body, type);
			result = map.get("statComment");
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	public static class StarCommentTag {
		/**
		 * 评论类型
		 */
		public int type;
		/**
		 * 标签名
		 */
		public String name;
	}
}
