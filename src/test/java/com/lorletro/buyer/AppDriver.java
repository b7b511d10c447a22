/*
 * Drives the app under Robolectric the way a user would, for the tests that follow. The
 * constructor starts the stub server and sets the buyer.api.base property to its address. start
 * records each activity's controller and makes it current. run idles the main looper in short
 * steps and destroys any screen that has finished. follow, waitForText and waitFor all loop on
 * run, so every wait both advances the looper and lets real time pass for work on other threads.
 * close must run at the end, either as the rule's after or from a test's own teardown: it destroys
 * every remaining screen, clears the properties and stops the server.
 */
package com.lorletro.buyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletro.buyer.stubserver.StubServer;
import com.lorletro.buyer.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the app as a user would under Robolectric: the stub server up, the API setting pointed at
 * it, activities followed as the app starts them, the main looper run while the network answers.
 * A test holds one as a rule: {@code @Rule public final AppDriver app = new AppDriver();}
 */
public class AppDriver extends ExternalResource {
    /**
     * Started once per driver. Tests read its stored state and its request log to check what the
     * app sent.
     */
    public final StubServer server;
    /**
     * The screen most recently built by start. follow reads the intents it starts, and waitForText
     * and screenshot read its views. It is not cleared when that screen finishes.
     */
    public Activity current;
    /**
     * Every activity built by start and not yet destroyed. An empty list means no screen is alive,
     * which start treats as the first start.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    /**
     * One controller per service class, so a later start of the same class reuses its instance.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<Class<?>, ServiceController<?>>();
    /**
     * Grows by one for each start command across all services, so the first command gets 1 and
     * each later one a new id.
     */
    private int startId;

    /**
     * The click flag is reset first, in case an earlier test left it off. Then the server is
     * started and its address set before any activity exists. A failed server start becomes an
     * unchecked exception, so new AppDriver() can stand in a field initializer.
     */
    public AppDriver() {
        enableClicks();
        try {
            server = new StubServer(StubServer.loadSeed()).start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("buyer.api.base", server.base());
    }

    @Override
    protected void after() {
        close();
    }

    /**
     * Ends the test's app: every screen is destroyed, so none stays registered on the app's static
     * buses, and the settings a test gave it (the API base, the device's location) are cleared.
     */
    public void close() {
        destroy(true);
        System.clearProperty("buyer.api.base");
        System.clearProperty("buyer.location");
        server.stop();
    }

    /**
     * The start from the launcher as a user makes it: the runtime permissions the manifest asks
     * for granted, as the user answers Android's prompt; SplashActivity from the launcher intent,
     * its 3 s, then each activity the app starts. Returns the screen it settles on.
     */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is read from the merged manifest, so a permission added there is
        // granted here without any change to the tests.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), SplashActivity.class.getName()));
        // 3200 ms is a little past the splash's 3 s delay, so the splash has already started the
        // next screen when follow looks for it.
        run(3200);
        return follow(3000);
    }

