/*
 * Static entry point for network calls. Each named endpoint wraps the caller's parameters in
 * CommonParams, takes an Observable from the ApiClient service and passes it to executeRequest.
 * executeRequest registers a BaseResponseObserver in RequestManager under requestKey + path, then
 * subscribes it with the work on an io thread and the callbacks on the Android main thread.
 * requestGet, requestPost and requestPut do the same for any url, using a ResponseBodyObserver
 * that parses the data into the HttpCallback2's declared type. Requests are cancelled through
 * cancelRequest with the full key, or through cancelByTag with the requestKey alone.
 */
package com.lorletro.buyer.http2;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.http.callback.ApiClient;
import com.lorletro.buyer.http.callback.BaseResponseObserver;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http.callback.HttpResponseListener;
import com.lorletro.buyer.http.callback.RequestManager;
import com.lorletro.buyer.http.callback.ResponseBodyObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HttpClient {

    /**
     * 获取本地商铺
     */
    public static void getLocalStore(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        // The path string is not passed to the service call; it only builds the registry key and
        // is handed back to the listener's callbacks. params must be non-null here and in every
        // other endpoint that takes a map.
        executeRequest(requestKey, ApiClient.getService().getLocalStores(new CommonParams(params).getParams()), "/stores/localstore", listener);
    }

    /**
     * 获取热门关键词
     */
    public static void getHotSearch(String requestKey, HttpResponseListener listener) {
        // Endpoints without a params argument send only the common parameters.
        executeRequest(requestKey, ApiClient.getService().getHotSearch(new CommonParams().getParams()), "/search/hotsearch", listener);
    }

    /**
     * 发送短信验证码
     */
    public static void sendSmsCode(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().sendSmsCode(new CommonParams(params).getParams()), "/sms/sendcode", listener);
    }

    /**
     * 校验短信验证码
     */
    public static void verifyLoginCode(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().verifyLoginCode(new CommonParams(params).getParams()), "/login/verifiycode", listener);
    }

    /**
     * 用户登录
     */
    public static void login(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        // A second login call with the same requestKey disposes the first, because both register
        // under requestKey + "/login/login.json".
        executeRequest(requestKey, ApiClient.getService().login(new CommonParams(params).getParams()), "/login/login.json", listener);
    }

    /**
     * 获取折叠购物车
     */
    public static void foldCart(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getCartList(new CommonParams(params).getParams()), "/cart/foldCartLists", listener);
    }

    /**
     * 获取最新版本号
     */
    public static void getLastVersion(String requestKey, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getVersionInfo(new CommonParams().getParams()), "/version/last_version.json", listener);
    }


    /**
     * 获取商品列表
     */
    public static void getGoodsList(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getGoodsList(new CommonParams(params).getParams()), "/goods/goodslist", listener);
    }

    /**
     * 获取子分类
     */
    public static void getChildCategories(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getChildCategories(new CommonParams(params).getParams()), "/goods/childCategorys.json", listener);
    }

    /**
     * 获取分类
     */
    public static void getAssortment(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getAssortment(new CommonParams(params).getParams()), "/stores/assortment", listener);
    }

    /**
     * 获取门店信息
     */
    public static void getStoreInfo(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getStoreInfo(new CommonParams(params).getParams()), "/stores/info", listener);
    }

    /**
     * 获取收货地址列表
     */
    public static void listAllAddresses(String requestKey, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().listAddresses(new CommonParams().getParams()), "/shippingaddress/listall", listener);
    }

    /**
     * 获取收货地址列表
     */
    public static void listOrderAddresses(String requestKey, Map<String, String> params, HttpResponseListener listener) {
        // listAllAddresses sends only the common parameters, while this adds the caller's. Their
        // different paths keep them under separate keys, so one does not cancel the other.
        executeRequest(requestKey, ApiClient.getService().listOrderAddresses(new CommonParams(params).getParams()), "/shippingaddress/listfororder", listener);
    }

    /**
     * 获取用户基本信息
     */
    public static void getUserInfo(String requestKey, HttpResponseListener listener) {
        executeRequest(requestKey, ApiClient.getService().getUserInfo(new CommonParams().getParams()), "/user/info.json", listener);
    }
    
    /**
     * 获取推荐商品
     */
    public static void getSkuRecommend(String requestKey, Map<String, String> params, HttpResponseListener listener) {
    	// As in the other map endpoints, caller values override common values of the same name; a
    	// store_id in params replaces the default store's id.
    	executeRequest(requestKey, ApiClient.getService().getSkuRecommend(new CommonParams(params).getParams()), "/goods/skuRecommend", listener);
    }
    
    /**
     * 新增地址
     */
    public static void addAddress(String requestKey, Map<String, String> params, HttpResponseListener listener) {
    	executeRequest(requestKey, ApiClient.getService().addAddress(new CommonParams(params).getParams()), "/shippingaddress/add", listener);
    }
    
    /**
     * 编辑地址
     */
    public static void editAddress(String requestKey, Map<String, String> params, HttpResponseListener listener) {
    	executeRequest(requestKey, ApiClient.getService().editAddress(new CommonParams(params).getParams()), "/shippingaddress/edit", listener);
    }
    
    /**
     * 删除地址
     */
    public static void removeAddress(String requestKey, Map<String, String> params, HttpResponseListener listener) {
    	executeRequest(requestKey, ApiClient.getService().removeAddress(new CommonParams(params).getParams()), "/shippingaddress/remove", listener);
    }
    
    /**
     * 检查地址
     */
    public static void checkAddress(String requestKey, Map<String, String> params, HttpResponseListener listener) {
    	executeRequest(requestKey, ApiClient.getService().checkAddress(new CommonParams(params).getParams()), "/shippingaddress/check", listener);
    }
    
    

    /**
     * 组装请求添加到队列, 并发出请求
     */
    private static void executeRequest(final String requestKey, Observable<? extends BaseResponse> apiObservable, String path, HttpResponseListener callbackListener) {
        // Registration comes before subscribe, so an earlier request under the same key is
        // disposed before this one starts. The observer itself is the Disposable that gets stored.
        BaseResponseObserver resp = new BaseResponseObserver(requestKey, path, callbackListener);
        RequestManager.getInstance().addRequest(requestKey + path, resp);
        // subscribeOn runs the call on an io thread, unsubscribeOn moves disposal there as well,
        // and observeOn delivers every listener callback on the main thread.
        apiObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp);
    }

    /**
     * 取消这个请求
     */
    public static void cancelRequest(String requestKey) {
        // requestKey must be the full registry key. After getHotSearch("home", l) the entry is
        // "home/search/hotsearch", so passing "home" alone does not reach it; use cancelByTag for
        // that.
        RequestManager.getInstance().cancelRequest(requestKey);
    }

    /**
     * 取消这个 tag 发出的所有请求 (keys are tag + path)
     */
    public static void cancelByTag(String tag) {
        // With requestKey "home", requests to "/stores/info" and "/goods/goodslist" are both
        // cancelled, while requests made under another requestKey are untouched.
        RequestManager.getInstance().cancelByTag(tag);
    }
    
    /**
     * 请求接口，GET
     * @param params 请求参数
     */
    public static <T> void requestGet(String requestKey, String url, Map<String, String> params, HttpCallback2<T> callbackListener) {
    	// The url doubles as the path: it forms the key requestKey + url, is passed to the service
    	// call, and comes back in the callbacks.
    	ResponseBodyObserver resp = new ResponseBodyObserver(requestKey, url, callbackListener);
    	RequestManager.getInstance().addRequest(requestKey + url, resp);
    	// A null params map means only the common parameters are sent.
    	ApiClient.getService().getUrl(url, params != null ? new CommonParams(params).getParams() : new CommonParams().getParams())
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resp);
    }

    /**
     * 请求接口，GET
     */
    public static <T> void request(String requestKey, String url, HttpCallback2<T> callbackListener) {
        // Delegates with null params, so this GET carries only the common parameters.
        requestGet(requestKey, url, null, callbackListener);
    }

    /**
     * 请求接口，POST
     * @param params 请求参数
     */
    public static void requestPost(String requestKey, String url, Map<String, String> params, HttpCallback2 callbackListener) {
    	// Same registration and threading as requestGet, but sent as a form POST.
    	ResponseBodyObserver resp = new ResponseBodyObserver(requestKey, url, callbackListener);
    	RequestManager.getInstance().addRequest(requestKey + url, resp);
        // Because the key is requestKey + url, a GET and a POST to the same url under one
        // requestKey share a key, and the later one disposes the earlier.
        ApiClient.getService().postUrl(url, params != null ? new CommonParams(params).getParams() : new CommonParams().getParams())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(resp);
    }
    
    /**
     * 请求接口，PUT
     * @param params 请求参数
     */
    public static void requestPut(String requestKey, String url, Map<String, String> params, HttpCallback2 callbackListener) {
    	// Same registration and threading as requestPost, sent as a form PUT.
    	ResponseBodyObserver resp = new ResponseBodyObserver(requestKey, url, callbackListener);
    	RequestManager.getInstance().addRequest(requestKey + url, resp);
    	ApiClient.getService().putUrl(url, params != null ? new CommonParams(params).getParams() : new CommonParams().getParams())
    	.subscribeOn(Schedulers.io())
    	.unsubscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(resp);
    }

}
