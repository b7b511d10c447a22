/*
 * A ThreadPoolExecutor that runs tasks exactly as the standard pool built from the same five
 * arguments. After each task finishes, it writes any failure to the Android log under TAG. This
 * covers both an exception thrown from an execute() task and one held inside a submitted Future.
 */
package com.lorletro.buyer.util;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor that logs what a task threw, which the plain pool would drop silently for
 * submitted tasks.
 */
public class TracedThreadPoolExecutor extends ThreadPoolExecutor {

    private static final String TAG = "TracedThreadPool";

    public TracedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                    TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // For submit() tasks the worker sees t as null because the Future holds the failure.
        // Calling get() on a finished one recovers it, unwraps ExecutionException to its cause and
        // turns cancellation into the logged error.
        if (t == null && r instanceof Future<?> && ((Future<?>) r).isDone()) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException e) {
                t = e;
            } catch (ExecutionException e) {
                t = e.getCause();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            Log.e(TAG, "task failed", t);
        }
    }
}
