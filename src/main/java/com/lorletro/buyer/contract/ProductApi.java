/*
 * Contract for loading paged products filtered by store, category and sort id, plus categories by
 * page and sort options by category, each reported through ApiCallback.
 */
package com.lorletro.buyer.contract;

import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.callback.ApiCallback;

import java.util.List;

public interface ProductApi {
    void loadProducts(int page, String storeid, String categoryid, String sortid,
                      int count, ApiCallback<List<Product>> callback);
    void loadCategories(int page, ApiCallback<Category> callback );
    void loadSorts(String categoryId, ApiCallback<List<Sorts>> callback);

}
