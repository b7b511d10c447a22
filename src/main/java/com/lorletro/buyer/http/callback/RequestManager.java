/*
 * Keeps one live Disposable per request key in a single shared map. A new request under an
 * existing key disposes the old one, and requests can be cancelled one at a time or by key prefix.
 */
package com.lorletro.buyer.http.callback;

import android.support.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 按 key 管理请求的订阅。
 */
public class RequestManager {

    /**
     * HttpClient stores entries here under requestKey + path, or requestKey + url for the generic
     * requests.
     */
    private Map<String, Disposable> requests = new HashMap<>();

    /**
     * 使用静态内部类实现单例
     */
    static class SingletonHolder {
        static final RequestManager INSTANCE = new RequestManager();
    }

    /**
     * 获取单例
     */
    public static RequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加一个请求, 同一 key 已存在时先取消前一个
     */
    public void addRequest(@NonNull String key, @NonNull Disposable request) {
        if (requests.size() > 0 && requests.containsKey(key)) {
            disposeRequest(key);
            requests.remove(key);
        }
        requests.put(key, request);
    }

    /**
     * 取消一个请求， 并从请求中移除
     */
    public void cancelRequest(@NonNull String key) {
        if (requests.containsKey(key)) {
            disposeRequest(key);
            requests.remove(key);
        }
    }

    /**
     * 取消以 tag 开头的所有请求， 并从请求中移除
     */
    public void cancelByTag(@NonNull String tag) {
        // Iterates over a copy of the keys because cancelRequest removes entries, which would
        // break iteration over the live key set.
        for (String key : new ArrayList<>(requests.keySet())) {
            // Keys are requestKey + path, so tag "home" matches "home/stores/localstore" but not
            // "homepage/stores/localstore". A path that does not start with "/" is never matched.
            if (key.startsWith(tag + "/")) {
                cancelRequest(key);
            }
        }
    }

    private void disposeRequest(String key) {
        Disposable disposable = requests.get(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
