/*
 * A SwipeRefreshLayout subclass that adds nothing; its two constructors only forward to the
 * support library.
 */
package com.lorletro.buyer.widgets.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，由 SwipeRefreshLayout 实现
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
