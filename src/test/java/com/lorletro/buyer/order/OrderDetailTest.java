/*
 * Pays for an order by wallet, opens it from the order list in OrderDetailActivity, and cancels it
 * there. The server state is checked before and after the cancel: balance, stock of one sku, and
 * order status. This shows that cancelling a paid order refunds the wallet and puts the stock
 * back.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.OrderDetailActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order detail (OrderDetailActivity) and cancelling a paid order from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void paidOrderIsShownAndCancelledWithStockAndBalancePutBack() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        // The default pay way is the wallet, so commit, bt_ok and the password pay the order with
        // no pay-way choice.
        u.click(R.id.bt_commit);
        u.click(R.id.bt_ok);
        assertTrue(u.typePassword("123456") instanceof PayResultActivity);
        assertEquals("157.90", u.balance());
        // Paying takes the sku's stock from 120 to 118. The cancel below must bring it back to
        // 120.
        assertEquals(118, u.stock("6901000010011"));

        u.open(OrderTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderTypeListActivity.class));
        assertTrue(u.tapInRow(0, R.id.v_detail) instanceof OrderDetailActivity);
        // The order number is read from the server so the detail screen can be waited on by it.
        String sn = u.newestOrder().get("order_sn").getAsString();
        assertTrue(app.waitForText(sn, 5000));
        assertTrue(u.texts().contains("共3件"));
        assertTrue(u.texts().contains("余额支付"));
        assertTrue(u.texts().contains("￥42.1"));
        // 催单 shows because the order is paid and not yet shipped.
        assertTrue(u.texts().contains("催单"));

        u.tap("取消订单");
        // Tapping 取消订单 opens a dialog of reasons. The cancel goes through only once a reason is
        // tapped.
        assertTrue(Shopper.dialogTexts().contains("选择取消原因"));
        u.tap("不想买了");
        assertTrue(u.top() instanceof OrderDetailActivity);
        // A cancelled order has status 0, and the wallet gets back the full ￥42.1.
        assertEquals(0, u.newestOrder().get("status").getAsInt());
        assertEquals("200.00", u.balance());
        assertEquals(120, u.stock("6901000010011"));
        // The cancel button is gone once the order is cancelled.
        assertFalse(u.texts().contains("取消订单"));
    }
}
