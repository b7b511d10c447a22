/*
 * Extends the MVP view contract with a callback that switches the screen to its main content.
 */
package com.lorletro.buyer.common.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface BaseView extends MvpView {
    /**
     * 显示主界面
     */
    void showContent();
}
