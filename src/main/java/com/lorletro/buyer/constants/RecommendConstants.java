/*
 * Holds a shared string constant for the goods recommendation type.
 */
package com.lorletro.buyer.constants;

/**
 * 常量设置的类
 */

public class RecommendConstants {

    public static String recommendGoodsType = "recommend_goods";                       // 商品推荐

}
