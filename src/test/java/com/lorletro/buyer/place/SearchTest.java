/*
 * Drives one search through the running app against the server held by AppDriver. The home tab's
 * search button opens SearchActivity, typing fetches suggestions, and the search button opens
 * SearchResultActivity. The add buttons in the result grid then write to the server's cart, which
 * the test reads back with Places.ask. The same SearchActivity is reused after the results screen
 * is finished, so app.current must be pointed at whichever activity the next waits and runs act
 * on.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshGridView;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.SearchActivity;
import com.lorletro.buyer.ui.activity.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Product search from the home page, its results, and adding one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void searchFindsGoodsThatGoToTheServerCart() throws Exception {
        MainActivity main = Places.launchHome(app);
        // The login comes before the results screen opens, because the cart checked below is the
        // logged-in user's cart on the server.
        Places.login(app);
        app.click(Places.homeTab(main).getView().findViewById(R.id.bt_search));
        Activity search = Places.next(app, main);
        assertTrue(search instanceof SearchActivity);
        // hot tags from the server, no history yet
        Places.waitForView(app, search, "车厘子", 5000);
        // The second tag needs only a short wait, since the first wait already let the hot-tag
        // answer arrive; the history box stays hidden because nothing has been searched yet in
        // this run.
        Places.waitForView(app, search, "大米", 1000);
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());

        // typing asks for suggestions
        ((TextView) search.findViewById(R.id.et_search)).setText("饼干");
        Places.waitForView(app, search, "苏打饼干 400g", 5000);
        ListView suggestions = (ListView) search.findViewById(R.id.listview);
        // The suggestion list must hold exactly two rows for this keyword, one of them the text
        // waited for above.
        assertEquals(2, suggestions.getAdapter().getCount());

        app.click(search.findViewById(R.id.btn_search));
        Activity results = Places.next(app, search);
        assertTrue(results instanceof SearchResultActivity);
        // Later waits and clicks go through the driver's current activity, so the results screen
        // must become current before its grid is read.
        app.current = results;
        View oreo = Places.waitForView(app, results, "奥利奥夹心饼干 388g", 8000);
        View soda = Places.waitForView(app, results, "苏打饼干 400g", 1000);
        GridView grid = ((PullToRefreshGridView) results.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(2, grid.getNumColumns());
        // The milk item must be absent, so the grid is limited to the keyword rather than showing
        // the whole store.
        assertTrue(!AppDriver.texts(grid).contains("光明鲜牛奶 950ml"));

        // add to cart: the server's cart now holds it; the sold-out one only tells so
        app.click(((View) soda.getParent()).findViewById(R.id.bt_add));
        assertTrue(AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("库存不足"));
        // Each add button is found in the item view that holds the title, through the title's
        // parent; the first tap only raised the stock toast, so that item must stay out of the
        // cart.
        app.click(((View) oreo.getParent()).findViewById(R.id.bt_add));
        // The queued cart work is run here, so the server holds the new line before it is asked.
        Places.runServices(app);
        String cart = Places.ask(app, "/cart/lists", "store_id=101");
        // The Product bound to each title view as its tag gives the spec_id to look for in the raw
        // JSON answer, and the answer is passed as the message so that a failure prints it.
        assertTrue(cart, cart.contains("\"spec_id\":" + ((Product) oreo.getTag()).spec_id));
        assertTrue(cart, cart.contains("\"quantity\":1"));
        assertTrue(cart, !cart.contains("\"spec_id\":" + ((Product) soda.getTag()).spec_id));

        // the keyword is kept in the history, shown once the box is emptied
        results.finish();
        // The results screen is finished and destroyed before the search screen is made current
        // again and its box is cleared.
        Places.destroyFinished(app);
        app.current = search;
        ((TextView) search.findViewById(R.id.et_search)).setText("");
        // After the box is cleared, the history shows once the driver has run for 300 ms, and the
        // keyword searched above must be among its tags.
        app.run(300);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_history).getVisibility());
        assertTrue(AppDriver.texts(search.findViewById(R.id.tfl_search_history)).contains("饼干"));
    }
}
