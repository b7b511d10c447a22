/*
 * Runs shopping-cart and address network work inside a started service. Static helpers pack each
 * request into an Intent with an integer "BQACTION" code, and onStartCommand routes it: code 10002
 * goes to editShoppingCart, which reads raw extras, and every other code goes to dispatchAction,
 * which expects a SerializableMap under "map". Responses either replace the local cart cache
 * (cartCache, built in onCreate) or the saved addresses, and several handlers report completion by
 * broadcasting the shopping-cart-finished action. reportAddCart and findProductBySku post directly
 * from the caller without starting the service.
 */
package com.lorletro.buyer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.util.log.Logger;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.SerializableMap;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.dao.AddressDao;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.TracedThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class BQService extends Service {

	/**
	 * The application context is set in onCreate, and the request, toast and broadcast code below
	 * uses it, so that code assumes onCreate has already run.
	 */
	private Context context;

	@Override
	public void onCreate() {
		this.context = getApplicationContext();
		cartCache = new ShoppingCartManager(this.context);
		super.onCreate();
	}

	/**
	 * Built in onCreate, once the service has a context.
	 */
	ShoppingCartManager cartCache;

	/**
	 * Runs the cache update that is queued after a successful cart edit.
	 */
	TracedThreadPoolExecutor executor = new TracedThreadPoolExecutor(3, 5, 1,
			TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; returning null means clients cannot bind to it.
		return null;
	}

	/**
	 * Uses the saved default store's id when there is one. Otherwise it passes null, which
	 * syncCartForStore turns into the text "null" through string concatenation.
	 */
	public static void syncCart(Context context, String user_id) {
		BQStore defaultStore = StoreDao.getDefaultStore(context);
		if (defaultStore != null) {
			syncCartForStore(context, user_id, "" + defaultStore.store_id);
		} else {
			syncCartForStore(context, user_id, null);
		}
	}

	public static void syncCartForStore(Context context, String user_id,
			String store_id) {
		// Sends nothing for a null or empty user id.
		if (!TextUtils.isEmpty(user_id)) {
			Map<String, String> params = HttpHelper.createCommonParams();
			params.put("user_id", user_id);
			params.put("store_id", "" + store_id);
			SerializableMap paramsMap = new SerializableMap(params);
			Intent intent = new Intent(context, BQService.class);
			intent.putExtra("map", paramsMap);
			// dispatchAction routes code 100033 to refreshCart.
			intent.putExtra("BQACTION", 100033);
			context.startService(intent);
		}
	}

	/**
	 * Same as enqueueAddProduct with an empty source, so no "src" extra is attached.
	 */
	public static void addProduct(Context context, String user_id,
			int store_id, Product product, int quantity) {
		enqueueAddProduct(context, user_id, store_id, product, quantity, "");
	}

	/**
	 * Queues the cart change through the service and separately posts the add-to-cart sales
	 * report; cate_id goes only to the report.
	 */
	public static void addProductAndReport(Context context, String user_id,
			int store_id, Product product, int quantity, String cate_id) {
		enqueueAddProduct(context, user_id, store_id, product, quantity, "");
		reportAddCart(context, user_id, store_id, cate_id, product);
	}

	/** 加入购物车相关api. */
	public static void enqueueAddProduct(Context context, String user_id,
			int store_id, Product product, int quantity, String src) {
		// This assigns to the caller's own Product object, so that object also carries the new
		// quantity after the call.
		product.quantity = quantity;
		Intent intent = new Intent(context, BQService.class);
		intent.putExtra("user_id", user_id);
		intent.putExtra("product", product);
		intent.putExtra("store_id", store_id);
		if (!TextUtils.isEmpty(src)) {
			intent.putExtra("src", src);
		}
		// onStartCommand handles code 10002 itself through editShoppingCart, because these extras
		// are not wrapped in a SerializableMap.
		intent.putExtra("BQACTION", 10002);
		context.startService(intent);
		// The event is recorded when the request is queued, before the server has answered.
		EventTracker.reportSimpleEvent(context, "goods_add");
	}

	/**
	 * Sends the report and does not wait for it; only a server failure message is shown, as a
	 * toast, and every other outcome is silent.
	 */
	private static void reportAddCart(final Context context, String user_id,
			int store_id, String cate_id, Product item) {
		Map<String, String> map = HttpHelper.createCommonParams();
		map.put("user_id", user_id);
		map.put("goods_id", "" + item.goods_id);
		map.put("cate_id", cate_id);
		map.put("store_id", "" + store_id);
		map.put("price", "" + item.price);

		BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {

			int resultCode = -1;

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onFinish(int requestCode) {
			}

			@Override
			public void handleSuccResp(int requestCode, String responseString) {
				resultCode = 0;
			}

			@Override
			public void handleFailResp(int requestCode, String errorMsg,
					int errorCode) {
				ToastUtils.showToast(context, errorMsg);
			}

			@Override
			public void handleFail(int requestCode) {
			}

		};
		HttpHelper.postWithCommonParams(context,
				"https://api.store.example/cart/addcartsalesvolume.json", map,
				new BaseResponseHandler(context,
						10006, callback));
	}

	/**
	 * Code 10010 is dispatched to cacheCartData, which downloads the address list; that method
	 * never reads the user_id put into this map.
	 */
	public static void requestStoreCarts(Context context, String user_id) {
		Map<String, String> params = HttpHelper.createCommonParams();
		params.put("user_id", user_id);
		SerializableMap paramsMap = new SerializableMap(params);
		Intent intent = new Intent(context, BQService.class);
		intent.putExtra("map", paramsMap);
		intent.putExtra("BQACTION", 10010);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent carries no action, so it is ignored.
		if (intent == null) {
			return 0;
		}
		Bundle bundle = intent.getExtras();
		// A missing BQACTION reads as 0, which matches no case in dispatchAction.
		int action = bundle.getInt("BQACTION");
		if (10002 == action) {
			editShoppingCart(bundle);
		} else {
			dispatchAction(action, bundle);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void dispatchAction(int action, Bundle bundle) {
		// Every code routed here needs the SerializableMap extra; without it the request is
		// dropped silently.
		SerializableMap map = (SerializableMap) bundle.get("map");
		if (map == null) {
			return;
		}
		Map<String, String> params = map.getMap();
		// Any code not listed here falls through with no effect.
		switch (action) {
		/** 获取购物车列表 */
		case 10001:
			fetchCartLists(params);
			break;
		case 10003:
			fetchStoreCarts(params);
			break;
		/** 添加商品到购物车 */
		case 10004:
			// Adds the current recommendation source to the params before posting.
			params.put("source", "" + RecommendConstants.recommendGoodsType);
			addCart(params);
			break;
		case 10005:
			shareCoupon(params);
			break;
		case 10010:
			cacheCartData(params);
			break;
		case 100033:
			refreshCart(params);
			break;
		}
	}

	/**
	 * Posts the params and ignores the outcome, because every callback is empty.
	 */
	private void shareCoupon(Map<String, String> params) {
		BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onFinish(int requestCode) {
			}

			@Override
			public void handleSuccResp(int requestCode, String responseString) {
			}

			@Override
			public void handleFailResp(int requestCode, String errorMsg,
					int errorCode) {
			}

			@Override
			public void handleFail(int requestCode) {
			}
		};
		HttpHelper.postWithCommonParams(context,
				"https://api.store.example/user/sharecoupon", params,
				new BaseResponseHandler(context, callback));
	}

	/** 修改购物车商品数量 */
	private void editShoppingCart(Bundle bundle) {
		Map<String, String> map = HttpHelper.createCommonParams();
		final Product product = (Product) bundle.getSerializable("product");
		// Copies price into cuxiao_price, so the product written to the cache on success carries
		// that value.
		product.cuxiao_price = product.price;
		String user_id = bundle.getString("user_id");
		final int storeId = bundle.getInt("store_id");
		map.put("user_id", user_id);
		map.put("goods_id", "" + product.goods_id);
		map.put("spec_id", "" + product.spec_id);
		map.put("store_id", "" + storeId);
		map.put("quantity", "" + product.quantity);
		map.put("rec_id", "" + product.rec_id);
		map.put("act_id", "" + product.act_id);
		map.put("source_from", "" + RecommendConstants.recommendGoodsType);
		// A null or empty active_id or active_type becomes "", so the map never holds null for
		// them and the cached product matches what was sent.
		if (TextUtils.isEmpty(product.active_id)) {
			product.active_id = "";
		}
		if (TextUtils.isEmpty(product.active_type)) {
			product.active_type = "";
		}
		map.put("active_id", product.active_id);
		map.put("active_type", product.active_type);
		// src is present only when enqueueAddProduct was given a non-empty source.
		if (bundle.getString("src") != null) {
			map.put("src", bundle.getString("src"));
		}
		BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {
			// Only handleSuccResp sets this to 0, so onFinish updates the cache only if a success
			// was reported before the request finished.
			int resultCode = -1;

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onFinish(int requestCode) {
				Logger.debug("BQService", "service editShoppingCart result:"
						+ resultCode);
				if (resultCode == 0) {
					// The cache gets the edited product only after the server has accepted the
					// update, so the local state follows the server.
					executor.execute(new Runnable() {

						@Override
						public void run() {
							cartCache.updateProduct(storeId, product);
						}
					});
				}
			}

			@Override
			public void handleSuccResp(int requestCode, String responseString) {
				resultCode = 0;
			}

			@Override
			public void handleFailResp(int requestCode, String errorMsg,
					int errorCode) {
				ToastUtils.showToast(context, errorMsg);
			}

			@Override
			public void handleFail(int requestCode) {

			}
		};
		HttpHelper.postWithCommonParams(this.context,
				"https://api.store.example/cart/updatecart", map, new BaseResponseHandler(context,
				10002, callback));
	}

	/**
	 * The parsed products stay inside the callback. Callers learn of completion only through the
	 * broadcast sent from onFinish, which carries no data.
	 */
	public void fetchCartLists(Map<String, String> map) {
		BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {

			List<Product> products = new ArrayList<Product>();

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onFinish(int requestCode) {
				Intent intent = new Intent();
				intent.setAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
				context.sendBroadcast(intent);
			}

			@Override
			public void handleSuccResp(int requestCode, String responseString) {
				products = Product.parse(responseString);
			}

			@Override
			public void handleFailResp(int requestCode, String errorMsg,
					int errorCode) {

			}

			@Override
			public void handleFail(int requestCode) {

			}
		};
		HttpHelper.postWithCommonParams(context,
				"https://api.store.example/cart/lists", map, new BaseResponseHandler(context,
				10001, callback));
	}

	public void refreshCart(Map<String, String> params) {
		HttpClient.foldCart(context.toString(), params, new HttpCallback() {

			@Override
			public void onHttpRequestSuccess(String requestUrl,
					BaseResponse baseResponse) {
				super.onHttpRequestSuccess(requestUrl, baseResponse);
				List<BQStoreCart> carts = (List<BQStoreCart>) baseResponse.getData();
				// A missing or empty result clears the cache through clearAndNotify. Otherwise
				// every product that canBuy, in a store whose status is not 2, is pre-checked
				// before the carts replace the cache.
				if (carts == null || carts.isEmpty()) {
					ShoppingCartManager.clearAndNotify(context);
				} else {
					for (BQStoreCart storeCart : carts) {
						for (Product product : storeCart.products) {
							if (product.canBuy() && storeCart.store.store_status != 2) {
								product.setChecked(true);
							}
						}
					}
					cartCache.setCarts(carts);
				}
				// The finished broadcast is sent in both branches with is_shoppingcart_refresh
				// set, so listeners can tell this path apart from fetchStoreCarts, which sends it
				// without that extra.
				Intent intent = new Intent();
				intent.putExtra("is_shoppingcart_refresh", true);
				intent.setAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
				context.sendBroadcast(intent);
			}

			@Override
			public void onHttpRequestFailed(String requestUrl,
					BaseResponse baseResponse) {
				super.onHttpRequestFailed(requestUrl, baseResponse);
				// A 403 response clears the stored user session.
				if (baseResponse.getCode() == 403) {
					UserSession.setUser((UserAccount) null);
				}
			}
			
		});
	}

	/**
	 * Unlike refreshCart, this does not pre-check products, and it sends the finished broadcast
	 * only when carts arrive; a null or empty result goes through clearAndNotify instead.
	 */
	public void fetchStoreCarts(Map<String, String> map) {
		BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {

			List<BQStoreCart> storeCarts = null;

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onFinish(int requestCode) {
				Logger.debug("storecarts finish" + storeCarts);
				if (storeCarts == null || storeCarts.isEmpty()) {
					ShoppingCartManager.clearAndNotify(context);
				} else {
					Logger.debug("storecarts changed" + storeCarts.toString());
					cartCache.setCarts(storeCarts);
					Intent intent = new Intent();
					intent.setAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
					context.sendBroadcast(intent);
				}
			}

			@Override
			public void handleSuccResp(int requestCode, String responseString) {
				storeCarts = BQStoreCart.parse(responseString);
			}

			@Override
			public void handleFailResp(int requestCode, String errorMsg,
					int errorCode) {

			}

			@Override
			public void handleFail(int requestCode) {

			}
		};

		HttpHelper.postWithCommonParams(context, "https://api.store.example/cart/cartlists",
				map, new BaseResponseHandler(context,
						10001, callback));
	}

	/** 缓存地址数据 */
	public void cacheCartData(Map<String, String> map) {
		// The map argument is not used. Every saved address is replaced with the downloaded list,
		// and a null list leaves the stored addresses untouched.
		HttpClient.listAllAddresses(toString(), new HttpCallback() {

			@Override
			public void onHttpRequestSuccess(String requestUrl,
					BaseResponse baseResponse) {
				super.onHttpRequestSuccess(requestUrl, baseResponse);
				List data = (List) baseResponse.getData();
				if (data != null) {
					AddressDao dao = new AddressDao(context);
					dao.replaceAll(data);
				}
			}

		});
	}

	/**
	 * Posts the add-to-cart request and only logs the result, whatever it is.
	 */
	public void addCart(Map<String, String> params) {
		BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onFinish(int requestCode) {
			}

			@Override
			public void handleSuccResp(int requestCode, String responseString) {
				Logger.debug("doCommitCart" + responseString);
			}

			@Override
			public void handleFailResp(int requestCode, String errorMsg,
					int errorCode) {
				Logger.debug("doCommitCart handleFailResp" + requestCode);
			}

			@Override
			public void handleFail(int requestCode) {
				Logger.debug("doCommitCart handleFail" + requestCode);
			}
		};

		HttpHelper.postWithCommonParams(context,
				"https://api.store.example/cart/addcart", params, new BaseResponseHandler(context,
				10004, callback));
	}

	public static interface OnSkuSearchListener {
		public void onSkuSearchResult(String spec_id);
	}

	/**
	 * Posts directly from the caller rather than through the service. On success the first match's
	 * spec_id goes to the listener, and if nothing was found by the time the request finishes, a
	 * toast says there is no such product.
	 */
	public static void findProductBySku(final Context context, int store_id,
			final String sku, final OnSkuSearchListener listener) {
		Map<String, String> params = HttpHelper.createCommonParams();
		params.put("sku", sku);
		params.put("store_id", "" + store_id);
		HttpHelper.postWithCommonParams(context,
				"https://api.store.example/goods/findbysku", params, new BaseResponseHandler(context,
				new ResultResponseHandler.NoOpResultCallback() {
					// Set only when a non-empty list is parsed; onFinish checks it to decide
					// whether to show the not-found toast.
					boolean found = false;

					@Override
					public void handleSuccResp(int requestCode,
							String responseString) {
						super.handleSuccResp(requestCode, responseString);
						List<Product> list = Product.parseList1(responseString);
						if (list != null && !list.isEmpty()) {
							found = true;
							listener.onSkuSearchResult("" + list.get(0).spec_id);
						}
					}

					@Override
					public void onFinish(int requestCode) {
						super.onFinish(requestCode);
						if (!found) {
							ToastUtils.showToast(context, "无此商品");
						}
					}

				}));
	}
}
