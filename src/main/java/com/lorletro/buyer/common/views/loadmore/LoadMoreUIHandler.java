package com.lorletro.buyer.common.views.loadmore;

/**
 * Footer views implement this; LoadMoreDefaultFooterView maps each state to visibility and text.
 */
public interface LoadMoreUIHandler {
    /**
     * 加载中
     */
    void showLoading( LoadMoreListener container);

    /**
     * 加载完成
     * @param container 加载容器
     * @param empty 空数据
     * @param hasMore 还有更多数据
     */
    void onLoadComplete(LoadMoreListener container, boolean empty, boolean hasMore);

    /**
     * 点击加载更多
     */
    void showClickToLoad(LoadMoreListener container);
}
