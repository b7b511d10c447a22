/*
 * Adapts the ultra-ptr pull-to-refresh layout to the app's own PtrHandler and PtrUIHandler
 * interfaces. Each setter wraps the app callback in an anonymous library callback that forwards
 * every call and passes this layout in place of the library frame argument. For position changes
 * it also unpacks the PtrIndicator into plain positions and percents, so app code never touches
 * library types. Drag, release and bounce all stay in the library.
 */
package com.lorletro.buyer.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新容器，下拉与回弹由 ultra-ptr 完成，这里把回调转成本项目的 PtrHandler / PtrUIHandler
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new wrapper around ptrHandler. The wrapper calls it without a null check,
     * so a null handler fails only when the library first asks checkCanDoRefresh.
     */
    public void setPtrHandler(final PtrHandler ptrHandler) {
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                return ptrHandler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                ptrHandler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    /**
     * Every call registers a new wrapper, so adding the same handler twice delivers each UI event
     * to it twice.
     */
    public void addPtrUIHandler(final PtrUIHandler ptrUIHandler) {
        super.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                ptrUIHandler.onUIReset(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                ptrUIHandler.onUIRefreshPrepare(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                ptrUIHandler.onUIRefreshBegin(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                ptrUIHandler.onUIRefreshComplete(PtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                // The indicator is read at the moment of the call. The handler gets plain values
                // and holds no reference to the library object.
                ptrUIHandler.onUIPositionChange(PtrFrameLayout.this, isUnderTouch, status,
                        indicator.getLastPosY(), indicator.getCurrentPosY(),
                        indicator.getLastPercent(), indicator.getCurrentPercent());
            }
        });
    }
}
