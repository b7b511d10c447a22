/*
 * Carries one ChangeCity in a public, reassignable field.
 */
package com.lorletro.buyer.event;

import com.lorletro.buyer.bean.ChangeCity;

public class CityHolder {
    public ChangeCity city;

    public CityHolder(ChangeCity city) {
        this.city = city;
    }

}
