/*
 * Local cart that groups Goods into ShoppingCartItemBack entries matched by goods name. add and
 * reduce change the counts, getCount sums them, and getTotalPrice multiplies each count by the
 * item's mprice.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartBack {
	public List<ShoppingCartItemBack> list = new ArrayList<ShoppingCartItemBack>();
	static DecimalFormat PRICEFORMATER = new DecimalFormat("##0.00");

	@Override
	public String toString() {
		return "ShoppingCart [list=" + list + "]";
	}

	/**
	 * Matches on equal names, so two goods with the same name share one entry. A new entry is
	 * added, and the cart logged, only when no match exists.
	 */
	public void add(Goods goods) {
		// 参数就是要加入购物车的那种商品
		boolean b = false;
		for (ShoppingCartItemBack item : list) {
			if (item.getItemobject().name.equals(goods.name)) {
				item.add();
				b = true;
				break;
			}
		}
		if (!b) {
			list.add(new ShoppingCartItemBack(goods));
			Logger.log(this.toString());
		}
	}

	public void reduce(Goods goods) {
		boolean b = false;
		for (ShoppingCartItemBack item : list) {
			if (item.getItemobject().name.equals(goods.name)) {
				item.reduce();
				b = true;
				// The break right after the removal ends the for-each loop; continuing would make
				// the iterator throw ConcurrentModificationException.
				if (item.getCount() == 0) {
					list.remove(item);
				}
				break;
			}
		}
	}

	public int getCount() {
		int countsum = 0;
		for (ShoppingCartItemBack item : list) {
			countsum += item.getCount();
		}
		return countsum;
	}

	/**
	 * For example, two items at "3.5" and one at "1" sum to 8.0 and format as "8.00", and an empty
	 * cart gives "0.00". Each mprice must be numeric text, or parseFloat throws.
	 */
	public String getTotalPrice() {
		float totalpricesum = 0;
		for (ShoppingCartItemBack item : list) {
			float itemcount = item.getCount();
			// 该商品原价(商品ItemObject)
			float mypricetemp = Float.parseFloat(item.getItemobject().mprice);
			totalpricesum += itemcount * mypricetemp;
		}
		return PRICEFORMATER.format(totalpricesum);
	}
}
