/*
 * An order record that adds its list of ordered goods to the fields of BaseOrder.
 */
package com.lorletro.buyer.bean;

import java.util.List;

public class Order extends BaseOrder {
	
	public List<Product> orders_goods;

}
