/*
 * Checks the whole start from the launcher through the driver's launch. It ends on the main
 * screen, with the seeded store's home tab filled from the stub server.
 */
package com.lorletro.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.fragment.HomeFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity as the manifest declares it, the splash's 3 s, then each
 * activity the app starts, until the screen it settles on. Prints what that screen shows and saves
 * a screenshot under target/ (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /**
     * As a rule, the driver is closed by JUnit after the test even when an assertion fails.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void launchEndsOnSeededStoreHomePage() throws Exception {
        Activity screen = app.launch();
        assertTrue(screen instanceof MainActivity);
        // a section of the seeded home page: the seckill goods
        assertTrue(app.waitForText("智利车厘子 500g", 10000));

        // Texts are read only from the home fragment's view, so the tab bar and the other tabs do
        // not count.
        List<String> home = AppDriver.texts(homeTab((MainActivity) screen).getView());
        System.out.println("Screen: " + screen.getClass().getName() + ", store: " + UserSession.getDefaultStore().store_name);
        System.out.println("Home tab shows: " + home);
        System.out.println("Requests: " + app.server.requests());
        System.out.println("Screenshot: " + app.screenshot("launch"));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_home)).isChecked());
        assertTrue(home.contains("秒杀"));
        assertTrue(home.contains("智利车厘子 500g"));
        // Each entry in the request log is the method and path separated by a space.
        assertTrue(app.server.requests().contains("GET /stores/homePage.json"));
        // The store chosen during the start, as the app's session holds it.
        assertEquals("倍全人民广场店", UserSession.getDefaultStore().store_name);
        // the location permission was granted before the launch, as a user answers Android's prompt
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each shown toast's view is searched for the location-permission warning.
            assertFalse(AppDriver.texts(t.getView()).contains("请允许使用定位权限"));
        }
    }

    /**
     * Finds the home tab among the fragments the support manager holds, and fails the test if none
     * is attached.
     */
    static HomeFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }
}
