/*
 * Looks up a child view by id once per base view and caches it in a SparseArray stored as that
 * view's tag.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

	public static <T extends View> T findCachedView(View baseView, int rid) {

		// The tag must be empty or already this cache; any other tag makes this cast fail.
		@SuppressWarnings("unchecked")
		SparseArray<View> viewCache = (SparseArray<View>) baseView.getTag();

		if (viewCache == null) {
			viewCache = new SparseArray<View>();
			baseView.setTag(viewCache);
		}

		View cachedView = viewCache.get(rid);
		if (cachedView == null) {
			cachedView = baseView.findViewById(rid);
			viewCache.put(rid, cachedView);
		}

		@SuppressWarnings("unchecked")
		T t = (T) cachedView;

		return t;
	}
}
