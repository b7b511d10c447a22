/*
 * Checks the logged-in user's coupons against the stub server. It covers the list, activation with
 * an empty, an unknown and a valid code, and the share-reward popup. Each test makes its own
 * driver and logs in during setUp, and tearDown closes it.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.account.GetCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coupon list and activation, and the reward-coupon popup. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Created in setUp rather than held as a rule, so tearDown closes it explicitly.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.login(AppDriver.PHONE);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void listShowsCouponsAndActivatesACode() throws Exception {
        CouponListActivity list = app.start(CouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class));
        // The seed's two coupons. Once 满100元可用 shows, the list has loaded.
        assertTrue(app.waitForText("满100元可用", 10000));
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("满50元可用"));
        assertEquals(2, coupons(list));

        // An empty code is refused before any request, so the toast is already there after the
        // click's run.
        Screens.click(list.findViewById(R.id.bt_activate));
        assertEquals("请输入红包码", Screens.toast());
        ((TextView) list.findViewById(R.id.et_code)).setText("NOSUCH1");
        Screens.click(list.findViewById(R.id.bt_activate));
        // The server rejects the unknown code, so the toast is polled for up to 10 s before it is
        // asserted.
        app.waitFor(() -> "兑换码无效".equals(Screens.toast()), 10000);
        assertEquals("兑换码无效", Screens.toast());

        ((TextView) list.findViewById(R.id.et_code)).setText(" gift8888 ");
        Screens.click(list.findViewById(R.id.bt_activate));
        // Up to 100 rounds of run(100) for the list to reload with the new coupon.
        for (int i = 0; i < 100 && coupons(list) < 3; i++) {
            app.run(100);
        }
        assertEquals(3, coupons(list));
        assertEquals("激活成功", Screens.toast());
        assertEquals("", ((TextView) list.findViewById(R.id.et_code)).getText().toString());
        // The third stored coupon is the activated one, and it now belongs to the logged-in user.
        assertEquals("10001", Screens.state(app.server).getAsJsonArray("coupons").get(2).getAsJsonObject()
                .get("user_id").getAsString());
    }

    /** The coupons the list holds. */
    private static int coupons(Activity list) {
        android.widget.ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // The adapter count includes the pull-to-refresh list's header and footer views, so they
        // are subtracted. For example, 2 coupons with one header and one footer give a count of 4.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** After a share the app asks for the share reward; the popup shows it, once a day. */
    @Test
    public void shareRewardOpensPopupOnce() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // what a product page's share listener does on a finished share (no share app runs here)
        GetCouponActivity.start(context, GetCouponActivity.TYPE_SHARE_CONPON, "http://m.shop.example/p/1", "101");
        Intent popup = null;
        // The popup is started from the application context, so its intent is found on the
        // application's shadow rather than on a screen's.
        for (int i = 0; i < 100 && popup == null; i++) {
            app.run(100);
            popup = shadowOf(context).getNextStartedActivity();
        }
        assertEquals(GetCouponActivity.class.getName(), popup.getComponent().getClassName());
        // Started through the driver, so it is tracked and destroyed at close.
        GetCouponActivity reward = app.start(GetCouponActivity.class, popup);
        assertTrue(app.waitForText("恭喜您获得1个红包", 1000));
        assertTrue(AppDriver.texts(reward.getWindow().getDecorView()).contains("下单返红包"));
        Screens.click(reward.findViewById(R.id.bt_action));
        // The intent is only read here; the coupon list is not started.
        assertEquals(CouponListActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
        Screens.click(reward.findViewById(R.id.iv_close));
        assertTrue(reward.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reward).getResultCode());

        GetCouponActivity.start(context, GetCouponActivity.TYPE_SHARE_CONPON, "http://m.shop.example/p/1", "101");
        // 2 s is enough for the server round trip. No new start on the application's shadow means
        // the popup did not open a second time.
        app.run(2000);
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
