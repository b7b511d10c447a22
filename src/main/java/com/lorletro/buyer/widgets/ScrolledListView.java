/*
 * ListView whose measured height grows to fit all its rows instead of being bounded by its parent.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrolledListView extends ListView {
    public ScrolledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrolledListView(Context context) {
        super(context);
    }

    public ScrolledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. With AT_MOST, ListView measures every row and reports their summed
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
