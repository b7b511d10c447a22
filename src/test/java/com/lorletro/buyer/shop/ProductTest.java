/*
 * Runs the product screens under Robolectric. The detail and topic pages must load their web
 * address with the login cookie set. A synCart message handed to the activity's nativeBridge must
 * show up in the local cart. The topic page must also post /report/rpDAU.json, and a url message
 * without para must start MainActivity on tab 0. The order-goods screen gets the products of a
 * server goods list as an extra and must show their names. Each test gets a fresh ShopFlow, built
 * in setUp over the AppDriver rule.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseJsInterface;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.product.OrderProductActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.activity.product.TopicActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Product detail, topic page (both web pages with the app's bridge), and an order's goods. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private ShopFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
    }

    /** What the page's script hands the bridge after it put a product in the cart. */
    private static String synCart(int specId, int goodsId, int quantity) {
        // para is itself JSON carried as a string, so its quotes are escaped once for Java and
        // again for the outer JSON. Unwrapped, synCart(2001, 1001, 2) gives store_id 101, goods_id
        // 1001, spec_id 2001 and quantity 2. The store is always 101, whatever the arguments.
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"method\":\"synCart\",\"para\":\"{\\\"store_id\\\":101,\\\"goods_id\\\":"
                + goodsId + ",\\\"spec_id\\\":" + specId + ",\\\"quantity\\\":" + quantity + "}\"}}";
    }

    @Test
    public void detailPageGetsTheLoginAndSyncsTheCart() throws Exception {
        // The cookie check below expects user_id=10001, so login has to come before the page
        // starts.
        flow.login();
        flow.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("store_id", "101").putExtra("spec_id", "2001");
        Activity page = app.start(ProductActivity.class, intent);
        String url = "https://m.market.example/goods/detail/2001";
        // Robolectric's shadow records the last URL handed to the WebView, so no network is
        // involved; the detail address ends in the spec_id extra, 2001.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        // The cookie string is the failure message, so a miss prints what was actually set.
        assertTrue(cookies, cookies.contains("user_id=10001") && cookies.contains("store_id=101"));

        ((BaseJsInterface) page).nativeBridge(synCart(2001, 1001, 2));
        // Gives queued work 300 ms to run before the cart is read.
        flow.pump(300);
        // The lookup is by store 101 and goods 1001 from the message, not by its spec id 2001.
        Product inCart = new ShoppingCartManager(page).findProductByGoods(101, 1001);
        assertNotNull(inCart);
        assertEquals(2, inCart.quantity);
    }

    @Test
    public void topicPageIsReportedAndSyncsTheCart() throws Exception {
        flow.login();
        flow.launch();
        // a home banner of the web page kind
        String url = "http://m.shop.example/template/101/55";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra(TopicActivity.KEY_TITLE, "鲜果节").putExtra(TopicActivity.KEY_URL, url)
                .putExtra(TopicActivity.KEY_STORE_ID, "101").putExtra(TopicActivity.KEY_TYPE, 2);
        Activity page = app.start(TopicActivity.class, intent);
        // Blocks until the visit report is recorded, so the report assertion further down cannot
        // race it.
        flow.pumpUntil(() -> app.server.requests().contains("POST /report/rpDAU.json"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("user_id=10001"));
        ShopFlow.assertShows(page.getWindow().getDecorView(), "鲜果节");
        assertTrue(app.server.requests().toString(), app.server.requests().contains("POST /report/rpDAU.json"));

        ((BaseJsInterface) page).nativeBridge(synCart(2003, 1003, 1));
        flow.pump(300);
        assertEquals(1, new ShoppingCartManager(page).findProductByGoods(101, 1003).quantity);

        // the page's "go home" link: method url without para
        ((BaseJsInterface) page).nativeBridge("{\"code\":0,\"msg\":\"\",\"data\":{\"method\":\"url\"}}");
        flow.pump(300);
        // getNextStartedActivity returns the Intent the page tried to start, without launching
        // that activity.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from tab 0.
        assertEquals(0, home.getIntExtra(MainActivity.BUNDLE_TAB, -1));
    }

    @Test
    public void orderGoodsAreListed() throws Exception {
        List<Product> goods = new ArrayList<Product>();
        // The products come from the server's goods list for store 101, category 1; each is given
        // quantity 2 before being handed over.
        for (Product p : Product.parseList(flow.server("/goods/goodslist?store_id=101&cate_id=1").toString())) {
            p.quantity = 2;
            goods.add(p);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderProductActivity.class)
                .putExtra("data", (Serializable) goods);
        Activity page = app.start(OrderProductActivity.class, intent);
        flow.pump(300);
        // The page title and two product names from that list must be on screen.
        ShopFlow.assertShows(page.getWindow().getDecorView(), "商品详情", "烟台红富士苹果 1kg", "智利车厘子 500g");
    }
}
