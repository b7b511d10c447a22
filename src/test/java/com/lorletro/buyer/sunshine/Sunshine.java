/*
 * Gathers the UI and server steps that the sunshine and value-added tests share. Screens are
 * started through the driver, and next turns the intent an activity recorded into the new current
 * activity, so a test chains tap, next, tap. View lookups walk the tree depth first, checking a
 * view before its children. clickRow and clickText find a view by its visible text and tap the
 * nearest ancestor that handles clicks. api and apiList skip the UI and call the test server with
 * the logged-in session's id and token, answering the data member of the reply.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.ui.activity.MainActivity;

/** Shared steps of the sunshine tests: the logged-in home page, the screen a tap starts, views by type. */
final class Sunshine {
    private Sunshine() {
    }

    /** Logs in, then starts the app from its launcher and follows it to the home page. */
    static MainActivity home(AppDriver app) throws Exception {
        app.login(AppDriver.PHONE);
        Activity screen = app.launch();
        assertTrue(screen instanceof MainActivity);
        return (MainActivity) screen;
    }

    /** Starts the activity the given one started last, as Android would, and makes it current. */
    static Activity next(AppDriver app, Activity from) {
        // Robolectric records started intents instead of starting them. Each call takes one
        // recorded intent off its list, so each start can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            // The class is resolved from the intent's component name and started with that same
            // intent, so the new screen gets the extras its caller attached.
            return app.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the given type in a tree, or null. */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list that shows the text (rows are the list's direct children). */
    static void clickRow(AppDriver app, ViewGroup list, String text) {
        assertTrue("no row " + text + " in " + AppDriver.texts(list),
                app.waitFor(() -> row(list, text) != null, 8000));
        // Taps the text inside the row rather than the row itself, so clickText can climb to
        // whichever view holds the click listener, the row or a child.
        clickText(row(list, text), text);
        app.run(100);
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Logs in and opens the property manager page as the home panel's fourth item does. */
    static Activity manager(AppDriver app) throws Exception {
        // once per test: this test's server has seen no login yet
        if (!app.server.requests().contains("GET /login/verifiycode")) {
            app.login(AppDriver.PHONE);
        }
        android.os.Bundle bun = new android.os.Bundle();
        bun.putString("authority_id", "4001");
        return app.start(com.lorletro.buyer.ui.activity.sunshine.SsManagerActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                        com.lorletro.buyer.ui.activity.sunshine.SsManagerActivity.class).putExtras(bun));
    }

    /** Asks the server directly, as the logged-in user, and answers the data of its reply. */
    static com.google.gson.JsonObject api(AppDriver app, String path, String... params) throws Exception {
        return data(app, path, params).getAsJsonObject();
    }

    /** The same, for a reply whose data is a list. */
    static com.google.gson.JsonArray apiList(AppDriver app, String path, String... params) throws Exception {
        return data(app, path, params).getAsJsonArray();
    }

    private static com.google.gson.JsonElement data(AppDriver app, String path, String... params) throws Exception {
        // Every direct request carries the session's user id and token. Extra parameters come as
        // name, value pairs: "repairId", "9001" appends &repairId=9001. Only values are
        // URL-encoded, and an odd count throws ArrayIndexOutOfBoundsException on the missing
        // value.
        StringBuilder q = new StringBuilder("user_id=" + com.lorletro.buyer.common.utils.UserSession.getUserId()
                + "&access_token=" + com.lorletro.buyer.common.utils.UserSession.getUser().access_token);
        for (int i = 0; i < params.length; i += 2) {
            q.append('&').append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        java.net.URLConnection c = new java.net.URL(app.server.base() + path + "?" + q).openConnection();
        try (java.io.Reader r = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
            // Only the reply's data member is answered. A reply without it gives null, and the
            // caller's getAsJsonObject or getAsJsonArray then throws.
            return new com.google.gson.JsonParser().parse(r).getAsJsonObject().get("data");
        }
    }

    /** Taps the view showing the text, as a user would: the nearest view that handles clicks. */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        // Climbs parents until one has a click listener. If none has, the topmost view is clicked
        // anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View withText(View v, String text) {
        // Hidden and gone subtrees are skipped, so text held in an invisible view can't be tapped.
        // The text must match exactly after trimming.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The message of the toast shown last (the app's toasts carry it in their own view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Falls back to the plain toast text when no toast was shown, or when the latest one has
        // no view of its own. Otherwise the message is read from the app's tips_msg view.
        if (t == null || t.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) t.getView().findViewById(com.lorletro.buyer.R.id.tips_msg)).getText().toString();
    }

    /**
     * Taps a view, then lets the main looper run: ButterKnife's click listeners ignore every tap
     * until a posted runnable has run after the previous one.
     */
    static void click(AppDriver app, View v) {
        v.performClick();
        app.run(100);
    }
}
