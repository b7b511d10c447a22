/*
 * Pairs a method name with its parameter string, which is kept as raw text.
 */
package com.lorletro.buyer.bean;

public class JsResp extends BaseModel{
    public String method;
    public String para;
}
