/*
 * Fetches the coupons that apply either to a cart or to an order, with two order variants, by
 * posting to a separate endpoint for each through the app's Volley RequestManager. All three
 * methods send the same device and user fields, add their own order fields, and parse the reply
 * the same way. The reply is a JSON envelope: code 0 means data is deserialized with Gson into a
 * CartCoupon for onSuccess, and any other code passes msg to onMessage. Parse and network failures
 * both end in onMessage with one fixed retry text, never onError. The Context given at
 * construction is used only for the version fields.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.bean.CartCoupon;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.DownloadUtil;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponApi {

    /**
     * Supplies the version name and code; device_id reads the application-wide context instead.
     */
    private Context context;

    public CouponApi(Context context) {
        this.context = context;
    }

    /**
     * carts and type are passed through unchanged as carts and pay_type, and sn is sent as
     * selected_sn.
     */
    public void loadCartCoupons(String TAG, String carts, String type, String sn, final ApiCallback<CartCoupon> callback) {
        String url = "https://api.shop.example/coupon/normal/list";

        Map<String, String> map = new HashMap<String, String>();
        map.put("p1", DeviceUtil.getVersionName(context));
        // Concatenation converts the int version code to a String, e.g. 42 becomes "42".
        map.put("p2", DeviceUtil.getVersionCode(context) + "");
        map.put("p9", "yg_app");
        map.put("p10", "android");
        map.put("device_id", DeviceUtil.getDeviceId(BQApplication.context));
        map.put("ip", DownloadUtil.getLocalIpAddress());
        map.put("user_id", UserSession.getUserId());
        map.put("carts", carts);
        map.put("pay_type", type);
        map.put("selected_sn", sn);

        // POSTs with the map as parameters; the first listener gets the raw body and the second
        // handles transport failures.
        StringApiRequest request = new StringApiRequest(Request.Method.POST, url, map, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // getInt and both getString calls throw if code, msg or data is missing, so
                    // even a non-zero reply without data ends in the catch with the retry text
                    // instead of the server's msg.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String result = jsonObject.getString("data");
                    if (code == 0) {
                        // data arrives as a string and is parsed again; the anonymous TypeToken
                        // subclass supplies the CartCoupon type.
                        CartCoupon coupon = new Gson().fromJson(result, new TypeToken<CartCoupon>() {
                        }.getType());
                        callback.onSuccess(coupon);
                    } else {
                        callback.onMessage(msg);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    callback.onMessage("请稍后重试");
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage("请稍后重试");
            }
        });
        // Marked cacheable and tagged with the caller's TAG; Volley lets a queue cancel pending
        // requests by tag.
        request.setShouldCache(true);
        request.setTag(TAG);
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 加载面对面优惠券
     */
    public void loadFaceCoupons(String TAG, String orderId, String sn, final ApiCallback<CartCoupon> callback) {
        // Same envelope handling as loadCartCoupons, but keyed by order_id, and pay_type is always
        // 3 instead of coming from the caller.
        String url = "https://api.shop.example/coupon/face/list";

        Map<String, String> map = new HashMap<>();
        map.put("p1", DeviceUtil.getVersionName(context));
        map.put("p2", DeviceUtil.getVersionCode(context) + "");
        map.put("p9", "yg_app");
        map.put("p10", "android");
        map.put("device_id", DeviceUtil.getDeviceId(BQApplication.context));
        map.put("ip", DownloadUtil.getLocalIpAddress());
        map.put("user_id", UserSession.getUserId());
        map.put("order_id", orderId);
        map.put("pay_type", "3");
        map.put("selected_sn", sn);

        StringApiRequest request = new StringApiRequest(Request.Method.POST, url, map, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String result = jsonObject.getString("data");
                    if (code == 0) {
                        CartCoupon coupon = new Gson().fromJson(result, new TypeToken<CartCoupon>() {
                        }.getType());
                        callback.onSuccess(coupon);
                    } else {
                        callback.onMessage(msg);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    callback.onMessage("请稍后重试");
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage("请稍后重试");
            }
        });
        request.setShouldCache(true);
        request.setTag(TAG);
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 加载增值服务优惠券
     */
    public void loadVasCoupons(String TAG, String orderId, String sn,String type,String price, final ApiCallback<CartCoupon> callback) {
        // Like the order variant above, plus a caller-chosen pay_type and a price string sent
        // unchanged.
        String url = "https://api.shop.example/coupon/vas/list";

        Map<String, String> map = new HashMap<>();
        map.put("p1", DeviceUtil.getVersionName(context));
        map.put("p2", DeviceUtil.getVersionCode(context) + "");
        map.put("p9", "yg_app");
        map.put("p10", "android");
        map.put("device_id", DeviceUtil.getDeviceId(BQApplication.context));
        map.put("ip", DownloadUtil.getLocalIpAddress());
        map.put("user_id", UserSession.getUserId());
        map.put("order_id", orderId);
        map.put("selected_sn", sn);
        map.put("pay_type", type);
        map.put("price", price);

        StringApiRequest request = new StringApiRequest(Request.Method.POST, url, map, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String result = jsonObject.getString("data");
                    if (code == 0) {
                        CartCoupon coupon = new Gson().fromJson(result, new TypeToken<CartCoupon>() {
                        }.getType());
                        callback.onSuccess(coupon);
                    } else {
                        callback.onMessage(msg);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    callback.onMessage("请稍后重试");
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage("请稍后重试");
            }
        });
        request.setShouldCache(true);
        request.setTag(TAG);
        RequestManager.getInstance().addRequest(request);
    }


}
