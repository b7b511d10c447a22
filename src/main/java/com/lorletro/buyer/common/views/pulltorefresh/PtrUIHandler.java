package com.lorletro.buyer.common.views.pulltorefresh;

/**
 * 头部视图跟随下拉状态变化的回调
 */
public interface PtrUIHandler {

    /**
     * 回到初始位置
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 准备刷新，开始下拉
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 开始刷新
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新完成
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 下拉位置变化
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int lastPosition, int currentPosition, float lastPercent, float currentPercent);
}
