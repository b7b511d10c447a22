/*
 * Models one goods line as used in carts, orders and checkout. It is read from JSON in several
 * envelope shapes, or from the json column of a database cursor. The price and image getters fall
 * back from the promotional or default field to the base field and write that fallback into the
 * object, so later reads see the copied value. error_code drives canBuy and showLayer, and type
 * selects the promotion tag and label. deepCopy clones the object through Java serialization.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class Product extends BaseModel {

    private static final long serialVersionUID = 1L;
    public int goods_id;

    /**
     * 商品名称
     */
    public String goods_name;

    /**
     * 商品图片
     */
    public String goods_image;

    public int act_id;
    public int quantity;
    /**
     * 购物车记录id
     */
    public int rec_id;
    /**
     * 商品分类id
     */
    public String cate_id;
    /**
     * 推广销售类型，1=秒杀，2=营销
     */
    public int type;
    public int store_id;

    /**
     * 商品默认图像url
     */
    public String default_image;

    /**
     * 商品原价
     */
    public String mall_price;

    /* 商品当前在购物车对应的价格 */
    public String currPrice;
    public int spec_id;
    public String price;

    public int discount_id;
    public String active_id;
    public String active_type;

    /**
     * 库存
     */
    public int stock = 9999;

    /**
     * 促销价，为空时使用price
     */
    public String cuxiao_price;

    public String shichang;
    public String sku;
    public int if_show = 1;
    /**
     * Selection flag, read and written through isChecked and setChecked.
     */
    public boolean check = false;

    /**
     * Copies price into an empty cuxiao_price before parsing. For example, a null cuxiao_price
     * with price "12.5" returns 12.5 and leaves cuxiao_price set to "12.5". Null or unparseable
     * text returns 0.
     */
    public float getPrice() {
        if (TextUtils.isEmpty(cuxiao_price)) {
            cuxiao_price = price;
        }
        try {
            return Float.parseFloat(cuxiao_price);
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Fills an empty default_image from goods_image and returns it. The result can still be null
     * if both fields are empty.
     */
    public String getGoodsImage() {
        if (TextUtils.isEmpty(default_image)) {
            default_image = goods_image;
        }
        return default_image;
    }

    public int error_code;

    public String error_msg;
    public String price_exp = "";

    public boolean isChecked() {
        return check;
    }

    /**
     * Two name fields exist. goods_name is used unless it is empty, then goodsName, which may also
     * be null.
     */
    public String getGoods_name() {
        return TextUtils.isEmpty(goods_name) ? goodsName : goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setChecked(boolean checked) {
        this.check = checked;
    }

    /**
     * Goes through getPrice, so it can also fill cuxiao_price. For example, 12.5 with quantity 3
     * gives 37.5.
     */
    public float getTotalPrice() {
        return getPrice() * quantity;
    }

    /**
     * Prefers price and falls back to currPrice only when price is null or empty. Unlike getPrice,
     * it ignores cuxiao_price.
     */
    public String getPriceLabel() {
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        return currPrice;
    }

    @Override
    public String toString() {
        return "Product [goods_id=" + goods_id + ", goods_name=" + goods_name + ", price=" + price + ", quantity="
                + quantity + "]";
    }

    public String goodsName;

    /**
     * Expects the list under the envelope's data. A null Gson result is not checked here, unlike
     * parseList1.
     */
    public static List<Product> parse(String jsonStr) {
        List<Product> list = null;
        try {
            HttpResult<List<Product>> result = new Gson().fromJson(jsonStr, new TypeToken<HttpResult<List<Product>>>() {
            }.getType());
            list = result.getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * For JSON that is a bare array with no envelope. Returns null on a syntax error.
     */
    public static List<Product> parseList(String jsonStr) {
        List<Product> list = null;
        try {
            list = new Gson().fromJson(jsonStr, new TypeToken<List<Product>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);

        }
        return list;
    }

    /**
     * Same envelope as parse, but returns null instead of throwing when Gson yields null, for
     * example on empty input.
     */
    public static List<Product> parseList1(String jsonStr) {
        List<Product> list = null;
        try {
            HttpResult<List<Product>> httpResult = new Gson().fromJson(
                    jsonStr,
                    new TypeToken<HttpResult<List<Product>>>() {
                    }.getType()
            );
            if (httpResult != null) {
                list = httpResult.getData();
            }

        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);

        }
        return list;
    }

    /**
     * Catches nothing: malformed JSON throws to the caller, and fromCursor inherits this
     * behaviour.
     */
    public static Product fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, Product.class);
    }

    /**
     * Types 1 and 2 map to their drawables. Any other type gives 0, meaning no resource.
     */
    public int getTagResByType(){
        return type == 1 ? R.drawable.tag_sale_new:
               type == 2 ? R.drawable.icon_sale : 0;
    }

    /**
     * Same mapping as getTagResByType, but to string resources.
     */
    public int getTagStrResByType(){
        return type == 1 ? R.string.seckill:
                type == 2 ? R.string.sale : 0;
    }

    public boolean isPromotion(){
        return type == 1 || type == 2;//seckill || sales
    }

    /**
     * Parses the JSON stored in the json column at the cursor's current row. The cursor must
     * already be positioned on a row.
     */
    public static Product fromCursor(Cursor c) {
        return fromJson(c.getString(c.getColumnIndex("json")));
    }

    @Override
    public boolean equals(Object object) {
        // Defers to BaseModel's equals, so comparison follows whatever that class defines.
        return super.equals(object);
    }

    /**
     * Based on the error_msg text, not error_code. A nonzero code with no message does not count
     * as an error here.
     */
    public boolean isError(){
        return !TextUtils.isEmpty(error_msg);
    }

    /**
     * 可以去结算
     */
    public boolean canBuy() {
        // Codes 0 and 3 allow checkout. Any other error_code blocks it.
        return error_code == 0 || error_code == 3;
    }

    /**
     * 是否显示结算错误提示层
     */
    public boolean showLayer() {
        // Code 1 shows the layer only when stock is 0 or less, and codes 2 and 4 always show it.
        // Codes 0 and 3 never do, which matches canBuy.
        return (error_code == 1 && stock <= 0) || error_code == 2 || error_code == 4;
    }

    /**
     * Round-trips this object through in-memory object streams, so the copy shares no object graph
     * with the original. Any failure, such as a field that cannot be serialized, is swallowed and
     * this same instance is returned.
     */
    public Product deepCopy() {
        Product product = this;
        try {
            ByteArrayOutputStream bout1 = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(bout1);
            objectOut.writeObject(this);

            ByteArrayInputStream bin = new ByteArrayInputStream(bout1.toByteArray());
            ObjectInputStream objectIn = new ObjectInputStream(bin);

            product = (Product) objectIn.readObject();

        } catch (Exception e) {
        }

        return product;


    }
}
