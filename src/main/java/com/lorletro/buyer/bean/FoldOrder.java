/*
 * Models a checkout order built from server JSON: per-store carts of products, totals, coupons,
 * payment modes and credit info. CartsGoods turns each store's products into a map for submission
 * and resolves a display name. The outer methods sum store amounts, list payment names as popup
 * menu entries and join store ids. parse returns null when the JSON is malformed.
 */
package com.lorletro.buyer.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.widgets.wheelview.DimmedPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoldOrder extends BaseModel {

    private static final long serialVersionUID = 1L;
    
    /**
     * One entry per store; getGoodsAmount and getStoreIds iterate it without a null check.
     */
    public List<CartsGoods> carts;
    public float amount;
    public float goods_amount;
    public String order_fd;
    public String order_id;
    public String order_sn;
    public String pay_auth_code;
    public String tel;
    public String amount_exp;
    public CartCoupon couponsList;
    public String store_id;
    
    public  List<PayOrder.Payagent> paymentModes;
    public PayOrder.Credit credit;
    public int isReSelectRegion;
    
  

	/**
	 * One store's portion of the order, with its shipping options, payment modes, delivery slots
	 * and products.
	 */
	public static class CartsGoods extends BaseModel{
        public int store_id;
        public String store_name;
        public String store_alias;
        public String storeAlias;
        public String store_address;
        public String store_tel;
        public float amount;
        public String vas_type;
        public String vas_pay_type;
        public String shipping_open;
        public String shipping_close;
        public String mini_shipping;
        public List<PayOrder.ShippingMethod> shipping_type;
        public List<PayOrder.Wappayments> pay_modes;
        public List<DeliveryTime> serviceStoreTime;
        /**
         * 商品金额合计
         * @return
         */
        public float getAmount2() {
            // Sums Product.getPrice over all goods; for example prices 3.5 and 2.0 give 5.5.
            // Throws if goods is null.
            float amount2 = 0;
            for (Product i : goods) {
                amount2 += i.getPrice();
            }
            return amount2;
        }

        public List<Product> goods;
        
        /**
         * Falls back from store_alias to storeAlias, caching it into store_alias, and then to
         * store_name, so the JSON may supply the alias under either key.
         */
        public String getStore_alias() {
            if (TextUtils.isEmpty(store_alias)) {
                store_alias = storeAlias;
            }
            return TextUtils.isEmpty(store_alias) ? store_name : store_alias;
        }

        /**
         * Builds the per-store payload, turning each product into a map of ids, quantity, prices
         * and activity fields. currPrice is sent under both "price" and "currPrice", and
         * product.type goes under "act_type".
         */
        public Map<String, Object> getCommitData() {
            Map<String, Object> storeItem =  new HashMap<String, Object>();
            List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
            if (goods != null) {
                for (Product product2 : goods) {
                    Map<String, Object> goodsItem =  new HashMap<String, Object>();
                    goodsItem.put("goods_id", product2.goods_id);
                    goodsItem.put("spec_id", product2.spec_id);
                    goodsItem.put("rec_id",product2.rec_id);
                    goodsItem.put("quantity", product2.quantity);
                    goodsItem.put("price", product2.currPrice);
                    goodsItem.put("act_type", product2.type);
                    goodsItem.put("act_id", product2.act_id);
                    goodsItem.put("currPrice", product2.currPrice);
                    goodsItem.put("cate_id", product2.cate_id);
                    goodsItem.put("sku", product2.sku);
                    goodsList.add(goodsItem);
                }
                // When goods is null or empty the returned map is empty, without even store_id, so
                // callers can tell that a store has nothing to submit.
                if (!goodsList.isEmpty()) {
                    storeItem.put("store_id", store_id);
                    storeItem.put("goods", goodsList);
                }
            }

            return storeItem;
        }
    }
    
    /**
     * Adds the server-supplied amount of each store rather than the recomputed getAmount2. Throws
     * if carts is null.
     */
    public  float getGoodsAmount(){
		float amountg = 0;
		  for (CartsGoods list : carts) {
			  amountg += list.amount;
		  }
		  return amountg;
	}
    
	/**
	 * Returns an empty list when paymentModes is null. Menu order follows paymentModes, so a
	 * selected index maps back to the same entry.
	 */
	public  List<DimmedPopupWindow.TextHolder> getPaymentMenus() {
        List<DimmedPopupWindow.TextHolder> menus = new ArrayList<DimmedPopupWindow.TextHolder>();
        if (paymentModes != null) {
            for (PayOrder.Payagent p : paymentModes) {
                menus.add(new DimmedPopupWindow.TextHolder(p.payment_name));
            }
        }
        return menus;
    }
	
	/**
	 * Joins store ids with commas and no trailing comma; for example ids 5 and 12 give "5,12", and
	 * an empty carts list gives "".
	 */
	public String getStoreIds()
    {
        String storeids = "";
        for(int i=0;i<carts.size();i++){
            storeids+= carts.get(i).store_id;
            if(i != carts.size() -1 ){
                storeids+=",";
            }
        }
        return storeids;
      }
    
    
    public static FoldOrder parse(String json) {
        FoldOrder result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<FoldOrder>() {
            }.getType();
            result = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
