/*
 * Turns JSON messages from a web page into native app actions. handle reads the method name from a
 * JsResp, decodes its para string with GsonUtils into the bean that method expects, and either
 * acts at once (cart update, product pages, share) or hands a JsRespPara to dispatch, which routes
 * the remaining names to screens, session storage or MainActivity tabs. Several routes run only
 * when UserSession.checkLogin(context) returns true. The Context given to the constructor is used
 * for all launches and broadcasts, and the back and share routes cast it to Activity.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorletro.buyer.bean.JsResp;
import com.lorletro.buyer.bean.JsRespPara;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.ShareContent;
import com.lorletro.buyer.bean.UserAccount;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.event.CountHolder;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.account.MyShellActivity;
import com.lorletro.buyer.ui.activity.account.RechargeActivity;
import com.lorletro.buyer.ui.activity.account.SignedBoardActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.activity.product.TopicActivity;
import com.umeng.socialize.UMShareListener;

public class JsBridgeHandler {
    /**
     * Holds the message from the latest handle call; each call overwrites it and method.
     */
    private JsResp jsResp;
    private String method;
    private Context context;

    public JsBridgeHandler(Context context) {
        this.context = context;
    }

    /**
     * method must be non-null, since each branch calls method.equals on it; names matched by none
     * of the first four branches fall through to dispatch.
     */
    public void handle(JsResp jsResp, UMShareListener listener) {
        this.jsResp = jsResp;
        method = this.jsResp.method;
        if (method.equals("synCart")) {//加入购物车
            // For the first four routes para is decoded with no emptiness check.
            Product product = GsonUtils.fromJson(this.jsResp.para, Product.class);
            addToCart(product);
        } else if (method.equals("goodDetail")) {//商品详情
            Product product = GsonUtils.fromJson(this.jsResp.para, Product.class);
            openProductDetail(product);
        } else if (method.equals("seckillDetail")) {//秒杀详情
            Product product = GsonUtils.fromJson(this.jsResp.para, Product.class);
            openSeckillDetail(product);
        } else if (method.equals("share")) {
            ShareContent mShareContent = GsonUtils.fromJson(this.jsResp.para, ShareContent.class);
            share(mShareContent, listener);
        } else {
            // Starts from an empty JsRespPara so dispatch gets a non-null object with unset fields
            // when para is empty; for example an empty "back" message still reaches goBack.
            JsRespPara para = GsonUtils.fromJson("{}", JsRespPara.class);
            if (!TextUtils.isEmpty(this.jsResp.para)) {
                para = GsonUtils.fromJson(this.jsResp.para, JsRespPara.class);
            }
            dispatch(para, method);
        }
    }

    /**
     * Unknown method names match no branch and do nothing.
     */
    public void dispatch(JsRespPara para, String method) {
        if (method.equals("url")) {
            openUrl(para);
        } else if (method.equals("couponList")) {
            // Login-gated routes open their screen only when checkLogin returns true.
            if(UserSession.checkLogin(context)){
                openCouponList();
            }
        } else if (method.equals("orderList")) {
            if(UserSession.checkLogin(context)) openOrderList(para);
        } else if (method.equals("credit")) {
            if (UserSession.checkLogin(context)){
                openCredit();
            }
        } else if (method.equals("signIn")) {
            if (UserSession.checkLogin(context)){
                openSignIn();
            }
        } else if (method.equals("recharge")) {
            if (UserSession.checkLogin(context)){
                openRecharge();
            }
        } else if (method.equals("userInfo")) {
            saveUserInfo(para);
        } else if (method.equals("back")) {
            goBack();
        } else if (method.equals("cartList")) {
            if (UserSession.checkLogin(context)){
                openCart();
            }
        } else if (method.equals("openWeb")) {
            openWebUrl(para);
        } else if (method.equals("login")) {
            login();
        } else if (method.equals("tabPage")) {
            changeTabByName(para.page);
        }
    }

    /**
     * Compares with the constant first so a null name is allowed; null or any unlisted name, such
     * as "profile", falls back to tab 0, while "cart" gives tab 2.
     */
    private void changeTabByName(String name) {
        if ("home".equals(name)) {
            MainActivity.changeTab(context, 0);
        } else if ("market".equals(name)) {
            MainActivity.changeTab(context, 1);
        } else if ("cart".equals(name)) {
            MainActivity.changeTab(context, 2);
        } else if ("center".equals(name)) {
            MainActivity.changeTab(context, 3);
        } else {
            MainActivity.changeTab(context, 0);
        }
    }

    //添加到购物车
    private void addToCart(Product product) {

        // The event type is 1 when called from a TopicActivity and 2 from any other context.
        int eventType = (context instanceof TopicActivity) ? 1 : 2;

        // The count event is posted before the cart store is updated.
        CountHolder holder = new CountHolder(eventType);
        RxBus.getInstance().post(holder);
        ShoppingCartManager mShoppingCartManager = new ShoppingCartManager(context);
        // Entries are keyed by the product's store_id.
        mShoppingCartManager.updateProduct(product.store_id, product);
        // Broadcast carries the extra "data" set to 0.
        Intent mIntent = new Intent();
        mIntent.setAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        mIntent.putExtra("data", 0);
        context.sendBroadcast(mIntent);
    }

    //跳转优惠券
    private void openCouponList() {
        Intent mIntent = new Intent();
        mIntent.setClass(context, CouponListActivity.class);
        context.startActivity(mIntent);
    }

    //跳转订单
    private void openOrderList(JsRespPara para) {
        Intent mIntent = new Intent(context, OrderTypeListActivity.class);
        // Passes para.status through as the "type" extra.
        mIntent.putExtra("type", para.status);
        context.startActivity(mIntent);
    }

    //跳转积分
    private void openCredit() {
        Intent mIntent = new Intent();
        mIntent.setClass(context, MyShellActivity.class);
        context.startActivity(mIntent);
    }

    //跳转签到
    private void openSignIn() {
        Intent mIntent = new Intent(context, SignedBoardActivity.class);
        context.startActivity(mIntent);
    }

    //跳转充值页面
    private void openRecharge() {
        Intent mIntent = new Intent(context, RechargeActivity.class);
        context.startActivity(mIntent);
    }

    //保存用户登录信息
    private void saveUserInfo(JsRespPara para) {
        // Nothing is stored unless user_id is non-empty.
        if (!TextUtils.isEmpty(para.user_id)) {
            UserAccount account = new UserAccount();
            account.user_id = para.user_id;
            account.user_name = para.user_name;
            account.access_token = para.access_token;

            // The previous session is cleared before the new account is set, and the cart requests
            // and tracker binding that follow all use the same user_id.
            UserSession.logout();
            UserSession.setUser(account);
            BQService.requestStoreCarts(context, para.user_id);
            BQService.syncCart(context, para.user_id);
            EventTracker tracker = new EventTracker(context);
            tracker.bindUid(para.user_id);
        }
    }

    //回退上一个页面
    private void goBack() {
        // Throws ClassCastException if the handler was built with a non-Activity context.
        Activity activity = (Activity) context;
        activity.finish();
    }

    //跳转回主页
    private void goHome() {
        MainActivity.changeTab(context, 0);
    }

    //跳转到市场页
    private void goMarket() {
        MainActivity.changeTab(context, 1);
    }

    //跳转购物车
    private void openCart() {
        Intent mIntent = new Intent(context, CartActivity.class);
        context.startActivity(mIntent);

    }

    //跳转URL
    private void openWebUrl(JsRespPara para) {
        // An empty or missing url does nothing; otherwise the link is handed to whatever app
        // handles ACTION_VIEW for it.
        if (!TextUtils.isEmpty(para.url)) {
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(para.url);
            mIntent.setData(content_url);
            context.startActivity(mIntent);
        }
    }

    //打开商品详情
    private void openProductDetail(Product product) {
        // Numeric ids are turned into strings by concatenation with "".
        ProductActivity.start(context, product.store_id + "", product.spec_id + "", product.active_id + "", product.active_type + "");
    }

    //打开秒杀商品的详情
    private void openSeckillDetail(Product product) {
        // Builds the detail address from store_id, spec_id and act_id; act_id is a separate field
        // from the active_id used for ordinary product detail.
        String detailUrl = "https://m.mall.example/seckill/detail/" + product.store_id + "/" + product.spec_id + "/" + product.act_id;
        ProductActivity.start(context, product.spec_id + "", detailUrl, product.store_id + "", 1);
    }

    private void openUrl(JsRespPara para) {
        // isEmpty runs first, so the equals calls below never see a null url; "1" means home and
        // "2" means market.
        if (TextUtils.isEmpty(para.url) || para.url.equals("1")) {
            goHome();
        } else if (para.url.equals("2")) {
            goMarket();
        } else if (para.url.contains("m.mall.example/goods/detail")) {
            ProductActivity.start(context, para.url.substring(para.url.lastIndexOf("/") + 1));
        } else {
            // Any other url opens in TopicActivity with ad_name as its title argument.
            TopicActivity.start(context, para.ad_name, para.url, "", 0);
        }
    }

    private void share(ShareContent mShareContent, UMShareListener listener) {
        // Sharing needs a logged-in user and an Activity context.
        if (UserSession.checkLogin(context)) {
            ShareHelper.shareFromServer((Activity) context, mShareContent, listener);
        }
    }

    private void login() {
        // Its only effect is the call to UserSession.checkLogin.
        if (UserSession.checkLogin(context)) return;
    }

}
