package com.lorletro.buyer.common.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as an event subscriber; {@link #thread()} selects the thread it is invoked on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * Methods without an explicit thread value are invoked on EventThread.MAIN_THREAD.
     */
    EventThread thread() default EventThread.MAIN_THREAD;
}
