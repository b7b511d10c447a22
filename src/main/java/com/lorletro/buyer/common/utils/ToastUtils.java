/*
 * Shows messages through CustomToast with the application context, ignoring a null context;
 * showDebugToast displays nothing.
 */
package com.lorletro.buyer.common.utils;

import android.content.Context;

import com.lorletro.buyer.common.views.CustomToast;

public class ToastUtils {

	public static void showToast(Context context, String message) {
		if (context != null) {
			CustomToast.showMessage(context.getApplicationContext(), message);
		}
	}

	// 不显示任何内容
	public static void showDebugToast(Context context, String message) {
	}

}
