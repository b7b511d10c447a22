/*
 * Takes one order through the tabs of OrderTypeListActivity. The order is left unpaid at checkout,
 * then paid from its row, hastened, shipped by the test server, received, and evaluated. Each tab
 * is reopened through tab() so its rows are loaded again from the server, and each step is checked
 * against the order's status on the server.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.EvaluateActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order list by type (OrderTypeListActivity) and the actions of its rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Opens the list as a new screen with the type extra. Reopening it is how the tests see rows
     * refreshed after the server changes.
     */
    private OrderTypeListActivity tab(Shopper u, int type) {
        return u.open(OrderTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderTypeListActivity.class).putExtra(OrderTypeListActivity.INTENT_KEY_TYPE, type));
    }

    @Test
    public void orderIsPaidHastenedReceivedAndEvaluatedFromItsTabs() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        // Before any checkout, tab 4 shows the empty text.
        tab(u, 4);
        assertTrue(app.waitForText("您目前还没有订单", 5000));

        // an order left unpaid at checkout is listed under 待支付
        u.checkout();
        u.click(R.id.tv_paytype);
        u.choose("支付宝");
        u.click(R.id.bt_commit);
        assertTrue(u.top() instanceof OrderTypeListActivity);
        assertTrue(app.waitForText("去支付", 5000));
        String id = u.newestOrder().get("order_id").getAsString();

        // The right-hand action of an unpaid row pays it. Choosing 余额支付 in its dialog goes to the
        // wallet confirm.
        u.tapInRow(0, R.id.tv_status_right);
        u.choose("余额支付");
        assertTrue(u.top() instanceof BQPayConfirmActivity);
        u.click(R.id.bt_ok);
        u.typePassword("123456");
        // After the wallet pays, the screens close back to the order list, and the order is at
        // status 20.
        assertTrue(u.top() instanceof OrderTypeListActivity);
        assertEquals(20, u.order(id).get("status").getAsInt());

        // paid: 待收货, where the store can be hastened
        tab(u, 2);
        assertTrue(u.rowTexts(0).contains("催单"));
        u.tapInRow(0, R.id.tv_status_right);
        // Hastening only shows a notice and posts hastenOrder.json. The order stays where it is.
        assertTrue(Shopper.dialogTexts().contains("已提醒商家尽快处理您的订单"));
        assertTrue(app.server.requests().contains("POST /order/hastenOrder.json"));

        // shipped: receipt is confirmed, then the order is evaluated
        assertTrue(app.server.shipOrder(id));
        tab(u, 2);
        assertTrue(u.rowTexts(0).contains("确认收货"));
        // Confirming receipt moves the order to status 40 and opens the evaluation screen at once.
        assertTrue(u.tapInRow(0, R.id.tv_status_right) instanceof EvaluateActivity);
        assertEquals(40, u.order(id).get("status").getAsInt());

        // finished: 待评价 until it is evaluated
        tab(u, 3);
        assertTrue(u.rowTexts(0).contains("去评价"));
        // The row's left action opens evaluation again from tab 3.
        assertTrue(u.tapInRow(0, R.id.tv_status_left) instanceof EvaluateActivity);
        ((RatingBar) u.top().findViewById(R.id.rb_evaluate_star)).setRating(5);
        u.tap("提交评价");
        // Submitting a five-star evaluation sets evaluated to 1, and the order leaves tab 3, which
        // shows the empty text again.
        assertEquals(1, u.order(id).get("evaluated").getAsInt());
        tab(u, 3);
        assertTrue(app.waitForText("您目前还没有订单", 5000));
    }
}
