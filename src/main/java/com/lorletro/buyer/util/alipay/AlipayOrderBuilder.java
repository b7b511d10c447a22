/*
 * Joins the fixed partner and seller ids, the order values and three constant service fields into
 * one string. The pairs are key="value", separated by &, in the order the appends run.
 */
package com.lorletro.buyer.util.alipay;

/**
 * Builds the order text handed to Alipay's PayTask.pay for the mobile pay service. The partner and
 * seller ids are placeholders, like the WeChat app id elsewhere in the app.
 */
public class AlipayOrderBuilder {

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * The order id is the trade number and also names the goods.
     */
    public static String build(String orderId, String amount, String notifyUrl) {
        // Example: build("A1", "0.01", u) gives out_trade_no, subject and body all "A1", total_fee
        // "0.01" and notify_url "u". These sit between the seller_id pair and the three fixed
        // fields.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(orderId).append("\"");
        sb.append("&subject=\"").append(orderId).append("\"");
        sb.append("&body=\"").append(orderId).append("\"");
        sb.append("&total_fee=\"").append(amount).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        return sb.toString();
    }
}
