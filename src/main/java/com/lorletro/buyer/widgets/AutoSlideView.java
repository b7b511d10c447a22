/*
 * Banner carousel around an inflated ViewPager, with one indicator dot per real item. setAdapter
 * wires the adapter, builds the dots, jumps to a page near Integer.MAX_VALUE / 2 that is a
 * multiple of the item count, and starts the timer. A Handler tick (what 0) advances one page each
 * time_interval ms and reposts itself until stopScroll; the page index modulo the item count picks
 * the lit dot. Touches pause the timer and an optional SwipeRefreshLayout while a finger is down,
 * and with at most one item only down and up events reach the pager.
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
import com.lorletro.buyer.ui.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页自动滑动效果
 */
public class AutoSlideView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private Context mContext;

    private ViewPager mVPImages;

    private BannerAdapter adapter;
    private int time_interval = 3000;

    /**
     * Takes effect at the next repost; a tick already queued keeps its old delay.
     */
    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }

    private List<ImageView> mIVPoints = new ArrayList<>();

    /**
     * Each tick reposts itself unconditionally, so scrolling continues until stopScroll removes
     * the message. Clearing first collapses duplicates queued by repeated startScroll calls into a
     * single pending tick.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mIVPoints.size() != 0) {
                    int mCurrentItem = mVPImages.getCurrentItem() + 1;
                    mVPImages.setCurrentItem(mCurrentItem);
                }
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, time_interval);
            }
        }
    };
    private int mPointSize = 0;

    public AutoSlideView(Context context) {
        super(context);
        initialize(context);
    }

    public AutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AutoSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        View.inflate(context, R.layout.home_header_slide_layout, this);
        mVPImages = (ViewPager) findViewById(R.id.autoSlide_vp_images);
        mVPImages.setOnPageChangeListener(this);
        mVPImages.setOnTouchListener(this);
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        mVPImages.setAdapter(adapter);
        addPoints(adapter.getRelCount());
        startScroll();
    }

    /**
     * count must be at least 1, since position % count below and position % mPointSize in
     * onPageSelected would otherwise throw ArithmeticException.
     */
    private void addPoints(int count) {
        mPointSize = count;
        LinearLayout layout = (LinearLayout) findViewById(R.id.autoSlide_ll_points);
        if (adapter.getRelCount() > 1 ) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        layout.removeAllViews();
        mIVPoints.clear();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            layout.addView(imageView);
            mIVPoints.add(imageView);
        }
        // Starting far from zero on a multiple of count makes the first page map to item 0; with
        // count 4, 1073741823 % 4 is 3, so the pager starts at 1073741820, which maps to dot 0.
        int position = Integer.MAX_VALUE / 2;
        int dif = position % count;
        int mCurrentItem = position - dif;
        mVPImages.setCurrentItem(mCurrentItem);
        updatePoints(0);
    }

    private void updatePoints(int position) {
        for (int i = 0; i < mIVPoints.size(); i++) {
            if (i == position) {
                mIVPoints.get(i).setBackgroundResource(R.drawable.dot_selected);
            } else {
                mIVPoints.get(i).setBackgroundResource(R.drawable.dot_unselected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the large pager index back to a real item, for example page 1073741822 with 4 items
        // lights dot 2.
        updatePoints(position % mPointSize);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the ViewPager's own touch handling still run, so the listener only
        // observes the gesture.
        boolean onTouch = false;
        if (adapter!=null && adapter.getRelCount() > 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (mSwipeLayout!=null) {
                        mSwipeLayout.setEnabled(false);
                    }
                    // While a finger is down, the timer stops and neither the refresh layout nor
                    // any ancestor may steal the drag; up or cancel undoes all three.
                    mVPImages.requestDisallowInterceptTouchEvent(true);
                    stopScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSwipeLayout!=null) {
                        mSwipeLayout.setEnabled(true);
                    }
                    mVPImages.requestDisallowInterceptTouchEvent(false);
                    startScroll();
                    v.performClick();
            }
        }else{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    return false;
            }
            return true;
        }
        return onTouch;
    }

    /**
     * Does nothing unless the adapter has more than one real item, so a single banner never
     * auto-advances.
     */
    public void startScroll() {
        if (adapter!=null && adapter.getRelCount() > 1) {
            handler.sendEmptyMessageDelayed(0, time_interval);
        }
    }


    public void stopScroll() {
        handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping first avoids two pending ticks when the view is reattached.
        stopScroll();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }


    /**
     * Multiplies 259 by the factor from ScreenUtil.getScale720 and truncates, for example a factor
     * of 1.5 gives 388.
     */
    public static int getHomeBannerHByScaled(
            Activity activity) {
        return (int) (259 * ScreenUtil.getScale720(activity));
    }

    /**
     * Optional; when null, touches toggle no refresh layout.
     */
    SwipeRefreshLayout	mSwipeLayout;

    public void setScrollParent(SwipeRefreshLayout mSwipeLayout) {
        this.mSwipeLayout = mSwipeLayout;
    }

    private float	mInitialY;
    private float	mInitialX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (adapter!=null && adapter.getRelCount() > 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInitialX = event.getRawX();
                    mInitialY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The raw deltas are compared with their signs: dx 30 against dy -50 claims
                    // the gesture for the pager, while dx -30 against dy 10 leaves it to the
                    // parent.
                    if ((event.getRawX() - mInitialX) > (event.getRawY() - mInitialY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }else{
            // Only down and up reach the children; every other event is reported as handled
            // without being dispatched.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    return super.dispatchTouchEvent(event);
            }
            return true;
        }
    }

}
