/*
 * Wraps the subclass layout in a PageContainer that adds a title bar and an LceFrameLayout, then
 * routes the loading, content, empty and error callbacks to that frame. The first showLoading
 * shows the frame's in-page loader, and every later call falls back to the dialog from
 * BaseActivity. The title helpers set the bar's text and its right-hand item. Title bar clicks and
 * retry taps come back to this activity through onViewClick and onRetry.
 */
package com.lorletro.buyer.common.base;

import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.LceFrameLayout;
import com.lorletro.buyer.common.views.PageContainer;
import com.lorletro.buyer.common.views.TitleBarView;
import com.lorletro.buyer.common.views.TitleBarView.TitleBarModel;
import com.lorletro.buyer.common.views.errorview.ErrorRetryListener;

public abstract class TitleBarActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity<V, P> implements TitleBarView.OnTitleBarClickListener, ErrorRetryListener {

    protected TitleBarView mTitleBarView;
    protected LceFrameLayout mLceFrameLayout;

    boolean isFirstLoading = true;

    @Override
    public void setContentView(int layoutResID) {
        // Because the id form is overridden, the container root goes through
        // BaseActivity.setContentView(View) and becomes mRootView; ButterKnife in onCreate then
        // binds against that root.
        PageContainer pageContainer = new PageContainer(this, layoutResID);
        super.setContentView(pageContainer.getRootLayout());
        mTitleBarView = pageContainer.getTitleBar();
        mLceFrameLayout = pageContainer.getLceFrameLayout();
        mTitleBarView.setOnTitleBarClickCallBack(this);
        // mTitleBarView is null until onCreate reaches this method, so the title helpers must not
        // be called before then.
        mTitleBarView.resetModel();

    }


    @Override
    public void setTitle(int titleId) {
        // Sends the string to the custom title bar instead of passing it to Activity.setTitle.
        mTitleBarView.setTitleText(getResources().getString(titleId));
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Example: the first call shows the in-page loader unless it is already loading, and the
        // second call shows the dialog, even if the page switched to content in between.
        if (isFirstLoading) {
            isFirstLoading = false;
            if (mLceFrameLayout != null && !mLceFrameLayout.isLoading()) {
                mLceFrameLayout.showLoading();
            }
        } else {
            showDialogLoading();
        }
    }

    @Override
    public void showContent() {
        super.showContent();

        if (mLceFrameLayout != null) {
            mLceFrameLayout.showContent();

        }
    }


    @Override
    public void showEmpty(int icon, String message) {
        super.showEmpty(icon, message);
        if (mLceFrameLayout != null) {
            mLceFrameLayout.showEmpty(icon, message);

        }
    }
    /**
     * Unlike the two-argument form, this one skips the base dismiss, so an open dialog stays up;
     * the button tap reaches onRetry through the listener passed as this.
     */
    public void showEmpty(int icon, String message, String buttonText) {

        if (mLceFrameLayout != null) {
            mLceFrameLayout.showEmpty(icon, message, buttonText, this);
        }
    }
    public void showEmpty() {

        if (mLceFrameLayout != null) {
            // The default empty page, with the stock icon and a reload button wired to onRetry.
            mLceFrameLayout.showEmpty(R.drawable.ico_empty, "暂无数据", "重新加载", this);
        }
    }

    @Override
    public void showError(int icon, String message) {
        super.showError(icon, message);
        if (mLceFrameLayout != null) {
            mLceFrameLayout.showError(icon, message);
        }
    }

    /**
     * Draws through LceFrameLayout.showEmpty with a retry button, the same as the three-argument
     * showEmpty.
     */
    public void showError(int icon, String message, String buttonText) {

        if (mLceFrameLayout != null) {
            mLceFrameLayout.showEmpty(icon, message, buttonText, this);
        }
    }

    /**
     * The no-network page, also drawn with showEmpty, with a reload button that calls onRetry.
     */
    public void showErrorNoNet() {

        if (mLceFrameLayout != null) {
            mLceFrameLayout.showEmpty(R.drawable.ico_net_nonet, "网络无法连接,请点击重新连接", "重新加载", this);
        }
    }

    /**
     * 设置中间标题
     */
    public void setMiddleTitle(String str) {
        mTitleBarView.setTitleText(str);
    }

    /**
     * Both shorter forms call the four-argument one: the text form passes 0 as the image id, and
     * the image form passes an empty text.
     */
    public void setTitleWithRightText(String title, String rightText, View.OnClickListener listener) {

        setTitleWithRightImage(title, rightText, 0, listener);

    }

    public void setTitleWithRightImage(String title, int rightId, View.OnClickListener listener) {

        setTitleWithRightImage(title, "", rightId, listener);

    }

    public void setTitleWithRightImage(String title, String rightText, int rightId, View.OnClickListener listener) {

        // Switches the bar to the one-right-item model before filling it; the listener goes on the
        // right TextView whether it shows text or an image.
        mTitleBarView.setModel(TitleBarModel.MODEL_RIGHT_ONE_IMG);
        this.mTitleBarView.setTitleText(title);
        this.mTitleBarView.setRightText(rightText, rightId);
        this.mTitleBarView.getRightTextView().setOnClickListener(listener);

    }

    @Override
    public void onViewClick(int viewId, View v) {
        // Id 2 finishes this activity; other ids do nothing.
        switch (viewId) {
            case 2:
                finish();
                break;

        }

    }

    /**
     * Empty by default; a subclass overrides it to reload when the button on the empty or error
     * page is tapped.
     */
    @Override
    public void onRetry() {

    }
}
