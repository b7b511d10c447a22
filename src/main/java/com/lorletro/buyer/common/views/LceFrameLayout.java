/*
 * A FrameLayout that switches between showing its own content children, a loading view, and one
 * error view used for both the empty and error states. Views added to it are recorded as content
 * unless tagged TAG_LOADING or TAG_ERROR, so the overlays it adds itself are never hidden as
 * content. Every public show method funnels into updateState. updateState records the state
 * string, hides the other overlay, creates or reveals the needed one, and sets each recorded child
 * to VISIBLE or GONE. The loading and error views are created on first use and afterwards only
 * toggled.
 */
package com.lorletro.buyer.common.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.errorview.ErrorRetryListener;
import com.lorletro.buyer.common.views.errorview.ErrorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LceFrameLayout extends FrameLayout {

    LinearLayout loadingView;
    ErrorView errorView;

    /**
     * Layout params for whichever overlay was created last; replaced each time an overlay is first
     * added.
     */
    FrameLayout.LayoutParams childParams;
    /**
     * Content children in the order added; only these are toggled by setChildrenVisible.
     */
    List<View> childViews = new ArrayList<View>();
    final String statusContent = "status_content";
    final String statusLoading = "status_loading";
    final String statusEmpty = "status_empty";
    final String statusError = "status_error";

    /**
     * Starts as content; no overlay exists until a non-content state is requested.
     */
    private String state = statusContent;

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // ViewGroup routes its other addView overloads to this one, so every child passes this tag
        // check; the overlays get their tags before addView so they are skipped.
        if (child.getTag() == null || (!child.getTag().equals("TAG_LOADING") && !child.getTag().equals("TAG_ERROR")))
            childViews.add(child);
    }

    public LceFrameLayout(Context context) {
        super(context);
    }

    public LceFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LceFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        // The public methods pass an empty ignore list, so every recorded child is toggled.
        updateState(statusContent, 0, null, null, null, Collections.<Integer>emptyList());
    }

    public void showLoading() {
        updateState(statusLoading, 0, null, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(int imageResId, String content) {
        updateState(statusEmpty, imageResId, content, null, null, Collections.<Integer>emptyList());
    }

    /**
     * The button text and listener are applied only when both are non-null.
     */
    public void showEmpty(int imageResId, String content, String contentButton, ErrorRetryListener onRetryListener) {
        updateState(statusEmpty, imageResId, content, contentButton, onRetryListener, Collections.<Integer>emptyList());
    }

    public void showError(int imageResId, String content) {
        updateState(statusError, imageResId, content, null, null, Collections.<Integer>emptyList());
    }

    public String getState(){
        return state;
    }

    public boolean isLoading(){
        return state.equals(statusLoading);
    }

    private void updateState(String newState, int imageResId, String content, String contentButton, ErrorRetryListener onRetryListener, List<Integer> ignoreResIds) {
        state = newState;
        // The status fields are final and set from constants, which lets them serve as string case
        // labels matched with equals.
        switch (state) {
            case statusContent:
                setContentState(ignoreResIds);
                break;
            case statusLoading:
                setLoadingState(ignoreResIds);//显示loading
                break;
            case statusEmpty:
                setEmptyState(ignoreResIds);//显示空布局
                // errorView is non-null here because setEmptyState has just created or revealed
                // it.
                errorView.setErrorImageResource(imageResId);
                errorView.setErrorContent(content);
                // When either value is null, the button settings already on the reused errorView
                // are not touched.
                if (onRetryListener != null && contentButton != null) {
                    errorView.setErrorButton(contentButton);
                    errorView.setOnRetryListener(onRetryListener);
                }
                break;
            case statusError:
                // Gravity is fixed by whichever of addErrorView or addCenteredErrorView first
                // creates errorView; a reused view keeps it.
                setErrorState(ignoreResIds);//显示error
                errorView.setErrorImageResource(imageResId);
                errorView.setErrorContent(content);
                if (onRetryListener != null && contentButton != null) {
                    errorView.setErrorButton(contentButton);
                    errorView.setOnRetryListener(onRetryListener);
                }
                break;
        }
    }

    private void addLoadingView() {
        if (loadingView == null) {
            loadingView = (LinearLayout) View.inflate(getContext(), R.layout.view_progress_circle, null);
            loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
            TextView loadingTitle = (TextView) loadingView.findViewById(R.id.tv_title);
            loadingTitle.setTextColor(getResources().getColor(R.color.text_color));
            childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.gravity = Gravity.CENTER;
            // Tagged before addView so the addView override does not record the overlay as
            // content.
            loadingView.setTag("TAG_LOADING");
            addView(loadingView, childParams);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void addErrorView() {
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setTag("TAG_ERROR");
            childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Unlike addCenteredErrorView, no gravity is set, so the frame's default placement
            // applies.
            addView(errorView, childParams);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void addCenteredErrorView() {
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setTag("TAG_ERROR");
            childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.gravity = Gravity.CENTER;
            addView(errorView, childParams);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }


    private void setContentState(List<Integer> ignoreResIds){

        // Each state method hides the other overlay, shows its own, then toggles content, so only
        // one overlay is visible at a time.
        hideLoadingView();
        hideErrorView();
        setChildrenVisible(true, ignoreResIds);
    }

    private void setLoadingState(List<Integer> ignoreResIds){
        hideErrorView();
        addLoadingView();
        setChildrenVisible(false, ignoreResIds);
    }

    private void setEmptyState(List<Integer> ignoreResIds){
        hideLoadingView();
        addErrorView();
        setChildrenVisible(false, ignoreResIds);
    }

    private void setErrorState(List<Integer> ignoreResIds){
        hideLoadingView();
        addCenteredErrorView();
        setChildrenVisible(false, ignoreResIds);
    }

    /**
     * b true makes children VISIBLE; false makes them GONE, so they take no space behind the
     * overlay. Children whose id is in ignoreResIds keep their visibility.
     */
    private void setChildrenVisible(boolean b,List<Integer> ignoreResIds) {
        for (View child : childViews) {
            if (!ignoreResIds.contains(child.getId())) {
                child.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void hideLoadingView(){
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void hideErrorView(){
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
