/*
 * ListView with a touch override that only delegates to ListView, so its behaviour is that of a
 * plain ListView.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SilderListedView extends ListView{

    public SilderListedView(Context context) {
        super(context);
    }

    public SilderListedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SilderListedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns ListView's own result unchanged for every event, including scrolls and clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
