/*
 * Holds one store's identity, region and open state from a server reply, and parses a reply string
 * into a wrapped list of stores with Gson.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class Store implements Serializable {

    private static final long serialVersionUID = 1L;

    public int store_id;
    public String store_name;
    public String address;
    public int region_id;
    public String region_name;

    public static final int STATE_OPEN = 1;
    public int state;
    public String close_reason;
    public int end_time;

    /**
     * True only when state equals STATE_OPEN (1); any other value, including the unset default 0,
     * counts as closed.
     */
    public boolean isOpen() {
        return (state == STATE_OPEN);
    }

    public static HttpResult<List<Store>> parse(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<List<Store>>>() {

            }.getType();

            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached when the text is malformed JSON, after the trace is printed; Gson itself also
        // yields null for empty input.
        return null;
    }
}
