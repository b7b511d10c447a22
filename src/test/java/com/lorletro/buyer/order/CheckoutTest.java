/*
 * Covers checkout from the cart, with BeforeOrderActivity as the checkout screen. Every test fills
 * the cart through Shopper and opens checkout. It may change the pay way, delivery or coupon, then
 * commits and reads the order back from the server. Payments go by wallet through
 * BQPayConfirmActivity and BQPayActivity, or by an outside pay way that leaves the order unpaid
 * and lands on the order list. Amounts are checked against a starting balance of 200.00.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.pay.BQPayActivity;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;
import com.lorletro.buyer.ui.activity.pay.BeforeOrderActivity;
import com.lorletro.buyer.ui.activity.pay.CouponSelectorActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;
import com.lorletro.buyer.ui.activity.pay.ShippingMethodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout from the cart (BeforeOrderActivity): delivery, coupon, and paying by wallet or outside. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** The checkout: the order is made on the server and the wallet balance pays it. */
    @Test
    public void walletBalancePaysTheNewOrder() throws Exception {
        // Two of goods 1001 and one of goods 1007 total ￥42.1. The same cart is used in several
        // files so the same amounts can be reused.
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        Activity checkout = u.checkout();
        assertTrue(checkout instanceof BeforeOrderActivity);
        // The default address shows in the checkout, so the delivery needs no address step.
        assertTrue(u.texts().toString().contains("人民大道120号3号楼502室"));
        assertTrue(u.texts().contains("余额支付"));
        assertTrue(u.texts().contains("￥42.1"));

        // Committing makes the order on the server before the wallet asks for confirmation, so the
        // newest order already exists at status 11.
        assertTrue(u.click(R.id.bt_commit) instanceof BQPayConfirmActivity);
        JsonObject order = u.newestOrder();
        assertEquals(11, order.get("status").getAsInt());
        // The confirm screen shows the balance available before paying: 200.00.
        assertTrue(u.texts().contains("200.00"));
        assertTrue(u.click(R.id.bt_ok) instanceof BQPayActivity);

        // a wrong password pays nothing
        u.typePassword("111111");
        // A rejected password keeps the pay screen on top, and the order status does not move.
        assertTrue(u.top() instanceof BQPayActivity);
        assertEquals(11, u.order(order.get("order_id").getAsString()).get("status").getAsInt());

        // The right password pays. The result screen shows the amount, and the order moves to
        // status 20.
        assertTrue(u.typePassword("123456") instanceof PayResultActivity);
        assertTrue(app.waitForText("实付金额：￥42.1", 5000));
        assertEquals(20, u.order(order.get("order_id").getAsString()).get("status").getAsInt());
        // 200.00 − 42.10 = 157.90.
        assertEquals("157.90", u.balance());
    }

    /** An outside payment (Alipay) is not confirmed here: the order stays unpaid, listed to pay. */
    @Test
    public void outsidePaymentLeavesTheOrderUnpaid() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        u.click(R.id.tv_paytype);
        u.choose("支付宝");
        assertTrue(u.texts().contains("支付宝支付"));

        // With 支付宝 the app does not wait for an answer. It opens the order list, where the new
        // order offers 去支付 under 待支付.
        assertTrue(u.click(R.id.bt_commit) instanceof OrderTypeListActivity);
        assertTrue(app.waitForText("去支付", 5000));
        assertTrue(u.texts().contains("待支付"));
        JsonObject order = u.newestOrder();
        assertEquals(11, order.get("status").getAsInt());
        // The balance is untouched because nothing was paid from the wallet.
        assertEquals("200.00", u.balance());
    }

    /** The delivery chosen per store (pickup) goes into the order. */
    @Test
    public void pickupChosenForTheStoreGoesIntoTheOrder() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        // The store's default delivery is 倍全配送 until the shipping screen changes it.
        assertTrue(u.texts().contains("倍全配送"));

        assertTrue(u.click(R.id.v_shipping) instanceof ShippingMethodActivity);
        assertTrue(u.texts().contains("人民广场店"));
        u.tap("到店自提");
        // Choosing pickup shows the pickup address on the shipping screen before going back.
        assertTrue(app.waitForText("自提地址", 5000));
        assertTrue(u.back() instanceof BeforeOrderActivity);
        assertTrue(u.texts().contains("到店自提"));

        u.click(R.id.tv_paytype);
        u.choose("支付宝");
        // 支付宝 is chosen so that commit makes the order without a wallet step, and the order's
        // delivery fields can be read at once.
        u.click(R.id.bt_commit);
        JsonObject order = u.newestOrder();
        assertEquals("到店自提", order.get("shipping_name").getAsString());
        // A pickup order gets a six-character pickup code from the server.
        assertTrue(order.get("pickup_code").getAsString().length() == 6);
    }

    /** A coupon chosen in the selector comes off the price and is used by the order. */
    @Test
    public void chosenCouponComesOffTheOrder() throws Exception {
        // Goods 1003 and 1007 total ￥75.5, enough for the coupon that needs 50.
        Shopper u = new Shopper(app).enter().addToCart(1003, 2003, 1).addToCart(1007, 2007, 1);
        u.checkout();
        assertTrue(u.texts().contains("1张可用"));
        // The checkout reports one usable coupon but has not applied it yet, so the full ￥75.5
        // shows.
        assertTrue(u.texts().contains("￥75.5"));

        // a coupon is chosen for a pay way: changing the pay way drops it
        u.click(R.id.tv_paytype);
        u.choose("支付宝");
        // The coupon is opened after the pay way is set, so the change of pay way cannot drop it.
        assertTrue(u.click(R.id.tv_coupon) instanceof CouponSelectorActivity);
        assertTrue(u.texts().contains("满50元可用"));
        u.tap("满50元可用");
        assertTrue(u.click(R.id.select) instanceof BeforeOrderActivity);
        assertTrue(u.texts().contains("-￥10"));
        // 75.5 − 10 = 65.5, shown once the selector confirms the coupon.
        assertTrue(u.texts().contains("￥65.5"));

        u.click(R.id.bt_commit);
        JsonObject order = u.newestOrder();
        assertEquals(10, order.get("coupon_amount").getAsDouble(), 0.001);
        // The server records the same discount, so the coupon travels with the order.
        assertEquals(65.5, order.get("order_amount").getAsDouble(), 0.001);
    }

    /** Bestpay (翼支付) answers unpaid: the one order made is listed to pay, the checkout closes. */
    @Test
    public void bestpayLeftUnpaidListsTheOneOrderToPay() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        u.click(R.id.tv_paytype);
        u.choose("翼支付");

        // 翼支付 answers unpaid, so the checkout closes onto the order list, like 支付宝 does.
        assertTrue(u.click(R.id.bt_commit) instanceof OrderTypeListActivity);
        assertTrue(app.waitForText("去支付", 5000));
        // Status "1" with page 1 lists the orders waiting to be paid. It holds exactly one entry,
        // so a single commit made only one order.
        assertEquals(1, u.ask("/user/getOrderList", "status", "1", "page", "1").getAsJsonArray("list").size());
        assertEquals(11, u.newestOrder().get("status").getAsInt());
    }
}
