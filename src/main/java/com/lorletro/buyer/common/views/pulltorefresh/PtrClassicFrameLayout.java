/*
 * A pull-to-refresh container that makes its own PtrBqHeader in every constructor and installs it
 * both as the header view and as a pull callback, so the header follows the pull without setup by
 * the caller. Pulling can be switched off at run time, after which touches skip the pull handling.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带 PtrBqHeader 头部的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrBqHeader mPtrClassicHeader;
    /**
     * Starts true. While false, dispatchTouchEvent takes the dispatchTouchEventSupper path instead
     * of the pull handling.
     */
    private boolean canPullToRefresh = true;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrBqHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        // This is the wrapping addPtrUIHandler of PtrFrameLayout, so the header's callbacks
        // receive this layout rather than the library frame.
        addPtrUIHandler(mPtrClassicHeader);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
    }

    //设置是否可以下拉刷新
    public void setCanPullToRefresh(boolean canPullToRefresh) {
        this.canPullToRefresh = canPullToRefresh;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 不能下拉时触摸事件直接交给内容
        if (!canPullToRefresh) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
