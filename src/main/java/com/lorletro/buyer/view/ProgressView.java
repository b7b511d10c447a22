package com.lorletro.buyer.view;

/**
 * 进度条接口
 * */
public interface ProgressView {
    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 关闭进度条
     */
    void hideProgress();
}
