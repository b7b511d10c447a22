/*
 * Drives the app through Robolectric the way a user would, on top of AppDriver. It logs in, fills
 * the cart through BQService and checks out, then clicks, taps, chooses and types on whatever
 * screen is on top. Every action ends in settle(). settle keeps the stack of open activities in
 * step with the app: it opens each activity the top one starts, and when an activity finishes it
 * removes it and hands its result to the one below. app.current is always set to the top. State on
 * the server is read separately through ask(), which posts a form as the logged-in user.
 */
package com.lorletro.buyer.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.activity.CartActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Brings the app to the state an order test starts from, as a user gets there (the store located
 * from the launcher, the SMS-code login, goods put in the cart through the cart service the product
 * screens use, checkout from the cart screen), and follows the screens as Android would: each
 * screen the app starts is opened, and a screen that closes hands its result to the one below.
 */
final class Shopper {
    final AppDriver app;
    /**
     * Activities in the order they were opened, with the top at the end. Index 0 is the first
     * opened screen and settle never removes it.
     */
    private final List<Activity> stack = new ArrayList<Activity>();

    Shopper(AppDriver app) {
        this.app = app;
    }

    /** First run from the launcher (the store near the device is chosen), then the login. */
    Shopper enter() throws Exception {
        // Up to two login attempts, each polled every 100 ms for at most 10 s. The loop stops as
        // soon as a user exists. If both fail, this still returns, and later steps run with no
        // user.
        app.launch();
        // a user whose first login did not go through (seen now and then on a loaded machine)
        // tries again
        for (int attempt = 0; attempt < 2 && UserSession.getUser() == null; attempt++) {
            app.login(AppDriver.PHONE);
            long end = System.currentTimeMillis() + 10000;
            while (UserSession.getUser() == null && System.currentTimeMillis() < end) {
                app.run(100);
            }
        }
        return this;
    }

    /** Puts goods of the chosen store in the cart, as a product screen's add button does. */
    Shopper addToCart(int goodsId, int specId, int quantity) {
        // The default store id is stored as a string and parsed here. A non-numeric id throws
        // NumberFormatException.
        return addToCart(Integer.parseInt(UserSession.getDefaultStoreId()), goodsId, specId, quantity);
    }

    /** Puts goods of a store in the cart (the service shop's goods are in store 201). */
    Shopper addToCart(int storeId, int goodsId, int specId, int quantity) {
        // Only goods_id and spec_id are set, as BQService needs them to add the product. The
        // quantity is passed apart.
        Product p = new Product();
        p.goods_id = goodsId;
        p.spec_id = specId;
        BQService.addProduct(RuntimeEnvironment.getApplication(), UserSession.getUserId(), storeId, p, quantity);
        // BQService is an Android service, so nothing reaches the cart until the started services
        // run.
        runServices();
        return this;
    }

    /** Runs the services the app started, as Android would. */
    void runServices() {
        app.runServices();
        // An extra second lets the service's requests and callbacks complete.
        app.run(1000);
    }

    /** Opens the cart screen and presses 去结算; returns the checkout screen the app opens. */
    Activity checkout() {
        open(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        // The cart screen loads through a service too, so services run before 去结算 is pressed.
        runServices();
        // Returns whatever screen the cart opens. The tests show it is BeforeOrderActivity,
        // SettleOrderActivity or ReservationOrderActivity, depending on what the cart holds.
        return click(R.id.v_buy);
    }

    /** Opens a screen as its caller would. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = app.start(cls, intent);
        // The new screen goes on the stack before settle, so screens it starts land above it.
        stack.add(a);
        settle(1000);
        return a;
    }

    /** Clicks a view of the top screen, then follows what happens. */
    Activity click(int id) {
        View v = top().findViewById(id);
        if (v == null) {
            // Fails with the resource's entry name rather than a bare id, so a missing button is
            // easy to spot.
            throw new AssertionError("no view " + top().getResources().getResourceEntryName(id) + " on " + top());
        }
        v.performClick();
        return settle(1500);
    }

    /**
     * Runs until no screen opens or closes for the given time: screens the app starts are opened,
     * and each screen that finished hands its result to the screen below it. Returns the top one.
     */
    Activity settle(long quietMillis) {
        // The deadline moves each time a screen opens or closes. For example, with 1500 ms, a
        // screen opening at 1200 ms pushes the end to 2700 ms.
        long quiet = System.currentTimeMillis() + quietMillis;
        while (System.currentTimeMillis() < quiet) {
            app.run(100);
            // Only app.current, the top screen, is asked for its next started activity. That is
            // why app.current is reset to the top on every pass.
            Intent next = shadowOf(app.current).getNextStartedActivity();
            if (next != null) {
                try {
                    // The started class is loaded by name from the intent's component. An explicit
                    // component is required, and an unknown class name is rethrown as
                    // IllegalStateException.
                    stack.add(app.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quiet = System.currentTimeMillis() + quietMillis;
                continue;
            }
            // Scans from the top down to index 1 and handles at most one finished screen per pass.
            // A screen and the one below it finishing together take two passes.
            for (int i = stack.size() - 1; i > 0; i--) {
                Activity done = stack.get(i);
                if (done.isFinishing()) {
                    stack.remove(i);
                    try {
                        // The result goes to the screen directly below, matched by the intent that
                        // started the finished one. Robolectric throws when that screen never
                        // asked for a result, and that throw is ignored.
                        shadowOf(stack.get(i - 1)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without asking for a result
                    }
                    quiet = System.currentTimeMillis() + quietMillis;
                    break;
                }
            }
            app.current = top();
        }
        return top();
    }

    Activity top() {
        return stack.get(stack.size() - 1);
    }

    /** Picks the row showing the text in the list of the dialog on screen. */
    void choose(String text) {
        // Only the latest dialog is searched, and it must contain lv_choice_items.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_choice_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows off screen
            // are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (AppDriver.texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle(1500);
                return;
            }
        }
        throw new AssertionError("no choice " + text + " in " + dialog);
    }

    /** Types the six-digit pay password into the wallet pay screen. */
    Activity typePassword(String password) {
        // The same full password is set into every EditText in the grid. The grid's own listener
        // then decides when it is complete.
        ViewGroup grid = (ViewGroup) top().findViewById(R.id.gpv_password);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof EditText) {
                ((EditText) grid.getChildAt(i)).setText(password);
            }
        }
        // A longer quiet time covers the pay request and the screens that close after it.
        return settle(2000);
    }

