/*
 * Models a delivery address with coordinates and region names, built by hand, from flat JSON, from
 * a cursor's "json" column, or from a list reply. parseList walks the reply's "data" array and
 * passes each element to parseJOBJ, which skips elements that cannot be mapped. The string flags
 * isdefault and is_effect are read through isDefault and isEffect instead of being compared
 * directly.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息，同时存在定位信息
 */
public class UserAddress extends BaseModel {
    public int addr_id;
    public String consignee;
    public String enable;

    public String phone_mob;
    public String address; // item address
    public String isdefault; // 1 is default address.
    public int area_id;
    public double lat;
    public double lng;

    public String region_name; //全部的地址名称
    public int district_id; //区的ID
    public String poi_id;

    public String province_name;
    public String city_name;
    public String district_name;

    public String user_id;

    /**
     * Private, but Gson fills private fields too, so a "store_id" key in the JSON still sets it.
     */
    private int store_id;

    public String add_time;

    public String edit_time;

    /**
     * Only 1 counts as effective in isEffect; the default 0 and any other value do not.
     */
    public int is_effect = 0;

    public int usable;

    public static final String DEFAULTKEY = "1";
    private static final long serialVersionUID = 1L;

    public UserAddress() {
        super();
    }

    /**
     * Leaves addr_id, isdefault, area_id and the rest at their defaults, so the object has no
     * server id until one is assigned.
     */
    public UserAddress(String consignee, String phone_mob, String address,
                       double lat, double lng, String region_name, int district_id, String province,
                       String city, String district) {
        super();
        this.consignee = consignee;
        this.phone_mob = phone_mob;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.region_name = region_name;
        this.district_id = district_id;
        this.province_name = province;
        this.city_name = city;
        this.district_name = district;
    }

    public boolean isEffect() {
        return is_effect == 1;
    }


    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    /**
     * Joins the two values with four spaces. A null field prints as "null", for example "null
     * Room 5".
     */
    public String getSimpleDes() {
        return region_name + "    " + address;
    }

    /**
     * Uses the product, so a zero in either coordinate counts as no location. For example, lat
     * 31.2 and lng 0 give 0 and return false.
     */
    public boolean hasLocation() {
        return (lat * lng != 0);
    }

    public static UserAddress fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, UserAddress.class);
    }

    public static UserAddress fromCursor(Cursor c) {
        return fromJson(c.getString(c.getColumnIndex("json")));
    }


    public boolean isDefault() {
        // Null or empty gives false; otherwise only the exact string "1" counts as default, so "0"
        // or " 1" is false.
        if (TextUtils.isEmpty(isdefault)) {
            return false;
        }
        return (DEFAULTKEY.equals(isdefault));
    }

    @Override
    public String toString() {
        // Omits phone_mob, address and the flags, so the output is not a full dump.
        return "ReceiverAddress [addr_id=" + addr_id + ", consignee="
                + consignee + ", region_name=" + region_name + ", store_id="
                + store_id + ", lat=" + lat + ", lng=" + lng + ", district_id="
                + district_id + ", province_name=" + province_name + ", city_name="
                + city_name + ", district_name=" + district_name + "]";
    }

    /**
     * Builds the point even when hasLocation is false, giving (0, 0) for an address without
     * coordinates.
     */
    public LatLng getLocation() {
        return new LatLng(lat, lng);
    }

    /**
     * 解析地址列表，读取 "data" 数组中的每一项
     *
     * @param json
     * @return
     */
    public static List<UserAddress> parseList(String json) {

        // The list is returned even after an error. A missing "data" key gives it empty; an
        // element that is not an object stops the loop, and the items already added are kept.
        List<UserAddress> lst = new ArrayList<UserAddress>();

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray ary = obj.getJSONArray("data");

            if (ary != null) {

                for (int i = 0; i < ary.length(); i++) {
                    UserAddress addr = parseJOBJ(ary.getJSONObject(i));
                    // Elements that Gson could not map come back null and are dropped, so the
                    // result can be shorter than the array.
                    if (addr != null)
                        lst.add(addr);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lst;
    }

    /**
     * Re-serializes the org.json object to text and maps it with Gson. Any failure gives null
     * instead of throwing.
     */
    public static UserAddress parseJOBJ(JSONObject json) {
        Type type = new TypeToken<UserAddress>() {
        }.getType();
        Gson gson = new Gson();

        UserAddress address = null;

        try {
            address = gson.fromJson(json.toString(), type);
        } catch (Exception e) {
        }

        return address;
    }


}
