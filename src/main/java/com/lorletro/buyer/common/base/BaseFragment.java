/*
 * Gives the app's MVP fragments a view that is inflated once in onCreate and reused when the
 * fragment's view is recreated, plus a lazy-load hook. onCreateView detaches the cached view from
 * any old parent, binds it with ButterKnife and returns it. onViewCreated then runs initView and,
 * on the first pass only, lazyInitView. After that, setUserVisibleHint calls lazyInitView each
 * time the fragment becomes visible. EventBus registration follows useEventBus in onCreate and
 * onDestroy, and HttpClient calls tagged with getRequestUnicode are cancelled when the view is
 * destroyed.
 */
package com.lorletro.buyer.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.views.TitleBarView;
import com.lorletro.buyer.common.views.errorview.ErrorRetryListener;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.presenter.EmptyPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装基类Fragment
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements BaseView, TitleBarView.OnTitleBarClickListener, ErrorRetryListener {

    /**
     * Inflated once in onCreate and returned from every onCreateView, so the view's state carries
     * over when the fragment's view is destroyed and recreated.
     */
    protected View mView;
    protected Context mContext;
    /**
     * 是否是第一次显示
     */
    private boolean isFragmentFirstVisible = true;

    /**
     * 当前页面是否可见
     */
    private boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation runs here, before any view callback, so mView is ready when onCreateView runs;
        // TitleBarFragment overrides setContentView to wrap it.
        setContentView();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setContentView() {
        // Inflated with no parent, so the layout params written on the layout's root element are
        // not applied at this point.
        mView = View.inflate(getActivity(), getContentView(), null);
    }

    @NonNull
    @Override
    public P createPresenter() {
        return (P) new EmptyPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a recreated view the cached mView may still sit in the old container, and a view that
        // has a parent cannot be added to another one.
        if (mView != null) {
            removeFromParentView(mView, this);
        }
        ButterKnife.bind(this, mView);
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The flag is cleared after the first onViewCreated, so later view recreations skip
        // lazyInitView here and leave it to setUserVisibleHint.
        if (isFragmentFirstVisible) {
            lazyInitView();
        }
        isFragmentFirstVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Before the first onViewCreated the flag is still true, so an early visibility hint does
        // not load; after that, each switch to visible calls lazyInitView again.
        if (isVisible && !isFragmentFirstVisible) {
            lazyInitView();
        }
    }


    public void initView() {

    }

    protected boolean useEventBus() {
        return false;
    }

    /**
     * 懒加载方法(获取焦点时执行)
     */
    protected void lazyInitView() {

    }

    /**
     * 返回此界面资源Id
     */
    protected abstract int getContentView();

    /**
     * Saves the fragment's state through the FragmentManager, then empties the old parent with
     * removeAllViewsInLayout. That call removes every child of the parent, not only this view, and
     * requests no layout pass.
     */
    protected void removeFromParentView(View view, Fragment fragment) {
        //保存Fragment的状态
        getActivity()
                .getSupportFragmentManager()
                .saveFragmentInstanceState(fragment);

        //清空父ViewGroup中的View
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeAllViewsInLayout();
        }
    }

    @Override
    public void onViewClick(int viewId, View v) {
        // A click reported with id 2 finishes the host activity; every other id is ignored.
        switch (viewId) {
            case 2:
                getActivity().finish();
                break;

        }

    }

    @Override
    public void onRetry() {

    }

    public void showLoading() {

        LoadingDialogUtils.dismissLoading(getActivity());
    }

    /**
     * 显示主界面
     */
    @Override
    public void showContent() {
        // getActivity returns null once the fragment is detached, and the dismiss is skipped in
        // that case.
        if (getActivity() != null)
            LoadingDialogUtils.dismissLoading(getActivity());
    }

    /**
     * 显示异常界面
     */
    public void showError(int code, String message) {
        LoadingDialogUtils.dismissLoading(getActivity());
    }


    public void showDialogLoading() {
        LoadingDialogUtils.showLoading(getActivity());
    }

    /**
     * 显示空界面
     */
    public void showEmpty(int icon, String message) {
        LoadingDialogUtils.dismissLoading(getActivity());
    }

    /**
     * 提示弹出框
     */

    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * 打开界面
     */
    public void startActivity(Class<?> pClass) {
        startActivity(pClass, null);
    }

    /**
     * @param pClass 打开界面
     */
    public void startActivity(Class<?> pClass, Bundle pBundle) {
        // Uses getContext, so this must be called while the fragment is attached; extras are added
        // only when a bundle is given.
        Intent intent = new Intent();
        intent.setClass(getContext(), pClass);
        if (null != pBundle) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels when the view is destroyed rather than in onDestroy, so the calls stop even if
        // the fragment instance stays alive.
        HttpClient.cancelByTag(getRequestUnicode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses this fragment's toString as the HttpClient tag cancelled in onDestroyView.
     */
    public String getRequestUnicode() {
        return toString();
    }
}
