/*
 * Pays an order through the bank page in CMBPayActivity and checks that the order stays unpaid.
 * The web view's client is fed the bank's pay-OK address and then the shop's return page, as the
 * web view would meet them. The screen must then close onto the order list, with the order still
 * unpaid and the wallet untouched.
 */
package com.lorletro.buyer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.pay.CMBPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CMB one-net pay (CMBPayActivity): the bank's keyboard is not here, so it never reaches pay-OK. */
@RunWith(RobolectricTestRunner.class)
public class CmbPayTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void bankPageNeverReportsPaidAndTheOrderStaysUnpaid() throws Exception {
        Shopper u = new Shopper(app).enter().addToCart(1001, 2001, 2).addToCart(1007, 2007, 1);
        u.checkout();
        u.click(R.id.tv_paytype);
        u.choose("一网通");
        assertTrue(u.click(R.id.bt_commit) instanceof CMBPayActivity);
        // Choosing 一网通 posts foldOrderPayment before the bank page opens. The request log on the
        // test server records it.
        assertTrue(app.server.requests().contains("POST /order/foldOrderPayment.json"));

        // the bank's pages as the web view would meet them: pay-OK is held back, then the shop's return page
        WebView web = (WebView) u.top().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client claims the pay-OK address by returning true, so the web view never loads it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://netpay.cmbchina.example/MB_EUserP_PayOK?BillNo=1"));
        // Reaching the return page is what closes the pay screen. settle then follows it down to
        // the order list.
        client.onPageStarted(web, "http://m.store.example/cmb/return", null);
        assertTrue(u.settle(1500) instanceof OrderTypeListActivity);
        assertTrue(app.waitForText("去支付", 5000));
        assertEquals(11, u.newestOrder().get("status").getAsInt());
        assertEquals("200.00", u.balance());
        // No success text is shown anywhere on the list.
        assertFalse(u.texts().contains("支付成功"));
    }
}
