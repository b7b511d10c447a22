package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.account.ProtocolActivity;
import com.lorletro.buyer.ui.activity.setting.AboutActivity;
import com.lorletro.buyer.ui.activity.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J27 settings (update check, about, logout) and J26 the user agreement page. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        Screens.enableClicks();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static boolean loadingShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.lorletro.buyer.common.views.LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private void waitForToast(String text) {
        for (int i = 0; i < 100 && !text.equals(Screens.toast()); i++) {
            app.run(100);
        }
        assertEquals(text, Screens.toast());
    }

    /** J27 */
    @Test
    public void settingsCheckUpdateOpenAboutAndLogOut() throws Exception {
        app.login(AppDriver.PHONE);
        SettingActivity setting = app.start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.bt_logout).getVisibility());

        Screens.click(setting.findViewById(R.id.update));
        waitForToast("已是最新版本");
        assertFalse(loadingShown());

        JsonObject version = Screens.state(app.server).getAsJsonObject("version");
        version.addProperty("version_code", 2);
        version.addProperty("title", "发现新版本 1.1.0");
        Screens.click(setting.findViewById(R.id.update));
        for (int i = 0; i < 100 && !AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"); i++) {
            app.run(100);
        }
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 1.1.0"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_negative).performClick();

        Screens.click(setting.findViewById(R.id.ll_about));
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutPage = app.start(AboutActivity.class, about);
        assertEquals("版本 1.0", ((TextView) aboutPage.findViewById(R.id.tv_about_version)).getText().toString());

        // no server: the check fails, says so, and leaves no loading dialog behind
        app.server.stop();
        Screens.click(setting.findViewById(R.id.update));
        waitForToast("更新失败");
        assertFalse(loadingShown());

        Screens.click(setting.findViewById(R.id.bt_logout));
        assertNull(UserSession.getUser());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    /** J26: nothing in the app opens it; started, it loads the agreement page. */
    @Test
    public void protocolPageLoadsAgreement() throws Exception {
        ProtocolActivity page = app.start(ProtocolActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("https://api.shop.example/site/agreement", shadowOf(web).getLastLoadedUrl());
    }
}
