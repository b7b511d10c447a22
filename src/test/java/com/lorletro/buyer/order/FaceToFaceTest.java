/*
 * Covers face-to-face payment. The pay code screen shows a code and polls for a store's order.
 * When order FO900001 turns up, F2FPayActivity opens at ￥35 and is paid by wallet through
 * BQPayConfirmActivity and BQPayActivity. The second test reaches the same screen from the home
 * tab's scanner and adds a coupon activated by a gift code. It checks that ticking the coupon
 * takes ￥5 off and unticking it puts the price back.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.ScanActivity;
import com.lorletro.buyer.ui.activity.order.OrderDetail2Activity;
import com.lorletro.buyer.ui.activity.pay.BQPayActivity;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;
import com.lorletro.buyer.ui.activity.pay.CouponSelectorActivity;
import com.lorletro.buyer.ui.activity.pay.F2FPayActivity;
import com.lorletro.buyer.ui.activity.pay.PayCodeActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Face-to-face pay: the pay code waits for the store's order (FO900001), paid by wallet. */
@RunWith(RobolectricTestRunner.class)
public class FaceToFaceTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void storeOrderFoundByThePayCodeIsPaidByWallet() throws Exception {
        Shopper u = new Shopper(app).enter();
        u.open(PayCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayCodeActivity.class));
        // The pay code screen shows the code 10001 as soon as it opens.
        assertTrue(u.texts().toString().contains("10001"));
        // Running the app for 3.5 s lets the pay code's poll fire and find the store's order.
        // settle then opens the screen it starts.
        app.run(3500);
        assertTrue(u.settle(1500) instanceof F2FPayActivity);
        assertTrue(app.waitForText("确认支付: 35", 5000));
        assertTrue(u.texts().contains("余额支付"));

        assertTrue(u.click(R.id.commit_to_pay) instanceof BQPayConfirmActivity);
        u.click(R.id.bt_ok);
        // a wrong password is refused by the server, and the screen says so
        u.typePassword("111111");
        assertTrue(u.top() instanceof BQPayActivity);
        // The server refuses the wrong password, so the balance stays at 200.00.
        assertEquals("200.00", u.balance());

        assertTrue(u.typePassword("123456") instanceof PayResultActivity);
        assertTrue(app.waitForText("实付金额：￥35", 5000));
        // 200.00 − 35 = 165.00.
        assertEquals("165.00", u.balance());
        assertTrue(u.click(R.id.bt_payresult_order) instanceof OrderDetail2Activity);
        assertTrue(app.waitForText("订单号：FO900001", 5000));
        // After paying, the store order waits for delivery, so its detail shows 待发货.
        assertTrue(u.texts().contains("待发货"));
    }

    /**
     * The home tab's scanner offers the pay code, whose poll finds the store's order; a coupon
     * comes off the wallet confirm, and unticked, the full price is back on the button and the confirm.
     */
    @Test
    public void walletConfirmTakesTheCouponOffAndUntickingPutsItBack() throws Exception {
        Shopper u = new Shopper(app).enter();
        u.open(CouponListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class));
        ((EditText) u.top().findViewById(R.id.et_code)).setText("GIFT8888");
        u.click(R.id.bt_activate);
        assertTrue(scanner(u).tap("付款码") instanceof F2FPayActivity);
        assertTrue(app.waitForText("确认支付: 35", 5000));

        // Each call taps the same row. Tick then untick takes the button from 35 to 30 and back to
        // 35.
        toggleCoupon(u);
        assertTrue(u.texts().contains("确认支付: 30"));
        toggleCoupon(u);
        assertTrue(u.texts().contains("确认支付: 35"));
        assertTrue(u.click(R.id.commit_to_pay) instanceof BQPayConfirmActivity);
        // The unticked state also reaches the wallet confirm, which asks for the full ￥35.
        assertTrue(u.texts().contains("￥35"));
        // Going back to F2FPayActivity keeps its state, so the next toggle ticks the coupon again.
        u.back();

        toggleCoupon(u);
        assertTrue(u.click(R.id.commit_to_pay) instanceof BQPayConfirmActivity);
        assertTrue(u.texts().contains("￥30"));
        u.click(R.id.bt_ok);
        assertTrue(u.typePassword("123456") instanceof PayResultActivity);
        // 200.00 − 30 = 170.00: the wallet paid the price net of the ￥5 coupon.
        assertEquals("170.00", u.balance());
        assertTrue(u.click(R.id.bt_payresult_order) instanceof OrderDetail2Activity);
        assertTrue(app.waitForText("红包抵扣：￥5", 5000));
        assertTrue(u.texts().contains("支付方式：余额支付"));
    }

    /** The scanner as the home tab's 扫一扫 opens it. */
    private Shopper scanner(Shopper u) {
        // MainActivity is opened fresh. The wait for a home product's title makes sure the tab has
        // loaded before bt_scan is pressed.
        u.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(app.waitForText("烟台红富士苹果 1kg", 10000));
        assertTrue(u.click(R.id.bt_scan) instanceof ScanActivity);
        return u;
    }

    /** Ticks or unticks the one coupon in the picker and confirms. */
    private static void toggleCoupon(Shopper u) {
        // Tapping the row flips its tick, so calling this twice leaves the coupon off again.
        assertTrue(u.click(R.id.tv_coupon) instanceof CouponSelectorActivity);
        u.tap("满0元可用");
        assertTrue(u.click(R.id.select) instanceof F2FPayActivity);
    }
}
