package com.lorletro.buyer.common.views.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新的回调
 */
public interface PtrHandler {

    /**
     * 检查是否可以下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
