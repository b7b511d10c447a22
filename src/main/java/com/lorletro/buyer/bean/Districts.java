/*
 * Represents one region record and converts it to and from JSON with Gson. It can be read
 * directly, from a cursor's "json" column, or wrapped in an HttpResult envelope.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class Districts implements Serializable{

    public String parent_id;
    public int region_id;
    public String region_name;
    public String sort_order;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static Districts fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Districts.class);
    }

    /**
     * The TypeToken tells Gson that the envelope's type argument is Districts rather than a raw
     * map. Returns null when the JSON is malformed.
     */
    public static HttpResult<Districts> parse(String json){
        HttpResult result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<Districts>>() {
            }.getType();
            result = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;

    }

    /**
     * Requires a column named "json" on the cursor's current row.
     */
    public static Districts fromCursor(Cursor cursor) {
        return fromJson(cursor.getString(cursor.getColumnIndex("json")));
    }
}
