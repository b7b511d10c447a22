/*
 * Decides whether a list may start a pull-to-refresh, for use inside a PtrHandler's
 * checkCanDoRefresh.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * 判断列表能否下拉刷新
 */
public class PtrRefreshChecker {

    /**
     * 列表已滚到顶部且没有正在加载时才能下拉刷新
     */
    public static boolean canDoRefresh(PtrFrameLayout frame, AbsListView listView, View header, boolean isLoading) {
        // isLoading is tested first, so the library's position check is skipped while a load runs.
        return !isLoading && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }
}
