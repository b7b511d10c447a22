/*
 * Checks the SMS-code login through AppDriver. With the right code, UserSession ends up holding
 * the user with the phone as user name, id 10001 and an access token, and the login screen
 * finishes with RESULT_OK. With code "0000", no user is stored.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.common.utils.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void smsCodeLoginSavesTheAccount() throws Exception {
        Activity login = app.login(AppDriver.PHONE);
        // The server's request log is the failure message, so if no user was stored the report
        // shows what the app actually sent.
        assertNotNull("requests: " + app.server.requests(), UserSession.getUser());
        assertEquals(AppDriver.PHONE, UserSession.getUser().user_name);
        assertEquals("10001", UserSession.getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(UserSession.getUser().access_token);
    }

    @Test
    public void wrongCodeKeepsTheUserOut() throws Exception {
        app.loginWithCode(AppDriver.PHONE, "0000");
        assertNull(UserSession.getUser());
    }
}
