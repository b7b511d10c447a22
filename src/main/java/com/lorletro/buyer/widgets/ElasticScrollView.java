/*
 * Gives a ScrollView a rubber-band pull at its ends. When a drag starts at or reaches the top or
 * bottom, the single child is laid out shifted by 30% of the finger travel. On release the child
 * goes back to the position recorded in onLayout, with a 300 ms slide. While pulled at an edge the
 * view calls a MoveTickListener at each 50-pixel step, passing a boolean that flips each time, and
 * every event still goes on to normal ScrollView handling.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {

    private Rect originalRect = new Rect();
    private View contentView;// ScrollView的内容View对象，以便获取宽高
    /**
     * atTop and atBottom hold the edge state for the current gesture; moved marks that the child
     * was displaced and must be restored on release.
     */
    private boolean atTop = false, atBottom = false, moved = false;// 是否到达顶部、底部、是否已经移动
    private float lastTouchY;
    private MoveTickListener moveTickListener;// 监听用户在owner中移动
    float touchDownY = 0f;
    float tickY = 0f;
    /**
     * tickY is the Y of the last tick, and tickToggle flips after each tick, so listeners receive
     * alternating values.
     */
    boolean tickToggle = false;// 移动一个固定值，tick一次

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked, since a ScrollView holds one; without a child the touch
        // handling below is plain ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The child's rest position, refreshed on each layout pass and used as the base for every
        // shifted layout.
        if (contentView != null) {
            originalRect.set(contentView.getLeft(),
                    contentView.getTop(), contentView.getRight(),
                    contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                tickY = 0f;
                // Edge state is sampled at touch-down, and lastTouchY is the anchor from which the
                // pull offset is measured.
                atTop = isAtTop();
                atBottom = isAtBottom();
                lastTouchY = event.getY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                tickY = 0f;
                if (moved) {
                    // The child is laid straight back at its rest rect below; the animation only
                    // draws the slide from the displaced top to the rest top.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(300);
                    contentView.startAnimation(anim);

                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    atTop = false;
                    atBottom = false;
                    moved = false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Away from an edge the anchor follows the finger and the edges are checked again,
                // so a scroll that reaches the top or bottom starts pulling from the point where
                // it got there.
                if (atTop || atBottom) {
                    float beforeY = lastTouchY;
                    float currentTouchY = event.getY();

                    // Measured from the anchor, not from the previous move, so the child tracks
                    // total travel since reaching the edge.
                    int offset = (int) (currentTouchY - beforeY);

                    // tickY is reset to 0 on down and up, so the first tick fires once Y is more
                    // than 50 from 0, then again after each further move of more than 50 pixels.
                    if (Math.abs(currentTouchY - tickY) > 50 && moveTickListener != null) {
                        moveTickListener.onMoveTick(tickToggle);
                        tickY = currentTouchY;
                        tickToggle = !tickToggle;
                    }

                    // Pulling down at the top or up at the bottom shifts the child; when the
                    // content fits inside the view both flags are true and either direction shifts
                    // it.
                    if ((atTop && offset > 0) ||
                            (atBottom && offset < 0) ||
                            (atBottom && atTop)) {
                        // Damping, so a 100-pixel drag moves the child 30 pixels.
                        offset = (int) (offset * 0.3f);

                        // 只会主动上下移动，不会左右移动
                        contentView.layout(originalRect.left, originalRect.top
                                + offset, originalRect.right, originalRect.bottom
                                + offset);

                        moved = true;
                    }
                } else {
                    lastTouchY = event.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * True when scrolled to 0, or when the content ends above the bottom of the visible area.
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || contentView.getHeight() < getHeight()
                + getScrollY();
    }

    /**
     * True when the visible area's bottom has reached or passed the content height; content
     * shorter than the view counts as being at both ends.
     */
    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    public void setMoveTickListener(MoveTickListener listener) {
        moveTickListener = listener;
    }

    public interface MoveTickListener {
        public void onMoveTick(boolean tick);
    }
}
