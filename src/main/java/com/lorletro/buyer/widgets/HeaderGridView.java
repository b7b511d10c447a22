/*
 * Extends the same library grid as GridViewWithHeaderAndFooter and, like it, only forwards the
 * three view constructors.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可添加头部的 GridView，由 grid-view-with-header-footer 库实现
 */
public class HeaderGridView extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
