/*
 * Only onMeasure differs from a plain GridView: it swaps the parent's height limit for an almost
 * unbounded one.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView，不能滚动。自适应所有条目的高度，用于嵌在列表或滚动布局里
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec holds. Under AT_MOST the grid reports
        // the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
