/*
 * Holds one order as the server sends it and turns its raw fields into display text and action
 * flags. Status codes map to tab labels through a static table that is filled once when the class
 * loads. The can* checks test either the status or a flag field. The three shipping-time methods
 * share one branch order, so the label and value pieces always join into the combined line.
 * Timestamps are Unix seconds, scaled to milliseconds before they are formatted in the device's
 * default time zone.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseOrder extends BaseModel {

    private static final long serialVersionUID = 6813296945237285276L;
    /**
     * The five status codes, each paired with the TAG_ label of the same suffix in STATUSMAP.
     */
    public static final int CODE_TOPAY = 11,CODE_TOSEND = 20,CODE_UNRECEIVE = 30,CODE_FINISH = 40,CODE_ALL = 0;
    public static final String TAG_ALL = "全部", TAG_TOPAY = "待付款", TAG_TOSEND = "待发货", TAG_UNRECEIVE = "待收货", TAG_FINISH = "完成";
    private static Map<Integer, String> STATUSMAP = new HashMap<Integer, String>();
    public String order_id, order_sn, statusdes, region_name, address, amount_exp,
            consignee, phone_mob, remark, handle, exist_vas_store, vas_type, vas_pay_type,
            return_order_sn, pickup_code, title, time, order_fd, shipping_name, payment_code, payment_name;
    public int status, apply_refund,apply_status, complaint_applied = 0, return_applied = 0, cannelorder, face_state,evaluated;
    public long add_time, delivery_start_time, delivery_end_time;
    public float order_amount, goods_amount, shipping_fee, coupon_amount, discount, credit_discount;
    public UserAddress receiver;
    static {
        STATUSMAP.put(CODE_ALL, TAG_ALL);
        STATUSMAP.put(CODE_TOPAY, TAG_TOPAY);
        STATUSMAP.put(CODE_TOSEND, TAG_TOSEND);
        STATUSMAP.put(CODE_UNRECEIVE, TAG_UNRECEIVE);
        STATUSMAP.put(CODE_FINISH, TAG_FINISH);
    }

    public String getDeliverTime() {
        // A zero start or end time makes the product zero and gives an empty string. Otherwise the
        // day comes from the start time alone, formatted as yyyy.MM.dd HH:mm-HH:mm. For example,
        // start 1500000000 and end 1500003600 give one date with a start time and an end time one
        // hour later.
        return delivery_start_time*delivery_end_time==0?"": new SimpleDateFormat("yyyy.MM.dd").format(new Date(delivery_start_time * 1000L)) + " " +
                new SimpleDateFormat("HH:mm").format(new Date(delivery_start_time * 1000L)) + "-" + new SimpleDateFormat("HH:mm").format(new Date(delivery_end_time * 1000L));
    }

    public String getStatusDes() {
        // Returns null for any status that is not in the table, such as 13 or 21, even though the
        // return and confirm checks below accept those codes.
        return STATUSMAP.get(status);
    }

    public int getPaymentCode() {
        int paymentCode = 0;
        try {
            // A null or non-numeric payment_code throws here, and the result stays 0.
            paymentCode = Integer.valueOf(payment_code);
        } catch (Exception e) {
        }
        return paymentCode;
    }

    public boolean canCancel() {
        return cannelorder == 1;
    }

    public boolean canReturned() {
        // Uses the same status set as canSure.
        return status==13||status==CODE_UNRECEIVE||status==21;
    }

    public boolean canAfterSales() {
        return true;
    }
    public boolean canSure() {
        return status==13||status==CODE_UNRECEIVE||status==21;
    }
    public boolean notpay() {
        return status==11;
    }
    public boolean canReminder() {
        return status==20;
    }
    public boolean canComment() {
        return status==CODE_FINISH;
    }

    public boolean canRepurchase() {
        // Besides finished orders, this also accepts status 0, the same value as CODE_ALL.
        return status==CODE_FINISH||status==0;
    }

    public String getCreateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(add_time * 1000L));
    }

    public String getShippingTimeDes() {
        if (TextUtils.isEmpty(shipping_name)) {
            return "";
        } else {
            String deliveryTime=getDeliverTime();
            // The first branch needs both the marker and a non-empty delivery window. With an
            // empty window, control falls through to the express and pickup checks and then to the
            // instant-delivery text.
            if (shipping_name.contains("倍全") && !TextUtils.isEmpty(deliveryTime)) {
                return "配送时间:   " + deliveryTime;
            } else if (shipping_name.contains("快递")) {
                return "配送时间:   3-5天到达";
            } else if (shipping_name.contains("自提")) {
                return "门店营业时间:   09:00-21:00";
            }
            return "配送时间:   及时送";
        }
    }

    /**
     * Returns the label half of getShippingTimeDes, using the same branch order.
     */
    public String getShippingTimeStr() {
        if (TextUtils.isEmpty(shipping_name)) {
            return "";
        } else {
            String deliveryTime=getDeliverTime();
            if (shipping_name.contains("倍全") && !TextUtils.isEmpty(deliveryTime)) {
                return "配送时间:   ";
            } else if (shipping_name.contains("快递")) {
                return "配送时间:   ";
            } else if (shipping_name.contains("自提")) {
                return "门店营业时间:   ";
            }
            return "配送时间:   ";
        }
    }

    /**
     * Returns the value half; for every branch, the label plus this value equals
     * getShippingTimeDes.
     */
    public String getShippingTimeNumber() {
        if (TextUtils.isEmpty(shipping_name)) {
            return "";
        } else {
            String deliveryTime=getDeliverTime();
            if (shipping_name.contains("倍全") && !TextUtils.isEmpty(deliveryTime)) {
                return deliveryTime;
            } else if (shipping_name.contains("快递")) {
                return "3-5天到达";
            } else if (shipping_name.contains("自提")) {
                return "09:00-21:00";
            }
            return "及时送";
        }
    }
}
