/*
 * Checks two home-tab paths through ShopFlow. The first adds a recommended item and opens a
 * product from a scanned code. The second switches stores when the app starts near another store.
 * The scan is faked by taking the Intent that MainActivity starts for a result and answering it
 * with receiveResult, so no scanner screen runs. Store switching depends on the buyer.location
 * system property being set between two launches.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.ScanActivity;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's actions beyond the launch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private ShopFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
    }

    @Test
    public void recommendedAddAndScanReachTheServer() throws Exception {
        flow.login();
        MainActivity main = flow.launch();
        HomeFragment home = ShopFlow.fragment(main, HomeFragment.class);
        // The recommended list comes over the network, so its product is awaited before the row is
        // searched.
        assertTrue(app.waitForText("烟台红富士苹果 1kg", 10000));

        // a recommended item's add button puts it in the server cart; the cart tab's badge follows
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ShopFlow.inRow(list, "烟台红富士苹果 1kg", R.id.bt_add).performClick();
        TextView badge = (TextView) main.findViewById(R.id.tv_cart_num);
        // The badge changes after the server answers, so the server count and the badge text are
        // polled together.
        flow.pumpUntil(() -> flow.serverQuantity(2001) == 1 && "1".equals(badge.getText().toString()));
        assertEquals(1, flow.serverQuantity(2001));
        assertEquals("1", badge.getText().toString());

        // the scanner answers the code it read; the product found by it opens
        main.findViewById(R.id.bt_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned code is returned as the value extra, and the product it finds must reach
        // ProductActivity with spec_id "2003" as a string.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("value", "6901000010035"));
        flow.pumpUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2003", product.getStringExtra("spec_id"));
    }

    @Test
    public void movingNearAnotherStoreOffersToSwitch() throws Exception {
        // The first launch settles on store 101 and is then finished, so the next launch starts
        // again.
        flow.launch().finish();
        assertEquals(101, UserSession.getDefaultStore().store_id);

        // the next start happens near the other store
        System.setProperty("buyer.location", "31.1955,121.4365");
        flow.launch();
        // The launch near the other store asks in a dialog, and its positive button accepts the
        // switch to store 102.
        ShopFlow.clickDialog(R.id.bt_dialog_positive);
        flow.pump(1500);
        // The fragment is taken from app.current rather than from the first launch's activity,
        // which was finished.
        HomeFragment home = ShopFlow.fragment((MainActivity) app.current, HomeFragment.class);
        ListView rows = ((PullToRefreshListView) home.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        app.waitFor(() -> ShopFlow.rows(rows).contains("五常大米 5kg"), 10000);
        assertEquals(102, UserSession.getDefaultStore().store_id);
        ShopFlow.assertShows(home.getView(), "美罗城");
        ShopFlow.assertRows(rows, "五常大米 5kg");
    }
}
