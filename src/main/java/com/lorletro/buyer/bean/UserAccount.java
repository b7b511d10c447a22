/*
 * Login account data (ids, key, name, password, token) that can be parsed from an HttpResult
 * reply, or round-tripped as flat JSON through toJson/fromJson and a cursor's "json" column.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;
    public String user_id;
    public String user_key;
    public String user_name;
    public String password;
    public String access_token;

    public String toJson() {
        Gson gson = new Gson();
        // Gson serializes every non-transient field, including password and access_token. Null
        // fields are left out by default.
        return gson.toJson(this);
    }

    public static UserAccount fromJson(String json) {
        Gson gson = new Gson();
        // Unlike parse, this does not catch malformed input; the Gson exception reaches the
        // caller.
        return gson.fromJson(json, UserAccount.class);
    }

    public static HttpResult<UserAccount> parse(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<UserAccount>>() {
            }.getType();

            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // The trace is printed and null is returned, so callers cannot tell bad JSON apart
            // from empty input.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cursor must be on a row whose "json" column holds text written by toJson.
     */
    public static UserAccount fromCursor(Cursor c) {
        return fromJson(c.getString(c.getColumnIndex("json")));
    }
}
