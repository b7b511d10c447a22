/*
 * Maps store alias entries and a nested support-info payload from server JSON. Both parse paths
 * wrap the data in HttpResult, but only the nested parser catches failures.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StoreInfo extends BaseModel {
    private static final long serialVersionUID = 1L;
    public int store_id;
    public String store_alias;

    public static HttpResult<List<StoreInfo>> parse(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<HttpResult<List<StoreInfo>>>() {
        }.getType();
        // There is no try here, so a JsonSyntaxException from malformed input reaches the caller,
        // unlike parseSupportInfo.
        return gson.fromJson(json, type);
    }

    public static class BQStoreSupportInfo extends BaseModel {
        private static final long serialVersionUID = 1L;
        public List<StoreInfo> citys;
        /**
         * Field initializers run through the implicit no-arg constructor, so the value 2000 stays
         * when the JSON has no "radius" key.
         */
        public int radius = 2000;
        public String ak = "YOUR_MAP_API_KEY";

        /**
         * Unwraps HttpResult and returns only its data. Any exception, of any kind, is swallowed
         * and gives null.
         */
        public static BQStoreSupportInfo parseSupportInfo(String json) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult<BQStoreSupportInfo>>() {
                }.getType();

                HttpResult<BQStoreSupportInfo> dta = gson.fromJson(json, type);
                // A null result comes from null or empty input. getData is assumed to return the
                // wrapped type.
                return (dta == null) ? null : dta.getData();
            } catch (Exception e) {
                // skip;
            }
            return null;
        }
    }
}
