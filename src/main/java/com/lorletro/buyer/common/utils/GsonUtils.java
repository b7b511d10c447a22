/*
 * Holds one shared Gson, built once in a static initializer with null serialization and the
 * PrimitiveTypeAdapterFactory registered, and wraps it for object-to-JSON and JSON-to-object
 * conversion.
 */
package com.lorletro.buyer.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorletro.buyer.common.rx.PrimitiveTypeAdapterFactory;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

	private static Gson gson = null;

	static {
		if (gson == null) {
            gson = new GsonBuilder()
					.serializeNulls() //支持null序列化反序列化
					.registerTypeAdapterFactory(new PrimitiveTypeAdapterFactory<>())
                    .create();
		}
	}

	public static Gson getGson() {
		return gson;
	}

	/**
	 * 转成json
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		String gsonString = null;
		if (gson != null) {
			gsonString = gson.toJson(object);
		}
		return gsonString;
	}

	/**
	 * 转成bean
	 * 
	 * @param gsonString
	 * @param cls
	 * @return
	 */
	public static <T> T fromJson(String gsonString, Class<T> cls) {
		T t = null;
		if (gson != null) {
			try {
				// Any parse or mapping exception is printed and swallowed, so callers get null
				// both for bad JSON and for a JSON null.
				t = gson.fromJson(gsonString, cls);
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
		return t;
	}

	/**
	 * 转成list 使用这个方法
	 * 
	 * @param json
	 * @param cls
	 * @return
	 */

	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		List<T> list = null;
		if (gson != null) {
			list = new ArrayList<T>();
			// Unlike fromJson, nothing is caught here: malformed JSON, or a top-level value that
			// is not an array, throws to the caller. Each element is converted separately with the
			// same Gson.
			JsonArray array = new JsonParser().parse(json).getAsJsonArray();
			for (final JsonElement elem : array) {
				list.add(gson.fromJson(elem, cls));
			}
		}
		return list;
	}

}
