/*
 * Robolectric tests of an unpaid order's detail screen, driven through a Shopper over the rule's
 * AppDriver. unpaidOrderOpened fills a cart, checks out with Alipay so the order stays unpaid,
 * opens the newest order's detail and returns its order_fd. Each test then either pays the order
 * from balance through the confirm and password screens, or cancels it with a reason. It checks
 * the outcome on screen and in the order status, balance and stock that the Shopper reports.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.order.ToPayActivity;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unpaid parent order's detail (ToPayActivity): paying it, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class ToPayTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Checkout with Alipay leaves the order unpaid; the app then shows the 待支付 list. */
    private String unpaidOrderOpened(Shopper u) throws Exception {
        u.enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        u.click(R.id.tv_paytype);
        u.choose("支付宝");
        assertTrue(u.click(R.id.bt_commit) instanceof OrderTypeListActivity);
        // This is read before the detail opens, so the wait below proves the detail shows this
        // very order and not an older one.
        String fd = u.newestOrder().get("order_fd").getAsString();
        assertTrue(u.tapInRow(0, R.id.v_detail) instanceof ToPayActivity);
        assertTrue(app.waitForText(fd, 5000));
        return fd;
    }

    @Test
    public void parentOrderIsPaidFromItsDetail() throws Exception {
        Shopper u = new Shopper(app);
        unpaidOrderOpened(u);
        assertTrue(u.texts().contains("支付宝支付"));
        assertTrue(u.texts().contains("￥42.1"));

        u.click(R.id.bt_pay);
        u.choose("余额支付");
        assertTrue(u.top() instanceof BQPayConfirmActivity);
        u.click(R.id.bt_ok);
        assertTrue(u.typePassword("123456") instanceof PayResultActivity);
        assertTrue(u.texts().contains("支付成功"));
        // Paying moves the order's status to 20; the cancel test expects 0 instead.
        assertEquals(20, u.newestOrder().get("status").getAsInt());
        assertEquals("157.90", u.balance());
    }

    @Test
    public void parentOrderIsCancelledWithItsStockPutBack() throws Exception {
        Shopper u = new Shopper(app);
        unpaidOrderOpened(u);
        assertEquals(118, u.stock("6901000010011"));

        u.click(R.id.bt_cancel);
        u.tap("信息填写错误");
        assertTrue(u.top() instanceof OrderTypeListActivity);
        assertEquals(0, u.newestOrder().get("status").getAsInt());
        // Cancelling puts the units back: stock rises from 118 to 120, two units.
        assertEquals(120, u.stock("6901000010011"));
        assertTrue(app.waitForText("您目前还没有订单", 5000));
    }
}
