/*
 * Gson fills this response envelope, which offers only read-only getters. Subclasses fix T to a
 * concrete data class, so Gson can build data with its real type.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The {code, msg, data} envelope; code 0 means success.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Parsed with the raw type, so data is left as Gson's generic structures. Returns null on
     * malformed JSON or an empty body.
     */
    public static HttpResult parse(String json) {
        try {
            // A new Gson is built on every call. Only JsonSyntaxException is caught, so callers
            // must check the result for null.
            return new Gson().fromJson(json, HttpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
