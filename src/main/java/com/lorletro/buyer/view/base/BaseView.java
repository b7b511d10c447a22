/*
 * Four void methods that the other view interfaces inherit; the error method also takes a click
 * listener to attach.
 */
package com.lorletro.buyer.view.base;

import android.view.View;

/**
 * 通用
 */

public interface BaseView {

    void hideLoading();

    void showException(String msg);

    void showError(String errorMessage, View.OnClickListener onClickListener);

    void hideError();
}
