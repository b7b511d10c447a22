/*
 * Per-store shopping cart that pairs a BQStore with its Product list. It is loaded from JSON
 * (wrapped in HttpResult, as a bare array, or from a cursor's json column) and changed through
 * add, update, clear and remove. Products are matched by goods_id plus act_id, so one goods item
 * in two activities takes two entries. Each product's checked flag drives the totals: the subtotal
 * of checked, buyable products is compared with the store's minimum shipping amount to decide
 * whether the cart can be bought. getCommitData turns the checked lines into a request map.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.util.PriceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BQStoreCart extends BaseModel {

	private static final long serialVersionUID = 1L;

	public BQStore store;

	public List<Product> products;

	public BQStoreCart() {

	}

	/**
	 * Counts only products that are both checked and canBuy, and compares that sum with the store
	 * minimum. For example, a subtotal of 25.5 against min_shipping "30" returns false. store must
	 * be non-null.
	 */
	public boolean isItemCanBuy() {
		return getSelectedProductPrice() >= store.getMinShipping();
	}

	/**
	 * A cart with nothing checked returns true; only a cart with a checked product is held to the
	 * minimum.
	 */
	public boolean isBuyeAble() {
		if (hasSelectedProduct()) {
			return isItemCanBuy();
		} else {
			return true;
		}
	}

	/**
	 * Sums quantities, not entries: products with quantities 2 and 3 give 5. A null list gives 0.
	 */
	public int getSize() {
		int size = 0;
		if (products == null) {
			return 0;
		}
		for (Product product : products) {
			size += product.quantity;
		}
		return size;
	}

	/**
	 * Returns the store's minimum shipping amount once any product is checked, otherwise 0. The
	 * amount is not added up per product.
	 */
	public float getShippingBySelect() {
		if (products == null) {
			return 0;
		}
		for (Product product : products) {
			if (product.isChecked()) {
				return store.getMinShipping();
			}
		}
		return 0;
	}

	/**
	 * Builds {store_id, goods:[...]} from checked products only, with one map per line holding
	 * ids, quantity, activity, price, category and sku. act_type takes the product's type field.
	 */
	public Map<String, Object> getCommitData() {
		Map<String, Object> beanMap = new HashMap<String, Object>();
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		if (products == null) {
			return beanMap;
		}
		for (Product product : products) {
			if (product.isChecked()) {
				Map<String, Object> prodMap = new HashMap<String, Object>();
				prodMap.put("rec_id", product.rec_id);
				prodMap.put("spec_id", product.spec_id);
				prodMap.put("quantity", product.quantity);
				prodMap.put("act_id", product.act_id);
				prodMap.put("act_type", product.type);
				prodMap.put("currPrice", product.currPrice);
				prodMap.put("cate_id", product.cate_id);
				prodMap.put("sku", product.sku);
				mapList.add(prodMap);
			}
		}
		// If nothing is checked, the map stays empty and store_id is left out, the same as when
		// products is null.
		if (!mapList.isEmpty()) {
			beanMap.put("store_id", store.store_id);
			beanMap.put("goods", mapList);
		}
		return beanMap;
	}

	/**
	 * Sums getTotalPrice over products that are both checked and canBuy, so unavailable items
	 * never count toward the minimum. A null or empty list gives 0.
	 */
	public float getSelectedProductPrice() {
		float price = 0;
		if (products != null && !products.isEmpty()) {
			for (Product prod : products) {
				if (prod.isChecked() && prod.canBuy()) {
					price += prod.getTotalPrice();
				}
			}
		}
		return price;
	}

	public boolean hasSelectedProduct() {
		if (products != null && !products.isEmpty()) {
			for (Product prod : products) {
				if (prod.isChecked()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 所有可用商品都已经被选择
	 */
	public boolean isAllSelected() {
		// Unbuyable products are skipped when looking for an unchecked one. A list made only of
		// unbuyable products therefore returns true, while a null or empty list returns false.
		if (products != null && !products.isEmpty()) {
			for (Product prod : products) {
				if (!prod.isChecked() && prod.canBuy()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public boolean isStoreCanBuy() {
		if (products != null && !products.isEmpty()) {
			for (Product prod : products) {
				if (prod.canBuy()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A modity of 2 unchecks every product whatever seleted says. Any other value sets each
	 * product's flag to seleted.
	 */
	public void setAllSelecte(boolean seleted, int modity) {
		if (products != null && !products.isEmpty()) {
			for (Product prod : products) {
				prod.setChecked(seleted && !(modity == 2));
			}
		}
	}

	/**
	 * Starts with an empty, non-null product list.
	 */
	public BQStoreCart(BQStore store) {
		this.store = store;
		products = new ArrayList<Product>();
	}

	public boolean isEmpty() {
		return products == null || products.isEmpty();
	}

	/**
	 * If an entry with the same goods_id and act_id exists, its quantity goes up by one and the
	 * passed object is not stored. Otherwise the passed product itself is incremented and
	 * appended, so a new product with quantity 0 enters with 1. A null list is created first.
	 */
	public void addProduct(Product product) {
		if (products != null) {
			for (Product prod : products) {
				if (product.goods_id == prod.goods_id
						&& product.act_id == prod.act_id) {
					prod.quantity++;
					return;
				}
			}
			product.quantity++;
			products.add(product);
		} else {
			products = new ArrayList<Product>();
			product.quantity++;
			products.add(product);
		}
	}

	/**
	 * Copies the given quantity onto the matching entry. If nothing matches, the product is
	 * appended as it is, with no increment.
	 */
	public void updateProduct(Product product) {
		if (products != null) {
			for (Product prod : products) {
				if (product.goods_id == prod.goods_id
						&& product.act_id == prod.act_id) {
					prod.quantity = product.quantity;
					return;
				}
			}
			products.add(product);
		} else {
			products = new ArrayList<Product>();
			products.add(product);
		}
	}

	/**
	 * The decision uses the passed product's quantity, not the stored one. When it is 1 or less,
	 * the matching entry is removed; otherwise the stored quantity drops by one. The loop
	 * continues, so every matching entry is affected. Removal goes through Iterator.remove so the
	 * traversal does not throw ConcurrentModificationException.
	 */
	public void clearProduct(Product product) {
		if (products != null) {
			int count = product.quantity - 1;
			for (Iterator<Product> iterator = products.iterator(); iterator.hasNext();) {
				Product prod = iterator.next();
				if (product.goods_id == prod.goods_id
						&& product.act_id == prod.act_id) {
					if (count <= 0) {
						iterator.remove();
					} else {
						prod.quantity--;
					}
				}
			}
		}
	}

	/**
	 * Same rule as clearProduct, but it removes through the list inside a for-each loop. The
	 * return right after remove is what stops the loop from advancing over the modified list. When
	 * nothing is removed, every match is decremented.
	 */
	public void removeProduct(Product product) {
		if (products != null) {
			int count = product.quantity - 1;
			for (Product prod : products) {
				if (product.goods_id == prod.goods_id
						&& product.act_id == prod.act_id) {
					if (count <= 0) {
						products.remove(prod);
						return;
					} else {
						prod.quantity--;
					}

				}
			}
		}
	}

	/**
	 * Sums every product whether checked or not, and passes String.valueOf(total), for example
	 * "12.0", to PriceFormatter.trimTrailingZeros. products must be non-null.
	 */
	public String getTotal() {
		float total = 0;
		for (Product product : products) {
			total += product.getTotalPrice();
		}
		return PriceFormatter.trimTrailingZeros(String.valueOf(total));
	}

	/**
	 * Same count as getSize, returned as a float. products must be non-null.
	 */
	public float getTotalCount() {
		int total = 0;
		for (Product product : products) {
			total += product.quantity;
		}
		return total;
	}

	/**
	 * Expects the cart list in HttpResult's data. Malformed JSON, or a null result that makes
	 * getData throw, is caught and yields null.
	 */
	public static List<BQStoreCart> parse(String json) {
		List<BQStoreCart> carts = null;
		try {
			HttpResult<List<BQStoreCart>> result = new Gson().fromJson(json,
					new TypeToken<HttpResult<List<BQStoreCart>>>() {
					}.getType());
			carts = result.getData();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return carts;
	}

	/**
	 * For responses that are a bare JSON array of carts. Any error yields null.
	 */
	public static List<BQStoreCart> parseV3(String json) {
		List<BQStoreCart> carts = null;
		try {
			carts = new Gson().fromJson(json,
					new TypeToken<List<BQStoreCart>>() {
					}.getType());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return carts;
	}

	public static BQStoreCart fromJson(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, BQStoreCart.class);
	}

	public static BQStoreCart fromCursor(Cursor cursor) {
		return fromJson(cursor.getString(cursor.getColumnIndex("json")));
	}

	/**
	 * Unlike isItemCanBuy, this sums every product whatever its checked or canBuy state before
	 * comparing with the minimum. products and store must be non-null.
	 */
	public boolean canBuy() {
		float total = 0;
		for (Product product : products) {
			total += product.getTotalPrice();
		}
		return total >= store.getMinShipping();
	}

	/**
	 * Applies only the store-minimum comparison to a total supplied by the caller.
	 */
	public boolean canBuy(float totalPrice) {
		return totalPrice >= store.getMinShipping();
	}

	@Override
	public boolean equals(Object o) {

		return super.equals(o);
	}

	private static class TempStore {
		public int store_id;
		public String store_name;
		public double s_lat;
		public double s_long;

		public BQStore toBQStore() {
			BQStore store = new BQStore();
			store.title = store_name;
			store.store_id = store_id;
			store.latitude = s_lat;
			store.longitude = s_long;
			return store;
		}

	}

	private static class BQStoreTemp {
		public TempStore store;
		public List<Product> products;

		public BQStoreCart toBQStoreCart() {
			BQStoreCart cart = new BQStoreCart();
			cart.store = store.toBQStore();
			if (cart.store == null) {
				return null;
			}
			cart.products = products;
			return cart;
		}

	}

}
