/*
 * Order detail model that extends BaseOrder with per-delivery shipping records and per-store
 * goods, parsed from JSON with Gson. getShippingNames collapses the deliveries' shipping names
 * into one string joined by "+".
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class FoldOrderDetail extends BaseOrder {
    private static final long serialVersionUID = 1L;
    public List<FoldOrderDetail.FoldOrderDetailDelivery> delivery;
    public List<FoldOrder.CartsGoods> orders_goods;
    
    
    /**
     * Returns null on malformed JSON.
     */
    public static FoldOrderDetail parse(String json) {
        FoldOrderDetail result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<FoldOrderDetail>() {
            }.getType();
            result =  gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    
    public String getShippingNames(){
    	if(delivery == null){
    		return "";
    	}
       // The map is used as a set, so each shipping name appears only once.
       Map<String, String> shipping_name = new HashMap<String, String>();
       for(int i=0;i<delivery.size();i++){
		    String name = delivery.get(i).shipping_name;
		    shipping_name.put(name, name);
        }
       StringBuffer buffer = new StringBuffer();
       // HashMap has no defined iteration order, so two distinct names may come out as "A+B" or
       // "B+A".
       for (String name : shipping_name.keySet()) {
    	   buffer.append(name);
    	   buffer.append("+");
       }
       String shipping_names = buffer.toString();
       // Strips the single trailing separator; an empty delivery list yields "".
       if(shipping_names.endsWith("+")){
    	   shipping_names = shipping_names.substring(0,shipping_names.length()-1);
       }
       return shipping_names;
     }
    
    public static class FoldOrderDetailDelivery extends BaseModel{
        public String deliveryTime;
        public float first_price;
        public int shippingId; //配送id
        public int shipping_type;
        public float step_price;
        public String shipping_name;
        public float shipping_fee;
        public String shipping_open;
        public String shipping_close;
        public String store_address;

        public String store_tel;
        
        public String storeAlias;
    }
    
}
