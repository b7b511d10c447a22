/*
 * Payment reply for a property-fee order: order id and code, chosen channel, and the
 * channel-specific payload (code URL, Alipay text or WeChat request).
 */
package com.lorletro.buyer.bean;

public class SunshinePayInfo {
    public int feesOrderId;
    public String feesOrderCode;
    public int payChannel;
    public String payChannelDesc;
    public String codeUrl;
    public String aliPyment;
    public WechatPayment wechatPayment;

    public class WechatPayment {
        public PayReqInfo result;
    }
}
