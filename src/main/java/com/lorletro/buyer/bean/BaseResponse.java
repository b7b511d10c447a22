/*
 * Wraps a server reply whose payload, message and code may arrive under two different keys or
 * inside a nested error object; the getters pick one source in a fixed order of precedence.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

public class BaseResponse<T> {
    private  T result;
    private  T data;
    private  String message;
    private  String msg;
    private  Error error;
    private  int code;

    public class Error{
        public int code;
        public String message;

    }
    public T getData() {
        // result wins over data and is copied into it.
        if(result!=null) data=result;
        return data;
    }

    public void setData(T data) {
        this.result=data;
        this.data = data;
    }

    public String getMessage() {
        if (TextUtils.isEmpty(msg)&&error != null) {
            msg=error.message;
        }
        // An empty msg with no error gives message, and an error with an empty message gives the
        // fixed server-error text.
        return TextUtils.isEmpty(msg)&&error==null?message:TextUtils.isEmpty(msg)?"服务器异常，请稍后重试":msg;
    }


    public int getCode() {
        if(error!=null) code=error.code;
        return code;
    }
}
