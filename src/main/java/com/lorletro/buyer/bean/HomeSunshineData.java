/*
 * Single flag for the home screen, false until it is set.
 */
package com.lorletro.buyer.bean;

/**
 * 阳光便利店首页数据
 */
public class HomeSunshineData {
    public boolean isBindSunshine=false;//是否绑定了阳光便利店
}
