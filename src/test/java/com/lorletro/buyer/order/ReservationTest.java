/*
 * Covers carts that hold a store's goods, a service, or both. A mixed cart checks out through
 * SettleOrderActivity, which splits it into a goods checkout and a booking. A service alone goes
 * to ReservationOrderActivity, where a time is chosen in ChooseTimeActivity. The booking is then
 * paid from the order list with the provider's code, through the wallet confirm. The third test
 * reopens the time picker and checks that the date chosen before is kept, down to the start time
 * stored in the order.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.ChooseTimeActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.order.ReservationOrderActivity;
import com.lorletro.buyer.ui.activity.order.SettleOrderActivity;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;
import com.lorletro.buyer.ui.activity.pay.BeforeOrderActivity;
import com.lorletro.buyer.ui.activity.pay.PayReservationActivity;
import com.lorletro.buyer.ui.activity.pay.ReservationResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settle (SettleOrderActivity), reservation (ReservationOrderActivity, ChooseTimeActivity) and its pay. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** A cart with shop goods and a service splits into checkout and booking. */
    @Test
    public void mixedCartSplitsIntoCheckoutAndBooking() throws Exception {
        // The four-argument addToCart puts service 1201 in from store 201. The goods come from the
        // default store.
        Shopper u = new Shopper(app).enter().addToCart(1003, 2003, 1).addToCart(201, 1201, 2201, 1);
        assertTrue(u.checkout() instanceof SettleOrderActivity);
        // The goods part totals ￥59 and the service part is an estimate of ￥120. Each has its own
        // commit button.
        assertTrue(u.texts().contains("共1件商品，合计￥59"));
        assertTrue(u.texts().contains("共1件商品，预估费用￥120"));

        assertTrue(u.click(R.id.bt_commit_settlement) instanceof BeforeOrderActivity);
        assertTrue(u.texts().contains("￥59"));
        // Going back returns to the settle screen, so the second button can be tested from the
        // same cart.
        u.back();
        assertTrue(u.click(R.id.bt_commit_reservation) instanceof ReservationOrderActivity);
        assertTrue(u.texts().contains("生活服务"));
    }

    /** A service is booked for a chosen time, then paid with the provider's service code. */
    @Test
    public void serviceIsBookedForAChosenTimeAndPaidWithTheServiceCode() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(201, 1201, 2201, 1);
        assertTrue(u.checkout() instanceof ReservationOrderActivity);
        // Committing before a time is chosen keeps the booking screen on top.
        u.click(R.id.bt_commit);
        assertTrue(u.top() instanceof ReservationOrderActivity);

        assertTrue(u.tap("请选择") instanceof ChooseTimeActivity);
        // tomorrow has every slot of the store's day, whatever the hour now (today's may be over)
        u.tap("明天");
        u.tap("11:00-12:00");
        assertTrue(u.click(R.id.bt_sure) instanceof ReservationOrderActivity);
        assertTrue(u.texts().toString().contains("11:00-12:00"));
        // Booking makes the order at status 11 with a start time set. It is paid later, not here.
        assertTrue(u.click(R.id.bt_commit) instanceof ReservationResultActivity);
        assertTrue(u.texts().contains("预约成功"));
        JsonObject order = u.newestOrder();
        assertEquals(11, order.get("status").getAsInt());
        assertTrue(order.get("delivery_start_time").getAsLong() > 0);

        // pay it from the order list: the amount the merchant set, and the provider's code
        u.open(OrderTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderTypeListActivity.class)
                .putExtra(OrderTypeListActivity.INTENT_KEY_TYPE, OrderTypeListActivity.TYPE_TOPAY));
        // The booking's row in the to-pay tab reads 待确认. Its right action opens the pay screen
        // with the ￥120 the merchant set.
        assertTrue(u.rowTexts(0).contains("待确认"));
        assertTrue(u.tapInRow(0, R.id.tv_status_right) instanceof PayReservationActivity);
        assertTrue(app.waitForText("￥120", 5000));
        u.click(R.id.bt_commit);
        // Paying needs the provider's code: without it, commit stays on PayReservationActivity.
        assertTrue(u.top() instanceof PayReservationActivity);
        ((EditText) u.top().findViewById(R.id.et_code)).setText("8826");
        assertTrue(u.click(R.id.bt_commit) instanceof BQPayConfirmActivity);
        u.click(R.id.bt_ok);
        assertTrue(u.typePassword("123456") instanceof ReservationResultActivity);
        assertTrue(u.texts().contains("支付成功"));
        assertEquals(20, u.order(order.get("order_id").getAsString()).get("status").getAsInt());
        // 200.00 − 120 = 80.00.
        assertEquals("80.00", u.balance());
    }

    /** The time picker reopened on 明天: a slot tapped alone stays on 明天, in the order too. */
    @Test
    public void timePickerReopenedOnTomorrowKeepsTheDate() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(201, 1201, 2201, 1);
        u.checkout();
        u.tap("请选择");
        u.tap("明天");
        u.tap("11:00-12:00");
        u.click(R.id.bt_sure);
        // The booking screen shows the choice as a date, then 明天, then the slot. Only the suffix
        // is known in advance, so the full text is found by it.
        String chosen = u.texts().stream().filter(t -> t.endsWith("明天 11:00-12:00")).findFirst().get();
        assertTrue(u.tap(chosen) instanceof ChooseTimeActivity);
        u.tap("14:00-15:00");
        u.click(R.id.bt_sure);
        // The first ten characters are the yyyy-MM-dd date. The new slot must keep that date and
        // the word 明天.
        String day = chosen.substring(0, 10);
        assertTrue(u.texts().contains(day + " 明天 14:00-15:00"));
        u.click(R.id.bt_commit);
        long start = u.newestOrder().get("delivery_start_time").getAsLong();
        // delivery_start_time is in seconds, hence × 1000. It is formatted in the default time
        // zone and must read the kept date at 14:00.
        assertEquals(day + " 14:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start * 1000)));
    }
}
