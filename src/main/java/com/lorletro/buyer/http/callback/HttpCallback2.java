/*
 * A listener base that reads the type argument of its subclass to learn which class the response
 * data should be parsed into, and whether that data is a list. ResponseBodyObserver reads the
 * result through getDataClass and isListType. The callbacks are no-ops for subclasses to override.
 */
package com.lorletro.buyer.http.callback;

import com.lorletro.buyer.bean.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HttpCallback2<T> implements HttpResponseListener<T> {

    /**
     * Stays null when the constructor cannot read a class, and ResponseBodyObserver then leaves
     * the data as it was first parsed.
     */
    Class<T> dataClass;
    private boolean isList = false;

    public HttpCallback2() {
        // Only a subclass carries the argument. new HttpCallback2<List<Item>>(){} yields Item with
        // isList true, while a plain new HttpCallback2<Item>() yields Object here and takes the
        // else branch.
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type[] p = ((ParameterizedType) t).getActualTypeArguments();
            com.util.log.Logger.error("devuser::" + String.valueOf(p[0].getClass()));
            // a plain type argument maps to a single object, a parameterized one to a list of its element type
            if (p[0] instanceof Class<?>) {
                dataClass = (Class<T>) p[0];
                isList = false;
            } else if (p[0] instanceof ParameterizedType) {
                dataClass = (Class<T>) ((ParameterizedType) p[0]).getActualTypeArguments()[0];
                isList = true;
            }

        } else {
            com.util.log.Logger.error("devuser::TypeRequestListener未指定泛型");
        }
    }

    @Override
    public void onHttpRequestSuccess(String path, BaseResponse<T> baseResp) {

    }

    @Override
    public void onHttpRequestFailed(String path, BaseResponse<T> baseResp) {

    }

    @Override
    public void onHttpRequestFinish(String path) {

    }
    
    public Class<T> getDataClass() {
        return dataClass;
    }

    public boolean isListType() {
        return isList;
    }
}
