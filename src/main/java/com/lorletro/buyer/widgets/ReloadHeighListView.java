/*
 * ListView that measures itself tall enough to show every row at once instead of being limited by
 * the height its parent offers.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ReloadHeighListView extends ListView {
    public ReloadHeighListView(Context context) {
        super(context);
    }

    public ReloadHeighListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReloadHeighListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // With AT_MOST and this bound, ListView sums the heights of all rows and reports that
        // total.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
