/*
 * Carries one HouseAuthority in a public, reassignable field.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.HouseAuthority;

public class AuthorityHolder {
    public HouseAuthority authority;

    public AuthorityHolder(HouseAuthority authority) {
        this.authority = authority;
    }

}
