package com.lorletro.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.SplashActivity;
import com.lorletro.buyer.ui.fragment.HomeFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity as the manifest declares it, the splash's 3 s, then each
 * activity the app starts, until the screen it settles on. Prints what that screen shows and saves
 * a screenshot under target/ (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void launchEndsOnSeededStoreHomePage() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lorletro.buyer", SplashActivity.class.getName());
        app.start(SplashActivity.class, launcher);
        app.run(3200);
        Activity screen = app.follow(3000);
        assertTrue(screen instanceof MainActivity);
        // a section of the seeded home page: the seckill goods
        assertTrue(app.waitForText("智利车厘子 500g", 10000));

        List<String> home = AppDriver.texts(homeTab((MainActivity) screen).getView());
        System.out.println("Screen: " + screen.getClass().getName() + ", store: " + UserSession.getDefaultStore().store_name);
        System.out.println("Home tab shows: " + home);
        System.out.println("Requests: " + app.server.requests());
        System.out.println("Screenshot: " + app.screenshot("launch"));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_home)).isChecked());
        assertTrue(home.contains("秒杀"));
        assertTrue(home.contains("智利车厘子 500g"));
        assertTrue(app.server.requests().contains("GET /stores/homePage.json"));
        assertEquals("倍全人民广场店", UserSession.getDefaultStore().store_name);
    }

    static HomeFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }
}
