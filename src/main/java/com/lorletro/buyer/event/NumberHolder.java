/*
 * Carries an int value; DEFAULT_LIMIT is a shared, non-final static set to 999.
 */
package com.lorletro.buyer.event;

public class NumberHolder {
    public static int DEFAULT_LIMIT = 999;

    public int value;

    public NumberHolder(int value) {
        this.value = value;
    }

}
