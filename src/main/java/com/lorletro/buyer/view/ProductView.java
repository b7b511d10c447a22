/*
 * Declares four void methods, one receiving a list of Product; it extends no other interface.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.Product;

import java.util.List;

public interface ProductView {
    void onFinish();

    void registeCartReceiver();

    void setProductList(List<Product> products);

    void showErrorMessage();
}
