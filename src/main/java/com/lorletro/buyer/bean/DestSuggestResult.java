/*
 * Models one place suggestion with a name, city fields and a coordinate. It is built from JSON
 * text, from a cursor's "json" column, or from a saved UserAddress. parse unwraps a response
 * envelope and returns its list only when status is 0. getLatLng converts the nested Location for
 * map use, and hasLocation guards that call.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.baidu.mapapi.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DestSuggestResult extends BaseModel {
    public String business;
    public String city;
    public String cityid;
    public String district;
    public Location location;
    public String name;
    public String uid;

    /**
     * Needs a non-null location, so call hasLocation first.
     */
    public LatLng getLatLng() {
        return new LatLng(location.lat, location.lng);
    }

    public boolean hasLocation() {
        // Rejects a missing location and any point whose lat*lng product is zero or negative; for
        // example lat 31.2 with lng -121.5 gives a negative product and counts as no location.
        return !(location == null || location.lat * location.lng <= 0);
    }

    public static DestSuggestResult fromJson(String json) {
         Gson gson = new Gson();
        return gson.fromJson(json, DestSuggestResult.class);
    }

    public static DestSuggestResult fromCursor(Cursor cursor) {
        // Expects the cursor to sit on a row with a column named "json"; getColumnIndex returns -1
        // when that column is absent.
        return DestSuggestResult.fromJson(cursor.getString(cursor.getColumnIndex("json")));
    }

    public static class Location extends BaseModel {
        public double lat;
        public double lng;

        public static Location fromJson(String json) {
            Gson gson = new Gson();
            return gson.fromJson(json, Location.class);
        }

        public static DestSuggestResult.Location fromCursor(Cursor cursor) {
            return DestSuggestResult.Location.fromJson(cursor.getString(cursor.getColumnIndex("json")));
        }
    }

    /**
     * Envelope shape for the suggestion response; parse reads only status and result.
     */
    public static class SuggestResultResp {
        public int status;
        public String message;
        public List<DestSuggestResult> result;
    }

    /**
     * Returns null on malformed JSON, a null parse, or any non-zero status; a zero status can
     * still give null if result is absent.
     */
    public static List<DestSuggestResult> parse(String json) {
        SuggestResultResp resp = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<SuggestResultResp>() {
            }.getType();
            resp = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return resp != null && resp.status == 0 ? resp.result : null;
    }


    /**
     * Copies only the region name and coordinates; city, uid and the other fields stay null.
     */
    public static DestSuggestResult fromAddress(UserAddress addr) {
        DestSuggestResult value = new DestSuggestResult();
        value.location = new DestSuggestResult.Location();
        value.name = addr.region_name;
        value.location.lat = addr.lat;
        value.location.lng = addr.lng;
        return value;
    }
}
