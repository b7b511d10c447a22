/*
 * Checks the value-added services store. The home page entry opens store 201 with its categories
 * and services, and a category page lists only its own services. The 全部 chip then brings in the
 * rest of the store. Screens are opened by tapping their visible text, as a user would, and
 * followed through their recorded intents with Sunshine.next. The store's content is expected to
 * come from the index request in the server log.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.vas.VasHomeActivity;
import com.lorletro.buyer.ui.activity.vas.VasProductListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * V1: the value-added-services home of a service store; V2: the services of one of its categories;
 * V3: the 全部 chip, the whole store.
 */
@RunWith(RobolectricTestRunner.class)
public class VasTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void serviceEntryOnTheHomePageOpensTheServiceStore() throws Exception {
        MainActivity main = Sunshine.home(app);
        assertTrue(app.waitForText("家政服务", 10000));
        // Taps the entry by its label. clickText climbs to whichever ancestor holds the click
        // listener.
        Sunshine.clickText(main.getWindow().getDecorView(), "家政服务");
        Activity vas = Sunshine.next(app, main);
        assertTrue(vas instanceof VasHomeActivity);
        // The entry must pass store 201, and cleaningList repeats that same id when it starts the
        // store by hand.
        assertEquals("201", vas.getIntent().getStringExtra("vasStoreId"));
        assertTrue(app.waitForText("热门服务", 8000));
        assertTrue(AppDriver.texts(vas.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "家政服务", "家政保洁", "洗衣洗鞋", "日常保洁 3小时", "油烟机深度清洗", "衬衫干洗", "预约后支付定金，服务完成后支付尾款")));
        assertTrue(app.server.requests().contains("GET /vas/index"));
    }

    /** Logs in and opens the service store's category 家政保洁 from its home, as a user taps it. */
    private Activity cleaningList() throws Exception {
        app.login(AppDriver.PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VasHomeActivity.class)
                .putExtra("vasStoreId", "201").putExtra("title", "家政服务");
        // Skips the home page and starts the store directly with the store id the entry was seen
        // to pass, plus a title.
        Activity vas = app.start(VasHomeActivity.class, intent);
        assertTrue(app.waitForText("家政保洁", 8000));
        Sunshine.clickText(vas.getWindow().getDecorView(), "家政保洁");
        Activity list = Sunshine.next(app, vas);
        assertTrue(list instanceof VasProductListActivity);
        assertTrue(app.waitForText("日常保洁 3小时", 8000));
        return list;
    }

    @Test
    public void aCategoryListsItsServices() throws Exception {
        Activity list = cleaningList();
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("油烟机深度清洗", "家政保洁", "洗衣洗鞋")));
        // 衬衫干洗 appears on the store home but is not in this category, so it must be absent from
        // the cleaning list.
        assertTrue(!AppDriver.texts(list.getWindow().getDecorView()).contains("衬衫干洗"));
    }

    @Test
    public void allChipListsTheWholeStore() throws Exception {
        Activity list = cleaningList();
        View screen = list.getWindow().getDecorView();
        // the store's banner over its top categories; 全部 lists every service it has
        assertEquals(View.VISIBLE, list.findViewById(com.lorletro.buyer.R.id.image).getVisibility());
        Sunshine.clickText(screen, "全部");
        // The first GridView in the screen's tree is taken as the one holding the services.
        android.widget.GridView grid = Sunshine.find(screen, android.widget.GridView.class);
        assertTrue(app.waitFor(() -> {
            // Each poll scrolls to the last item and reads the count again, because the
            // whole-store data may still be arriving and the grid may create its last cells only
            // when scrolled to.
            grid.setSelection(grid.getAdapter().getCount() - 1); // the user scrolls to the end
            return AppDriver.texts(screen).contains("衬衫干洗");
        }, 8000));
        // The category chips stay on screen after switching to the whole store.
        assertTrue(AppDriver.texts(screen).containsAll(java.util.Arrays.asList("全部", "家政保洁", "洗衣洗鞋")));
    }
}
