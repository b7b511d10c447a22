/*
 * Adds to BaseView a method taking a message, a cancelable flag and an OnCancelListener, plus an
 * argument-free counterpart.
 */
package com.lorletro.buyer.view.base;

import android.content.DialogInterface;

/**
 * 加载
 */

public interface LoadingView extends BaseView {

    void showPrgoress(String progress, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener);

    void dissmissProgress();

}
