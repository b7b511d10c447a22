/*
 * Sets the position through the buyer.location system property before the first-run locate screen
 * starts. It then checks for the not-found text, a visible change-location button, a POST to
 * /stores/localstore, and no saved default store. Tapping the button must start the location
 * package's LocationStoreActivity, which has the same simple name as the screen under test.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.ui.activity.LocationStoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run store auto-locate, where no store delivers to the position. */
@RunWith(RobolectricTestRunner.class)
public class LocateStoreTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void noStoreInRangeShowsTheChangeLocationButton() throws Exception {
        // 上海虹桥站: a known place, ~11 km from both stores (range 3 km)
        System.setProperty("buyer.location", "31.1940,121.3207");
        LocationStoreActivity screen = app.start(LocationStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationStoreActivity.class));
        assertTrue(app.waitForText("未找到附近的店铺", 8000));
        View change = screen.findViewById(R.id.bt_changelocation);
        assertEquals(View.VISIBLE, change.getVisibility());
        assertTrue(app.server.requests().contains("POST /stores/localstore"));
        assertNull(StoreDao.getDefaultStore(screen));

        app.click(change);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Written in full because the imported LocationStoreActivity is the other one, in the
        // ui.activity package.
        assertEquals(com.lorletro.buyer.ui.activity.location.LocationStoreActivity.class.getName(),
                next.getComponent().getClassName());
    }
}
