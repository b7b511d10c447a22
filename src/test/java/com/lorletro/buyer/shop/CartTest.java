/*
 * Runs the cart tab against the server through ShopFlow. Each test first puts lines in the
 * server's cart with flow.serverCart, then logs in, launches MainActivity and only then opens the
 * tab, so the tab loads those lines. Quantity changes, deletions and settling are made by tapping
 * views found by their text. flow.pumpUntil then runs the app until flow.serverQuantity or the
 * screen shows the result. Settling is checked through the Intent that MainActivity starts, either
 * by reading its FoldOrder extra or by letting app.follow open the activity.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.ShoppingcartInfoActivity;
import com.lorletro.buyer.ui.activity.pay.BeforeOrderActivity;
import com.lorletro.buyer.ui.fragment.CartFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The cart tab, and the goods list of the order it settles. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Made fresh for every test in setUp, because it needs this rule's driver.
     */
    private ShopFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
    }

    /** The cart tab, once it shows the texts (the server's cart comes through the network). */
    private View openCart(MainActivity main, String... shown) throws Exception {
        main.findViewById(R.id.rb_cart).performClick();
        // The short pump lets the tab switch finish before the pager is checked; page 2 is the
        // cart page.
        flow.pump(1500);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        View cart = ShopFlow.fragment(main, CartFragment.class).getView();
        // The texts show only after the network answer, so this polls until all are present; with
        // no texts given, containsAll of an empty list is true at once.
        flow.pumpUntil(() -> AppDriver.texts(cart).containsAll(Arrays.asList(shown)));
        ShopFlow.assertShows(cart, shown);
        return cart;
    }

    @Test
    public void serverCartEditedAndSettled() throws Exception {
        flow.serverCart(2001, 2);
        flow.serverCart(2005, 1);
        flow.login();
        MainActivity main = flow.launch();
        View cart = openCart(main, "烟台红富士苹果 1kg", "上海青 500g", "￥29.1");

        ShopFlow.onScreen(cart, "烟台红富士苹果 1kg", R.id.bt_add).performClick();
        // Each tap is waited on until the server's count changes, since the change travels over
        // the network before it is read back.
        flow.pumpUntil(() -> flow.serverQuantity(2001) == 3);
        assertEquals(3, flow.serverQuantity(2001));
        ShopFlow.onScreen(cart, "烟台红富士苹果 1kg", R.id.bt_reduce).performClick();
        flow.pumpUntil(() -> flow.serverQuantity(2001) == 2);
        assertEquals(2, flow.serverQuantity(2001));

        // the last one of a line asks before it goes
        ShopFlow.onScreen(cart, "上海青 500g", R.id.bt_reduce).performClick();
        // Reducing a line that holds one opens a dialog, and only its positive button sends the
        // removal; then the server count is 0 and the row and its price leave the total.
        ShopFlow.clickDialog(R.id.bt_dialog_positive);
        flow.pumpUntil(() -> flow.serverQuantity(2005) == 0);
        assertEquals(0, flow.serverQuantity(2005));
        ShopFlow.assertHides(cart, "上海青 500g");
        ShopFlow.assertShows(cart, "￥25.6");

        cart.findViewById(R.id.v_buy).performClick();
        // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity can take
        // it on the next line.
        flow.pumpUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(BeforeOrderActivity.class.getName(), settle.getComponent().getClassName());
        FoldOrder fold = (FoldOrder) settle.getSerializableExtra("foldOrder");
        // Only the 2001 line is left to settle, so the FoldOrder holds one cart whose first goods
        // entry is that product.
        assertEquals(1, fold.carts.size());
        assertEquals("烟台红富士苹果 1kg", fold.carts.get(0).goods.get(0).goods_name);
    }

    @Test
    public void refusedQuantityIsRolledBack() throws Exception {
        // The extra value 501 is the same one given to findProductByAct below, together with 101
        // and 1003.
        flow.serverCart(2003, 1, 501);     // a seckill, 2 at most
        flow.login();
        MainActivity main = flow.launch();
        View cart = openCart(main, "智利车厘子 500g");
        ShopFlow.onScreen(cart, "智利车厘子 500g", R.id.tv_count).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("5");
        // Asking for 5 goes past the limit of 2 in the toast, so the server count and the local
        // cart line must both stay at 1.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The poll waits for the toast and the rolled-back local quantity together, because they
        // do not arrive at the same moment.
        flow.pumpUntil(() -> "秒杀商品限购2件".equals(ShopFlow.lastToast()) && new ShoppingCartManager(main).findProductByAct(101, 1003, 501).quantity == 1);
        assertEquals("秒杀商品限购2件", ShopFlow.lastToast());
        assertEquals(1, flow.serverQuantity(2003));
        assertEquals(1, new ShoppingCartManager(main).findProductByAct(101, 1003, 501).quantity);
    }

    @Test
    public void soldOutLineIsDeleted() throws Exception {
        // 苏打饼干 sold out after the user put it in the cart
        JsonObject soda = ((JsonObject) ReflectionHelpers.getField(app.server, "state")).getAsJsonArray("products").get(10).getAsJsonObject();
        // The product list is read from the server's private state by reflection; index 10 must be
        // the soda crackers, and this assertion checks that before the stock is changed.
        assertEquals("苏打饼干 400g", soda.get("goods_name").getAsString());
        // Stock is 1 while the line goes into the cart and 0 afterwards, so the cart holds a line
        // that can no longer be bought.
        soda.addProperty("stock", 1);
        flow.serverCart(2011, 1);
        soda.addProperty("stock", 0);
        flow.serverCart(2001, 1);
        flow.login();
        View cart = openCart(flow.launch(), "烟台红富士苹果 1kg", "苏打饼干 400g");

        ShopFlow.onScreen(cart, "苏打饼干 400g", R.id.iv_delete).performClick();
        // Deleting asks for confirmation in a plain dialog, whose text is read from its decor
        // view.
        ShopFlow.assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认要删除该商品么?");
        ShopFlow.clickDialog(R.id.bt_dialog_positive);
        // The poll needs both the server count at 0 and the row gone, since the list is redrawn
        // only after the server answers.
        flow.pumpUntil(() -> flow.serverQuantity(2011) == 0 && ShopFlow.withText(cart, "苏打饼干 400g") == null);
        assertEquals(0, flow.serverQuantity(2011));
        ShopFlow.assertHides(cart, "苏打饼干 400g");
        ShopFlow.assertShows(cart, "烟台红富士苹果 1kg");
    }

    @Test
    public void emptyCartSendsShopping() throws Exception {
        flow.login();
        MainActivity main = flow.launch();
        // No texts are awaited here; with an empty cart the tab shows its shopping button instead.
        View cart = openCart(main);
        ShopFlow.withText(cart, "去逛逛").performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        // The button starts MainActivity asking for tab 0, and once ShopFlow.deliver has given
        // that Intent to main, the pager must be back on page 0.
        assertEquals(0, home.getIntExtra(MainActivity.BUNDLE_TAB, -1));
        ShopFlow.deliver(main, home);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void settledGoodsAreListed() throws Exception {
        flow.serverCart(2001, 2);
        flow.serverCart(2003, 1);
        flow.login();
        MainActivity main = flow.launch();
        openCart(main, "烟台红富士苹果 1kg", "智利车厘子 500g").findViewById(R.id.v_buy).performClick();
        flow.pumpUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // main must be current for app.follow to open the activity it started.
        app.current = main;
        Activity settle = app.follow(1000);
        assertTrue(settle instanceof BeforeOrderActivity);
        // The settle page gets time to load before its goods bar is tapped.
        flow.pump(1000);
        settle.findViewById(R.id.v_products).performClick();
        Activity goods = app.follow(1000);
        assertTrue(goods instanceof ShoppingcartInfoActivity);
        ShopFlow.assertShows(goods.getWindow().getDecorView(), "商品明细", "烟台红富士苹果 1kg", "智利车厘子 500g");
    }
}
