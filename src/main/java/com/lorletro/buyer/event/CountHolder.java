/*
 * Carries a read-only count; the no-argument constructor leaves it at zero.
 */
package com.lorletro.buyer.event;

public class CountHolder {
    private int count;

    public CountHolder() {
    }

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