    /** Starts an activity as the launcher or a caller would, and makes it the current one. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Runs whenever no screen is alive: at the first start in a test, and again later if every
        // earlier screen has finished.
        if (controllers.isEmpty()) {
            // Android creates the app's content providers when its process starts; Robolectric
            // does so on first use, so the provider (which opens the database) is asked for here.
            RuntimeEnvironment.getApplication().getContentResolver()
                    .acquireContentProviderClient("com.lorletro.buyer.provider").close();
            // A device has its storage in; a new process has no FileProvider roots cached from an
            // earlier test's (now gone) storage folder.
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            try {
                // sCache is a private static map in the support FileProvider. Clearing it makes
                // paths resolve against this test's storage. If the field is not found, start
                // fails with an IllegalStateException.
                java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // setup takes the activity through create, start, post-create, resume and visible, so it
        // is on screen when returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        // current moves to the new screen. The earlier screen stays in controllers until it
        // finishes or close runs.
        current = c.get();
        return c.get();
    }

    /**
     * ButterKnife ignores clicks after one until a message it posts has run, which a person's next
     * tap always comes after; a test taps faster, or ends before it runs, so the flag is reset.
     */
    public static void enableClicks() {
        try {
            // enabled is static (it is set with a null target), so one reset re-enables taps on
            // every bound view of every screen.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view as a person would, then lets the screen answer. */
    public void click(View v) {
        // Reset before each tap, because the previous tap's re-enable message may not have run
        // yet.
        enableClicks();
        v.performClick();
        run(100);
    }

    /** The seeded user's phone. */
    public static final String PHONE = "13800138000";

    /** Logs in as a user would: phone, the SMS code the server sent, the login button. */
    public Activity login(String phone) throws Exception {
        return loginWithCode(phone, null);
    }

    /** The same, typing the given code instead of the one the server sent (null: that one). */
    public Activity loginWithCode(String phone, String code) throws Exception {
        // On a wrong code this still returns the login screen without failing, so a test can check
        // the error it shows. The screen is required to have finished only when the code is null.
        Activity login = start(com.lorletro.buyer.ui.activity.account.LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(),
                        com.lorletro.buyer.ui.activity.account.LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_username)).setText(phone);
        click(login.findViewById(R.id.tv_getcheckCode));
        // Polls for up to 20 s of real time until the stub server has recorded a code for the
        // phone. The looper keeps running meanwhile, so the request is sent and its answer
        // handled.
        long end = System.currentTimeMillis() + 20000;
        while (server.smsCode(phone) == null && System.currentTimeMillis() < end) {
            run(100);
        }
        if (server.smsCode(phone) == null) {
            // The request log shows whether the code request reached the server at all.
            throw new AssertionError("no SMS code was sent; requests: " + server.requests());
        }
        ((TextView) login.findViewById(R.id.et_password)).setText(code != null ? code : server.smsCode(phone));
        click(login.findViewById(R.id.bt_login));
        end = System.currentTimeMillis() + 20000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            run(100);
        }
        // 300 ms more lets the work posted by the finish, and the finished screen's destroy inside
        // run, happen before the caller goes on.
        run(300);
        if (code == null && !login.isFinishing()) {
            throw new AssertionError("login did not finish; requests: " + server.requests() + ", toast: "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return login;
    }

    /**
     * Runs the main looper (and its clock) for the given time, letting background work answer; a
     * screen that finished meanwhile is destroyed, as Android does.
     */
    public void run(long millis) {
        // Bounded by wall time. Each turn moves the looper clock by 50 ms but sleeps only 20 ms.
        // So run(100) takes about five turns and moves the looper clock about 250 ms ahead. The
        // do-while makes at least one turn, even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Checked every turn, so a screen that called finish() goes through pause, stop and
            // destroy soon after, and leaves controllers.
            destroy(false);
            // The real sleep gives threads outside the looper, such as the stub server's, time to
            // answer.
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Takes each finished screen through pause, stop and destroy, as Android does after finish(). */
    public void destroyFinished() {
        destroy(false);
    }

    /**
     * With all false, only finishing screens go; with all true, every screen goes. The iterator's
     * remove is used because the list changes while it is walked.
     */
    private void destroy(boolean all) {
        for (Iterator<ActivityController<?>> it = controllers.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (all || c.get().isFinishing()) {
                it.remove();
                c.pause().stop().destroy();
            }
        }
    }

    /** Runs each service the app started, as Android does: one instance a class, a start command each time. */
    public void runServices() {
        Intent intent;
        // getNextStartedService takes each recorded start intent once, so the loop ends when the
        // queue is empty. A service started by a command run here is picked up in the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<?> c = services.get(cls);
                if (c == null) {
                    // create() runs only for the first intent of a class. Later intents go
                    // straight to onStartCommand, always with flags 0.
                    c = Robolectric.buildService(cls, intent).create();
                    services.put(cls, c);
                }
                // the service gets its own copy, as the intent crosses the system on Android
                android.os.Parcel p = android.os.Parcel.obtain();
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                c.get().onStartCommand(Intent.CREATOR.createFromParcel(p), 0, ++startId);
                p.recycle();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Follows each activity the current one starts, until none is started within the wait. */
    public Activity follow(long waitMillis) throws Exception {
        while (true) {
            // Each round waits up to waitMillis for the current screen to start an activity. The
            // intent it finds is started and becomes current, and the wait begins again from that
            // screen.
            Intent next = null;
            long end = System.currentTimeMillis() + waitMillis;
            while (next == null && System.currentTimeMillis() < end) {
                run(100);
                // Only intents started by current are seen. One started from the application
                // context or from an older screen is not followed.
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next == null) {
                return current;
            }
            // The intent must name its component, and that class must be an Activity.
            start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    /** Runs until the current screen shows the text, or the time is up; answers whether it did. */
    public boolean waitForText(String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(100);
            // Only visible views of current count. The text must equal a whole trimmed TextView
            // text, not just part of one.
            if (texts(current.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs until the condition holds or the time is up; answers whether it held. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before the first run, so one that already holds returns at once
        // without moving the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            run(100);
        }
        return true;
    }

    /** A tap (down, up) at the middle of a RecyclerView's item, as a finger gives it. */
    public static void touch(android.support.v7.widget.RecyclerView list, View item) {
        // Walks up from the given view to the list's direct child, so a view inside a row taps the
        // whole row. item must lie inside list.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        // Coordinates are in the list's own space. For example, a row with top 200 and height 100
        // is tapped at y 250.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, a tap rather than a long press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts the visible views of a tree show, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so labels and typed text are included. Blank
        // texts are dropped and the rest are trimmed.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth first in child order, so the list follows the order of the layout.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Saves what the current screen shows as a PNG. */
    public File screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        // Before layout the decor view measures 0 by 0, and a bitmap needs a size, so 480 by 800
        // is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        // Written as target/<name>.png relative to the working directory, overwriting any earlier
        // file of that name.
        File f = new File("target", name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so later code can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
