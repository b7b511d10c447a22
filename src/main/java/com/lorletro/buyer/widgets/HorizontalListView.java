/*
 * Lays out every adapter item side by side and scrolls them by shifting all left edges by
 * mCurrentX. Whenever mDataChanged is set, by setAdapter or the observer, the next measure or
 * layout rebuilds all children. onLayout clamps mCurrentX to 0..mMaxX and places the children.
 * Drags change mCurrentX directly, and flings run mScroller, which each layout reads before
 * posting another until it stops.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表，条目从左到右排列，可拖动、快速滑动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged = true;
    // 当前滚动位置和最大滚动位置
    private int mCurrentX;
    /**
     * mMaxX is the total child width minus the padded content width, never below 0, and is
     * recomputed on every layout.
     */
    private int mMaxX;
    private Scroller mScroller;
    private GestureDetector mGesture;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation also returns to the start, whereas a plain change keeps the offset for
            // the next layout to clamp.
            mCurrentX = 0;
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers rebuilds. Any running fling stops and scrolling restarts at 0.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScroller.forceFinished(true);
        mCurrentX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // 滚到该条目的左边
        if (position >= 0 && position < getChildCount()) {
            mScroller.forceFinished(true);
            // Child i is item i because every item has a view. Its on-screen left plus mCurrentX,
            // less padding, is its content offset. For example, mCurrentX 50, padding 10 and child
            // left 110 give 150, capped at mMaxX.
            mCurrentX = Math.min(getChildAt(position).getLeft() + mCurrentX - getPaddingLeft(), mMaxX);
            requestLayout();
        }
    }

    //数据变化后重新创建全部条目
    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        // All views are dropped and fetched again with no convertView, so nothing is recycled and
        // every item stays attached even off screen.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        mDataChanged = false;
    }

    private void measureItems(int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive width is taken exactly. Wrap and match parent are negative, so they
            // leave the width unspecified and items take their natural width.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec;
            // A positive fixed height wins. Otherwise the item may grow up to the padded height,
            // or without limit when the parent sets none.
            if (params.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(heightSize, 0), MeasureSpec.AT_MOST);
            }
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        measureItems(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // 高度取最高的条目
            int childHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                childHeight = Math.max(childHeight, getChildAt(i).getMeasuredHeight());
            }
            // Example: tallest item 80 with padding 8 and 8 under AT_MOST 90 gives min(96, 90) =
            // 90.
            height = childHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Data can change between measure and layout. The rebuilt children are then measured
        // against the height already assigned.
        if (mDataChanged) {
            fillChildren();
            measureItems(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        // computeScrollOffset advances a running fling and returns true while it moves, so each
        // layout takes the next position.
        if (mScroller.computeScrollOffset()) {
            mCurrentX = mScroller.getCurrX();
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mMaxX = Math.max(0, totalWidth - contentWidth);
        // Clamping also stops the scroller, so a drag or fling past either end halts at the edge.
        // For example, items totalling 500 in a 300 content width give mMaxX 200.
        if (mCurrentX < 0) {
            mCurrentX = 0;
            mScroller.forceFinished(true);
        } else if (mCurrentX > mMaxX) {
            mCurrentX = mMaxX;
            mScroller.forceFinished(true);
        }
        int childLeft = getPaddingLeft() - mCurrentX;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(childLeft, childTop, childLeft + w, childTop + child.getMeasuredHeight());
            childLeft += w;
        }
        // A posted requestLayout re-runs this method on a later frame, continuing the fling until
        // the scroller finishes.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event even when a child handles it, so drags and flings also
        // start over clickable items.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 横向拖动时不让外层列表抢走事件
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, which scrolls forward; onLayout
            // clamps any overshoot.
            mCurrentX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a leftward fling has negative velocity but must raise
            // mCurrentX. The fling is bounded to 0..mMaxX.
            mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect rect = new Rect();
            // Hit rects and the event share this view's coordinates, so the rect holding the tap
            // marks the item, and its index is its adapter position.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
