/*
 * Carries one boolean flag in a public, reassignable field.
 */
package com.lorletro.buyer.event;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

}
