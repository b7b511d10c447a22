/*
 * Drives the product list screen under Robolectric as a home banner would open it: the intent
 * extras name the store, category and sub-category, and the tests check what the grid shows as the
 * app's answers arrive. Each test gets a fresh ShopFlow in setUp, which clears the static cart and
 * event bus, then calls openFruit, which launches the app and waits until the grid holds both the
 * goods and the sub-category rows. The three tests cover sub-category and price ordering, the
 * round trip through the brand picker, and the cart badge counting server pieces and opening the
 * cart.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshGridView;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.product.BrandActivity;
import com.lorletro.buyer.ui.activity.product.ProductListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's goods (opened by a home banner), its brand filter and its cart badge. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    /**
     * Each test gets its own driver; ShopFlow and every activity start go through it.
     */
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Rebuilt before every test, so the static cart and bus that its constructor clears start
     * empty each time.
     */
    private ShopFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
    }

    /**
     * Returns only once both texts are in the grid, so callers can read rows at once; pumpUntil
     * gives up silently after 10 s, and the assertions that follow then fail.
     */
    private Activity openFruit() throws Exception {
        flow.launch();
        // the home banner "鲜果节": goods_list of store 101, category 1, sub-category 11
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("cateid", "1").putExtra("cateid2", "11").putExtra("catetitle", "鲜果节")
                .putExtra("storeid", "101").putExtra("banner", "http://img.shop.example/banner/fruit.jpg");
        // The banner's intent is started directly rather than tapped on the home screen.
        Activity list = app.start(ProductListActivity.class, intent);
        // the goods and the sub-categories come in answers of their own
        flow.pumpUntil(() -> ShopFlow.rows(grid(list)).containsAll(Arrays.asList("烟台红富士苹果 1kg", "进口水果")));
        return list;
    }

    /**
     * The grid sits inside a pull-to-refresh wrapper, so rows are read from its inner GridView,
     * whose adapter holds every row, including rows off screen.
     */
    private static GridView grid(Activity list) {
        return ((PullToRefreshGridView) list.findViewById(R.id.asset_grid)).getRefreshableView();
    }

    @Test
    public void subCategoriesAndPriceOrder() throws Exception {
        Activity list = openFruit();
        GridView grid = grid(list);
        ShopFlow.assertRows(grid, "烟台红富士苹果 1kg", "进口水果");
        // At first only the sub-category's goods show, so a good from outside it is absent until
        // "全部" is picked.
        assertFalse(ShopFlow.rows(grid).contains("智利车厘子 500g"));

        // Tapping the "全部" row widens the list, and the wait ends when the good from outside the
        // sub-category appears.
        ShopFlow.withText(grid, "全部").performClick();
        flow.pumpUntil(() -> ShopFlow.rows(grid).contains("智利车厘子 500g"));
        list.findViewById(R.id.rb_price).performClick();
        // The condition already holds from the previous step, so this wait is a single pump(100)
        // pass plus services, and the reordered rows must land within it.
        flow.pumpUntil(() -> ShopFlow.rows(grid).contains("智利车厘子 500g"));
        List<String> shown = ShopFlow.rows(grid);
        // the first tap orders by price, lowest first
        assertTrue(shown.toString(), shown.indexOf("烟台红富士苹果 1kg") < shown.indexOf("砀山酥梨 1.5kg"));
        // Together the three comparisons fix the whole order: apple, then pear, then kiwi, then
        // cherry.
        assertTrue(shown.indexOf("砀山酥梨 1.5kg") < shown.indexOf("新西兰奇异果 6个装"));
        assertTrue(shown.indexOf("新西兰奇异果 6个装") < shown.indexOf("智利车厘子 500g"));
    }

    @Test
    public void brandPickFiltersTheList() throws Exception {
        Activity list = openFruit();
        // The brand row starts the picker for a result; Robolectric records that start instead of
        // running it, so the test takes the intent and starts BrandActivity itself.
        ShopFlow.withText(grid(list), "品牌").performClick();
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity brands = app.start(BrandActivity.class, pick);
        ListView rows = (ListView) brands.findViewById(R.id.listview);
        flow.pumpUntil(() -> AppDriver.texts(rows).contains("砀山"));
        // The picker lists the "全部" row ahead of the two brands, in that order.
        assertEquals("[全部, 烟台, 砀山]", AppDriver.texts(rows).toString());
        ShopFlow.clickItem(rows, "砀山");
        // Picking a row must finish the picker with RESULT_OK and the brand name under "brand".
        assertTrue(brands.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        assertEquals("砀山", shadowOf(brands).getResultIntent().getStringExtra("brand"));

        // The result is handed back by hand, with the same request intent, because the recorded
        // start never returns a result on its own.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        flow.pumpUntil(() -> ShopFlow.rows(grid(list)).contains("砀山酥梨 1.5kg"));
        ShopFlow.assertRows(grid(list), "砀山酥梨 1.5kg");
        // With the filter, only the chosen brand's pear remains and the other brand's apple is
        // gone.
        assertFalse(ShopFlow.rows(grid(list)).contains("烟台红富士苹果 1kg"));
    }

    @Test
    public void cartBadgeFollowsTheCartAndOpensIt() throws Exception {
        // The cart is seeded before login and before the list opens, so the first badge count (2
        // pieces of spec 2002) can only come from the server.
        flow.serverCart(2002, 2);
        flow.login();
        Activity list = openFruit();
        // the badge counts the pieces of the server cart, synced when it shows
        TextView badge = (TextView) list.findViewById(R.id.cart).findViewById(R.id.tv_count);
        flow.pumpUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        ShopFlow.inRow(grid(list), "烟台红富士苹果 1kg", R.id.bt_add).performClick();
        // 2 seeded pieces plus 1 added apple make 3; the server line and the badge are awaited
        // together because they may update in either order.
        flow.pumpUntil(() -> flow.serverQuantity(2001) == 1 && "3".equals(badge.getText().toString()));
        assertEquals(1, flow.serverQuantity(2001));
        assertEquals("3", badge.getText().toString());

        list.findViewById(R.id.v_cart).performClick();
        // The screen app.follow returns must be the cart, holding the seeded pear and the added
        // apple.
        Activity cart = app.follow(1000);
        assertTrue(cart instanceof CartActivity);
        flow.pumpUntil(() -> AppDriver.texts(cart.getWindow().getDecorView()).containsAll(Arrays.asList("砀山酥梨 1.5kg", "烟台红富士苹果 1kg")));
        ShopFlow.assertShows(cart.getWindow().getDecorView(), "砀山酥梨 1.5kg", "烟台红富士苹果 1kg");
        // The cart's back button finishes it.
        cart.findViewById(R.id.bt_back).performClick();
        assertTrue(cart.isFinishing());
    }
}
