/*
 * Exercises MainActivity's own rules without a login. Tapping the cart tab starts LoginActivity
 * and leaves the pager on home. The back key first returns from another tab to home, the next
 * press raises a toast, and only the press after that finishes the activity. changeMarketTab
 * starts MainActivity again with the asked category, and the test hands that Intent back to the
 * running activity to check that the market tab opens on it.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.ui.fragment.market.MarketFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's rules: the cart tab needs a login, back twice exits, tabs opened by name. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private ShopFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
    }

    @Test
    public void cartTabNeedsLoginAndBackExitsOnSecondPress() throws Exception {
        MainActivity main = flow.launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);

        main.findViewById(R.id.rb_cart).performClick();
        // Pumping lets the tap's handling finish before the started Intent is read.
        flow.pump(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Without a login the tab change is undone, so page 0 and the home button stay selected.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        // back from another tab returns home; on home it asks first, then exits
        main.findViewById(R.id.rb_shop).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The first back press, made from page 1, only moves to page 0.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        // The second press, already on home, only warns with a toast; the third press finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShopFlow.lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void marketTabOpensOnTheAskedCategory() throws Exception {
        MainActivity main = flow.launch();
        // The category is passed as the string "2", and the market must then show 蔬菜 with its
        // goods.
        MainActivity.changeMarketTab(main, "2");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The Intent is handed to the running main, so the tab switch is checked on the same
        // activity and its pager.
        ShopFlow.deliver(main, intent);
        View market = ShopFlow.fragment(main, MarketFragment.class).getView();
        ListView goods = ((PullToRefreshListView) market.findViewById(R.id.listview_product)).getRefreshableView();
        // The goods come over the network, so they are polled for before the pager and radio
        // button are checked.
        flow.pumpUntil(() -> ShopFlow.rows(goods).containsAll(Arrays.asList("上海青 500g", "土豆 1kg")));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_shop)).isChecked());
        ShopFlow.assertShows(market, "蔬菜");
        ShopFlow.assertRows(goods, "上海青 500g", "土豆 1kg");
    }
}
