/*
 * Drives the app from login to the home page and waits up to ten seconds for the sunshine panel to
 * appear. It checks that the panel's notices arrive, that the first notice is drawn opaque, and
 * that the panel made the shop-valid request. It then taps the first panel option and reads the
 * intent it started, checking the target screen, the house id and the house data passed along. The
 * panel is found by type in the decor view because it is added to the page only after the page
 * loads.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlinePayActivity;
import com.lorletro.buyer.widgets.AutoScrollTextView;
import com.lorletro.buyer.widgets.SunshineHomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S1: the sunshine panel on the home page of a logged-in user with an approved house. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void panelShowsNoticesAndOpensTheFeesOfTheHouse() throws Exception {
        MainActivity main = Sunshine.home(app);
        assertTrue(app.waitFor(() -> Sunshine.find(main.getWindow().getDecorView(), SunshineHomeView.class) != null, 10000));
        SunshineHomeView panel = Sunshine.find(main.getWindow().getDecorView(), SunshineHomeView.class);
        assertTrue(app.waitFor(() -> AppDriver.texts(panel).contains("春节安全提示"), 8000));
        // the layout gives the notices no colour, so the view's own must be visible (not transparent)
        TextView notice = (TextView) ((AutoScrollTextView) panel.findViewById(R.id.vtv_home_ygwy_notice)).getCurrentView();
        // Shifting the ARGB colour right by 24 with >>> keeps only the alpha byte. A colour of
        // 0xFF333333 gives 0xFF, while a fully transparent colour gives 0 and fails with the
        // notice text in the message.
        assertEquals(notice.getText() + " is drawn transparent", 0xFF, notice.getCurrentTextColor() >>> 24);
        assertTrue(app.server.requests().toString(), app.server.requests().contains("GET /sunshine/api/web/user/shop/valid"));

        Sunshine.click(app, panel.findViewById(R.id.tv_ygwy_option_menu1));
        // The shadow records the intent instead of starting the screen, so its component and
        // extras can be read directly without running the payment page.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SsOnlinePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("authority_id"));
        assertEquals("阳光花园", ((Authority) next.getParcelableExtra("data_obj")).communityName);
    }
}
