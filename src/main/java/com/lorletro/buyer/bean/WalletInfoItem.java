/*
 * One wallet ledger entry, with description, amount, balance, type and time text. It supplies
 * display helpers that sign the amount and pick a color from the type, and parses a bare JSON
 * array of entries with Gson.
 */
package com.lorletro.buyer.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;

import java.lang.reflect.Type;
import java.util.List;

public class WalletInfoItem extends BaseModel {
    private static final long serialVersionUID = 4080621775073458794L;
    public String desc;
    public String amount;
    public long created_at;
    public String created_at_test;
    public int type;
    public String balance;

    public String getAmount() {
        return amount;
    }

    /**
     * Traced with amount "5.00": type 1 gives "+5.00", type 2 gives "-5.00", any other type gives
     * "5.00". A null amount becomes "+null" or "-null".
     */
    public String getAmountLabel() {
        if (1 == type) { // income 1 - 收入; outcome 2 - 支出
            return "+" + amount;
        } else if (2 == type) {
            return "-" + amount;
        } else {
            return amount;
        }
    }

    public String getCreatedAt() {
        // Returns the text field created_at_test, the same value as getCreated_at; the numeric
        // created_at is not read by either getter.
        return created_at_test;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public String getTypeLabel() {
        return desc;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 1 picks wallet_amount_in; every other value, including 2 and the default 0, picks
     * wallet_amount_out. The initial assignment is always overwritten by one of the branches.
     */
    public int getAmountTextColor(Context context) {
        int color = R.color.wallet_amount_in;
        if (type == 1) { // 1 - 收入; 2 - 支出
            color = R.color.wallet_amount_in;
        } else {
            color = R.color.wallet_amount_out;
        }
        // Resolves the resource id to a color value through the context's resources.
        return context.getResources().getColor(color);
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCreated_at() {
        return created_at_test;
    }

    /**
     * Expects a bare JSON array, not an HttpResult wrapper. Returns null on any parse failure or
     * empty input, so callers must check for null before iterating.
     */
    public static List<WalletInfoItem> fromJson(String json) {
        List<WalletInfoItem> items = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<WalletInfoItem>>() {
            }.getType();
            items = gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return items;
    }

}
