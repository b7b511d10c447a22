/*
 * Banner carousel that wraps a ViewPager with a row of indicator dots and advances one page at a
 * time on a timer. setAdapter installs the adapter, builds one dot per real item, jumps the pager
 * to a large starting position and starts the timer. A Handler message then moves to the next page
 * and requeues itself every time_interval milliseconds until stopScroll removes it. Touching the
 * pager pauses the timer and, if a SwipeRefreshLayout was supplied, disables it until release.
 * With one item or no adapter, touches are filtered so the pager cannot be swiped, and the timer
 * never starts.
 */
package com.lorletro.buyer.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletro.buyer.R;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.ui.adapter.SQSHBannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SQSHAutoSlideView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private Context mContext;
    private ViewPager mVPImages;
    /**
     * Delay in milliseconds between automatic page advances; a new value applies from the next
     * message queued.
     */
    private int time_interval = 3000;
    private List<ImageView> mIVPoints = new ArrayList<ImageView>();
    private SQSHBannerAdapter adapter;
    /**
     * Optional parent refresh layout, set through setScrollParent. It is disabled while the banner
     * is being dragged and enabled again on release or cancel.
     */
    SwipeRefreshLayout mSwipeLayout;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message this view sends. Each tick adds one to the pager position
            // without wrapping it; the dot for any position is the position modulo the item count.
            if (msg.what == 0) {
                if (mIVPoints.size() != 0) {
                    int nextItem = mVPImages.getCurrentItem() + 1;
                    mVPImages.setCurrentItem(nextItem);
                }
                // Clearing before requeueing leaves exactly one pending tick, even if startScroll
                // had already queued another.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, time_interval);
            }
        }
    };

    public SQSHAutoSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }


    public SQSHAutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    public SQSHAutoSlideView(Context context) {
        super(context);
        initialize(context);
    }

    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }


    private void initialize(Context context) {
        mContext = context;
        // The inflated layout must contain the autoSlide_vp_images pager and the
        // autoSlide_ll_points row that addPoints looks up.
        inflate(context, R.layout.home_header_slide_layout_2, this);
        mVPImages = (ViewPager) findViewById(R.id.autoSlide_vp_images);
        mVPImages.setOnPageChangeListener(this);
        mVPImages.setOnTouchListener(this);
    }

    /**
     * The dots and the starting position are derived from the adapter's getRelCount, so it must
     * report the real item count by this call. Calling it again rebuilds the dots.
     */
    public void setAdapter(SQSHBannerAdapter adapter) {
        this.adapter = adapter;
        mVPImages.setAdapter(adapter);
        addPoints(adapter.getRelCount());
        startScroll();
    }


    /**
     * Number of real items, used to map any pager position to a dot index.
     */
    private int mPointSize = 0;

    private void addPoints(int size) {
        mPointSize = size;
        LinearLayout llPoints = (LinearLayout) findViewById(R.id.autoSlide_ll_points);
        // The dot row is hidden for one item or none, although a dot view is still created for a
        // single item.
        if (adapter.getRelCount() > 1)
            llPoints.setVisibility(View.VISIBLE);
        else {
            llPoints.setVisibility(View.GONE);
        }
        llPoints.removeAllViews();
        mIVPoints.clear();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            llPoints.addView(imageView);
            mIVPoints.add(imageView);
        }
        // Largest multiple of size not above 1073741823, so center % size is 0 and the first dot
        // matches. For size 4, 1073741823 % 4 is 3 and center is 1073741820. size must be at least
        // 1, since the remainder is taken by it.
        int center = 1073741823 - 1073741823 % size;

        mVPImages.setCurrentItem(center);
        updatePoints(0);
    }

    /**
     * Gives the selected background to the dot at newPosition and the unselected one to all
     * others; an index outside the dot range leaves every dot unselected.
     */
    private void updatePoints(int newPosition) {
        for (int i = 0; i < mIVPoints.size(); i++) {
            if (i == newPosition)
                (mIVPoints.get(i))
                        .setBackgroundResource(R.drawable.dot_selected);
            else
                (mIVPoints.get(i))
                        .setBackgroundResource(R.drawable.dot_unselected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions run far past the item count, so the dot index is the remainder. Position
        // 1073741821 with 4 items selects dot 1.
        updatePoints(position % mPointSize);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no adapter or at most one item, true is returned for every action except down and
        // up. That consumes moves before the pager sees them, so it cannot be dragged, while taps
        // still pass through.
        if (adapter == null || adapter.getRelCount() <= 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    return false;
                default:
                    break;
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move both pause the timer and stop the pager's parents from
                // intercepting, so the drag stays with the pager.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setEnabled(false);
                }
                mVPImages.requestDisallowInterceptTouchEvent(true);

                stopScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwipeLayout != null) {
                    mSwipeLayout.setEnabled(true);
                }
                mVPImages.requestDisallowInterceptTouchEvent(false);

                startScroll();
                // The method returns false afterwards, so the pager still processes each event
                // itself; performClick runs on every release or cancel.
                v.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    public void startScroll() {

        // Does nothing without an adapter or with one item, so a single banner never
        // auto-advances.
        if (adapter == null || adapter.getRelCount() <= 1)
            return;
        // No earlier message is removed here; onAttachedToWindow calls stopScroll first for that
        // reason.
        handler.sendEmptyMessageDelayed(0, time_interval);
    }

    public void stopScroll() {
        handler.removeMessages(0);
    }

    /**
     * Banner height in pixels: 259 times the factor from ScreenUtil.getScale720, truncated, so a
     * factor of 1.5 gives 388.
     */
    public static int getHomeBannerHByScaled(Activity context) {
        return (int) (259 * ScreenUtil.getScale720(context));
    }

    public void setScrollParent(SwipeRefreshLayout mSwipeLayout) {
        this.mSwipeLayout = mSwipeLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping first keeps a re-attach from leaving two ticks queued.
        stopScroll();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the Handler stops advancing the pager while the view is off
        // the window.
        stopScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Raw screen coordinates of the last down event, used as the origin for move comparisons.
     */
    private float lastRawX = 0, lastRawY = 0;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Applies the same single-item filter as onTouch one level earlier: moves and other
        // actions are swallowed here and reach no child.
        if (adapter == null || adapter.getRelCount() <= 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                case MotionEvent.ACTION_UP:
                    return super.dispatchTouchEvent(ev);
                default:
                    break;
            }
            return true;
        }
        // 起点在按下时记录，移动时与起点比较
        // These start values are kept from the down event, so on move dx and dy are measured
        // from the touch start.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - lastRawX;
                float dy = ev.getRawY() - lastRawY;
                // The signed differences are compared directly, so a move with dx 40 and dy 5 asks
                // the parent not to intercept, while dx -40 and dy 5 does not.
                if (dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
