/*
 * Keeps the attached view only through a weak reference, so the presenter itself does not keep an
 * activity or fragment alive. getView returns null before attachView, after a detach, or once the
 * view has been collected, so callers check for null or call isViewAttached first.
 */
package com.lorletro.buyer.common.base;

import android.support.annotation.Nullable;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef; //View接口类型的弱引用

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }


    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // retainInstance is ignored; both detach forms drop the reference the same way.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void detachView() {
        detachView(false);
    }

    @Override
    public void destroy() {
        // The view is all this presenter holds.
        detachView();
    }
}
