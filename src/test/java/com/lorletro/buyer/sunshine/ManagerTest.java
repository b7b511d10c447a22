/*
 * Opens the property manager page for house 4001 directly, without going through the home page.
 * One test checks the page's notices and house line, then the phone call offered by its fourth
 * option, with the call permission granted to the application before the tap. The other test taps
 * a notice row and checks the detail screen it starts. The call is verified through the intent the
 * activity recorded, not by placing it.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.sunshine.SsNoticeMsgActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** S2: the property manager page; S3: a notice opened from it. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void managerShowsTheHouseNoticesAndCallsTheProperty() throws Exception {
        Activity manager = Sunshine.manager(app);
        assertTrue(app.waitForText("春节安全提示", 8000));
        assertTrue(app.waitForText("1号楼1单元101室  |  业主", 1000));
        assertTrue(AppDriver.texts(manager.getWindow().getDecorView()).contains("小区停水通知"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Sunshine.click(app, manager.findViewById(R.id.tv_ygwy_option_menu4));
        // The confirm dialog is the latest one Robolectric recorded, and the call is started only
        // after its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("确定拨打电话？\n021-63500300"));
        Sunshine.click(app, dialog.findViewById(R.id.bt_dialog_positive));
        // Lets the work posted by the dialog's click run before the recorded intent is read.
        app.run(300);
        // ACTION_CALL with a tel: URI is the standard intent for dialling directly. The number
        // must match the one shown in the dialog.
        Intent call = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-63500300", call.getDataString());
    }

    @Test
    public void noticeOpensItsDetail() throws Exception {
        Activity manager = Sunshine.manager(app);
        Sunshine.clickRow(app, (ViewGroup) manager.findViewById(R.id.recyclerview_manager), "小区停水通知");
        Activity notice = Sunshine.next(app, manager);
        assertTrue(notice instanceof SsNoticeMsgActivity);
        assertTrue(app.waitForText("1月6日9:00-12:00小区管道检修停水，请提前储水。", 8000));
        // The detail screen loads the full text itself: its own detail request must appear in the
        // server log.
        assertTrue(app.server.requests().contains("GET /sunshine/api/web/tenement/notification/detail"));
    }
}
