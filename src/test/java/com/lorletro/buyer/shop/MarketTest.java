/*
 * Walks a logged-in user's market tab through a category, a sub-category, a price order and an add
 * to cart. After each tap, flow.pumpUntil waits until the goods list shows the new rows and drops
 * the old ones. The sort and rank bars open popups whose entries come over the network. choose
 * keeps tapping a bar until its latest popup shows the wanted entry, then taps that entry in the
 * popup's RecyclerView. The add-to-cart check reads both the server's count and the local cart,
 * since the row's count follows the local one.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.fragment.market.MarketFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market tab. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private ShopFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
    }

    @Test
    public void categoriesSortsRankAndAddToCart() throws Exception {
        flow.login();
        MainActivity main = flow.launch();
        main.findViewById(R.id.rb_shop).performClick();
        View market = ShopFlow.fragment(main, MarketFragment.class).getView();
        ListView goods = ((PullToRefreshListView) market.findViewById(R.id.listview_product)).getRefreshableView();
        // The store name, the first category and a fruit row all load over the network, so they
        // are awaited together before anything is tapped.
        flow.pumpUntil(() -> AppDriver.texts(market).containsAll(Arrays.asList("倍全人民广场店", "休闲零食")) && ShopFlow.rows(goods).contains("智利车厘子 500g"));
        ShopFlow.assertShows(market, "倍全人民广场店", "休闲零食");
        ShopFlow.assertRows(goods, "智利车厘子 500g");

        // another category, then one of its sub-categories from the sort popup
        ShopFlow.clickItem((ListView) market.findViewById(R.id.listview_category), "蔬菜");
        // Waiting for the old row to go as well keeps the check from passing on a list that still
        // holds the previous category.
        flow.pumpUntil(() -> ShopFlow.rows(goods).contains("上海青 500g") && !ShopFlow.rows(goods).contains("智利车厘子 500g"));
        ShopFlow.assertRows(goods, "上海青 500g");
        assertFalse(ShopFlow.rows(goods).contains("智利车厘子 500g"));
        choose(market.findViewById(R.id.ll_sort), "根茎");
        flow.pumpUntil(() -> ShopFlow.rows(goods).contains("土豆 1kg") && !ShopFlow.rows(goods).contains("上海青 500g"));
        // The bar's label must take the chosen sub-category's name.
        assertEquals("根茎", ((TextView) market.findViewById(R.id.cate_sort)).getText().toString());
        ShopFlow.assertRows(goods, "土豆 1kg");
        assertFalse(ShopFlow.rows(goods).contains("上海青 500g"));

        // price order, highest first
        ShopFlow.clickItem((ListView) market.findViewById(R.id.listview_category), "水果");
        flow.pumpUntil(() -> ShopFlow.rows(goods).contains("砀山酥梨 1.5kg"));
        choose(market.findViewById(R.id.ll_rank), "价格最高");
        // The poll ends once the two fruits are in descending price order, and the assertions then
        // also place the cherries above the kiwis.
        flow.pumpUntil(() -> ShopFlow.rows(goods).indexOf("新西兰奇异果 6个装") < ShopFlow.rows(goods).indexOf("砀山酥梨 1.5kg"));
        List<String> shown = ShopFlow.rows(goods);
        assertTrue(shown.toString(), shown.indexOf("智利车厘子 500g") < shown.indexOf("新西兰奇异果 6个装"));
        assertTrue(shown.indexOf("新西兰奇异果 6个装") < shown.indexOf("砀山酥梨 1.5kg"));

        // add to cart
        ShopFlow.inRow(goods, "砀山酥梨 1.5kg", R.id.icon_add).performClick();
        // the row's count is read from the local cart, which the service writes after the server's answer
        flow.pumpUntil(() -> flow.serverQuantity(2002) == 1 && new ShoppingCartManager(main).findProductByGoods(101, 1002) != null);
        assertEquals(1, flow.serverQuantity(2002));
        // The row's count shows 1 once the local cart line exists.
        assertEquals("1", ((TextView) ShopFlow.inRow(goods, "砀山酥梨 1.5kg", R.id.tv_count)).getText().toString());
    }

    /** Taps a button of the bar until its popup shows the choice (a category's sorts come through the network), then the choice. */
    private void choose(View button, String choice) throws Exception {
        // A failed check taps the button again, so a popup that opened before its choices arrived
        // is opened once more; the lambda is true only for a showing popup that holds the choice.
        flow.pumpUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && ShopFlow.withText(popup.getContentView(), choice) != null) {
                return true;
            }
            button.performClick();
            return false;
        });
        // The latest popup is the one just found showing the choice, so its content view is the
        // RecyclerView to tap in.
        ShopFlow.tapItem((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice);
    }
}
