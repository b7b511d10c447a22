/*
 * Generic response envelope made of an error object and a result. Static helpers parse raw JSON
 * and check the error code: code 0 counts as a valid request and 403 as an invalid one. A missing
 * error or malformed JSON makes both checks return false.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public  class HttpResp2<T> {
    public   ErrorObj error;
    public   T result;



    public ErrorObj getError() {
        return error;
    }

    public void setError(ErrorObj error) {
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public  static  class  ErrorObj{
          public int code;
          public String message;
    }

    /**
     * True only when an error object is present with code 403.
     */
    public static  boolean invalidRequest(String json){
        ErrorObj error = parseError(json);
        return  ( error!=null ) &&  error.code == 403;
    }

    public static  boolean validRequest(String json){
        ErrorObj error = parseError(json);
        return  ( error!=null ) && error.code == 0;
    }

    public static  ErrorObj parseError(String json){
        try {
            Gson gson = new Gson();
            // This is a raw type, so Gson reads result into generic maps, lists and primitives
            // rather than a concrete T.
            Type type = new TypeToken<HttpResp2>() {
            }.getType();
            HttpResp2 mf = gson.fromJson(json, type);
            if( mf!=null ){
                return mf.error;
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return  null;
    }

    /**
     * Returns null on malformed or empty input, and result stays untyped as in parseError.
     */
    public static  HttpResp2 parseResp(String json){
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResp2>() {
            }.getType();
            HttpResp2 mf = gson.fromJson(json, type);
            if( mf!=null ){
                return mf;
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return  null;
    }

}
