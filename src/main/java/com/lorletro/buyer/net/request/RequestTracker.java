package com.lorletro.buyer.net.request;

import com.android.volley.Request;

/**
 * 请求记录接口
 */
public interface RequestTracker
{
    /**
     * Check if the request exists in the registry
     */
    public boolean contains(Request key);

    /** 
     * Add a new item in the request
     */
    public void add(Request value);

    /**
     * Remove the value for the key from registry
     */
    public void remove(Request key); 
}
