/*
 * Holds the BQStore given at construction in a private field.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.BQStore;

public class StoreHolder {
    private BQStore store;

    public StoreHolder(BQStore store) {
        this.store = store;
    }

}
