/*
 * Pairs a HouseAuthority, fixed at construction and exposed read-only, with a selected flag that
 * starts false.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.HouseAuthority;

public class AuthorityState {
    private HouseAuthority authority;

    public boolean selected = false;

    public AuthorityState(HouseAuthority authority) {
        this.authority = authority;
    }

    public HouseAuthority getAuthority() {
        return authority;
    }

}
