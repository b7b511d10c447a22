/*
 * Supplies the shared setup and teardown for the app's MVP activities. onCreate inflates and binds
 * the layout, locks portrait when the device starts in portrait, and attaches a left-edge
 * swipe-to-close gesture. It then pushes the activity onto ActivityStack, calls the subclass hooks
 * initView, setupViews and initialized in that order, and registers with EventBus when useEventBus
 * returns true. onDestroy reverses these steps and cancels the requests collected by addRequest,
 * plus the HttpClient calls tagged with getRequestUnicode. The loading, content, error and empty
 * callbacks here only show or dismiss the shared loading dialog.
 */
package com.lorletro.buyer.common.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrPosition;
import com.lorletro.buyer.common.utils.ActivityStack;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.presenter.EmptyPresenter;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.net.request.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements BaseView {


    protected Activity mContext;
    protected View mRootView;
    protected EventTracker mUHelper;
    /**
     * Requests registered through addRequest; onDestroy hands each one to RequestManager for
     * cancelling.
     */
    protected List<Request> mRequestList = new ArrayList<Request>();
    /**
     * Handle returned by Slidr.attach; setSwipeBackEnable locks or unlocks the gesture through it.
     */
    protected SlidrInterface mSlidrInterface;
    SlidrConfig mSlidrConfig;
    SlidrConfig.Builder mBuilder;

    /**
     * 返回此Activity的布局界面Resource（R.layout.)
     */
    protected abstract int getLayoutId();

    /**
     * 界面初始化完成后调用
     */
    protected abstract void initialized();

    /**
     * 初始化Activity界面
     */
    protected abstract void setupViews();

    public void initView() {

    }

    protected void addRequest(Request request) {
        mRequestList.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass returning 0 gets no content view and no ButterKnife binding, so mRootView
        // stays null unless it sets a view itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        setRequestedOrientation();
        ScreenUtil.initScreenMetrics(this);
        mContext = this;
        mUHelper = new EventTracker(this);
        initSlider();
        // Pushed before the subclass hooks run; onDestroy hands the same instance to
        // finishActivity.
        ActivityStack.getInstance().push(this);
        // The hooks run in this fixed order after the layout is bound, so views injected by
        // ButterKnife are ready in all three.
        initView();
        setupViews();
        initialized();
        // Registration here and unregistration in onDestroy both read useEventBus, so its result
        // must stay the same for the activity's lifetime or the two calls fall out of step.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Locks only when the activity starts in portrait; a landscape start makes no request and
     * keeps the orientation set elsewhere.
     */
    private void setRequestedOrientation() {
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected boolean useEventBus() {
        return false;
    }

    /**
     * Calls super with the resource id, then inflates the same layout again into a new view and
     * installs that one through setContentView(View). That call replaces the first hierarchy and
     * records the new view in mRootView. ButterKnife.bind in onCreate runs after this returns, so
     * it binds against the second, visible hierarchy.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        View view = View.inflate(this, layoutResID, null);
        setContentView(view);

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mRootView = view;
    }

    /**
     * Returns EmptyPresenter cast to P, so a subclass whose P is a different presenter type must
     * override this.
     */
    @NonNull
    @Override
    public P createPresenter() {
        return (P) new EmptyPresenter();
    }

    private void initSlider() {
        // The gesture starts only within 40dp of the left edge. A drag closes the activity once it
        // passes 0.35 of the width or flings faster than the velocity threshold, while the black
        // scrim fades from 0.7 alpha to 0.
        mBuilder = new SlidrConfig.Builder()
                .sensitivity(1F)
                .touchSize((float) ScreenUtil.dpToPx(this, 40.0F))
                .edge(true)
                .position(SlidrPosition.LEFT)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(.7f)
                .scrimEndAlpha(0f)
                .velocityThreshold(200F)
                .distanceThreshold(0.35f);
        mSlidrConfig = mBuilder.build();

        mSlidrInterface = Slidr.attach(this, mSlidrConfig);
    }

    /**
     * Both branches tolerate a null handle, so a call before onCreate attaches Slidr does nothing.
     */
    public void setSwipeBackEnable(boolean enable) {
        if (enable) {
            if (mSlidrInterface != null) {
                mSlidrInterface.unlock();
            }
        } else {
            if (mSlidrInterface != null) {
                mSlidrInterface.lock();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels both the Volley requests kept in mRequestList and the HttpClient calls tagged
        // with this activity's getRequestUnicode string.
        removeAllRequest();

    }

    /**
     * 取消请求
     */
    private void removeAllRequest() {
        for (Request request : mRequestList) {
            RequestManager.getInstance().cancelRequest(request);
        }
        HttpClient.cancelByTag(getRequestUnicode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A fragment already under TAG is removed in the same transaction before the new one is added,
     * so this method leaves at most one fragment per tag. commitAllowingStateLoss lets the commit
     * run after the state is saved, but then the change can be lost on restore.
     */
    public synchronized void addFragment(int resview, Fragment fragment, String TAG) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment tempfragment = fm.findFragmentByTag(TAG);
        if (tempfragment != null) {
            ft.remove(tempfragment);//先删除原来的,替换掉
        }
        ft.add(resview, fragment, TAG);
        ft.commitAllowingStateLoss();
    }

    public void showLoading() {
        LoadingDialogUtils.dismissLoading(this);
    }

    /**
     * 显示主界面
     */
    @Override
    public void showContent() {
        // Only dismisses the shared dialog; TitleBarActivity adds the switch of the page state.
        LoadingDialogUtils.dismissLoading(this);
    }

    /**
     * 显示异常界面
     */
    public void showError(int code, String message) {
        LoadingDialogUtils.dismissLoading(this);
    }

    public void showDialogLoading() {
        // This is the only method here that shows the dialog; showContent, showError and showEmpty
        // dismiss it.
        LoadingDialogUtils.showLoading(this);
    }

    /**
     * 显示空界面
     */
    public void showEmpty(int icon, String message) {
        LoadingDialogUtils.dismissLoading(this);
    }

    /**
     * 提示弹出框
     */

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * 延时退出本界面
     */
    protected void delayFinish(long mills) {
        // A Handler built with no arguments binds to the calling thread's Looper, so this must be
        // called from a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, mills);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every close path that goes through finish, including
        // delayFinish and the back key.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }


    /**
     * Tags the HttpClient calls with this instance's toString, so removeAllRequest cancels only
     * the calls started under that tag.
     */
    public String getRequestUnicode() {
        return toString();
    }

}
