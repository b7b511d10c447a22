/*
 * Turns cart item clicks from ProductListAdapter into cart updates and analytics events. Add and
 * reduce copy the product, shift the copy's quantity by one, and send that new absolute quantity
 * to BQService with the current user id. They then report a named event with the product name.
 * Delete only reports its event, and a direct number click does nothing here.
 */
package com.lorletro.buyer.callback;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.adapter.ProductListAdapter;
import com.lorletro.buyer.util.EventTracker;

public class CartAdapterListener implements ProductListAdapter.ProductClickListener {

    ShoppingCartManager cartService;
    BaseAdapter adapter;
    private Context context;

    public CartAdapterListener(Context context, BaseAdapter adapter) {
        cartService = new ShoppingCartManager(context);
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void deleteProcuctClick(BQStore store, Product product) {
        EventTracker.reportNamedEvent(context, "s_goods_rm", product.goods_name);
    }

    @Override
    public void productNumberClick(BQStore store, Product product) {

    }

    @Override
    public void addProductClick(BQStore store, Product product) {
        // The deep copy leaves the shown product's quantity untouched. A quantity of 2 is sent as
        // 3, the new total, not a delta.
        Product newProduct = product.deepCopy();
        newProduct.quantity++;
        BQService.addProduct(context, UserSession.getUserId(), newProduct.store_id, newProduct, newProduct.quantity);
        EventTracker.reportNamedEvent(context, "s_goods_add", product.goods_name);
    }

    @Override
    public void addProductClick(BQStore store, Product product, String broadcast) {
        Product newProduct = product.deepCopy();
        newProduct.quantity++;
        BQService.addProductAndReport(context, UserSession.getUserId(), newProduct.store_id, newProduct, newProduct.quantity, broadcast);
        EventTracker.reportNamedEvent(context, "s_goods_add", product.goods_name);
    }

    @Override
    public void reduceProcuctClick(BQStore store, Product product) {
        // A quantity of 1 is sent as 0.
        Product newProduct = product.deepCopy();
        newProduct.quantity--;
        BQService.addProduct(context, UserSession.getUserId(), newProduct.store_id, newProduct, newProduct.quantity);
        EventTracker.reportNamedEvent(context, "s_goods_redu", product.goods_name);
    }
}
