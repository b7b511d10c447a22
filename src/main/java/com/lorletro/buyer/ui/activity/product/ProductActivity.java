/*
 * Shows a product detail page in a web view and connects it to native code. The start overloads
 * pass spec_id, store_id and optionally a direct URL and type; initialized reads them, builds or
 * takes the page URL, sets up the web view, loads the page and syncs session cookies for that URL.
 * JavaScript calls back through nativeBridge, and bus events reload the page. Registration on the
 * event bus lasts from initialized until onDestroy, and cookies are synced again on every resume.
 */
package com.lorletro.buyer.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseJsInterface;
import com.lorletro.buyer.bean.JsInterfaceEntity;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.CookieUtils;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.event.CountHolder;
import com.lorletro.buyer.event.EmptyPayload;
import com.lorletro.buyer.event.NumberHolder;
import com.lorletro.buyer.ui.activity.account.GetCouponActivity;
import com.lorletro.buyer.util.JsBridgeHandler;
import com.lorletro.buyer.widgets.ProgressWebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 商品詳情
 */
public class ProductActivity extends BaseActivity implements BaseJsInterface {

    @BindView(R.id.webview)
    ProgressWebView webview;
    private String spec_id;
    private String store_id;
    /**
     * Starts as the base address, and getProductDetailUrl appends the spec id to it, so it must
     * not be replaced before that call.
     */
    private String mProductUrl = "https://m.market.example/goods/detail/";
    /**
     * Only the value 1 makes initialized load the "url" extra as given; any other value builds the
     * URL from spec_id.
     */
    private int mType = 0;

    public static void start(Context context, String spec_id) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("spec_id", spec_id);
        context.startActivity(intent);
    }

    /**
     * The only overload that sets "type", so it is the only one that can make the page load a
     * caller-supplied URL.
     */
    public static void start(Context context, String spec_id, String url, String store_id, int type) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("spec_id", spec_id);
        intent.putExtra("url", url);
        intent.putExtra("store_id", store_id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context, String store_id, String spec_id) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("store_id", store_id);
        intent.putExtra("spec_id", spec_id);
        context.startActivity(intent);
    }

    public static void start(Context context, String store_id, String spec_id, String active_id, String active_type) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("store_id", store_id);
        intent.putExtra("spec_id", spec_id);
        intent.putExtra("active_id", active_id);
        intent.putExtra("active_type", active_type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_productdetail;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initialized() {
        // Paired with the unRegister in onDestroy; without it onRxBusListener would never be
        // called.
        RxBus.getInstance().register(this);
        spec_id = getIntent().getStringExtra("spec_id");
        store_id = getIntent().getStringExtra("store_id");
        // A missing or empty store_id falls back to the session's default store.
        if (TextUtils.isEmpty(store_id)) {
            store_id = UserSession.getDefaultStoreId();
        }
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            mProductUrl = getIntent().getStringExtra("url");
        } else {
            mProductUrl = getProductDetailUrl(spec_id);
        }
        initWebView();
        // 去掉链接中的 "/#"
        if (!TextUtils.isEmpty(mProductUrl)&&mProductUrl.contains("/#")) {
            int index = mProductUrl.indexOf("/#");
            mProductUrl = mProductUrl.substring(0,index) + mProductUrl.substring(index+2);
        }
        Logger.log("New Url :" + mProductUrl);
        webview.loadUrl(mProductUrl);
        // Runs after loadUrl, and onResume runs it again, so cookies follow later login or logout
        // changes.
        injectCookie();
    }

    /**
     * Uses whatever mProductUrl holds at call time, so a second call would append the id twice; a
     * null specId makes concat throw NullPointerException.
     */
    public String getProductDetailUrl(String specId) {
        return mProductUrl.concat(specId);
    }

    void initWebView() {
        webview.clearCache(true);
        webview.configureWebView(webview);
        // Exposes nativeBridge to page scripts under this name; initWebView must run before
        // loadUrl so the page sees it.
        webview.addJavascriptInterface(this, "BeiquanJSBridge");
    }

    @Override
    @JavascriptInterface
    public void nativeBridge(String jsonString) {

        // Called from page JavaScript, not on the UI thread. The JSON must parse to an entity with
        // a code, data and msg.
        JsInterfaceEntity entity = GsonUtils.fromJson(jsonString, JsInterfaceEntity.class);
        // Code 0 hands the data to JsBridgeHandler; any other code only shows the entity's message
        // as a toast.
        if (entity.getCode() == 0) {
            Logger.debug("nativeBridge: " + jsonString);
            Logger.debug("method: " + entity.getData().method);
            JsBridgeHandler bridgeHandler = new JsBridgeHandler(mContext);
            bridgeHandler.handle(entity.getData(), new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Only a finished share opens GetCouponActivity; start, error and cancel do
                    // nothing.
                    GetCouponActivity.start(mContext, 300, mProductUrl, store_id + "");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
        } else {
            ToastUtils.showToast(mContext, entity.getMsg());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        injectCookie();
    }

    private void injectCookie() {
        // Logged-in users get their id, name, token and default store as cookies. Logged-out users
        // have all cookies cleared, then get empty identity values plus the default store.
        if (UserSession.isLoggedIn()) {
            CookieUtils.syncCookies(mContext, mProductUrl, UserSession.getUser().user_id, UserSession.getUser().user_name, UserSession.getUser().access_token, UserSession.getDefaultStoreId());
        } else {
            CookieUtils.clearCookies(mContext);
            CookieUtils.syncCookies(mContext, mProductUrl, "", "", "", UserSession.getDefaultStoreId());
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxBusListener(Object event) {
        // A CountHolder reloads unless its count is exactly 2, so a count of 1 reloads and 2 does
        // not. NumberHolder and EmptyPayload always reload, and every other event is ignored.
        if (event instanceof CountHolder) {
            if (((CountHolder) event).getCount() != 2) {
                webview.reload();
            }
        } else if (event instanceof NumberHolder || event instanceof EmptyPayload) {
            webview.reload();
        }

    }

}
