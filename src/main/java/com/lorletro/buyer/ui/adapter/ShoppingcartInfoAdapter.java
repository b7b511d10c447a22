/*
 * Flattens a raw list of store groups and plain products into one product list, then passes it to
 * ProductinfoListAdapter, which gets one row per product. The flattening is static because it must
 * run before the super constructor call.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;

import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品明细：传入的可以是按店铺分组的 CartsGoods，也可以直接是商品，店铺下的商品依次展开成一行一件
 */
public class ShoppingcartInfoAdapter extends ProductinfoListAdapter {

    public ShoppingcartInfoAdapter(Context context, List carts) {
        super(context, toProducts(carts));
    }

    private static List<Product> toProducts(List carts) {
        List<Product> products = new ArrayList<Product>();
        // carts must be non-null. Null elements and elements of any other type are skipped. For
        // example, a store with two goods followed by one Product gives three rows, in that order.
        for (Object item : carts) {
            if (item instanceof FoldOrder.CartsGoods) {
                List<Product> goods = ((FoldOrder.CartsGoods) item).goods;
                // A store whose goods list is null contributes no rows.
                if (goods != null) {
                    products.addAll(goods);
                }
            } else if (item instanceof Product) {
                products.add((Product) item);
            }
        }
        return products;
    }
}
