/*
 * Scales the target view up to 1.4 times its size and back on both axes at once, over 300 ms, as
 * one animation started by each animate call.
 */
package com.lorletro.buyer.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Pulses a count badge (grows and shrinks back) when its number changes.
 */
public class CountAnimator {

    private static final long DURATION = 300L;

    private Context context;
    private View target;

    public CountAnimator(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    public void animate() {
        AnimatorSet set = new AnimatorSet();
        // The keyframes 1, 1.4, 1 bring the view back to its normal size at the end, so repeated
        // calls do not leave it enlarged.
        set.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.4f, 1f));
        set.setDuration(DURATION);
        set.start();
    }
}