    /** What the top screen shows. */
    List<String> texts() {
        return AppDriver.texts(top().getWindow().getDecorView());
    }

    /** What the dialog on screen shows. */
    static List<String> dialogTexts() {
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the visible text on the top screen (or in the dialog on screen), then follows. */
    Activity tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so text that appears both in it and on the screen
        // behind it hits the dialog.
        View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (v == null) {
            v = find(top().getWindow().getDecorView(), text);
        }
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts());
        }
        // Climbs from the matched text to the nearest ancestor with a click listener. Inside a
        // RecyclerView or AdapterView it does the list's own touch or item click instead.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.support.v7.widget.RecyclerView) {
                AppDriver.touch((android.support.v7.widget.RecyclerView) v.getParent(), v);
                return settle(1500);
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return settle(1500);
            }
            v = (View) v.getParent();
        }
        // If no ancestor has a listener, the climb stops at the root view and clicks it.
        v.performClick();
        return settle(1500);
    }

    private static View find(View v, String text) {
        // A subtree that is INVISIBLE or GONE is skipped entirely, so hidden copies of a text
        // never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is on the whole trimmed text, and the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key on the top screen (which, not being a task's root here, then closes). */
    Activity back() {
        Activity a = top();
        // A full down-and-up pair is dispatched, as a real key press would send.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // If the screen handled back without finishing, it is closed here, so back() always pops
        // the top.
        if (!a.isFinishing()) {
            a.finish();
        }
        return settle(1500);
    }

    /** The rows of the order list on screen, as a user sees them. */
    ListView orderList() {
        // The order list lives inside PullToRefreshListView. Rows are read from the ListView it
        // wraps.
        return (ListView) ((PullToRefreshListView) top().findViewById(R.id.listview)).getRefreshableView();
    }

    /** Taps a view of a row of the order list on screen. */
    Activity tapInRow(int row, int id) {
        ListView list = orderList();
        // Row 0 is the first order, not a header. The wrapped adapter counts headers first, so
        // their number is added.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        v.findViewById(id).performClick();
        return settle(1500);
    }

    /** The texts a row of the order list shows. */
    List<String> rowTexts(int row) {
        ListView list = orderList();
        return AppDriver.texts(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list));
    }

    /** Asks the server, as the app does, for the logged-in user; returns the answer's data. */
    JsonObject ask(String path, String... params) throws Exception {
        // The form always starts with the session's user_id. The rest comes in name/value pairs,
        // and only the values are URL-encoded.
        StringBuilder form = new StringBuilder("user_id=" + UserSession.getUserId());
        // The parameters must come in pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.base() + path).openConnection();
        // Enabling output and writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            JsonElement data = new JsonParser().parse(r).getAsJsonObject().get("data");
            // An array in data is wrapped as {"list": [...]}, so callers always get a JsonObject.
            // An answer with no data throws NullPointerException.
            if (data.isJsonArray()) {
                JsonObject wrap = new JsonObject();
                wrap.add("list", data);
                return wrap;
            }
            return data.getAsJsonObject();
        }
    }

    /** An order as the server holds it now. */
    JsonObject order(String orderId) throws Exception {
        return ask("/user/orderdetail", "order_id", orderId).getAsJsonObject("order");
    }

    /** The wallet balance the server holds now. */
    String balance() throws Exception {
        return ask("/wallet/info").get("balance").getAsString();
    }

    /** The stock of a goods of store 101 by its sku, as the server holds it now. */
    int stock(String sku) throws Exception {
        // The stock is read from store 101 only, and the first match for the sku is used.
        return ask("/goods/findbysku", "store_id", "101", "sku", sku).getAsJsonArray("list").get(0)
                .getAsJsonObject().get("stock").getAsInt();
    }

    /** The newest order of the user (the one just placed), as the server holds it now. */
    JsonObject newestOrder() throws Exception {
        // The list is asked for with status "0", page 1, and its first entry is taken as the
        // newest. The full record then comes from order().
        JsonObject o = ask("/user/getOrderList", "status", "0", "page", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        return order(o.get("order_id").getAsString());
    }
}
