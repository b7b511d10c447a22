/*
 * Local store record with city, province, address and a nested shipping settings object.
 */
package com.lorletro.buyer.bean;

/**
 * 本地门店
 */
public class LocalStore {

	/**
	 * 城市名称
	 */
	public String city_name;

	/**
	 * 省份名称
	 */
	public String province_name;

	/*
	 * 门店地址
	 */
	public String store_address;
	/**
	 * 门店配送
	 */
	public StoreShopInfo storeshipinfo = new StoreShopInfo();

	/**
	 * Non-static inner class. The field initialiser creates one, so storeshipinfo is non-null
	 * unless the JSON overrides it.
	 */
	public class StoreShopInfo {
		public String cod_regions;
		public int enabled;
		public String first_price;
		public String shipping_desc;
		public String shipping_id;
		public String shipping_name;
		public int shipping_type;
		public String sort_order;
		public String step_price;
		public int store_id;

	}

}
