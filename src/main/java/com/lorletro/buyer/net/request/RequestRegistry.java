package com.lorletro.buyer.net.request;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * 管理所有请求
 */
public class RequestRegistry implements RequestTracker {

    /**
     * Requests are keyed by the hash of their final URL, so two requests with the same URL and
     * query count as one.
     */
    private static RequestRegistry INSTANCE  = new RequestRegistry();

    private final HashMap<Integer, Request> requests = new HashMap<Integer, Request>();

    public static RequestRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Check if the request exists in the registry
     */
    public boolean contains(Request key) {
        return requests.containsKey(keyOf(key));
    }

    /**
     * Add a new item in the request
     */
    public void add(Request value) {
        requests.put(keyOf(value), value);
    }

    /**
     * Remove the value for the key from registry
     */
    public void remove(Request value) {
        requests.remove(keyOf(value));
    }

    public int keyOf(Request request) {
        // getUrl() also starts the request's clock, so a lookup here marks the request as started.
        return request.getUrl().hashCode();
    }
}
