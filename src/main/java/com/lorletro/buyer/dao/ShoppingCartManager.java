/*
 * Manages the shopping cart as a list of per-store carts, each holding its products, kept in the
 * static carts field and saved as one object under KEY_SHOPPINGCART in Settings. getCarts loads
 * that list once, and every instance then reads and edits the same list, so a change made through
 * one manager is seen by all. The mutating methods edit the list in place, send the shoppingcart
 * getdata finish broadcast and write the whole list back. Products are found by store, then by
 * goods id and, in the act-aware lookups, by act id as well.
 */
package com.lorletro.buyer.dao;

import android.content.Context;
import android.content.Intent;

import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.util.Settings;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartManager {
    Context context;
    Settings prefs;
    /**
     * Cache shared by all instances; null means it has not yet been loaded from Settings.
     */
    public static List<BQStoreCart> carts = null;

    public ShoppingCartManager(Context context) {
        this.context = context;
        Settings.init(this.context);
        this.prefs = Settings.get();
    }

    /**
     * Sends the same action as notifyCartChanged but without the data extra, after the emptied
     * list is saved.
     */
    public static void clearAndNotify(final Context context) {
        ShoppingCartManager mgr = new ShoppingCartManager(context);
        mgr.clearCarts();
        Intent intent = new Intent();
        intent.setAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        context.sendBroadcast(intent);
    }

    public BQStoreCart findCartByStoreId(String storeid) {
        if (carts == null) {
            carts = getCarts();
        }
        if (carts == null || carts.isEmpty()) {
            return null;
        }
        for (BQStoreCart cart : carts) {
            // Store ids are compared as strings, so store 42 matches the key "42" but not "042".
            if (storeid.equals("" + cart.store.store_id)) {
                return cart;
            }
        }
        return null;
    }

    /**
     * Matches on goods id only, so when the same goods appear under two act ids the first line in
     * the cart wins.
     */
    public Product findProductByGoods(int storeid, int goodsid) {
        BQStoreCart cart = findCartByStoreId("" + storeid);
        if (cart == null || cart.products == null) {
            return null;
        }
        for (Product product : cart.products) {
            if (product.goods_id == goodsid) {
                return product;
            }
        }
        return null;
    }

    public Product findProductInStore(BQStore store, int goodsid, int actid) {
        if (store == null) {
            return null;
        }
        BQStoreCart cart = findCartByStoreId("" + store.store_id);
        if (cart == null || cart.products == null) {
            return null;
        }
        for (Product product : cart.products) {
            if (product.goods_id == goodsid && product.act_id==actid) {
                return product;
            }
        }
        return null;
    }

    public Product findProductByAct(int storeid, int goodsid, int actid) {
        BQStoreCart cart = findCartByStoreId("" + storeid);
        if (cart == null || cart.products == null) {
            return null;
        }
        for (Product product : cart.products) {
            if (product.goods_id == goodsid && product.act_id == actid) {
                return product;
            }
        }
        return null;
    }

    public void notifyCartChanged() {
        Intent intent = new Intent();
        intent.putExtra("data", 0);
        intent.setAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        context.sendBroadcast(intent);
    }

    public List<BQStoreCart> getCarts() {
        if (carts == null) {
            // Loaded only once; later calls return the cached list without reading Settings again.
            carts = (List<BQStoreCart>) prefs.getObject("KEY_SHOPPINGCART");
        }
        if (carts == null) {
            // Missing data becomes an empty list, so getCarts never returns null.
            carts = new ArrayList();
        }
        return carts;
    }

    public void saveCarts() {
        if (carts == null) {
            carts = new ArrayList();
        }
        // Each save writes the whole list, not just the cart that changed.
        prefs.putObject("KEY_SHOPPINGCART", carts);
    }

    public List<Product> getAllProducts() {
        List<BQStoreCart> carts = getCarts();
        if (carts == null) {
            return null;
        }
        List<Product> products = new ArrayList<Product>();
        for (BQStoreCart cart : carts) {
            if (cart.products != null) {
                products.addAll(cart.products);
            }
        }
        return products;
    }

    /**
     * Replaces the shared list itself, so lists handed out earlier by getCarts no longer reflect
     * the cart.
     */
    public void setCarts(List<BQStoreCart> data) {
        carts = data;
        saveCarts();
    }

    public void updateProduct(int storeid, Product product) {
        List<BQStoreCart> carts = getCarts();
        if (carts == null) {
            carts = new ArrayList<BQStoreCart>();
        }
        boolean isnew = true;
        // The lookup only decides between editing an existing cart and creating a new one; the
        // edit itself is left to BQStoreCart.updateProduct.
        BQStoreCart cart = findCartByStoreId("" + storeid);
        if (cart != null) {
            isnew = false;
            for (BQStoreCart item : carts) {
                if (item.store.store_id == storeid) {
                    item.updateProduct(product);
                    break;
                }
            }
        }
        if (isnew) {
            // A new cart gets a bare BQStore that carries only the id.
            BQStore store = new BQStore();
            store.store_id = storeid;
            cart = new BQStoreCart(store);
            cart.updateProduct(product);
            carts.add(cart);
        }
        // Listeners are notified before the save, but the in-memory list has already changed.
        notifyCartChanged();
        saveCarts();
    }

    /**
     * One more of the product in its store's cart; a product not yet in the cart is added as a
     * copy with quantity one more than it had.
     */
    public void addProduct(Product product) {
        BQStoreCart cart = findCartByStoreId("" + product.store_id);
        if (cart == null) {
            cart = new BQStoreCart(new BQStore(product.store_id));
            getCarts().add(cart);
        }
        // When the cart already has the line, that line is passed so its quantity changes;
        // otherwise a copy keeps the caller's object out of the cart.
        Product inCart = findProductByAct(product.store_id, product.goods_id, product.act_id);
        cart.addProduct(inCart != null ? inCart : product.deepCopy());
        notifyCartChanged();
        saveCarts();
    }

    /**
     * One less of the product in its store's cart; the line goes when its last one does. A
     * product not in the cart changes nothing.
     */
    public void reduceProduct(Product product) {
        Product inCart = findProductByAct(product.store_id, product.goods_id, product.act_id);
        if (inCart == null) {
            return;
        }
        // A bare BQStore is enough because removal matches carts by store id only.
        removeProductFromStore(new BQStore(product.store_id), inCart);
    }

    public void removeProduct(BQStore store, Product product) {
        removeProductFromStore(store, product);
    }

    public void removeProductFromStore(BQStore store, Product product) {
        if (store == null) {
            return;
        }
        List<BQStoreCart> carts = getCarts();
        if (carts == null) {
            carts = new ArrayList<BQStoreCart>();
        }
        for (BQStoreCart cart : carts) {
            if (cart.store.store_id == store.store_id) {
                cart.removeProduct(product);
                if (cart.isEmpty()) {
                    // A cart left with no products is dropped, and the break right after it stops
                    // the loop from going on over the changed list.
                    carts.remove(cart);
                }
                break;
            }
        }
        notifyCartChanged();
        saveCarts();
    }

    public int clearCarts() {
        if (carts != null) {
            // Clears in place so lists already returned by getCarts become empty too; the method
            // always returns 0.
            carts.clear();
        }
        saveCarts();
        return 0;
    }
}
