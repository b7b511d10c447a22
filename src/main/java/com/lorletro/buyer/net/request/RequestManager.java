/*
 * Process-wide holder of the Volley request queue, which sends over an OkHttp-backed stack, and of
 * a RequestTracker that keeps a request already in flight from being queued twice. init must run
 * before addRequest or getRequestQueue, which throws otherwise. addRequest records the request,
 * calls its onStart through reflection and queues it; BaseApiRequest.onFinish later removes the
 * record.
 */
package com.lorletro.buyer.net.request;

import android.content.Context;

import com.util.log.Logger;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import cn.bqmart.library.http.OkHttpStack;
import okhttp3.OkHttpClient;

public class RequestManager {

    private static volatile RequestManager INSTANCE = null;

    private RequestQueue requestQueue = null;
    private RequestTracker registry;

    private RequestManager() {
        registry = RequestRegistry.getInstance();
    }

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static RequestManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RequestManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RequestManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        OkHttpClient okHttpClient = createHttpClient();
        requestQueue = Volley.newRequestQueue(context, new OkHttpStack(okHttpClient));
        // 通过单例创建
        init(context, RequestRegistry.getInstance());
    }

    /**
     * Replaces both the queue and the tracker, so a second call drops the earlier queue reference.
     */
    public void init(Context context, RequestTracker registry) {
        OkHttpClient okHttpClient = createHttpClient();
        requestQueue = Volley.newRequestQueue(context, new OkHttpStack(okHttpClient));
        this.registry = registry;
    }

    public OkHttpClient createHttpClient() {
        // 使用系统默认的证书校验与主机名校验
        return new OkHttpClient.Builder()
            // Build
            .build();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalArgumentException("RequestQueue is not initialized.");
        }
    }

    public <T> Request<T> addRequest(final Request<T> request) {
        // With RequestRegistry this compares getUrl() hashes, so two requests with the same URL
        // and, for GET, the same parameters count as one.
        if (!registry.contains(request)) {
            if(request.isCanceled()){
            }
            trackRequest(request);

            Class<?> cls = request.getClass();
            Method m = null;
            // 通过反射在类及其父类中查找 onStart 方法并调用
            while (cls != Object.class) {
                try {
                    m = cls.getDeclaredMethod("onStart");
                } catch (NoSuchMethodException e) {
                    // No such method
                }
                if (m == null) {
                    cls = cls.getSuperclass(); // 没找到，再去父类查找
                } else {
                    try {
                        m.invoke(request);
                    } catch (IllegalAccessException e) {
                    } catch (InvocationTargetException e) {
                    }
                    break;
                }
            }
            Logger.error("VolleyHelper", "add request");
            registry.add(request);
            getInstance().getRequestQueue().add(request);

            return request;
        } else {
            Logger.debug("VolleyHelper", "requst is already in flighting :");
        }

        return request;
    }

    /**
     * 从请求记录中移除请求
     */
    public void cancelRequest(Request request) {
        // Only the tracker entry is removed; the request is not cancelled in the Volley queue.
        registry.remove(request);
    }

    public void trackRequest(Request request) {
        if (!registry.contains(request)) {
            registry.add(request);
        }
    }
}
