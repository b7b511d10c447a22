/*
 * Wraps a UserAddress, or a line label, as a list row whose layout is chosen by itemType.
 * MultiItemEntity exposes that value to a multi-layout adapter.
 */
package com.lorletro.buyer.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MultiUserAddress implements MultiItemEntity, Serializable {
    /**
     * The four layout codes, 0 to 3, are the values passed to the constructor.
     */
    public static final int ITEM_ENABLE_LAYOUT = 0;         //可配送地址布局
    public static final int ITEM_DISENABLE_LAYOUT = 1;      //不接受配送地址布局
    public static final int ITEM_CUTLINE_LAYOUT = 2;        //分割线布局
    public static final int ITEM_UNENABLE_LAYOUT = 3;       //无法配送布局

    public UserAddress userAddress;
    public String lineName;
    private int itemType;

    /**
     * itemType is fixed at construction and has no setter.
     */
    public MultiUserAddress(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
