/*
 * A plain AppBarLayout subclass that adds nothing; both constructors only forward to the design
 * library.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * 超市页顶部可折叠的店铺信息栏
 */
public class MyAppBarLayout extends AppBarLayout {

    public MyAppBarLayout(Context context) {
        super(context);
    }

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
