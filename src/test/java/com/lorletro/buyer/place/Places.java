/*
 * Test helpers that stand in for Android's activity stack and give quick looks into screens. next
 * starts the screen another asked for and records who asked in STARTED_BY. deliverResult uses that
 * record to hand a finished screen's result back, and destroyFinished destroys finished screens
 * and empties the record. For any screen whose result matters, the calls must run in the order
 * next, deliverResult, destroyFinished. The other helpers find views by exact text, tap places in
 * a list, log in, run services and query the stub server.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.fragment.HomeFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;


/** Small helpers shared by this package's tests. */
final class Places {
    private Places() {
    }

    /** Starts the app from its launcher at the default position and follows it to the home page. */
    static MainActivity launchHome(AppDriver app) throws Exception {
        Activity screen = app.launch();
        assertTrue(screen instanceof MainActivity);
        app.run(1000);
        destroyFinished(app);
        return (MainActivity) screen;
    }

    /** Logs the seeded user in through the login screen, and goes back to the current screen. */
    static void login(AppDriver app) throws Exception {
        // Restored at the end so the caller keeps working on the screen it was on before logging
        // in.
        Activity current = app.current;
        app.login(AppDriver.PHONE);
        assertTrue(UserSession.isLoggedIn());
        destroyFinished(app);
        app.current = current;
    }

    /** Destroys the activities that have finished, as Android does after finish(), and forgets who started them. */
    static void destroyFinished(AppDriver app) throws Exception {
        app.destroyFinished();
        // Empties the whole record, including entries for screens still open, so their results can
        // no longer be delivered afterwards.
        STARTED_BY.clear();
    }

    /** Asks the stub server directly, as the logged-in user, for what it now holds. */
    static String ask(AppDriver app, String path, String form) throws Exception {
        // Needs a logged-in session, because the user id and access token go into every request.
        String auth = "user_id=" + UserSession.getUserId() + "&access_token=" + UserSession.getUser().access_token;
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The extra form is joined with & only when present; an empty form sends the credentials
        // alone.
        c.getOutputStream().write((auth + (form.isEmpty() ? "" : "&" + form)).getBytes("UTF-8"));
        // The \\A delimiter makes the whole body a single token; an empty body yields an empty
        // string.
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        in.close();
        return body;
    }

    /** Runs the services the app started (the cart service), as Android would. */
    static void runServices(AppDriver app) throws Exception {
        app.runServices();
        app.run(1000);
    }

    static HomeFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The started activity the screen asked for next, started in the driver (null if none). */
    static Activity next(AppDriver app, Activity from) throws Exception {
        // Robolectric removes the intent as it returns it, so each call gets the next pending
        // start exactly once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The target class is loaded from the intent's component name and started with that same
        // intent, extras included.
        Activity started = app.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        STARTED_BY.put(started, new Object[]{from, next});
        return started;
    }

    /**
     * Keys are the started screens; each value holds the starting screen and the intent used. The
     * map is static, so it lasts across tests until cleared.
     */
    private static final Map<Activity, Object[]> STARTED_BY = new HashMap<Activity, Object[]>();

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    static void deliverResult(Activity finished) {
        // The entry is removed, so a screen's result is handed back only once.
        Object[] caller = STARTED_BY.remove(finished);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps the place with that name in a list of places, as a person taps its row. */
    static void tapPlace(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((PoiInfo) list.getAdapter().getItem(i)).name)) {
                // A fresh row view is built for the tap, with position and id both i, and only the
                // first place with that name is tapped.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The first visible view under root that shows exactly this text. */
    static View viewWithText(View root, String text) {
        // An invisible view ends the search below it, so nothing under a hidden parent is found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text is trimmed before the exact match, and the first hit in depth-first order is
        // returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs until the view showing the text is there, and returns it. */
    static View waitForView(AppDriver app, Activity screen, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        View v;
        while ((v = viewWithText(screen.getWindow().getDecorView(), text)) == null && System.currentTimeMillis() < end) {
            app.run(100);
        }
        if (v == null) {
            // The failure lists every text on the screen to show what was there instead.
            throw new AssertionError("'" + text + "' not shown on " + screen.getClass().getSimpleName()
                    + ": " + AppDriver.texts(screen.getWindow().getDecorView()));
        }
        return v;
    }
}
