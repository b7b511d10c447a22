/*
 * A ListView that is measured tall enough to show every row at once, so it does not scroll on its
 * own and can sit inside another scrolling container.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * listview，不能滚动。自适应listview所有条目的高度
 */
public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListview(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asking for AT_MOST with a huge size makes ListView measure every row. The shift right by
		// 2 keeps the size inside the 30 bits a MeasureSpec leaves below its two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		
	}
}
