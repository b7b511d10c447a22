/*
 * Home screen data model that extends StoreMenu with lists of preferred and supermarket
 * categories, plus nested sections for brands, seckill, community life and credit options. Gson
 * fills all of it through fromJson. getBrands flattens the brand section into one list for
 * display.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页结构数据
 */
public class HomePage extends StoreMenu implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<Category.CategoryFW_BQYX> preferred;
	public List<Category.CategoryFW_Market> supermarket;
	/**
     * 阳光便利店
     */
    public SunshineHomeData sunshineHomeData;
	/**
     * 左右品牌
     */
    public HomeBrands brand;
    /**
     * 秒杀模块
     */
    public HomeSeckill seckill;
    /**
     * 社区生活模块
     */ 
    public CommunityLife community_life;

    public CreditRecharge credit_recharge;


    /**
     * Returns top, then left, then all right entries in that order; for example one top, one left
     * and three right give five items. If brand, left or right is missing it returns an empty
     * list. top is not checked, so it can be added as null.
     */
    public List<Category.CategoryFW> getBrands() {
        List<Category.CategoryFW> brands = new ArrayList<Category.CategoryFW>();
        if (null != brand && null != brand && null != brand.left && null != brand.right) {
            brands.add(brand.top);
            brands.add(brand.left);
            brands.addAll(brand.right);
            return brands;
        } else {
            return brands;
        }
    }

    /**
     * Brand block split into one left item, one top item and a list of right items; getBrands
     * reads all three.
     */
    public class HomeBrands{
        public Category.CategoryFW left;
        public Category.CategoryFW top;
        public List<Category.CategoryFW>  right;
    }

    public class HomeSeckill{
        public SeckillInfo actinfo;
        public List<ActivityProduct> goods_list;
    }

    /**
     * Seckill activity header with an id, name, type fields, status and a start and end time held
     * as longs.
     */
    public class SeckillInfo{
        public String id;
        public String name;
        public String type;
        public String type_name;
        public long end_time;
        public long start_time;
        public String status;
    }

    public class CreditRecharge{
        public int recharge_is_show;
        public int signed_is_show;
        public int shake_is_show;
    }
    
    /**
     * 社区生活商品
     */
    public class CommunityLife{
        public List<ServiceGoods>  service_goods;
        public SupermarketGoods supermarket_goods;
    }
    
    /**
     * 超市精选商品
     */
    public class SupermarketGoods{
        public List<SupermarketGood> cates;
        public List<SupermarketBanner> big_image_goods;
    }
    
    public class SupermarketGood{
        public String cate_img;
        public String title;
        public String cate_id;
        public List<Subtitle> subtitle;
    }
    
    public class SupermarketBanner{
        public String goods_name;
        public String price;
        public String mall_price;
        public String discount;
        public int goods_id;
        public String spec_id;
        public String default_image;
        
    }
    
    public class Subtitle{
        public String text;
        public String color;
    }
    
    /**
     * A service category entry with its image, title, store, category and kind ids, position and a
     * list of styled subtitle texts.
     */
    public class ServiceGoods{
        public String cate_image;
        public String title;
        public String vas_store_id;
        public String cate_id;
        public String position;
        public String kind_id;
        public String kind_name;
        public List<Subtitle> subtitle;
    }

    /**
     * Returns null on malformed JSON. HomePage is not generic, so this TypeToken behaves the same
     * as passing HomePage.class.
     */
    public static HomePage fromJson(String json){
        Gson gson = new Gson();
        HomePage mf = null;
        try {
            Type type = new TypeToken<HomePage>() {
            }.getType();
            mf = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return mf;
    }
   
}
