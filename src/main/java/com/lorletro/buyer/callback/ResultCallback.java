/*
 * Single callback carrying a result code together with typed data.
 */
package com.lorletro.buyer.callback;

public interface ResultCallback<T> {
    void onResult(int code, T data);

}
