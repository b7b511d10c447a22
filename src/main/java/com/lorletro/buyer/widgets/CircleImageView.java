/*
 * Adds no behaviour to the circleimageview library's view. The three constructors only pass
 * through, so it can be inflated from XML or created in code.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，由 circleimageview 库绘制
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
