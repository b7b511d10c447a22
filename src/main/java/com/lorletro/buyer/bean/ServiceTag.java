/*
 * Service tag with an id, names and a type, parsed from two reply shapes. parse expects a bare
 * JSON array of tags, while parse2 expects an object and takes the array under the "feedBackTypes"
 * key. Both return null for an empty body, and both log malformed JSON and return null.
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

public class ServiceTag extends BaseModel {
    private static final long serialVersionUID = 1L;
    public String name;

    public int tag_id;
    public String tag_name;
    public int type;

    public static List<ServiceTag> parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        List<ServiceTag> result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ServiceTag>>() {
            }.getType();
            result = gson.fromJson(body, type);
            if (result == null) {
                result = null;
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * Other keys in the object are ignored. For example, {"feedBackTypes":[{"tag_id":3}]} gives a
     * one-element list whose tag_id is 3, and an object without that key gives null.
     */
    public static List<ServiceTag> parse2(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        List<ServiceTag> result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, List<ServiceTag>>>() {
            }.getType();
            Map<String, List<ServiceTag>> map = gson.fromJson(body, type);
            result = map.get("feedBackTypes");
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
