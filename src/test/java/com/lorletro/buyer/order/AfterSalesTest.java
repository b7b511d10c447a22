/*
 * Drives one after-sales request from start to finish. The shopper opens the order list and goes
 * to the detail of order S2024010100001. From there it opens AfterSalesActivity, files a return
 * with a typed reason, and reaches AfterSalesDetailActivity. The test then checks that the return
 * tab of the order list shows the same order.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.AfterSalesActivity;
import com.lorletro.buyer.ui.activity.order.AfterSalesDetailActivity;
import com.lorletro.buyer.ui.activity.order.OrderDetailActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After-sales for a finished order (AfterSalesActivity, AfterSalesDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void returnAppliedForFromTheOrderDetailIsShownAndListed() throws Exception {
        Shopper u = new Shopper(app).enter();
        u.open(OrderTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderTypeListActivity.class));
        // The order list with no type extra opens with this order in its first row, so the server
        // already holds it before any checkout.
        assertTrue(u.rowTexts(0).contains("S2024010100001"));
        assertTrue(u.tapInRow(0, R.id.v_detail) instanceof OrderDetailActivity);
        assertTrue(app.waitForText("S2024010100001", 5000));

        assertTrue(u.tap("售后") instanceof AfterSalesActivity);
        // Committing before a kind of after-sales is picked must not go through: the screen stays
        // on AfterSalesActivity.
        u.click(R.id.bt_commit);
        assertTrue(u.top() instanceof AfterSalesActivity);
        // Picking rv_return before typing the reason is the order that lets the second commit open
        // the detail screen.
        u.click(R.id.rv_return);
        ((EditText) u.top().findViewById(R.id.et_content)).setText("牛奶已过期");
        assertTrue(u.click(R.id.bt_commit) instanceof AfterSalesDetailActivity);
        assertTrue(app.waitForText("牛奶已过期", 5000));
        assertTrue(u.texts().contains("退货"));

        // The TYPE_RETURN extra opens the return tab, where the order now appears.
        u.open(OrderTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderTypeListActivity.class)
                .putExtra(OrderTypeListActivity.INTENT_KEY_TYPE, OrderTypeListActivity.TYPE_RETURN));
        assertTrue(u.rowTexts(0).contains("S2024010100001"));
    }
}
