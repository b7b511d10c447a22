/*
 * Product subtype that adds activity-level fields: an id, a status, p_id and a sale limit.
 */
package com.lorletro.buyer.bean;

public class ActivityProduct extends Product {

	public int id;
	public int status;
	public int p_id;// 促销商品id
	public int limit_sale;
}
