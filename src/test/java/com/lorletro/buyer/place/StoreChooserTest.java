/*
 * Checks that picking a place in LocationStoreActivity changes the default store in UserSession
 * and reloads the home tab for that store. It does this twice: first with a nearby place found
 * from a faked position, then with one of the logged-in user's saved addresses. The position goes
 * through the buyer.location system property, which must be set before the chooser opens. After
 * each choice the chooser is finished and destroyed, and app.current is pointed back at the main
 * activity before the home page's texts are awaited.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.location.LocationStoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address/store chooser opened from the home page's address bar. */
@RunWith(RobolectricTestRunner.class)
public class StoreChooserTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void choosingAPlaceSwitchesTheHomeStore() throws Exception {
        MainActivity main = Places.launchHome(app);
        // Store 101 is the default before any choice, and the saved address picked later brings it
        // back.
        assertEquals(101, UserSession.getDefaultStore().store_id);
        Places.login(app);

        // the user stands at 美罗城, beside the 徐家汇 store
        System.setProperty("buyer.location", "31.1955,121.4365");
        app.click(Places.homeTab(main).getView().findViewById(R.id.llyt_location));
        Activity chooser = Places.next(app, main);
        assertTrue(chooser instanceof LocationStoreActivity);
        View near = Places.waitForView(app, chooser, "美罗城", 5000);
        // the saved addresses of the logged-in user
        Places.waitForView(app, chooser, "张三", 5000);
        // The chooser's login button stays hidden because Places.login ran before it opened.
        assertEquals(View.GONE, chooser.findViewById(R.id.btn_location_store_login).getVisibility());

        app.click(near);
        assertTrue(chooser.isFinishing());
        Places.destroyFinished(app);
        app.current = main;
        assertTrue(app.waitForText("美罗城", 8000));
        assertEquals(102, UserSession.getDefaultStore().store_id);
        // the home page of the 徐家汇 store
        assertTrue(app.waitForText("米面粮油", 8000));

        // a saved address (人民广场) takes the home page back to its store
        app.click(Places.homeTab(main).getView().findViewById(R.id.llyt_location));
        chooser = Places.next(app, main);
        View saved = Places.waitForView(app, chooser, "张三", 5000);
        // The saved address row is two levels above the name text, so its grandparent takes the
        // tap.
        app.click(((View) saved.getParent().getParent()));
        assertTrue(chooser.isFinishing());
        Places.destroyFinished(app);
        app.current = main;
        assertTrue(app.waitForText("人民广场", 8000));
        assertEquals(101, UserSession.getDefaultStore().store_id);
        assertTrue(app.waitForText("智利车厘子 500g", 8000));
    }
}
