/*
 * Collects test steps shared on top of AppDriver. Constructing a ShopFlow resets static app state,
 * so a test must build it before starting any activity. launch and login drive the app; pump and
 * pumpUntil advance the looper, running any services started meanwhile; and the static finders
 * locate views by the text they show, either in an adapter's rows or in a view tree. server,
 * serverQuantity and serverCart talk to the stub server directly over HTTP as the seeded user, so
 * tests can seed and read its state without going through the app.
 */
package com.lorletro.buyer.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.dao.ShoppingCartManager;
import com.lorletro.buyer.ui.activity.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.util.ReflectionHelpers;

/**
 * Shop-area test steps: the start from the launcher, the started services run as Android runs
 * them (one instance per class), views found by the text they show, and the server's state read
 * back through its own API.
 */
final class ShopFlow {
    /**
     * All instance methods use this driver's looper, services and stub server.
     */
    private final AppDriver app;

    ShopFlow(AppDriver app) {
        this.app = app;
        // The local cart and the event bus are static; a new app process starts without them.
        ShoppingCartManager.carts = null;
        // The RxBus singleton is cleared by reflection through its static field named instance; if
        // that field is renamed, this line throws.
        ReflectionHelpers.setStaticField(com.lorletro.buyer.common.rxbus.RxBus.class, "instance", null);
    }

    /** The launcher's start, followed to the main screen of the seeded store. */
    MainActivity launch() throws Exception {
        Activity main = app.launch();
        // The 1.5 s pump lets the launcher's follow-up work reach the main screen before the cast.
        pump(1500);
        return (MainActivity) main;
    }

    /** The seeded user's login, through the login screen. */
    void login() throws Exception {
        app.login(AppDriver.PHONE);
        // A null user counts as a failed login, and the request log is included so the failure
        // shows what was sent.
        org.junit.Assert.assertNotNull("login failed: " + app.server.requests(), com.lorletro.buyer.common.utils.UserSession.getUser());
    }

    /** Fails unless the views under root show each text. */
    static void assertShows(View root, String... texts) {
        java.util.List<String> shown = AppDriver.texts(root);
        for (String t : texts) {
            org.junit.Assert.assertTrue(t + " not in " + shown, shown.contains(t));
        }
    }

