/*
 * Builds a store's menu, which is three lists of CategoryFW (services, banners, advs), from JSON
 * text or from a cursor row holding that text. fromJson fills each list separately, so a missing
 * or bad section leaves only that field null. getServicesColumns then trims services to a grid
 * size and reports the column count, so the list read after that call may be shorter than the one
 * parsed.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.bean.Category.CategoryFW;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreMenu extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int store_id;
    public List<CategoryFW> services;
    public List<CategoryFW> banners;
    public List<CategoryFW> advs;

    public List<CategoryFW> getServices() {
        return services;
    }

    public void setServices(List<CategoryFW> services) {
        this.services = services;
    }

    public List<CategoryFW> getBanners() {
        return banners;
    }

    public void setBanners(List<CategoryFW> banners) {
        this.banners = banners;
    }

    public List<CategoryFW> getAdvs() {
        return advs;
    }

    public void setAdvs(List<CategoryFW> advs) {
        this.advs = advs;
    }

    /**
     * Never returns null. If the text is not a JSON object, the error is printed and an empty
     * instance comes back, with store_id 0 and all lists null.
     */
    public static StoreMenu fromJson(String json) {
        StoreMenu msg = new StoreMenu();
        try {
            JSONObject o = new JSONObject(json);
            try {
                JSONArray ary = o.getJSONArray("services");
                Gson gson = new Gson();
                Type type = new TypeToken<List<CategoryFW>>() {
                }.getType();
                // The array is serialized back to a string so that Gson can map it into typed
                // CategoryFW objects. Any failure here is ignored and leaves services null.
                msg.services = gson.fromJson(ary.toString(), type);
            } catch (Exception e) {
            }
            try {
                JSONArray ary = o.getJSONArray("banners");
                Gson gson = new Gson();
                Type type = new TypeToken<List<CategoryFW>>() {
                }.getType();
                msg.banners = gson.fromJson(ary.toString(), type);
            } catch (Exception e) {
            }

            try {
                JSONArray ary = o.getJSONArray("advs");
                Gson gson = new Gson();
                Type type = new TypeToken<List<CategoryFW>>() {
                }.getType();
                msg.advs = gson.fromJson(ary.toString(), type);
            } catch (Exception e) {
            }
            try {
                // Kept in its own try so that a missing or non-numeric store_id leaves 0 without
                // losing the lists already parsed.
                msg.store_id = o.getInt("store_id");
            } catch (Exception e) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return msg;
    }

    public boolean hasServices() {
        return ((services != null) && !services.isEmpty());
    }

    public boolean hasBanners() {
        return ((banners != null) && !banners.isEmpty());
    }

    /**
     * Requires services to be non-null (check hasServices first), or size() throws. Side effect:
     * replaces services with a trimmed copy. Traced: size 3 returns 3 and leaves the list
     * untouched; size 6 keeps the first 4 and returns 4; size 10 keeps the first 8 and returns 4.
     */
    public int getServicesColumns() {

        if (services.size() < 5) {
            return services.size();
        } else if (services.size() >= 5 && services.size() < 8) {
            List<CategoryFW> list = new ArrayList<CategoryFW>();
            for (int i = 0; i < 4; i++) {
                list.add(i, services.get(i));
            }
            // After this trim the size is 4, so the check below for 8 or more does not apply.
            services = list;
        }
        if (services.size() >= 8) {
            List<CategoryFW> list = new ArrayList<CategoryFW>();
            for (int i = 0; i < 8; i++) {
                list.add(i, services.get(i));
            }
            services = list;
        }
        return 4;
    }

    /**
     * The cursor must be on a row with a "json" column that holds the text fromJson expects.
     */
    public static StoreMenu fromCursor(Cursor c) {
        return fromJson(c.getString(c.getColumnIndex("json")));
    }
}
