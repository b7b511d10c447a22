/*
 * Adds to BaseView one callback with no arguments and one that receives a list of Product.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.view.base.BaseView;

import java.util.List;

/**
 * 分类商品
 */

public interface GoodsListView extends BaseView {
    void hideGoodsListRefresh();

    void refreshGoodsList(List<Product> list);
}
