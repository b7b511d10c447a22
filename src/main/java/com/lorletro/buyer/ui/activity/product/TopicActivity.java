/*
 * Shows a promotional page in a ProgressWebView, hands login state to the page through cookies,
 * and lets page scripts call native code. start packs title, url, store id and type into the
 * intent. setupViews reads them and wires sharing. initialized then registers on RxBus, creates
 * the statistics presenter, parses ids from the URL, syncs cookies, loads the page and sends the
 * first report. The fields active_type, active_id, store_id and data are shared state that
 * getStatisticsData reads whenever the presenter reports. RxBus events reload the page, and
 * onDestroy undoes the registration and the connection.
 */
package com.lorletro.buyer.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseJsInterface;
import com.lorletro.buyer.bean.JsInterfaceEntity;
import com.lorletro.buyer.bean.ShareContent;
import com.lorletro.buyer.bean.StatisticsData;
import com.lorletro.buyer.common.base.TitleBarActivity;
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
import com.lorletro.buyer.listener.ConnectListener;
import com.lorletro.buyer.presenter.impl.StatisticsPresenter;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.JsBridgeHandler;
import com.lorletro.buyer.util.ShareHelper;
import com.lorletro.buyer.ui.activity.account.GetCouponActivity;
import com.lorletro.buyer.view.StatisticsView;
import com.lorletro.buyer.widgets.ProgressWebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 活动专题页面（内嵌网页）
 */
public class TopicActivity extends TitleBarActivity implements BaseJsInterface,StatisticsView{

    /**
     * Intent extra keys, written only by start and read back in setupViews and initialized.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_TYPE = "active_type";

    private String[] urlInfo;
    private int urlInfoLength;

    private ProgressWebView mWebView;
    private String mUrl;

    /**
     * Created together with the activity, so it posts to the thread that built it. nativeBridge
     * uses it to leave the WebView's script thread.
     */
    private Handler mHandler = new Handler();

    /**
     * A null or empty url starts nothing, so callers never open a blank page.
     */
    public static void start(Context context, String title, String url, String storeId, int active_type) {
        if(url != null && url.length() != 0) {
            Intent intent = new Intent(context, TopicActivity.class);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, url);
            intent.putExtra(KEY_STORE_ID, storeId);
            intent.putExtra(KEY_TYPE, active_type);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_topic;
    }

