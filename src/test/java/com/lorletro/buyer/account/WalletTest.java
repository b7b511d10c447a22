/*
 * Exercises the wallet screens for the seeded user, who has a 200.00 balance and a pay password
 * set, against the stub server. Screens are started either from plain explicit intents through
 * open or from the intent a click recorded. The recharge tests pick an amount cell and a pay agent
 * by its row title, then press pay. They check the app's failure text, the pay order the server
 * stored, and that the balance stays at 200. The pay password tests go through the SMS code screen
 * and read the new password back from the server's user.
 */
package com.lorletro.buyer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.ui.activity.account.RechargeActivity;
import com.lorletro.buyer.ui.activity.account.SetPwdListActivity;
import com.lorletro.buyer.ui.activity.account.VerifyPhoneCodeActiity;
import com.lorletro.buyer.ui.activity.account.WalletActivity;
import com.lorletro.buyer.ui.activity.account.WalletSetPwdActivity;
import com.lorletro.buyer.ui.activity.account.WalletTradeInfoActivity;
import com.lorletro.buyer.ui.activity.pay.CMBPayActivity;
import com.lorletro.buyer.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet, balance history, recharge, pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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
     * Starts the activity with a plain explicit intent that carries no extras.
     */
    private <T extends Activity> T open(Class<T> cls) {
        return app.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Consumes one recorded intent, so each click needs its own check, in the order the clicks
     * were made.
     */
    private static void assertStarts(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void walletShowsBalanceAndOpensItsScreens() throws Exception {
        app.login(AppDriver.PHONE);
        WalletActivity wallet = open(WalletActivity.class);
        assertTrue(app.waitForText("200.00", 10000));
        assertTrue(app.server.requests().contains("GET /wallet/info"));
        // the seeded user has a pay password: no "set it" hint
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.tv_pwdsetting).getVisibility());
        Screens.click(wallet.findViewById(R.id.bt_recharge));
        assertStarts(wallet, RechargeActivity.class);
        Screens.click(wallet.findViewById(R.id.llyt_wallet));
        assertStarts(wallet, WalletTradeInfoActivity.class);
        Screens.click(wallet.findViewById(R.id.bt_modify_password));
        assertStarts(wallet, SetPwdListActivity.class);
    }

    @Test
    public void balanceHistoryListsTheRecords() throws Exception {
        app.login(AppDriver.PHONE);
        open(WalletTradeInfoActivity.class);
        assertTrue(app.waitForText("钱包充值", 10000));
        // Both the signed amount of the record and the balance after it must be among the texts
        // AppDriver gathers from the window.
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("+200.00"));
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("余额 200.00"));
    }

    /** Alipay answers unpaid; the recharge order stays unpaid and the balance as it was. */
    @Test
    public void rechargeByAlipayStaysUnpaid() throws Exception {
        app.login(AppDriver.PHONE);
        RechargeActivity recharge = open(RechargeActivity.class);
        // "500" appearing shows that the amount grid has loaded.
        assertTrue(app.waitForText("500", 10000));
        Screens.click(recharge.findViewById(R.id.bt_pay));
        assertEquals("请选择充值金额", Screens.toast());

        // Position 2 of the amount grid is the 200.00 choice, as the stored order's amount
        // confirms below.
        Screens.tapItem((AdapterView<?>) recharge.findViewById(R.id.gridview), 2);
        // The agent is found by its title rather than a fixed position, so the test keeps working
        // if the list order changes.
        Screens.tapItem((AdapterView<?>) recharge.findViewById(R.id.listview), agent(recharge, "支付宝"));
        Screens.click(recharge.findViewById(R.id.bt_pay));
        assertTrue(app.waitForText("您未充值成功！", 10000));
        assertTrue(app.server.requests().contains("POST /wallet/rechargeorder"));
        JsonArray payOrders = Screens.state(app.server).getAsJsonArray("pay_orders");
        // The order just made is the last entry of pay_orders.
        JsonObject order = payOrders.get(payOrders.size() - 1).getAsJsonObject();
        assertEquals("alipay", order.get("agent").getAsString());
        assertEquals("200.00", order.get("amount").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // The balance is a JSON number read as a double, so it is compared with a 0.001 tolerance.
        assertEquals(200.0, Screens.seedUser(app.server).get("balance").getAsDouble(), 0.001);
        assertTrue(recharge.findViewById(R.id.bt_repay).getVisibility() == View.VISIBLE);
    }

    /** Bestpay answers unpaid; WeChat and CMB hand the pay info to their screens. */
    @Test
    public void rechargeByOtherAgents() throws Exception {
        app.login(AppDriver.PHONE);
        RechargeActivity recharge = open(RechargeActivity.class);
        assertTrue(app.waitForText("500", 10000));
        AdapterView<?> agents = (AdapterView<?>) recharge.findViewById(R.id.listview);
        // Amount cell 0 is chosen once and stays selected for all three agents.
        Screens.tapItem((AdapterView<?>) recharge.findViewById(R.id.gridview), 0);

        Screens.tapItem(agents, agent(recharge, "翼支付"));
        Screens.click(recharge.findViewById(R.id.bt_pay));
        assertTrue(app.waitForText("您未充值成功！", 10000));
        recharge.finish(); // back (BaseActivity finishes on it) from the failure returns to the choice
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.selectagent).getVisibility());

        Screens.tapItem(agents, agent(recharge, "微信支付"));
        Screens.click(recharge.findViewById(R.id.bt_pay));
        // The WeChat screen is started only after the server answers, so the test polls for the
        // intent instead of reading it at once.
        Intent wx = waitForStart(recharge);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(((PayReqInfo) wx.getSerializableExtra("data")).prepayid.startsWith("wx"));
        // Handing back RESULT_CANCELED makes the recharge screen show the failure text again.
        shadowOf(recharge).receiveResult(wx, Activity.RESULT_CANCELED, null); // back from WeChat, unpaid
        assertTrue(app.waitForText("您未充值成功！", 10000));
        recharge.finish();

        Screens.tapItem(agents, agent(recharge, "一网通"));
        Screens.click(recharge.findViewById(R.id.bt_pay));
        assertEquals(CMBPayActivity.class.getName(), waitForStart(recharge).getComponent().getClassName());
        // None of the three attempts changed the balance on the server.
        assertEquals(200.0, Screens.seedUser(app.server).get("balance").getAsDouble(), 0.001);
    }

    /**
     * Runs 100 ms before each look, for up to 100 tries (about 10 s); the first recorded intent is
     * returned and so consumed.
     */
    private Intent waitForStart(Activity a) {
        for (int i = 0; i < 100; i++) {
            app.run(100);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Builds each row fresh from the adapter and compares its R.id.text title, returning the
     * position that tapItem expects.
     */
    private static int agent(Activity recharge, String title) {
        AdapterView<?> list = (AdapterView<?>) recharge.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no pay agent " + title);
    }

    /** Wallet, pay password list, then the code and the new password twice. */
    @Test
    public void setPayPasswordWithSmsCode() throws Exception {
        app.login(AppDriver.PHONE);
        SetPwdListActivity list = open(SetPwdListActivity.class);
        Screens.click(list.findViewById(R.id.ll_reset_pwd));
        Intent next = shadowOf(list).getNextStartedActivity();
        VerifyPhoneCodeActiity verify = app.start(VerifyPhoneCodeActiity.class, next);
        // Only part of the shown number is checked.
        assertTrue(((TextView) verify.findViewById(R.id.tv_username)).getText().toString().contains("8000"));
        Screens.click(verify.findViewById(R.id.bt_ok));
        assertEquals("请输入验证码", Screens.toast());

        Screens.click(verify.findViewById(R.id.tv_getcheckCode));
        // the app's answer, not only the server's code, is in before the later toasts are read
        assertTrue(app.waitFor(() -> "验证码已发送到手机，请注意查收".equals(Screens.toast()), 10000));
        ((TextView) verify.findViewById(R.id.et_code)).setText(app.server.smsCode(AppDriver.PHONE));
        // The two entries differ in their last digit, and the mismatch toast appears as soon as
        // the second box is filled, before any button is pressed.
        Screens.typePassword(verify.findViewById(R.id.gpv_password), "654321");
        Screens.typePassword(verify.findViewById(R.id.gpv_password_confirm), "654320");
        assertEquals("两次密码输入不一致", Screens.toast());
        Screens.click(verify.findViewById(R.id.bt_ok));
        // With the pair still mismatched, confirming toasts the pay_password_empty text.
        assertEquals(verify.getString(R.string.pay_password_empty), Screens.toast());

        // Only the confirm box is retyped; the first box still holds 654321.
        Screens.typePassword(verify.findViewById(R.id.gpv_password_confirm), "654321");
        Screens.click(verify.findViewById(R.id.bt_ok));
        for (int i = 0; i < 100 && !verify.isFinishing(); i++) {
            app.run(100);
        }
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The server's user now holds the new pay password.
        assertEquals("654321", Screens.seedUser(app.server).get("pay_password").getAsString());
    }

    /** Both rows of the pay password list open the code screen. */
    @Test
    public void passwordListRowsOpenCodeScreen() throws Exception {
        // Without a login, both rows still start the code screen.
        SetPwdListActivity list = open(SetPwdListActivity.class);
        Screens.click(list.findViewById(R.id.ll_find_pwd));
        assertStarts(list, VerifyPhoneCodeActiity.class);
        Screens.click(list.findViewById(R.id.ll_reset_pwd));
        assertStarts(list, VerifyPhoneCodeActiity.class);
    }

    /** Nothing in the app starts this screen; started with a code it sets the password. */
    @Test
    public void walletSetPwdScreenSetsPasswordWithHandedCode() throws Exception {
        app.login(AppDriver.PHONE);
        VerifyPhoneCodeActiity verify = open(VerifyPhoneCodeActiity.class);
        Screens.click(verify.findViewById(R.id.tv_getcheckCode));
        // Waits until the server has issued a code for the phone, so the extra below is not null.
        for (int i = 0; i < 100 && app.server.smsCode(AppDriver.PHONE) == null; i++) {
            app.run(100);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletSetPwdActivity.class)
                .putExtra(WalletSetPwdActivity.INTENTKEY_CHECKCODE, app.server.smsCode(AppDriver.PHONE));
        WalletSetPwdActivity set = app.start(WalletSetPwdActivity.class, intent);
        Screens.typePassword(set.findViewById(R.id.gpv_password), "112233");
        Screens.typePassword(set.findViewById(R.id.gpv_password_confirm), "112233");
        Screens.click(set.findViewById(R.id.bt_modify_password));
        // Finishing is not asserted after this wait, so a timeout shows up as a wrong result code
        // below.
        for (int i = 0; i < 100 && !set.isFinishing(); i++) {
            app.run(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("112233", Screens.seedUser(app.server).get("pay_password").getAsString());
    }
}
