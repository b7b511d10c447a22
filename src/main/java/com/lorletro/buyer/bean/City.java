/*
 * Holds a region with its districts and moves it between Gson JSON, a database cursor column and a
 * reply envelope. toJson and fromJson are inverses, so a City stored by toJson in the json column
 * comes back through fromCursor.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    public int region_id;
    public String region_name;
    public String parent_id,sort_order;
    public List<Districts>  districts;

    /**
     * Public no-argument constructor, available to Gson and to callers.
     */
    public City(){};

    public  String toJson() {
        return new Gson().toJson(this);
    }

    public static  City fromJson(String json) {
        return new Gson().fromJson(json, City.class);
    }

    /**
     * Returns the whole envelope, or null when the JSON is malformed.
     */
    public static  HttpResult<City> parse(String json) {
        HttpResult<City> infos = null;
        try {
            infos = new Gson().fromJson(json, new TypeToken<HttpResult<City>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infos;
    }

    public static City fromCursor(Cursor c) {
        return fromJson(c.getString(c.getColumnIndex("json")));
    }

}
