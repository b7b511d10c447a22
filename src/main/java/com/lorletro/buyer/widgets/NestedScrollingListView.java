/*
 * A ListView that acts as a child in the support library's nested scrolling protocol, so that a
 * nested-scrolling parent can take part in its scrolls and flings. Every NestedScrollingChild
 * method is forwarded to one NestedScrollingChildHelper, which keeps the enabled flag and the
 * current parent. Each constructor creates the helper and then turns nested scrolling on.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedScrollingListView extends ListView implements
        NestedScrollingChild {

    /**
     * Holds all nested-scrolling state for this view. It is assigned in the constructors before
     * any override below can dereference it.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper;

    public NestedScrollingListView(Context context) {
        super(context);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Must follow the helper's creation, because the override below forwards straight to
        // mScrollingChildHelper.
        setNestedScrollingEnabled(true);
    }

    public NestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Same order as the other constructor: helper first, then enable.
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // The helper looks up the view hierarchy for a parent that accepts a scroll on these axes
        // and returns false if none does or if nested scrolling is disabled.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Reports what this list scrolled and what it left over, so the parent can take the rest;
        // it returns true only if a parent received the event.
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
            int[] offsetInWindow) {
        // Lets the parent consume part of dx or dy before the list scrolls; the parent writes what
        // it took into consumed.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY,
            boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
