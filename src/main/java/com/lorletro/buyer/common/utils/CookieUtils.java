/*
 * Manages WebView cookies through CookieManager, either wiping them all or writing session, store,
 * device and version values for one URL; each method ends with a CookieSyncManager sync to flush
 * the changes.
 */
package com.lorletro.buyer.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lorletro.buyer.util.DeviceUtil;

public class CookieUtils {
	
    /** 
     * 清除所有cookies 
     */  
    @SuppressWarnings("deprecation")  
    public static void clearCookies(Context context) {  
  
    	CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();  
          
        cookieManager.removeAllCookie();  
        // 同步一下cookie  
        CookieSyncManager.getInstance().sync();
    }

	/**
	 * 重新设置Cookie
	 * @param user_id
	 * @param user_name
	 * @param access_token
	 * @param storeIdFlag
	 */
	public static void syncCookies(Context context, String url,String user_id,
	                               String user_name, String access_token, String storeIdFlag) {
		// createInstance must run before CookieSyncManager.getInstance is used for the final sync.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();

		if (!TextUtils.isEmpty(user_id)) {
			cookieManager.setCookie(url, "user_id="+user_id);
		}
		if (!TextUtils.isEmpty(access_token)) {
			cookieManager.setCookie(url, "access_token="+access_token);
		}

		// storeIdFlag only decides whether the cookie is written; its value comes from
		// UserSession.getDefaultStoreId, which is empty when no default store is saved.
		if (!TextUtils.isEmpty(storeIdFlag)) {
			cookieManager.setCookie(url,"store_id="+UserSession.getDefaultStoreId());
		}

		cookieManager.setCookie(url, "device_type=android");
		String version = DeviceUtil.getVersionName(context);
		// Only the part before the first hyphen is sent, so a version name such as 2.3.1-beta
		// becomes 2.3.1.
		if (version.contains("-")) {
			version = version.split("-")[0];
		}
		cookieManager.setCookie(url, "version=" + version);


		if (!TextUtils.isEmpty(user_name)) {
			cookieManager.setCookie(url, "user_name="+user_name);

		}
		CookieSyncManager.getInstance().sync();
	}
}
