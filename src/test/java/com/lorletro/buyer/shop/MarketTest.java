package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.fragment.market.MarketFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8: the market tab. */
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
        flow.pump(500);
        View market = ShopFlow.fragment(main, MarketFragment.class).getView();
        ListView goods = ((PullToRefreshListView) market.findViewById(R.id.listview_product)).getRefreshableView();
        ShopFlow.assertShows(market, "倍全人民广场店", "休闲零食");
        ShopFlow.assertRows(goods, "智利车厘子 500g");

        // another category, then one of its sub-categories from the sort popup
        ShopFlow.clickItem((ListView) market.findViewById(R.id.listview_category), "蔬菜");
        flow.pump(1000);
        ShopFlow.assertRows(goods, "上海青 500g");
        assertFalse(ShopFlow.rows(goods).contains("智利车厘子 500g"));
        market.findViewById(R.id.ll_sort).performClick();
        flow.pump(300);
        ShopFlow.tapItem((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "根茎");
        flow.pump(1000);
        assertEquals("根茎", ((TextView) market.findViewById(R.id.cate_sort)).getText().toString());
        ShopFlow.assertRows(goods, "土豆 1kg");
        assertFalse(ShopFlow.rows(goods).contains("上海青 500g"));

        // price order, highest first
        ShopFlow.clickItem((ListView) market.findViewById(R.id.listview_category), "水果");
        flow.pump(1000);
        market.findViewById(R.id.ll_rank).performClick();
        flow.pump(300);
        ShopFlow.tapItem((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "价格最高");
        flow.pump(1000);
        List<String> shown = ShopFlow.rows(goods);
        assertTrue(shown.toString(), shown.indexOf("智利车厘子 500g") < shown.indexOf("新西兰奇异果 6个装"));
        assertTrue(shown.indexOf("新西兰奇异果 6个装") < shown.indexOf("砀山酥梨 1.5kg"));

        // add to cart
        ShopFlow.inRow(goods, "砀山酥梨 1.5kg", R.id.icon_add).performClick();
        flow.pump(1500);
        assertEquals(1, flow.serverQuantity(2002));
        assertEquals("1", ((TextView) ShopFlow.inRow(goods, "砀山酥梨 1.5kg", R.id.tv_count)).getText().toString());
    }
}
