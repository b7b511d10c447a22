/*
 * Carries one TenementInfo in a public, reassignable field.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.TenementInfo;

public class TenementHolder {
    public TenementInfo tenement;

    public TenementHolder(TenementInfo tenement) {
        this.tenement = tenement;
    }

}
