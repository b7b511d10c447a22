package com.lorletro.buyer.common.views.loadmore;

/**
 * BasePullToRefreshView implements this and forwards each call to its OnLoadMoreListener.
 */
public interface LoadMoreHandler {

    /**
     * 加载更多时，执行
     * @param loadMoreContainer 内部接口
     */
    void onLoadMore(LoadMoreListener loadMoreContainer);
}
