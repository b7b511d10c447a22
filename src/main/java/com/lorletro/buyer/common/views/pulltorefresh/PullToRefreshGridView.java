/*
 * A pull-to-refresh grid whose refresh and load-more behavior comes from BasePullToRefreshView.
 * This class only supplies the layout, whose GridViewWithHeaderAndFooter lets header and footer
 * views be added to the grid.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.GridViewWithHeaderAndFooter;

/**
 * 下拉刷新、上拉加载更多的 GridView，可添加头部和底部
 */
public class PullToRefreshGridView extends BasePullToRefreshView<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        // Inflated with this view as root, so the layout's children are added directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pull_to_refresh_gridview, this);
    }
}
