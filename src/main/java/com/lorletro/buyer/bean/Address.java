/*
 * Plain holder for a recipient's name, address and phone number.
 */
package com.lorletro.buyer.bean;

public class Address {

	public String userName;
	public String address;
	public String userPhone;
}