    @Override
    protected void setupViews() {
        String name = getIntent().getStringExtra(KEY_TITLE);
        // Defaults to 2 when the extra is missing. getUrlInfo may overwrite it from the URL later.
        active_type = getIntent().getIntExtra(KEY_TYPE, 2);
        store_id = getIntent().getStringExtra(KEY_STORE_ID);
        setTitleWithRightImage(TextUtils.isEmpty(name) ? "活动专题" : name, R.drawable.icon_black_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing runs only for a logged-in user. What checkLogin does otherwise is left
                // to UserSession.
                if(UserSession.checkLogin(TopicActivity.this)) {
                    directShare();
                }
            }
        });

        mWebView = (ProgressWebView) findViewById(R.id.webview);
        // The callback is empty, so the title bar keeps the intent title instead of the page's own
        // title.
        mWebView.setChromeWatcher(new ProgressWebView.ChromeWatcher() {
            @Override
            public void onTitleReceived(String title) {
            }
        });
        initWebView();
    }

    @Override
    protected void initialized() {
        // Order matters here. The presenter must exist before the final onConnect. getUrlInfo sets
        // the ids before any report. injectCookie needs mUrl and runs before loadUrl so the first
        // request carries the cookies.
        RxBus.getInstance().register(this);
        statisticsPresenter = new StatisticsPresenter(this);
        mUrl = getIntent().getStringExtra(KEY_URL);
        getUrlInfo(mUrl);
        injectCookie();
        loadUrl();
        statisticsPresenter.onConnect();
    }

    /**
     * Only URLs containing "template" or "seckill" are parsed. For a URL ending "/template/12/34",
     * splitting on '/' gives store_id "12" and active_id 34. If the last part is not a number,
     * store_id is already replaced but active_id keeps its earlier value. active_type becomes 1
     * for seckill, otherwise 2.
     */
    private void getUrlInfo(String url) {
        if(!TextUtils.isEmpty(url) && (url.contains("template") || url.contains("seckill"))) {
            urlInfo = url.split("\\/");
            urlInfoLength = urlInfo.length;
            try {
                store_id = urlInfo[urlInfoLength - 2];
                active_id = Integer.parseInt(urlInfo[urlInfoLength - 1]);
            } catch (NumberFormatException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            active_type = url.contains("seckill") ? 1 : 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
        statisticsPresenter.onDisconnect();
    }

    void initWebView() {
        mWebView.configureWebView(mWebView);
        // Exposes this activity to page scripts as BeiquanJSBridge. Only its @JavascriptInterface
        // methods, here nativeBridge, can be called.
        mWebView.addJavascriptInterface(this, "BeiquanJSBridge");
        mWebView.setWebViewClient(new PageWebViewClient());
    }

    /**
     * For example, ("u","1","d","12","7","34") gives
     * "u?sources=1&os=android&agent=app&device_id=d&store_id=12&user_id=7&active_id=34". The
     * values are joined exactly as passed.
     */
    private String getSharedUrl(String url, String sources, String imei, String store_id, String user_id, String active_id) {
        return url + "?sources=" + sources + "&os=android&agent=app&device_id=" + imei + "&store_id=" + store_id + "&user_id=" + user_id + "&active_id=" + active_id;
    }

    public void directShare() {
        final ShareContent shareContent = new ShareContent();
        // Title and url come from the web view at click time, so they describe the page now shown,
        // which after navigation can differ from mUrl.
        shareContent.title = mWebView.getTitle();
        shareContent.url = mWebView.getUrl();
        shareContent.content = "我在优选商城发现了一个不错的商品,快来看看吧";

        ShareHelper.shareFromServer(this, shareContent, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // "1" for WEIXIN and "2" for any other platform. The value is written into the
                // decorated share url on the next line.
                data.sources = SHARE_MEDIA.WEIXIN.equals(share_media) ? "1" : "2";
                shareContent.url = getSharedUrl(shareContent.url, data.sources, DeviceUtil.getDeviceId(TopicActivity.this), store_id, UserSession.getUserId(), active_id + "");
                // Opens the coupon screen with the decorated share url and the store id, then
                // sends another statistics report.
                GetCouponActivity.start(mContext, 300, shareContent.url, store_id);
                statisticsPresenter.onConnect();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    @JavascriptInterface
    public void nativeBridge(final String params) {
        // Bridge calls arrive off the main thread. Posting them here moves parsing,
        // JsBridgeHandler and toasts onto the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("nativeBridge: " + params);
                JsInterfaceEntity requestObject = GsonUtils.fromJson(params, JsInterfaceEntity.class);
                // Code 0 hands the request data to a new JsBridgeHandler. Any other code shows the
                // page-supplied message as a toast.
                if (requestObject.getCode() == 0) {
                    Logger.debug("method: " + requestObject.getData().method);
                    final JsBridgeHandler handler = new JsBridgeHandler(mContext);
                    handler.handle(requestObject.getData(), null);
                } else {
                    ToastUtils.showToast(mContext, requestObject.getMsg());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs cookies each time the screen resumes, so a login or logout elsewhere reaches
        // the page's next request. It does not reload the page.
        injectCookie();
    }

    void loadUrl() {
        // Removes only the first "/#": "…/app/#/topic" becomes "…/app/topic". mUrl itself is
        // replaced, so statistics and later cookie syncs see the stripped form.
        if(!TextUtils.isEmpty(mUrl) && mUrl.contains("/#")) {
            int index = mUrl.indexOf("/#");
            mUrl = mUrl.substring(0, index) + mUrl.substring(index + 2);
        }
        Logger.log("New Url :" + mUrl);

        mWebView.loadUrl(mUrl);
    }

    private void injectCookie() {
        if(UserSession.isLoggedIn()) {
            CookieUtils.syncCookies(mContext, mUrl, UserSession.getUser().user_id, UserSession.getUser().user_name, UserSession.getUser().access_token, UserSession.getDefaultStoreId());
        } else {
            // When logged out, cookies are cleared and then synced with empty user values but the
            // default store id, so the page still receives a store.
            CookieUtils.clearCookies(mContext);
            CookieUtils.syncCookies(mContext, mUrl, "", "", "", UserSession.getDefaultStoreId());
        }
    }

    /**
     * Each override only calls super, so loading behaves as the default WebViewClient. Setting any
     * client keeps link navigation inside this WebView.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载，由默认实现取消请求
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**************************** 统计分析 *****************************/
    private ConnectListener statisticsPresenter;
    /**
     * A single reused object: onResult writes sources into it, and getStatisticsData overwrites
     * its fields on every call.
     */
    private StatisticsData data = new StatisticsData();
    private int active_type;
    /**
     * active_id stays 0 and store_id stays "" until the intent or getUrlInfo supplies them.
     */
    private int active_id = 0;
    private String store_id = "";


    @Override
    public void statisticsError(String msg) {
    }

    @Override
    public void statisticsSucc() {
    }

    @Override
    public StatisticsData getStatisticsData() {
        // The reported store is the session's default store, not the store_id field parsed from
        // the URL.
        data.store_id = UserSession.getDefaultStoreId() + "";
        data.active_id = active_id + "";
        data.active_type = active_type + "";
        data.page_url = mUrl;
        data.sources = "0";
        data.device = DeviceUtil.getDeviceId(this);
        return data;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxBusListener(Object object) {
        if(object instanceof CountHolder) {
            if(((CountHolder) object).getCount() != 1) {
                mWebView.reload();
            }
        } else if(object instanceof NumberHolder || object instanceof EmptyPayload) {
            mWebView.reload();
        }
    }
}
