/*
 * Drives the main screen's "me" tab through a login that starts from that tab. Before login, the
 * tab shows the login prompt and a 0.00 wallet. Once the login result is handed back to the main
 * screen, it fetches /user/info.json and shows the seeded balance, coupons, shells and referral
 * label. Each row then starts its own screen. The static text and meTab helpers read views and
 * find the fragment, and other tests in the package can use them.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.account.FeedBackActivity;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.ui.activity.account.MyShellActivity;
import com.lorletro.buyer.ui.activity.account.WalletActivity;
import com.lorletro.buyer.ui.activity.invite.InvitationNewActivity;
import com.lorletro.buyer.ui.activity.setting.SettingActivity;
import com.lorletro.buyer.ui.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "me" tab, before and after a login started from it, and the rows that open screens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void loginFromMeTabShowsWalletSummaryAndRowsOpenScreens() throws Exception {
        MainActivity main = (MainActivity) app.launch();
        // Selects the tab, and the 300 ms run lets the work the switch posted happen before the
        // fragment's view is read.
        main.findViewById(R.id.rb_me).performClick();
        app.run(300);
        View me = meTab(main).getView();
        assertEquals("登录", text(me, R.id.et_username));
        assertEquals("0.00", text(me, R.id.tv_account_wallet));

        // Robolectric only records the login intent; the driver logs in on its own, and the result
        // is then delivered to main by hand so main reacts as if the login screen had returned.
        Screens.click(me.findViewById(R.id.et_username));
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        app.login(AppDriver.PHONE);
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        // Points the driver's waits back at the main screen, so waitForText searches its views.
        app.current = main;
        assertTrue(app.waitForText("200.00", 10000));
        assertTrue(app.server.requests().contains("GET /user/info.json"));
        assertEquals(AppDriver.PHONE, text(me, R.id.et_username));
        assertEquals("2", text(me, R.id.tv_account_coupon));
        assertEquals("320", text(me, R.id.tv_account_shell));
        assertEquals("推荐有奖", text(me, R.id.sharebq));

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
        // must keep the same order and length.
        int[] rows = {R.id.llyt_wallet, R.id.llyt_coupon, R.id.llyt_shell, R.id.feedback, R.id.iv_setting, R.id.share};
        Class<?>[] screens = {WalletActivity.class, CouponListActivity.class, MyShellActivity.class,
                FeedBackActivity.class, SettingActivity.class, InvitationNewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Screens.click(me.findViewById(rows[i]));
            // Each getNextStartedActivity call consumes one recorded intent, so every row tap is
            // matched against exactly one started screen.
            app.run(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the fragments the support manager holds and fails the test, instead of returning
     * null, when none is a MeFragment.
     */
    static MeFragment meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no me tab");
    }
}
