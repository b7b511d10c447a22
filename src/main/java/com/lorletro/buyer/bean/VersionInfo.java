/*
 * Describes an app update (download URL, file name, version name and code, type, title, content).
 * It is parsed from an HttpResult reply and round-tripped as flat JSON through toJson/fromJson and
 * a cursor's "json" column.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class VersionInfo implements Serializable {

    public String url;
    public String file_name;
    public String version;
    public int version_code;

    public int type;
    public String title;
    public String content;

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static VersionInfo fromJson(String json) {
        Gson gson = new Gson();
        // Malformed input throws the Gson exception to the caller; empty input gives null.
        return gson.fromJson(json, VersionInfo.class);
    }

    public static HttpResult<VersionInfo> parse(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<VersionInfo>>() {
            }.getType();

            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // The trace is printed and null is returned, the same as for empty input.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cursor must be on a row whose "json" column holds text written by toJson.
     */
    public static VersionInfo fromCursor(Cursor c) {
        return fromJson(c.getString(c.getColumnIndex("json")));
    }

}
