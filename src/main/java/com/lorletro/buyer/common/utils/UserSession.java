/*
 * Keeps the signed-in user and the default store and community in the Settings object store under
 * the keys user, defaultstore and defaultcommunity; a user counts as logged in exactly when user
 * holds a value. logout clears that key along with saved addresses, the cart and the wallet.
 */
package com.lorletro.buyer.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.bean.UserWallet;
import com.lorletro.buyer.dao.AddressDao;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.util.Settings;

public class UserSession {
	
	public static boolean enabled = true;
	
	public static boolean isLoggedIn() {
		return getUser() != null;
	}

	/**
	 * 先判断是否已经登录, 未登录返回false
	 * @param context
	 * @return
	 */
	public static boolean checkLogin(Context context){
		UserAccount userAccount = getUser();
		boolean isLogin = true;
		Intent intent = new Intent(context, LoginActivity.class);
		// With no user, LoginActivity is opened, for a result with request code 403 when the
		// context is an Activity, and false is returned so the caller can stop the current action.
		if (userAccount == null) {
			if(context instanceof Activity){
				((Activity) context).startActivityForResult(intent, 403);
			}else{
				context.startActivity(intent);
			}
			isLogin = false;
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * Besides the user key, the saved address list, default address, cart and wallet are cleared,
	 * all through the application context.
	 */
	public static void logout() {
		Settings.get().putObject("user", (Object) null);
		AddressDao.resetAddresses(BQApplication.appContext);
		AddressDao.setDefaultAddress(BQApplication.appContext, null);
		ShoppingCartManager.clearAndNotify(BQApplication.appContext);
		UserWallet.saveToLocal(BQApplication.appContext, null);
	}
	
	public static void setUser(UserAccount user) {
		// Passing null is the same as a full logout, not just clearing the user key.
		if (user == null) {
			logout();
		} else {
			Settings.get().putObject("user", user);
		}
	}
	
	public static UserAccount getUser() {
		Object object = Settings.get().getObject("user");
		return object == null ? null : (UserAccount) object;
	}

	public static String getUserId() {
		UserAccount userAccount = getUser();
		// An empty string, not null, stands for no user.
		return userAccount == null ? "" : userAccount.user_id;
	}

	public static BQStore getDefaultStore() {
		Object object = Settings.get().getObject("defaultstore");
		return object == null ? null : (BQStore)object;
	}

	public static String getDefaultStoreId() {
		// No store gives an empty string; otherwise store_id is turned into text by concatenation,
		// so a store_id of 12 gives "12".
		return getDefaultStore() == null ? "" : getDefaultStore().store_id + "";
	}

	public static void setDefaultStore(BQStore defaultStore) {
		Settings.get().putObject("defaultstore", defaultStore);
	}

	public static void setDefaultCommunity(Community defaultCommunity) {
		Settings.get().putObject("defaultcommunity", defaultCommunity);
	}

	public static void setEnabled(boolean enabled) {
		UserSession.enabled = enabled;
	}

    public static UserAddress getDefaultAddress() {
        return AddressDao.getDefaultAddress(BQApplication.appContext);
    }
}
