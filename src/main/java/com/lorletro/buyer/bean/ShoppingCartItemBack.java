/*
 * A mutable cart line that pairs a goods item with a quantity; add and reduce change the quantity
 * by one, and toString prints both.
 */
package com.lorletro.buyer.bean;

/**
 * One line of ShoppingCartBack: a goods item and how many of it are in the cart; a new line holds
 * one.
 */
public class ShoppingCartItemBack {
	private Goods itemobject;
	private int count;

	public ShoppingCartItemBack(Goods goods) {
		this.itemobject = goods;
		this.count = 1;
	}

	public Goods getItemobject() {
		return itemobject;
	}

	public int getCount() {
		return count;
	}

	public void add() {
		// Nothing here caps the count.
		count++;
	}

	/**
	 * Never goes below zero.
	 */
	public void reduce() {
		if (count > 0) {
			count--;
		}
	}

	@Override
	public String toString() {
		return "ShoppingCartItem [goods=" + itemobject + ", count=" + count + "]";
	}
}
