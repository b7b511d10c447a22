/*
 * Text view whose three constructors only delegate to AppCompatTextView; its one change is how it
 * answers focus queries.
 */
package com.lorletro.buyer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueTextView extends AppCompatTextView {
    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reporting focus at all times lets TextView's marquee ellipsize mode, when set, keep
     * scrolling without the view really holding focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
