/*
 * GridView that measures itself tall enough to show all its rows rather than scrolling within the
 * height its parent offers.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YXGridView extends GridView {
    public YXGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YXGridView(Context context) {
        super(context);
    }

    public YXGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // With AT_MOST and this bound, GridView reports the full height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
