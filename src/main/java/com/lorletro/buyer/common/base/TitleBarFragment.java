/*
 * The fragment counterpart of TitleBarActivity. It builds a PageContainer with a title bar and a
 * full-screen LceFrameLayout around the subclass layout, and makes the container root the
 * fragment's view. The overridden loading, content, empty and error callbacks first run the base
 * dialog handling, then switch the frame. Only the first showLoading uses the in-page loader;
 * later calls use the dialog. The title helpers, click and retry hooks match the activity version,
 * except that id 2 finishes the host activity.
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

public abstract class TitleBarFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment<V, P> implements TitleBarView.OnTitleBarClickListener, ErrorRetryListener {

    protected TitleBarView mTitleBarView;
    protected LceFrameLayout mLceFrameLayout;

    boolean isFirstLoading = true;

    @Override
    public void setContentView() {
        // Runs from BaseFragment.onCreate, so getContext must already be available there.
        PageContainer pageContainer = new PageContainer(getContext(), getContentView());
        pageContainer.showFullScreenLce();
        // super inflates getContentView again on its own into mView, which the last line then
        // replaces with the container root, so onCreateView returns and binds the container.
        super.setContentView();
        mTitleBarView = pageContainer.getTitleBar();
        mLceFrameLayout = pageContainer.getLceFrameLayout();
        mTitleBarView.setOnTitleBarClickCallBack(this);
        mTitleBarView.resetModel();
        mView = pageContainer.getRootLayout();
    }


    /**
     * Not an override here; it sets the title bar text from a string resource.
     */
    public void setTitle(int titleId) {
        mTitleBarView.setTitleText(getResources().getString(titleId));
    }

    @Override
    public void showLoading() {

        super.showLoading();
        if (isFirstLoading) {
            isFirstLoading = false;
            // A fragment that loads twice shows the page loader the first time and the dialog the
            // second, even if the page switched to content in between.
            if (mLceFrameLayout != null && !mLceFrameLayout.isLoading())
                mLceFrameLayout.showLoading();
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
     * Skips the base dismiss of the dialog and wires the button to onRetry.
     */
    public void showEmpty(int icon, String message, String buttonText) {

        if (mLceFrameLayout != null) {
            mLceFrameLayout.showEmpty(icon, message, buttonText, this);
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
     * Drawn with showEmpty, like the three-argument empty form.
     */
    public void showError(int icon, String message, String buttonText) {

        if (mLceFrameLayout != null) {
            mLceFrameLayout.showEmpty(icon, message, buttonText, this);
        }
    }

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
     * Both shorter forms call the four-argument one, passing 0 for no image or an empty string for
     * no text.
     */
    public void setTitleWithRightText(String title, String rightText, View.OnClickListener listener) {

        setTitleWithRightImage(title, rightText, 0, listener);

    }

    public void setTitleWithRightImage(String title, int rightId, View.OnClickListener listener) {

        setTitleWithRightImage(title, "", rightId, listener);

    }

    public void setTitleWithRightImage(String title, String rightText, int rightId, View.OnClickListener listener) {

        // Each call sets the listener on the right TextView again, replacing any earlier one.
        mTitleBarView.setModel(TitleBarModel.MODEL_RIGHT_ONE_IMG);
        this.mTitleBarView.setTitleText(title);
        this.mTitleBarView.setRightText(rightText, rightId);
        this.mTitleBarView.getRightTextView().setOnClickListener(listener);

    }

    @Override
    public void onViewClick(int viewId, View v) {
        switch (viewId) {
            case 2:
                // A click with id 2 finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;

        }

    }

    /**
     * Empty by default; a subclass overrides it to reload.
     */
    @Override
    public void onRetry() {

    }
}
