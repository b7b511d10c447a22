/*
 * Holds the user's wallet summary (balance, coupon count, points, pay-password flag, invite and
 * red-dot flags). It converts to and from JSON with Gson and is stored in and loaded from Settings
 * under the key "UserWallet". Both storage methods call Settings.init with the context before
 * using Settings.get().
 */
package com.lorletro.buyer.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorletro.buyer.util.Settings;

import java.io.Serializable;

public class UserWallet extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boolean flag, so its JSON value must be true or false for Gson to map it.
     */
    public boolean pay_password;
    public String balance; // 余额
    public int coupons_cnt; // 优惠券
    public int credit_amount;//积分

    public int invite_flag;
    public int invite_activity_id;
    public int red_dot;

    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static UserWallet fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, UserWallet.class);
    }


    public static void saveToLocal(Context context, UserWallet wallet) {
        Settings.init(context);
        // Replaces any wallet stored earlier under the same key.
        Settings.get().putObject("UserWallet", wallet);

    }

    public static UserWallet getFromLocal(Context context) {
        Settings.init(context);
        // Null means nothing has been stored. A non-wallet object stored under this key would make
        // the cast below throw ClassCastException.
        Object obj = Settings.get().getObject("UserWallet");
        if (obj != null) {
            return (UserWallet) obj;
        }
        return null;
    }


    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }

    public String getBalance() {
        // Null or empty balance shows as "0.00"; any other text is returned unchanged.
        return TextUtils.isEmpty(balance) ? "0.00" : balance;
    }


    public int getCoupons_cnt() {
        return coupons_cnt;
    }

    public int getCredit_amount() {
        return credit_amount;
    }

}
