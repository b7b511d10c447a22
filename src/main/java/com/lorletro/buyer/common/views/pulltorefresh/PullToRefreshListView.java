/*
 * A pull-to-refresh ListView that takes its refresh and load-more behavior from
 * BasePullToRefreshView. It adds only its inflated layout and a divider setter.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.lorletro.buyer.R;

/**
 * 下拉刷新、上拉加载更多的 ListView
 */
public class PullToRefreshListView extends BasePullToRefreshView<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        // Inflated with this view as root, so the layout's children are added directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pull_to_refresh_listview, this);
    }

    //设置分割线的颜色资源和高度
    public void setDivider(int colorRes, int height) {
        // colorRes is a color resource id resolved against the current resources, and height is in
        // pixels, as ListView.setDividerHeight takes it. The height is set second because
        // setDivider replaces the height with the drawable's own.
        ListView listView = getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(colorRes)));
        listView.setDividerHeight(height);
    }
}
