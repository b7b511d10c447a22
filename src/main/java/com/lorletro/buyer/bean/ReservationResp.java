/*
 * Order reply for a reservation, holding buyer, amount and payment fields. parse reads it from a
 * bare JSON object with no HttpResult wrapper, and returns null after logging when the JSON is
 * malformed.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReservationResp extends BaseModel {
    public String order_fd;
    public long add_time;
    public int buyer_id;
    public String buyer_name;
    public float goods_amount;
    public float discount;
    public float paid;
    public float order_amount;
    public int payment_id;
    public String chae;
    public String payauthcode;
    public int payment_code;
    public String payment_name;

    /**
     * Text for logging. It leaves out paid, order_amount and payauthcode, so those values never
     * appear in output built from it.
     */
    @Override
    public String toString() {
        return "AddOrderResp [order_fd=" + order_fd + ", add_time=" + add_time + ", buyer_id=" + buyer_id + ", buyer_name=" + buyer_name + ", goods_amount="
                + goods_amount + ", discount=" + discount + ", payment_id=" + payment_id + ", payment_code=" + payment_code + ", payment_name=" + payment_name
                + ", chae=" + chae + "]";
    }

    /**
     * The TypeToken names the plain class, so this works the same as gson.fromJson(body,
     * ReservationResp.class). An empty body makes Gson return null.
     */
    public static ReservationResp parse(String body) {
        ReservationResp result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ReservationResp>() {
            }.getType();
            result = (ReservationResp) gson.fromJson(body, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
