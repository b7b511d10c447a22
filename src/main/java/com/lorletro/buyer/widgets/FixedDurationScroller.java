/*
 * Scroller that runs every started scroll over its own fixed duration and ignores whatever
 * duration the caller passed.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * Fixed duration in milliseconds used by both overrides; nothing in the class changes it.
     */
    private int duration = 10;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Ignore recieved duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Without this override the four-argument form would use Scroller's default duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore recieved duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
