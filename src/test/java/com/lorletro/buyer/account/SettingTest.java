/*
 * Covers the settings screen, the login page's agreement link and push notifications against the
 * stub server. The update check runs three ways. The current version gives a toast. A raised
 * version_code written into the server state gives an update dialog. A stopped server gives a
 * failure toast, and each toast must leave no loading dialog showing. The push test starts the
 * push service with a JSON message and runs services until a notification is posted. It then sends
 * the notification's content intent and follows the splash screen to the main screen.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.service.MyPushIntentService;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.SplashActivity;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.ui.activity.account.ProtocolActivity;
import com.lorletro.buyer.ui.activity.setting.AboutActivity;
import com.lorletro.buyer.ui.activity.setting.SettingActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (update check, about, logout), the user agreement page, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Each shown LoadingDialog is checked with isShowing, so one that was shown and later
     * dismissed does not count.
     */
    private static boolean loadingShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.lorletro.buyer.common.views.LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls up to 100 times, with 100 ms per run (about 10 s of driven time), until the latest
     * toast has the text; on timeout the assert reports the last toast seen.
     */
    private void waitForToast(String text) {
        for (int i = 0; i < 100 && !text.equals(Screens.toast()); i++) {
            app.run(100);
        }
        assertEquals(text, Screens.toast());
    }

    @Test
    public void settingsCheckUpdateOpenAboutAndLogOut() throws Exception {
        app.login(AppDriver.PHONE);
        SettingActivity setting = app.start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.bt_logout).getVisibility());

        Screens.click(setting.findViewById(R.id.update));
        waitForToast("已是最新版本");
        assertFalse(loadingShown());

        // Edits the server's live state, so the next update check answers with version_code 2 and
        // the new title.
        JsonObject version = Screens.state(app.server).getAsJsonObject("version");
        version.addProperty("version_code", 2);
        version.addProperty("title", "发现新版本 1.1.0");
        Screens.click(setting.findViewById(R.id.update));
        // Waits until the latest dialog shows the "立即更新" button text, then checks that the dialog
        // carries the title set above.
        for (int i = 0; i < 100 && !AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"); i++) {
            app.run(100);
        }
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 1.1.0"));
        // Declines the update through the dialog's negative button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_negative).performClick();

        Screens.click(setting.findViewById(R.id.ll_about));
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is started from the recorded intent, because Robolectric only records
        // it.
        Activity aboutPage = app.start(AboutActivity.class, about);
        assertEquals("版本 4.3.1", ((TextView) aboutPage.findViewById(R.id.tv_about_version)).getText().toString());

        // no server: the check fails, says so, and leaves no loading dialog behind
        app.server.stop();
        // The check runs after the server has been stopped, and the logout below still works with
        // it stopped.
        Screens.click(setting.findViewById(R.id.update));
        waitForToast("更新失败");
        assertFalse(loadingShown());

        Screens.click(setting.findViewById(R.id.bt_logout));
        // The session is already cleared right after the click, with no driven wait in between,
        // and the screen finishes with RESULT_OK.
        assertNull(UserSession.getUser());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    /** The login screen's agreement link opens the agreement page, which the server serves. */
    @Test
    public void loginLinkOpensTheAgreement() throws Exception {
        Activity login = app.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.click(login.findViewById(R.id.tv_protocol));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        ProtocolActivity page = app.start(ProtocolActivity.class, next);
        assertTrue(app.waitForText("用户协议", 1000));
        // Reads the URL the WebView last loaded, then fetches it over a real connection to check
        // the server serves HTML with the heading.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(app.server.base() + "/site/agreement", url);
        // what the WebView is given: a plain page
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(c.getContentType().startsWith("text/html"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \\A delimiter makes next() return the whole stream as a single token.
            assertTrue(in.useDelimiter("\\A").next().contains("<h1>用户协议</h1>"));
        }
    }

    /** A push message, handed to the app's push service as the push stand-in does, is shown; a tap opens the app. */
    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The "body" extra holds a message JSON whose body has title, text and ticker, with an
        // empty custom field.
        context.startService(new Intent(context, MyPushIntentService.class).putExtra("body",
                "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新品上架\",\"text\":\"今日水果八折\",\"ticker\":\"新品上架\",\"custom\":\"\"}}"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // runServices is called on every poll so the started service gets to handle its intent,
        // for up to 5000 ms.
        assertTrue(app.waitFor(() -> {
            app.runServices();
            return !shadowOf(manager).getAllNotifications().isEmpty();
        }, 5000));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新品上架", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("今日水果八折", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        shown.contentIntent.send();
        // The one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        assertTrue(app.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 3000));
        assertEquals(SplashActivity.class.getName(), opened[0].getComponent().getClassName());
        app.start(SplashActivity.class, opened[0]);
        // Runs 3200 ms of time so the splash screen moves on before follow looks, within 3000 ms,
        // for the next activity.
        app.run(3200);
        assertTrue(app.follow(3000) instanceof MainActivity);
    }
}
