/*
 * Checks the shell screens and daily sign-in for the seeded account, which starts at 320 shells.
 * The records test loads the count from /credit/info and follows the count row to the records
 * list. The sign-in test signs in once, then checks the screen and the server state for 325 shells
 * and one day. It also checks that the shell screen opened from the board uses the account carried
 * in the intent, without a new request.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ShellAccount;
import com.lorletro.buyer.ui.activity.account.MyShellActivity;
import com.lorletro.buyer.ui.activity.account.MyShellItemsActivity;
import com.lorletro.buyer.ui.activity.account.SignedBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shells and daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shell count as the "me" tab opens it, then the records. */
    @Test
    public void shellsShowCountAndRecords() throws Exception {
        app.login(AppDriver.PHONE);
        MyShellActivity shells = app.start(MyShellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyShellActivity.class));
        // The text is waited for in the current window, and the request log shows it came from GET
        // /credit/info.
        assertTrue(app.waitForText("320", 10000));
        assertTrue(app.server.requests().contains("GET /credit/info"));
        Screens.click(shells.findViewById(R.id.llyt_shell));
        Intent next = shadowOf(shells).getNextStartedActivity();
        // Started from the recorded intent, so the remain and total it shows (both 320) come from
        // what the shells screen put in that intent.
        MyShellItemsActivity items = app.start(MyShellItemsActivity.class, next);
        assertEquals("320", text(items, R.id.tv_remain));
        assertEquals("320", text(items, R.id.tv_total));
        assertTrue(app.waitForText("购物奖励 320", 10000));
    }

    /** Signing in adds the day's shells once; the count then opens the shells with the new account. */
    @Test
    public void signInAddsShellsOnce() throws Exception {
        app.login(AppDriver.PHONE);
        SignedBoardActivity board = app.start(SignedBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignedBoardActivity.class));
        assertTrue(app.waitForText("320", 10000));
        assertEquals("签到", text(board, R.id.tv_sign));
        assertTrue(board.findViewById(R.id.signin).isEnabled());

        Screens.click(board.findViewById(R.id.signin));
        // 320 plus the 5 shells of one sign-in gives 325, and the button is then disabled, so the
        // board offers no second sign-in.
        assertTrue(app.waitForText("325", 10000));
        assertEquals("签到成功，获得5贝壳", Screens.toast());
        assertEquals("已签到", text(board, R.id.tv_sign));
        assertEquals("1", text(board, R.id.tv_days));
        assertFalse(board.findViewById(R.id.signin).isEnabled());
        // Read from the server's state rather than the screen, to show the server itself stored
        // credit 325 and one sign day.
        JsonObject user = Screens.seedUser(app.server);
        assertEquals(325, user.get("credit").getAsInt());
        assertEquals(1, user.get("sign_days").getAsInt());

        Screens.click(board.findViewById(R.id.tv_num));
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(MyShellActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(325, ((ShellAccount) next.getSerializableExtra("account")).credit);
        // The request count before the start is kept; if it is unchanged after 500 ms and the
        // wait, the screen showed 325 from the serialized account without asking the server again.
        int served = app.server.requests().size();
        app.start(MyShellActivity.class, next);
        app.run(500);
        assertTrue(app.waitForText("325", 1000));
        assertEquals(served, app.server.requests().size());
    }
}
