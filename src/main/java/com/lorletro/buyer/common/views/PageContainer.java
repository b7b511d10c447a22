/*
 * Builds a page root: a FrameLayout that holds an LceFrameLayout wrapping the inflated content,
 * pushed down by the action bar height, with a title bar inflated into the same frame. The
 * constructor order matters: root and LCE layout first, then content, then title bar. Because the
 * title bar is added last, it is drawn above the content. showFullScreenLce drops the title bar
 * and the margin so the LCE layout fills the frame.
 */
package com.lorletro.buyer.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorletro.buyer.R;

public class PageContainer {

    private FrameLayout contentFrame;
    private TitleBarView titleBar;
    private LceFrameLayout lceLayout;
    private View contentView;
    private Context context;
    private LayoutInflater inflater;

    public PageContainer(Context context, int mLayoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        createRootLayout();
        inflateContent(mLayoutId);
        bindTitleBar();
    }

    private void createRootLayout() {
        contentFrame = new FrameLayout(context);
        lceLayout = new LceFrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(params);
    }

    private void bindTitleBar(){
        // Inflating with contentFrame as root attaches the title bar and returns contentFrame,
        // where findViewById then locates it.
        titleBar = (TitleBarView) inflater.inflate(R.layout.view_common_titlelbar, contentFrame)
                .findViewById(R.id.view_titlebar);
    }

    private void inflateContent(int mLayoutId) {
        // Inflated with no parent; adding it to lceLayout records it as a content child that the
        // LCE states toggle.
        contentView = inflater.inflate(mLayoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Top margin equals the action bar height, leaving room for the title bar drawn over the
        // top of the frame.
        params.topMargin = (int)context.getResources().getDimension(R.dimen.actionbar_height);

        lceLayout.addView(contentView);
        contentFrame.addView(lceLayout, params);
        contentFrame.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
    }

    public void showFullScreenLce(){
        titleBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if(contentFrame != null) {
            // lceLayout must be detached before it is re-added, since a view with a parent cannot
            // be added again; this also removes the title bar, which getTitleBar still returns.
            contentFrame.removeAllViews();
        }
        contentFrame.addView(lceLayout, params);
    }


    /**
     * 内部的frmelayout
     */
    public FrameLayout getRootLayout() {
        return contentFrame;
    }

    public TitleBarView getTitleBar(){
        return titleBar;
    }

    public LceFrameLayout getLceFrameLayout(){
        return lceLayout;
    }
}
