/*
 * Keeps the Disposable received in onSubscribe so the observer itself can be disposed or queried.
 * It gives empty defaults for the other callbacks, except onError, which prints the stack trace.
 * isDisposed reports true until onSubscribe has run.
 */
package com.lorletro.buyer.common.rx;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T>, Disposable {

    protected Context context;
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);

        if (context == null) {
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void dispose() {
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable != null ? disposable.isDisposed() : true;
    }
}
