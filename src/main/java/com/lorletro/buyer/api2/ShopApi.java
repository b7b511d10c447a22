/*
 * Declares the shop backend's HTTP calls for Retrofit, each returning an RxJava 2 Observable that
 * issues the request when subscribed. Form-encoded POST and PUT methods send their parameter map
 * as body fields, while GET methods append it to the URL as query parameters. Most methods target
 * a fixed path and hand the body to the configured converter as a BaseResponse, typed with the
 * bean the caller expects. Three generic methods instead take the URL per call and return the raw
 * ResponseBody for the caller to parse.
 */
package com.lorletro.buyer.api2;

import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.BQStoreCart;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.HotSerach;
import com.lorletro.buyer.bean.LocalStore;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.bean.UserWallet;
import com.lorletro.buyer.bean.VersionInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ShopApi {

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postUrl(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> putUrl(@Url String url, @FieldMap Map<String, String> params);

    /**
     * A path starting with a slash is resolved against the host of the base URL, so any path
     * segment of the base URL is dropped; the same holds for every fixed path in this interface.
     */
    @FormUrlEncoded
    @POST("/stores/localstore")
    Observable<BaseResponse<LocalStore>> getLocalStores(@FieldMap Map<String, String> params);

    @GET
    Observable<ResponseBody> getUrl(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/search/hotsearch")
    Observable<BaseResponse<HotSerach>> getHotSearch(@FieldMap Map<String, String> params);

    /**
     * BaseResponse is used here without a type argument, so any payload in the reply is not bound
     * to a bean class; the other untyped calls below behave the same way.
     */
    @FormUrlEncoded
    @POST("/sms/sendcode")
    Observable<BaseResponse> sendSmsCode(@FieldMap Map<String, String> params);

    /**
     * Sent as GET, so the verification parameters travel in the query string rather than in a form
     * body.
     */
    @GET("/login/verifiycode")
    Observable<BaseResponse> verifyLoginCode(@QueryMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/login/login.json")
    Observable<BaseResponse> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/cart/foldCartLists")
    Observable<BaseResponse<List<BQStoreCart>>> getCartList(@FieldMap Map<String, String> params);


    @GET("/version/last_version.json")
    Observable<BaseResponse<VersionInfo>> getVersionInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/goods/goodslist")
    Observable<BaseResponse<List<Product>>> getGoodsList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/goods/childCategorys.json")
    Observable<BaseResponse<List<Sorts>>> getChildCategories(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stores/assortment")
    Observable<BaseResponse<Category>> getAssortment(@FieldMap Map<String, String> params);

    @GET("/stores/info")
    Observable<BaseResponse<BQStore>> getStoreInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/shippingaddress/listall")
    Observable<BaseResponse<List<UserAddress>>> listAddresses(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/shippingaddress/listfororder")
    Observable<BaseResponse<List<UserAddress>>> listOrderAddresses(@FieldMap Map<String, String> params);

    @GET("/user/info.json")
    Observable<BaseResponse<UserWallet>> getUserInfo(@QueryMap Map<String, String> params);

    @GET("/goods/skuRecommend")
    Observable<BaseResponse<List<Product>>> getSkuRecommend(@QueryMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/shippingaddress/add")
    Observable<BaseResponse<UserAddress>> addAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/shippingaddress/edit")
    Observable<BaseResponse> editAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/shippingaddress/remove")
    Observable<BaseResponse> removeAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/shippingaddress/check")
    Observable<BaseResponse> checkAddress(@FieldMap Map<String, String> params);
}
