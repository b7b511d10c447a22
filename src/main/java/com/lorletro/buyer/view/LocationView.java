/*
 * Adds three argument-free void callbacks to LoadingView, so implementers also supply its progress
 * and BaseView methods.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.view.base.LoadingView;

/**
 * 定位
 */

public interface LocationView extends LoadingView {

    void showLocationUI();

    void showLocationFailUI();

    void locationStoreFinish();
}
