/*
 * Checks the invitation screen after login. It covers the info loaded for the given invite id, the
 * QR code in the share dialog, a share with no app to take it, and the dialog shown when the
 * seeded user's invitation has ended.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.invite.InvitationNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The invitation screen as the "me" tab opens it (invite id from the wallet info). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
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

    /**
     * The invite_id extra is passed as an int, 701.
     */
    private InvitationNewActivity open() {
        return app.start(InvitationNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitationNewActivity.class).putExtra("invite_id", 701));
    }

    @Test
    public void showsInviteInfoQrCodeAndShareFindsNoApp() throws Exception {
        InvitationNewActivity invite = open();
        // Waits for the loaded rule text, then checks the invited count and the invite panel.
        assertTrue(app.waitForText("每邀请1位好友得5元红包", 10000));
        assertTrue(AppDriver.texts(invite.getWindow().getDecorView()).contains("0人"));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.rl_invite).getVisibility());

        Screens.click(invite.findViewById(R.id.bt_invite));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The QR image is read back from the dialog's ImageView, and its pixels are decoded with
        // ZXing's QRCodeReader. So the test checks what a scanner would read, not how the code was
        // drawn.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_f2f)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("http://m.shop.example/i/10001", url);

        // Cleared so the first ShareAction entry read below comes from this tap.
        ShadowLog.clear();
        share.findViewById(R.id.wx_share_layout).performClick();
        // The dialog closes whether or not the share went through.
        app.run(300);
        assertFalse(share.isShowing());
        String log = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        // The log entry names the failed platform and the shared link.
        assertTrue(log, log.contains("WEIXIN failed") && log.contains("http://m.shop.example/i/10001"));
    }

    /** An ended invitation (flag 0) says so; confirming closes the screen. */
    @Test
    public void endedInvitationClosesOnConfirm() throws Exception {
        // seedUser gives the server's stored user object, so setting invite_flag to 0 before
        // opening changes what the screen loads.
        Screens.seedUser(app.server).addProperty("invite_flag", 0);
        InvitationNewActivity invite = open();
        Dialog end = null;
        // Polls until the latest dialog has the end button, so a different dialog shown first does
        // not end the wait.
        for (int i = 0; i < 100 && (end == null || end.findViewById(R.id.bt_invition_end) == null); i++) {
            app.run(100);
            end = ShadowDialog.getLatestDialog();
        }
        assertTrue(end.isShowing());
        end.findViewById(R.id.bt_invition_end).performClick();
        assertFalse(end.isShowing());
        // Confirming both dismisses the dialog and finishes the screen.
        assertTrue(invite.isFinishing());
    }
}
