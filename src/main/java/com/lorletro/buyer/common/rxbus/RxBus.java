/*
 * A singleton map links each registered object to its subscriber methods, which reflection finds
 * once at register time. post copies the map under its lock and queues one main-thread Runnable
 * for each method that accepts the event. Each Runnable checks registration again, so unRegister
 * also cancels events that are already queued. Every map access is synchronized on the map itself,
 * so all public methods may run on any thread.
 */
package com.lorletro.buyer.common.rxbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide event bus. register scans an object (and its superclasses) for one-argument methods
 * marked {@link Subscribe}; post hands an event to every registered method whose parameter type
 * accepts it, on the thread the annotation asks for.
 */
public class RxBus {
    private static final String TAG = "RxBus";

    /**
     * volatile makes the double-checked lazy initialisation in getInstance publish a fully built
     * bus to every thread.
     */
    private static volatile RxBus instance;

    /**
     * Registered objects in registration order, each with its subscriber methods.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();
    /**
     * Bound to the main looper no matter which thread first creates the bus.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Registering an object that is already registered changes nothing.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = new ArrayList<Method>();
        // A method overridden in a subclass is taken once, from the subclass.
        Set<String> seen = new HashSet<String>();
        // Walks from the object's class up to Object, excluding Object itself. getDeclaredMethods
        // includes private methods, which setAccessible below makes callable.
        for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        synchronized (subscribers) {
            // Keys compare by equals, so a different object that is equal to a registered one is
            // ignored too.
            if (!subscribers.containsKey(subscriber)) {
                subscribers.put(subscriber, methods);
            }
        }
    }

    public void unRegister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscribers.containsKey(subscriber);
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (subscribers) {
            // Copying under the lock lets other threads register or unregister while this loop
            // runs. An object registered after the copy misses this event.
            targets = new ArrayList<Map.Entry<Object, List<Method>>>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : targets) {
            final Object subscriber = entry.getKey();
            for (final Method method : entry.getValue()) {
                // isInstance matches subtypes, so a method taking Object receives every event. A
                // primitive parameter such as int never matches, because the event arrives boxed.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // EventThread has MAIN_THREAD only, so every call goes to the main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An object unregistered after the post gets nothing.
                        if (isRegistered(subscriber)) {
                            invoke(subscriber, method, event);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only ever called on the main thread, from the Runnables queued by post.
     */
    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            // An access failure is only logged, so this subscriber just misses the event.
            Log.e(TAG, "cannot call " + method, e);
        } catch (InvocationTargetException e) {
            // A subscriber's own failure is thrown on, as if it had been called directly.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // A checked exception from the subscriber is wrapped in a RuntimeException.
            throw new RuntimeException(cause);
        }
    }
}
