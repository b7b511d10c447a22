/*
 * Mutable holder for a BQStore, read and replaced through getter and setter; starts null.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.BQStore;

public class StoreBox {
    public BQStore getStore() {
        return store;
    }

    public void setStore(BQStore store) {
        this.store = store;
    }

    private BQStore store;


}
