/*
 * Tests the password login screen started on its own. A wrong password (654321) must toast
 * "用户名或密码错误" and leave the session empty. The right one (123456) then logs in user 10001 through
 * POST /login/login.json and finishes the screen with RESULT_OK. Both attempts use the same screen
 * instance, so the second also shows that a failed attempt leaves the screen usable.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.account.TestLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password login that the dev channel's login page offers, started directly. */
@RunWith(RobolectricTestRunner.class)
public class TestLoginTest {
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
    public void passwordLoginSavesTheAccountAndWrongPasswordDoesNot() throws Exception {
        TestLoginActivity login = app.start(TestLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestLoginActivity.class));
        ((TextView) login.findViewById(R.id.et_username)).setText(AppDriver.PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText("654321");
        Screens.click(login.findViewById(R.id.bt_login));
        // The click only flushes the looper, and the server's answer comes later, so the test
        // polls up to 100 × 100 ms for the error toast.
        for (int i = 0; i < 100 && !"用户名或密码错误".equals(Screens.toast()); i++) {
            app.run(100);
        }
        assertEquals("用户名或密码错误", Screens.toast());
        assertNull(UserSession.getUser());

        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        Screens.click(login.findViewById(R.id.bt_login));
        // Finishing is the sign that the login went through; the loop gives it up to about 10 s
        // before result, session and request log are checked.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            app.run(100);
        }
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", UserSession.getUserId());
        assertEquals(AppDriver.PHONE, UserSession.getUser().user_name);
        assertTrue(app.server.requests().contains("POST /login/login.json"));
    }
}
