/*
 * Plain holder for three string ids: store, user and order.
 */
package com.lorletro.buyer.bean;

public class ScanResultInfo {
	public String store_id;
	public String user_id;
	public String order_id;

}
