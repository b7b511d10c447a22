/*
 * Shows a full-screen launch page and hands control to SplashPresenter, which calls back through
 * LaunchView. Those callbacks open the store locator or the welcome guide, read a store id from
 * the launch URI and finish the screen. The back key is consumed, so the user cannot leave while
 * launch runs.
 */
package com.lorletro.buyer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.presenter.impl.SplashPresenter;
import com.lorletro.buyer.ui.activity.welcome.WelcomeActivity;
import com.lorletro.buyer.view.LaunchView;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity implements LaunchView {
    private SplashPresenter mPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so they come before
        // super.onCreate, which takes the layout from getLayoutId.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_splash;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initialized() {
        // Swipe-back is turned off, so the launch page cannot be swiped away.
        setSwipeBackEnable(false);
        mPresenter = new SplashPresenter(this, this);
        // From here on the presenter decides what happens, through the LaunchView methods below.
        mPresenter.startLaunch();

    }

    @Override
    public void launching() {

    }

    @Override
    public void gotoStore() {
        LocationStoreActivity.start(mContext);
    }

    @Override
    public void gotoGuide() {
        startActivity(new Intent(mContext, WelcomeActivity.class));
    }

    /**
     * 从scheme中获取以下传值
     * store_id=
     */
    @Override
    public void getxtraData() {
        // The URI is present only when the app is opened through a link; otherwise nothing is
        // read.
        Uri uri = getIntent().getData();
        if (uri != null) {

            String store_id_string = uri.getQueryParameter("store_id");
            //有店铺的情况
            try {
                // A missing or non-numeric store_id makes valueOf throw, and the catch leaves the
                // default store as it was; e.g. store_id=12 makes store 12 the default.
                int storeId = Integer.valueOf(store_id_string);
                StoreDao.setDefaultStore(mContext, new BQStore(storeId));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }
    }

    @Override
    public void launchFinish() {
        // Closes the launch page once the presenter has finished.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true swallows the back key; every other key goes to the superclass.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
