/*
 * Cart line as sent by the server: record, user, store, goods and spec ids, a session id, sku,
 * name, spec text, a string price, quantity, remaining stock, image, an int sale field and
 * activity ids. parse turns an HttpResult-wrapped array into a list of these lines.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ShoppingCarItem extends BaseModel {

    private static final long serialVersionUID = 1L;

    public int rec_id; // 购物车ID
    public int user_id; // 用户ID
    public String session_id; // 会话ID
    public int store_id; // 商店ID
    public int goods_id; // 商品ID
    public String sku; // 商品 sku
    public String goods_name; // 商品名称
    public int spec_id; // 商品型号ID
    public String specification; // 商品型号规格
    /**
     * The price is text, so any arithmetic on it must parse it first and must cope with
     * non-numeric values.
     */
    public String price; // 商品价格
    public int quantity; // 商品数量
    public int remains; // 上架商品数量
    public String goods_image; // 商品图片
    public int is_sale; // 商品是否可购买
    public String cuxiao_ids; // 商品活动ID

    @Override
    public String toString() {
        return "ShoppingCarItem [rec_id=" + rec_id + ", user_id=" + user_id + ", session_id=" + session_id + ", store_id=" + store_id + ", goods_id=" + goods_id
                + ", sku=" + sku + ", goods_name=" + goods_name + ", spec_id=" + spec_id + ", specification=" + specification + ", price=" + price + ", quantity=" + quantity
                + ", remains=" + remains + ", goods_image=" + goods_image + ", is_sale=" + is_sale + ", cuxiao_ids=" + cuxiao_ids + "]";
    }

    /**
     * 解析购物车
     * 
     * @param body
     * @return
     */
    public static List<ShoppingCarItem> parse(String body) {
        // A null or empty body returns null before Gson runs.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        List<ShoppingCarItem> result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResult<List<ShoppingCarItem>>>() {

            }.getType();
            HttpResult<List<ShoppingCarItem>> shoppingCarResult = gson.fromJson(body, type);
            // Gson returns null for a body that is the JSON literal null. This branch keeps
            // getData from being called on null. Malformed JSON is logged and also gives null.
            if (shoppingCarResult == null) {
                result = null;
            } else {
                result = shoppingCarResult.getData();
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;

    }
}
