/*
 * Header view for the pull-to-refresh frame: an animated image above a title text. The frame
 * reports progress through the PtrUIHandler callbacks. Prepare and begin show the image and a
 * prompt, complete and reset hide the image, and position changes swap the prompt when the pull
 * crosses the refresh offset. The prompt wording depends on whether the frame refreshes during the
 * pull or only on release.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;

/**
 * 下拉刷新的头部视图
 */

public class PtrBqHeader extends FrameLayout implements PtrUIHandler {

    private ImageView rotateView;
    private TextView titleView;
    /**
     * Frame animation taken from the image's drawable; it is started at creation and restarted
     * while pulling.
     */
    AnimationDrawable animationDrawable;//头部视图的动画

    public PtrBqHeader(Context context) {
        this(context, null);
    }

    public PtrBqHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrBqHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_ptrbq_header, this);
        rotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        titleView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        // The animation starts here and keeps running; resetView only hides the image.
        startAnimation();
        resetView();
    }

    public void setLastUpdateTimeRelateObject(Object object) {
    }

    private void startAnimation() {
        // The layout's image must use an animation-list drawable, or this cast throws.
        animationDrawable = (AnimationDrawable) rotateView.getDrawable();
        animationDrawable.start();
    }


    private void resetView() {
        hideRotateView();
    }

    private void hideRotateView() {
        // clearAnimation cancels View animations only; the drawable's frames keep running but are
        // hidden.
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
    }


    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        rotateView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // In pull-to-refresh mode the refresh starts while the user is still pulling, so it gets a
        // different prompt than release mode.
        if (ptrFrameLayout.isPullToRefresh()) {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        hideRotateView();
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.cube_ptr_refresh_complete));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, int lastPosition, int currentPosition, float lastPercent, float currentPercent) {
        final int mOffsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        final int currentPos = currentPosition;
        final int lastPos = lastPosition;
        // While touched with status 2, each position change restarts the drawable; start does
        // nothing if the drawable is already running.
        if (isUnderTouch && status == 2 && rotateView != null) {
            rotateView.clearAnimation();
            animationDrawable.start();
        }
        // Prompts change only on the move that crosses the offset. With an offset of 100, going
        // from 120 to 90 shows the pull-down text, and going from 90 to 120 shows the release
        // text.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showPullDownText(ptrFrameLayout);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseText(ptrFrameLayout);
            }
        }
    }

    private void showReleaseText(PtrFrameLayout ptrFrameLayout) {
        // The release text applies only in release mode; in pull-to-refresh mode the current
        // prompt stays.
        if (!ptrFrameLayout.isPullToRefresh()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    private void showPullDownText(PtrFrameLayout ptrFrameLayout) {
        titleView.setVisibility(View.VISIBLE);
        if (ptrFrameLayout.isPullToRefresh()) {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }
}
