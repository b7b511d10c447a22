/*
 * A thin subclass of the cube views GridViewWithHeaderAndFooter with no added behaviour. Its three
 * constructors forward straight to the library, so layouts can name it from this package.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可添加头部和底部的 GridView，由 grid-view-with-header-footer 库实现
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
