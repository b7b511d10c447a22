/*
 * Describes a community area with its store and two coordinate pairs, and parses area lists from
 * three reply shapes. parseList reads a bare object that holds area_list, parseList2 reads
 * area_list inside an HttpResp2 result, and parseList3 takes the list straight from an
 * HttpResult's data. Each returns null on malformed JSON or a missing wrapper.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Community extends BaseModel {
    public int area_id,store_id, state;
    public double area_lat=0,area_long=0,s_lat,s_long;
    public String area_name, poi_id, store_name,area_name_back, region_id, region_name, city;
    public double getLat(){
        // The store coordinate s_lat wins unless it is exactly 0. For example, s_lat 0 with
        // area_lat 31.2 gives 31.2.
        return s_lat==0?area_lat:s_lat;
    }
    public double getLng(){
        // Follows the same rule for longitude.
        return s_long==0?area_long:s_long;
    }

    private static final long serialVersionUID = 1L;
    public static List<Community> parseList(String json) {
        List<Community> infos = null;
        try {
            AreaList result = new Gson().fromJson(json, new TypeToken<AreaList>() {
            }
                    .getType());
            // Guards against null or empty input, for which Gson yields null instead of an object.
            if(result!=null)
            infos = result.area_list;
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infos;
    }

    public static List<Community> parseList2(String json) {
        List<Community> infos = null;
        try {
            // Reads area_list from the HttpResp2 result; a null result object gives a
            // null list here.
            HttpResp2<AreaList> result = new Gson().fromJson(json, new TypeToken<HttpResp2<AreaList>>() {
            }
                    .getType());
            if (result != null && result.getResult() != null)
                infos = result.getResult().area_list;
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infos;
    }


    public static List<Community> parseList3(String json) {
        List<Community> infos = null;
        try {
            HttpResult<List<Community>> result = new Gson().fromJson(json,
                    new TypeToken<HttpResult<List<Community>>>() {
                    }.getType());
            if (result != null)
                infos = result.getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infos;
    }

    /**
     * The JSON shape shared by parseList and parseList2: an object with an area_list array.
     */
    public class AreaList {
        public List<Community> area_list;
    }

}
