/*
 * Abstract layout that joins a pull-to-refresh frame, a load-more container and a list or grid
 * into one paged list widget. A subclass inflates the layout in initLayout. ButterKnife then binds
 * the three views, and configureViews registers this object as the frame's refresh handler and the
 * container's load-more handler. Pulls, load-more requests and error retries are all forwarded to
 * a single OnLoadMoreListener. When data arrives, the page calls finishLoading and either
 * updateLoadMoreState or updateLoadMoreByCount. Error and empty states appear as a view added next
 * to the list and set as the list's empty view.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.errorview.ErrorRetryListener;
import com.lorletro.buyer.common.views.errorview.ErrorView;
import com.lorletro.buyer.common.views.loadmore.LoadMoreHandler;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListViewContainer;
import com.lorletro.buyer.common.views.loadmore.LoadMoreListener;

/**
 * 下拉刷新封装
 */
public abstract class BasePullToRefreshView<T extends AbsListView> extends LinearLayout implements
        ErrorRetryListener, LoadMoreHandler, PtrHandler {

    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rotate_header_list_view)
    AbsListView mRotateHeaderListView;
    /**
     * Current error view; each showError call replaces it with a new one rather than reusing it.
     */
    ErrorView errorView;
    private BaseAdapter adapter;
    private OnLoadMoreListener refreshListener;
    /**
     * Holds a color resource id, not a color value. showError resolves it, so a change affects
     * only later showError calls.
     */
    int errorBackgroundColor = R.color.app_bg;

    /**
     * Page-side callbacks: onMore asks for the next page, and onRefresh asks for a full reload
     * after a pull or a retry.
     */
    public interface OnLoadMoreListener {
        public void onMore(LoadMoreListener onStage);

        public void onRefresh(PtrFrameLayout frame);
    }

    public void setOnPullRefrshLister(OnLoadMoreListener lister) {
        this.refreshListener = lister;
    }

    public BasePullToRefreshView(Context context) {
        this(context, null);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initLayout must add views with all three bound ids before binding runs, because the
        // binding requires each of them to exist.
        initLayout();
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this);
        configureViews();
    }

    protected abstract void initLayout();

    public T getRefreshableView() {
        // Unchecked cast; the subclass's T must match the view type declared in its layout.
        return (T) mRotateHeaderListView;
    }

    public void setOnScrollChangeListener(AbsListView.OnScrollListener onScrollChangeListener) {
        mLoadMoreListViewContainer.setOnScrollListener(onScrollChangeListener);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.mRotateHeaderListView.setAdapter(this.adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mRotateHeaderListView.setOnItemClickListener(onItemClickListener);
    }

    protected void configureViews() {
        // 禁止滑动到顶部或者底部继续滑动产生效果
        mRotateHeaderListView.setOverScrollMode(OVER_SCROLL_NEVER);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(this);
        mPtrFrame.setCanPullToRefresh(true);
        // 滑动阻力参数
        mPtrFrame.setResistance(2.0f);
        // 释放刷新所需的下拉距离与头部高度之比
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFrame.setDurationToClose(150);
        mPtrFrame.setDurationToCloseHeader(500);
        // 松手后才开始刷新
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.disableWhenHorizontalMove(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Passes the list view rather than the content view the frame supplies, together with
        // whether a load-more request is in flight.
        return PtrRefreshChecker.canDoRefresh(frame, mRotateHeaderListView, header, mLoadMoreListViewContainer.isLoading());
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshListener != null) {
            // Marks the container as loading before the page is notified, then resets the footer.
            // With page 0, size 1 and total 1, page_count is (1-1)/1+1 = 1, so the footer is
            // finished and hidden while the refresh runs.
            mLoadMoreListViewContainer.setIsLoading(true);
            updateLoadMoreState(0, 1, 1);
            refreshListener.onRefresh(frame);
        }
    }

    @Override
    public void onLoadMore(LoadMoreListener loadMoreContainer) {
        if (refreshListener != null) {
            refreshListener.onMore(loadMoreContainer);
        }
    }

    public void setErrBackgroundColor(int color) {
        this.errorBackgroundColor = color;
    }
    //设置自动加载
    public void setAutoLoadMore(boolean autoLoadMore) {
        mLoadMoreListViewContainer.setAutoLoadMore(autoLoadMore);
    }
    //第一页显示加载

    public void setShowLoadingForFirstPage(boolean loadingForFirstPage) {
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(loadingForFirstPage);
    }
    //设置加载更多的视图

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreListViewContainer.setLoadMoreView(loadMoreView);
    }

    public void finishLoading() {
        mLoadMoreListViewContainer.setIsLoading(false);
        // Call after every refresh or next-page load completes; it clears the loading flag and
        // closes the header.
        mPtrFrame.refreshComplete();
    }
    //设置是否能加载更多
    public void setCanLoadeMore(boolean isCanLoadeMore){
        // Passing true changes nothing; only false hides the footer and ends any loading.
        if(!isCanLoadeMore){
            //隐藏底部布局
            mLoadMoreListViewContainer.hideFooter();
            finishLoading();
        }
    }

    //更新显示分页加载更多

    public void updateLoadMoreState(int page_num, int page_size, int total_size) {
        mLoadMoreListViewContainer.showFooter();
        int page_count = 1;
        try {
            // Ceiling division of total_size by page_size: a total of 45 with a size of 20 gives
            // 44/20+1 = 3 pages. A page_size of 0 throws here and leaves page_count at 1. A
            // total_size of 0 also yields 1, since (0-1)/20 truncates to 0.
            page_count = (total_size - 1) / page_size + 1;
        } catch (ArithmeticException e) {
        }
        if (page_count <= 1) {
            // 显示数据已经加载完毕,没有更多的数据
            mLoadMoreListViewContainer.loadMoreFinish(false, false);
            mLoadMoreListViewContainer.hideFooter();
        } else {
            // With 3 pages, page 1 or 2 passes true as the second argument and page 3 passes
            // false. Unlike the single-page case, the footer stays shown.
            if (page_num < page_count) {
                // 显示松开显示还有可以加载更多的数据
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            }
        }
    }

    //按具体需求更新加载更多
    public void updateLoadMoreByCount(int page_num, int count) {
        mLoadMoreListViewContainer.showFooter();
        // Only the size of the latest batch decides: 18 or more items passes true, and fewer
        // passes false.
        if (count >= 18) {
            // 显示松开显示还有可以加载更多的数据
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mLoadMoreListViewContainer.loadMoreFinish(false, false);
        }
    }

    @Override
    public void onRetry() {
        if (refreshListener != null) {
            // Retry calls onRefresh directly, without the loading flag and footer reset that
            // onRefreshBegin performs.
            refreshListener.onRefresh(mPtrFrame);
        }
    }

    public void setCanPullToRefresh(boolean canPullToRefresh) {
        mPtrFrame.setCanPullToRefresh(canPullToRefresh);
    }

    //展示错误页面

    public void showError(String errorText, int erroImgRes) {
        this.showError(errorText, erroImgRes, this, "重新加载");
    }

    public void showError(String errorText, int erroImgRes, ErrorRetryListener listener, String btnText) {
        // Removing the previous error view first stops repeated calls from stacking views in the
        // parent.
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        errorView = new ErrorView(getContext());
        if (errorView != null) {
            // The retry button is configured only when both a listener and non-empty button text
            // are given.
            if (listener != null && !TextUtils.isEmpty(btnText)) {
                errorView.setOnRetryListener(listener);
                errorView.setErrorButton(btnText);
            }
            errorView.setErrorContent(errorText);
            // A resource id of 0, as sent by setEmptyView(String), skips setting an image.
            if (erroImgRes > 0) {
                errorView.setErrorImageResource(erroImgRes);
            }
            // Fills the parent (-1 is MATCH_PARENT) and starts hidden. As the list's empty view,
            // it is shown only while the adapter has no items.
            errorView.setLayoutParams(new LayoutParams(-1, -1));
            errorView.setVisibility(View.GONE);
            errorView.setBackgroundColor(getResources().getColor(errorBackgroundColor));
            ViewParent parent = errorView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(errorView);
            }
            ((ViewGroup) mRotateHeaderListView.getParent()).addView(errorView);
            mRotateHeaderListView.setEmptyView(errorView);
        }
    }

    public void setEmptyView(String emptyText) {
        this.showError(emptyText, 0);
    }

    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            // Uses the same attach steps as showError with a caller-supplied view. The view is
            // first detached from any current parent, because a view can have only one parent.
            emptyView.setLayoutParams(new LayoutParams(-1, -1));
            emptyView.setVisibility(View.GONE);
            ViewParent parent = emptyView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            ((ViewGroup) mRotateHeaderListView.getParent()).addView(emptyView);
            mRotateHeaderListView.setEmptyView(emptyView);
        }
    }

    public void resetPtrFrame() {
        mPtrFrame.autoRefresh();
    }

    //页面销毁时释放回调，之后的下拉、加载更多和重试不再通知页面
    public void release() {
        refreshListener = null;
    }
}
