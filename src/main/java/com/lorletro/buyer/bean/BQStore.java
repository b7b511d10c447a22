/*
 * Store model that is built from Gson JSON, from a cursor's json column, or from a map cloud POI.
 * Carts and screens query it for opening state, minimum order amount, short address and location.
 * Opening times and minimum shipping arrive as strings and are parsed on demand; most parse
 * failures fall back to a default value instead of throwing. StoreInfo handles responses that nest
 * the store under store_info and fills missing coordinates from s_lat/s_long.
 */
package com.lorletro.buyer.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.util.log.Logger;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BQStore extends BaseModel {
	public String vas_type;// 存储说明，如 奶制品，零食都有哪些商品
	public String vas_pay_type;// 支持哪种支付
	public String store_alias;// 内部使用名称
	public String store_closing_notice;
	public static final Map<Integer, Boolean> SHUTDOWNINFOS = new HashMap<Integer, Boolean>();

	public BQStore() {
		super();
	}

	/**
	 * Creates a store with only store_id set; every other field keeps its default.
	 */
	public BQStore(int storeId) {
		super();
		this.store_id = storeId;
	}

	public int store_id;// 门店id
	public double latitude;// 纬度
	public double longitude;// 经度
	public double s_lat;
	public double s_long;
	public int coord_type;
	public String address;
	public String icon_style_id;
	public String title;
	public int create_time;
	public int type;// 门店状态
	/**
	 * Gson creates the object through the no-arg constructor, so this 1 and the empty servicetime
	 * survive when the JSON omits those keys.
	 */
	public int store_status = 1;

	public int pause_business;// 暂停业务
	public String shipping_open;// 开始营业时间
	public String shipping_close;// 结束营业时间
	public int shipping_range;// 配送范围（公里）
	public String min_shipping;// 最低起送（F）
	public int service_code;
	public int store_type;
	public String province_name;
	public String city_name;
	public String district_name;
	public String state_name;
	public String first_price;
	public String step_price;
	public String servicetime = "";
	public String tel;
	public String store_name;
	public int district_id;
	public int is_shipping_closing;// 配送是否打烊
	/**
	 * Value of pause_business that marks the store as paused. When it is set, isOpen returns false
	 * whatever the time.
	 */
	public static final int FLAG_PAUSE = 1;

	public static BQStore fromJson(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, BQStore.class);
	}

	/**
	 * The cursor must be positioned on a row that has a column named json holding the serialized
	 * store.
	 */
	public static BQStore fromCursor(Cursor cursor) {
		return fromJson(cursor.getString(cursor.getColumnIndex("json")));
	}

	/**
	 * Open only when the store is not paused and the current time lies in the inclusive range
	 * shipping_open..shipping_close, compared as HHMM integers. For example, "08:30" and "21:00"
	 * become 830 and 2100, and 14:05 becomes 1405, so the store is open. A null or unparsable time
	 * counts as open. A range whose close is earlier than its open, such as 2200 to 0200, matches
	 * no time.
	 */
	public boolean isOpen() {
		if (pause_business != FLAG_PAUSE) {
			try {
				int openTime = Integer.valueOf(shipping_open.replace(":", ""));
				int closeTime = Integer.valueOf(shipping_close.replace(":", ""));
				int t = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 100
						+ Calendar.getInstance().get(Calendar.MINUTE);
				if (t >= openTime && t <= closeTime) {
					return true;
				}
			} catch (Exception e) {
				return true;
			}

		}
		return false;
	}

	public static class StoreInfo {
		public BQStore store_info;

		/**
		 * Returns null for empty input or when any parse error occurs.
		 */
		public static StoreInfo parserStoreInfo(String json) {
			StoreInfo storeInfo = null;
			try {
				storeInfo = (StoreInfo) new Gson().fromJson(json,
						new TypeToken<StoreInfo>() {
						}.getType());
				if (storeInfo == null) {
					return null;
				}
				if (storeInfo.store_info != null) {
					// Gson leaves a missing double at 0.0, so an exact 0.0 is treated as absent
					// and the s_lat/s_long values are copied in. This gives getLocation usable
					// coordinates.
					if (storeInfo.store_info.latitude == 0.0) {
						storeInfo.store_info.latitude = storeInfo.store_info.s_lat;
					}
					if (storeInfo.store_info.longitude == 0.0) {
						storeInfo.store_info.longitude = storeInfo.store_info.s_long;
					}
				}
			} catch (Exception e) {
				Logger.error("fromJson", "fromJson error");
				storeInfo = null;
			}
			return storeInfo;
		}

	}

	/**
	 * Returns "open-close", for example "08:00-21:00". If either end is null or empty, it returns
	 * an empty string.
	 */
	public String getOpenTime() {
		return !TextUtils.isEmpty(shipping_open)
				&& !TextUtils.isEmpty(shipping_close) ? shipping_open + "-"
				+ shipping_close : "";
	}

	public String getNoticeInfo() {
		return store_closing_notice;
	}

	/**
	 * Returns 0 when min_shipping is null or not a number. A store with such a value therefore
	 * lets any amount pass the minimum checks in BQStoreCart.
	 */
	public float getMinShipping() {
		float min = 0;
		try {
			min = Float.valueOf(min_shipping);
		} catch (Exception e) {
		}
		return min;
	}

	/**
	 * Drops everything up to and including the first 市 character. For example, if that character
	 * sits at index 3, the result is substring(4). An address without it is returned whole, and a
	 * null or empty address gives "".
	 */
	public String getShortAddress() {
		if (TextUtils.isEmpty(address)) {
			return "";
		}
		int index = address.indexOf("市");

		if (index == -1) {
			return address;
		}
		try {
			return address.substring(index + 1);
		} catch (Exception e) {
		}
		return address;
	}

	public LatLng getLocation() {
		return new LatLng(latitude, longitude);
	}

	public boolean getShutDownInfo(int storeId) {
		return false;
	}

	/**
	 * Same result as fromJson, but malformed JSON is caught: the stack trace is printed and null
	 * is returned.
	 */
	public static BQStore parserStore(String json) {
		BQStore stores = null;
		try {
			stores = (BQStore) new Gson().fromJson(json,
					new TypeToken<BQStore>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return stores;
	}

	/**
	 * Copies title, coordinates and address from the POI, then reads four int extras. Each of
	 * those keys must be present and hold an Integer, or the unboxing cast throws. When extras is
	 * null, the ids keep their defaults.
	 */
	public static BQStore toStore(CloudPoiInfo marker) {
		BQStore store = new BQStore();
		store.title = marker.title;
		store.longitude = marker.longitude;
		store.latitude = marker.latitude;
		store.address = marker.address;
		if (marker.extras != null) {
			store.store_id = (Integer) marker.extras.get("store_id");
			store.coord_type = (Integer) marker.extras.get("coord_type");
			store.type = (Integer) marker.extras.get("type");
			store.create_time = (Integer) marker.extras.get("create_time");
		}
		return store;
	}

	@Override
	public String toString() {
		return "BQStore [title=" + title + ", icon_style_id=" + icon_style_id
				+ ", create_time=" + create_time + ", store_id=" + store_id
				+ ", coord_type=" + coord_type + ", type=" + type
				+ ", address=" + address + ", longitude=" + longitude
				+ ", latitude=" + latitude + "]";
	}

}
