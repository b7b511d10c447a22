/*
 * Opens the topic screen as the home advert would, waits for its goods, and scrolls the grid to
 * its end to see the last ones. A guest's share tap only leads to the login screen. After logging
 * in, the test taps one good's add button and runs the started service so the add reaches the stub
 * server. The server's cart must then hold that good's spec_id, which is read from the tag on the
 * name view.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.ui.activity.BQLifeActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.account.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store topic page opened from the home page's 倍全生活 advert. */
@RunWith(RobolectricTestRunner.class)
public class BQLifeTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void topicListsItsGoodsThatGoToTheCart() throws Exception {
        MainActivity main = Places.launchHome(app);
        // as BannerAdapter.openBqlife does for the advert {store_id 101, name 倍全生活}
        BQLifeActivity.start(main, "101", "倍全生活", "http://img.shop.example/adv/life.jpg", "倍全生活");
        Activity topic = Places.next(app, main);
        assertTrue(topic instanceof BQLifeActivity);
        // Points the driver at the topic screen so the waits and the later login come back to it.
        app.current = topic;
        View cleaning = Places.waitForView(app, topic, "日常保洁 3小时", 8000);
        Places.waitForView(app, topic, "油烟机深度清洗", 1000);
        GridView grid = (GridView) topic.findViewById(R.id.griview);
        // Selecting the last cell scrolls the grid so its bottom cells get built and can be found.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        Places.waitForView(app, topic, "衬衫干洗", 1000);

        // sharing and adding ask a guest to log in first
        app.click(topic.findViewById(R.id.right_textview));
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Places.login(app);
        app.click(((View) cleaning.getParent()).findViewById(R.id.bt_add));
        Places.runServices(app);
        String cart = Places.ask(app, "/cart/lists", "");
        assertTrue(cart, cart.contains("\"spec_id\":" + ((Product) cleaning.getTag()).spec_id));
    }
}