    /** The texts of every row of a list, scrolled off screen or not, in order. */
    static java.util.List<String> rows(AdapterView<?> list) {
        // Each row is built fresh from the adapter with no recycled view, so rows off screen are
        // included; the texts of one row are appended together, in row order.
        java.util.List<String> out = new java.util.ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(AppDriver.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** Fails unless the rows of the list show each text. */
    static void assertRows(AdapterView<?> list, String... texts) {
        java.util.List<String> shown = rows(list);
        for (String t : texts) {
            org.junit.Assert.assertTrue(t + " not in " + shown, shown.contains(t));
        }
    }

    /** Fails if the views under root show the text. */
    static void assertHides(View root, String text) {
        java.util.List<String> shown = AppDriver.texts(root);
        org.junit.Assert.assertFalse(text + " in " + shown, shown.contains(text));
    }

    /** The message of the toast shown last (the app's toasts have their own view). */
    static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null before any toast; otherwise the message comes from the app's own tips_msg
        // view, not from the toast's default text.
        return t == null ? null : ((TextView) t.getView().findViewById(com.lorletro.buyer.R.id.tips_msg)).getText().toString();
    }

    /** Runs the looper for the given time, running each service the app starts meanwhile. */
    void pump(long millis) {
        // The loop is bounded by wall-clock time; each pass runs services and then app.run(100).
        // The do-while makes at least one pass even for 0 ms, and the final runServices picks up
        // services started during the last pass.
        long end = System.currentTimeMillis() + millis;
        do {
            app.runServices();
            app.run(100);
        } while (System.currentTimeMillis() < end);
        app.runServices();
    }

    /** A condition a test waits for (it may ask the server). */
    interface Check {
        boolean holds() throws Exception;
    }

    /** Pumps as pump does until the check holds or 10 s are up; the assertions after it say what is wrong. */
    void pumpUntil(Check check) throws Exception {
        // The check runs only after a pump(100), so even a condition that already holds costs one
        // pass; on timeout the method returns without failing.
        long end = System.currentTimeMillis() + 10000;
        do {
            pump(100);
        } while (!check.holds() && System.currentTimeMillis() < end);
    }

    /** The fragment of the given class that an activity holds. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first match in the manager's order; if none matches, the AssertionError
        // names the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The view with the given text in a tree, or null. */
    static TextView withText(View v, String text) {
        // Searches depth first and returns the first match in child order; the shown text is
        // trimmed before comparing, the wanted text is not, and String.valueOf turns a null text
        // into "null".
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The view with the given id nearest to the text a row shows: the list's rows are asked of its
     * adapter (rows scrolled off screen too), then from the text up to the first parent holding the id.
     */
    static View inRow(AdapterView<?> list, String text, int id) {
        // Rows are checked in adapter order. Within a row, the climb stops at the first ancestor
        // whose subtree holds the id: if the text sits in a TextView whose sibling is bt_add, the
        // parent holds the button and that button is returned. The row is freshly built, not the
        // one on screen, but a click on it still runs its listener.
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View t = withText(row, text);
            while (t != null) {
                View found = t.findViewById(id);
                if (found != null) {
                    return found;
                }
                // The climb ends at the row's top, whose parent is not a View.
                t = t.getParent() instanceof View ? (View) t.getParent() : null;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The same, in the views on screen: from the shown text up to the first parent holding the id. */
    static View onScreen(View root, String text, int id) {
        // The same climb as inRow, but in the live tree under root; it throws if the text is
        // missing or no ancestor holds the id.
        View t = withText(root, text);
        while (t != null) {
            View found = t.findViewById(id);
            if (found != null) {
                return found;
            }
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** A tap (down, up) on the item of a RecyclerView that shows the text. */
    static void tapItem(android.support.v7.widget.RecyclerView list, String text) {
        // withText walks only the RecyclerView's attached children, so the item must be laid out.
        View item = withText(list, text);
        if (item == null) {
            throw new AssertionError("no item shows " + text);
        }
        AppDriver.touch(list, item);
    }

    /** A click on the item of a list that shows the text, as a tap on that row. */
    static void clickItem(AdapterView<?> list, String text) {
        // Only attached children, the rows on screen, are searched; child i is adapter position
        // first visible + i, so with first visible position 3, child 2 is position 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Hands an intent the app started for a running single-top activity to it, as Android does. */
    static void deliver(Activity running, Intent intent) {
        // The intent reaches the activity through the instrumentation's onNewIntent call.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
    }

    /** Clicks a button of the dialog shown last. */
    static void clickDialog(int buttonId) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails both when no dialog was ever shown and when the last one is dismissed.
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        d.findViewById(buttonId).performClick();
    }

    /** A GET to the stub server as the seeded user, answering the envelope's data. */
    JsonElement server(String pathAndQuery) throws Exception {
        // The user is added with & or ?, depending on whether a query is already present:
        // "/cart/lists" becomes "/cart/lists?user_id=10001".
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        URL url = new URL(app.server.base() + pathAndQuery + sep + "user_id=10001");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body at once; only the envelope's
            // data is returned, and the other envelope fields are not checked.
            JsonObject o = new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            return o.get("data");
        }
    }

    /** The quantity of a spec in the seeded user's server cart (0 if not there). */
    int serverQuantity(int specId) throws Exception {
        // The first line with the spec id gives the quantity; with no such line the result is 0.
        for (JsonElement e : server("/cart/lists").getAsJsonArray()) {
            if (e.getAsJsonObject().get("spec_id").getAsInt() == specId) {
                return e.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return 0;
    }

    /** Puts a line in the seeded user's server cart, as another device of the user would. */
    void serverCart(int specId, int quantity) throws Exception {
        // An act_id of 0 marks a product outside any activity.
        serverCart(specId, quantity, 0);
    }

    /** The same for a product of an activity (a seckill). */
    void serverCart(int specId, int quantity, int actId) throws Exception {
        // The answer is ignored; the request's effect is checked later through serverQuantity or
        // the app.
        server("/cart/updatecart?spec_id=" + specId + "&quantity=" + quantity + "&act_id=" + actId);
    }
}
