/*
 * Passes all three standard constructors straight to RecyclerView and adds no behaviour, so it can
 * stand in for RecyclerView in code or XML layouts.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 服务分类列表
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
