/*
 * Maps numeric order status codes to drawable resource ids for the order status icon. Several
 * codes share one drawable, and getStatusIcon returns 0 for any code not in the table.
 */
package com.lorletro.buyer.ui.activity.order;

import com.lorletro.buyer.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态Icon映射表
 */
public class OrderStatusIcons {

	/**
	 * Filled once by the static block below, with status codes as keys and drawable ids as values.
	 */
	static Map<Integer, Integer> statusIcons = new HashMap<>();

	static {
		statusIcons.put(0, R.drawable.order_status_0);
		statusIcons.put(11, R.drawable.order_status_11);
		// Codes share icons in groups: 11 and 14; 12, 20 and 22; 21, 26 and 30; 13 and 40; 51 to
		// 54.
		statusIcons.put(14, R.drawable.order_status_11);
		statusIcons.put(12, R.drawable.order_status_20);
		statusIcons.put(20, R.drawable.order_status_20);
		statusIcons.put(22, R.drawable.order_status_20);
		statusIcons.put(25, R.drawable.order_status_25);
		statusIcons.put(26, R.drawable.order_status_21);
		statusIcons.put(21, R.drawable.order_status_21);
		statusIcons.put(30, R.drawable.order_status_21);
		statusIcons.put(13, R.drawable.order_status_40);
		statusIcons.put(40, R.drawable.order_status_40);
		statusIcons.put(51, R.drawable.order_status_51_54);
		statusIcons.put(52, R.drawable.order_status_51_54);
		statusIcons.put(53, R.drawable.order_status_51_54);
		statusIcons.put(54, R.drawable.order_status_51_54);
	}

	/**
	 * The containsKey check makes an unknown status return 0 instead of unboxing a null from get.
	 */
	public static int getStatusIcon(int status) {
		if (statusIcons.containsKey(status)) {
			return statusIcons.get(status);
		} else {
			return 0;
		}
	}
}
