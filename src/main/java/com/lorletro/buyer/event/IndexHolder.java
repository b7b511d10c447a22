/*
 * Carries one int index in a public, reassignable field.
 */
package com.lorletro.buyer.event;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

}
