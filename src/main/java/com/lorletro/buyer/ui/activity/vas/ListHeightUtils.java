/*
 * Computes and applies a height for a GridView or ListView that fits all of its rows: it inflates
 * item views through the adapter, measures each without constraints, adds vertical spacing or
 * divider height between rows, and writes the total into the view's layout params.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

public class ListHeightUtils{

	/**
	 * 计算GridView高
	 * @param gview
	 */
	public static int measureGridHeight(GridView gview){
		int totalHeight = 0;
		ListAdapter listAdapter = gview.getAdapter();
		if(listAdapter !=null){
			int rowNum = 0;
			int spcHeight = 0;
			Class gridviewClass = gview.getClass();
			try {
				// Column count and vertical spacing are private GridView fields read by
				// reflection; if a lookup fails, the trace is printed and that value stays 0.
				Field reNumField = gridviewClass.getDeclaredField("mRequestedNumColumns");
				reNumField.setAccessible(true);
				rowNum = (Integer) reNumField.get(gview);

				Field vSpacingField = gridviewClass.getDeclaredField("mVerticalSpacing");
				vSpacingField.setAccessible(true);
				spcHeight = (Integer) vSpacingField.get(gview);
			}catch(Exception e){
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}

            // The row count is the item count divided by the columns, rounded up: 7 items in 3
            // columns give 7/3 = 2, plus 1 for the remainder, so 3 rows.
            int height = ((listAdapter.getCount() % rowNum)>0)?
                    (listAdapter.getCount() / rowNum) + 1:
                    listAdapter.getCount() / rowNum;
			for(int i = 0;i < height;i++){
				View listItem = listAdapter.getView(i, null, gview);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = gview.getLayoutParams();
			// Spacing goes only between rows: 3 rows of 100 px with 10 px spacing give 300 + 20 =
			// 320.
			params.height = (height <= 1)?
					totalHeight :
					( totalHeight + spcHeight*(height - 1) );

			gview.setLayoutParams(params);
			return params.height;
		}
		return totalHeight;
	}
	public static void setListViewHeight(ListView lsView) {
		ListAdapter listAdapter = lsView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, lsView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lsView.getLayoutParams();
		params.height = totalHeight
				+ (lsView.getDividerHeight() * (listAdapter.getCount() - 1));

		lsView.setLayoutParams(params);
	}
}
