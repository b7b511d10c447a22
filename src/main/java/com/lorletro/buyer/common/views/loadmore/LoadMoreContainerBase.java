/*
 * Subclasses supply the list through findScrollView and place the footer through attachFooter and
 * detachFooter. onFinishInflate finds the list and installs a scroll listener. A load starts when
 * scrolling stops at the bottom or the footer is clicked. It sets mIsLoading so no second load can
 * start, then calls the UI handler and the load handler. The caller ends each load with
 * loadMoreFinish.
 */
package com.lorletro.buyer.common.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 加载更多的容器：列表滚到底部时通知 LoadMoreHandler，并把状态交给底部视图显示
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreListener {

    /**
     * Holds the caller's own scroll listener, because init takes the list's only listener slot;
     * every scroll event is forwarded to this one first.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    /**
     * mIsLoading blocks overlapping loads. mHasMore set to false stops every further load until
     * loadMoreFinish reports more again.
     */
    private boolean mIsLoading;
    private boolean mHasMore = true;
    private boolean mAutoLoadMore = true;
    private boolean mShowLoadingForFirstPage = true;
    private boolean mListEmpty = true;

    private View mFooterView;
    private AbsListView mAbsListView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAbsListView = findScrollView();
        // init uses mAbsListView directly, so findScrollView must return a non-null list once the
        // children are inflated.
        init();
    }

    //使用默认的底部视图
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        // Besides setting the view, this also makes the footer the UI handler for the loading and
        // completion states.
        mLoadMoreUIHandler = footerView;
    }

    private void init() {
        if (mFooterView != null) {
            // Attaches a footer that setLoadMoreView stored before the list was found.
            attachFooter(mFooterView);
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // 停止滚动时已到底部才加载
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Counts as the end one row early. With 20 rows and rows 10 to 18 visible, 10 + 9
                // >= 19 is true even though row 19 is still hidden.
                mIsEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void performLoadMore() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        mIsLoading = true;
        // The indicator always shows after a non-empty result. When the last reported result was
        // empty, it shows only if mShowLoadingForFirstPage is true.
        if (mLoadMoreUIHandler != null && (!mListEmpty || mShowLoadingForFirstPage)) {
            mLoadMoreUIHandler.showLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private void onReachBottom() {
        if (mAutoLoadMore) {
            performLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            // With auto loading off, reaching the bottom only offers a click-to-load state, and a
            // click on the footer starts the load.
            mLoadMoreUIHandler.showClickToLoad(this);
        }
    }

    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setLoadMoreView(View view) {
        // 列表还没找到时先记下，inflate 完成后再加上
        if (mAbsListView == null) {
            mFooterView = view;
            return;
        }
        // A different earlier footer is removed first. Passing the same view again skips the
        // detach and calls attachFooter on it once more.
        if (mFooterView != null && mFooterView != view) {
            detachFooter(mFooterView);
        }
        mFooterView = view;
        // 点击底部视图也能加载更多
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performLoadMore();
            }
        });
        attachFooter(view);
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void hideFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    public void showFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
        }
    }

    /**
     * 一页加载完成
     *
     * @param emptyResult 本次结果为空
     * @param hasMore     还有更多数据
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // mListEmpty records only this result's emptiness. It matters for whether the next load
        // shows the indicator.
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadComplete(this, emptyResult, hasMore);
        }
    }

    protected abstract void attachFooter(View footer);

    protected abstract void detachFooter(View footer);

    protected abstract AbsListView findScrollView();
}
