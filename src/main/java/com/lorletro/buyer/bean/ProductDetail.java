/*
 * Product detail that extends Product with a description, two price strings, a state, two spec
 * names and a brand. parseDetail reads a server reply wrapped in HttpResult and returns its data
 * part.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProductDetail extends Product {
    private static final long serialVersionUID = 1L;

    public String description;// 商品描述
    public String y_price;
    public String c_price;

    public int state;
    public String spec_name_1;
    public String spec_name_2;
    public String brand;
    /**
     * Joins both spec names with a space, so "Red" and "XL" give "Red XL". It returns null when
     * the first name is empty, even if the second is set.
     */
    public String getSpecification() {
        return TextUtils.isEmpty(spec_name_1) ? null : spec_name_1 + " " + spec_name_2;
    }

    public static ProductDetail parseDetail(String body) {
        Gson gson = new Gson();
        Type type = new TypeToken<HttpResult<ProductDetail>>() {
        }.getType();
        HttpResult<ProductDetail> result = gson.fromJson(body, type);
        return result.getData();
    }

}
