/*
 * Checks PayMethodActivity when it is opened for an existing unpaid order, the way an order screen
 * opens it, with order_id and bundle_handlefinish in its intent. The order is made at checkout
 * with 支付宝 chosen, so it stays unpaid. The WeChat screen is then left without an answer, and the
 * order must still be unpaid. The wallet then pays the order, and the cashier closes with a result
 * for the screen that opened it.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;
import com.lorletro.buyer.ui.activity.pay.PayMethodActivity;
import com.lorletro.buyer.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The cashier of one order (PayMethodActivity), as the order screens open it. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void cashierPaysTheOrderByWalletAfterWechatIsLeftUnpaid() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        u.click(R.id.tv_paytype);
        // Choosing 支付宝 at checkout makes the order without paying it, which gives the cashier
        // something to pay.
        u.choose("支付宝");
        u.click(R.id.bt_commit);
        // The id is read from the server's newest order, because the checkout screens do not
        // expose it.
        String id = u.newestOrder().get("order_id").getAsString();

        PayMethodActivity cashier = u.open(PayMethodActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayMethodActivity.class).putExtra("order_id", id).putExtra("bundle_handlefinish", true));
        assertTrue(app.waitForText("微信支付", 5000));
        assertTrue(u.texts().contains("余额支付"));

        // WeChat is not on this device: its screen is left without an answer, the order unpaid
        assertTrue(u.tap("微信支付") instanceof WXPayEntryActivity);
        // Backing out of the WeChat screen must return to the same cashier instance. The later
        // checks on its result rely on this.
        assertTrue(u.back() == cashier);
        // The status is still 11, the value an order has before payment in these tests.
        assertEquals(11, u.order(id).get("status").getAsInt());

        assertTrue(u.tap("余额支付") instanceof BQPayConfirmActivity);
        assertTrue(u.texts().contains("￥42.1"));
        u.click(R.id.bt_ok);
        u.typePassword("123456");
        // bundle_handlefinish makes the cashier finish after the wallet pays. It reports RESULT_OK
        // with resultcode 0 to whatever opened it.
        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals(0, shadowOf(cashier).getResultIntent().getIntExtra("resultcode", -1));
        assertEquals(20, u.order(id).get("status").getAsInt());
        // 200.00 − 42.10 = 157.90: the wallet paid the whole order total.
        assertEquals("157.90", u.balance());
    }
}
