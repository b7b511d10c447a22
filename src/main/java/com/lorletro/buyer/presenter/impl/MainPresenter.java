/*
 * Controls the main tab screen. It decides what the back key does and which page each tab opens,
 * and it sets the cart badge from the locally stored cart. currentState holds the page shown; the
 * view writes it through setCurrentState, and onBackPressed reads it to return to page 0 before
 * allowing exit. setPagerScroller is a static helper that replaces the ViewPager's scroller with a
 * FixedDurationScroller.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.view.MainView;
import com.lorletro.buyer.widgets.FixedDurationScroller;

import java.lang.reflect.Field;
import java.util.List;

public class MainPresenter {

    private int currentState = 0;
    private MainView view;
    private Context context;
    private long lastBackPressTime = 0;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns true only when it switched back to page 0; on page 0 it returns false, after either
     * the toast or exitApp. A second press within 2000 ms exits. For example, presses at 10000 and
     * 11500 ms exit, while presses at 10000 and 12500 ms show the toast again.
     */
    public boolean onBackPressed() {
        boolean managed = false;
        if (currentState != 0) {
            managed = true;
            view.switchState(0, "");
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(context,
                    "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            view.exitApp();
        }
        return managed;
    }

    public void onTabChanged(int id) {
        // Page indexes: 0 home, 1 shop, 2 cart, 3 me. Cart falls back to 0 when checkLogin fails,
        // shop falls back to 0 when there is no default store, and any other id also gives 0.
        int ViewPagerState = 0;
        switch (id) {
            case R.id.rb_home:
                EventTracker.reportSimpleEvent(context, "tab_home");
                ViewPagerState = 0;
                break;
            case R.id.rb_cart:
                ViewPagerState = 2;
                if (UserSession.checkLogin(context)) {

                    ViewPagerState = 2;
                } else {
                    ViewPagerState = 0;
                }
                EventTracker.reportSimpleEvent(context, "tab_cart");
                break;
            case R.id.rb_shop:
                if (UserSession.getDefaultStore() != null) {
                    ViewPagerState = 1;
                } else {
                    ViewPagerState = 0;
                }
                EventTracker.reportSimpleEvent(context, "tab_market");
                break;
            case R.id.rb_me:
                ViewPagerState = 3;
                EventTracker.reportSimpleEvent(context, "tab_center");
                break;
            default:
                break;
        }
        view.switchState(ViewPagerState, "");
    }

    public void init() {
        if (UserSession.isLoggedIn()) {
            updateCartCount();
        }
        view.initModule();
        view.initReceiver();
    }


    public void updateCartCount() {
        List<Product> list = new ShoppingCartManager(context).getAllProducts();
        // The badge shows the sum of quantities over all stored products; for example, quantities
        // 2 and 3 give 5. A null or empty list gives 0.
        if (null != list && list.size() != 0) {
            int count = 0;
            for (Product goods : list) {
                count += goods.quantity;
            }
            if (count == 0) {
                view.updateShoppingCartNum(0);
            } else {
                view.updateShoppingCartNum(count);
            }
        } else {
            view.updateShoppingCartNum(0);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public static void setPagerScroller(Context context, ViewPager viewPager) {
        try {
            // 通过反射替换 ViewPager 内部的 mScroller
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // mScroller is a private ViewPager field. If the lookup or the set throws, the stack
            // trace is printed and the default scroller stays in place.
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(context, new AccelerateDecelerateInterpolator());

            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
