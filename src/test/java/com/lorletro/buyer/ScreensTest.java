/*
 * Builds every activity the manifest lists, each with a plain intent and no extras. Those that
 * fail for a missing view, resource or class are gathered into one assertion message. missingPart
 * ignores failures of any other kind, such as a missing extra, and one screen's crash does not
 * stop the others from being tried.
 */
package com.lorletro.buyer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every activity the manifest declares can be created, started and shown without a missing view,
 * resource or class.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void everyDeclaredActivityIsCreated() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.lorletro.buyer", PackageManager.GET_ACTIVITIES);
        List<String> broken = new ArrayList<String>();
        for (ActivityInfo a : info.activities) {
            // The class lookup sits outside the try, so a manifest entry with no class fails the
            // test at once instead of being listed.
            Class<? extends Activity> cls = Class.forName(a.name).asSubclass(Activity.class);
            try {
                // No controller is kept, so the driver neither tracks nor destroys these
                // activities.
                Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
                // 100 ms of looper work lets errors in posted or network callbacks be thrown
                // inside the try as well.
                app.run(100);
            } catch (Throwable e) {
                if (missingPart(e)) {
                    StringWriter w = new StringWriter();
                    e.printStackTrace(new PrintWriter(w));
                    // The stack trace is cut at the first Robolectric frame, which keeps the
                    // exception and the app's own frames.
                    broken.add(a.name + ": " + w.toString().split("\n\tat org.robolectric")[0]);
                }
            }
        }
        // The message names every broken screen at once, one per line.
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }

    /** A missing view, resource or class, as opposed to an extra the caller would have passed. */
    private static boolean missingPart(Throwable e) {
        // Walks the cause chain, so an inflate or binding error wrapped in another exception still
        // counts.
        for (Throwable t = e; t != null; t = t.getCause()) {
            // String.valueOf turns a null message into the text "null", so the contains checks
            // never throw.
            String m = String.valueOf(t.getMessage());
            if (t instanceof android.content.res.Resources.NotFoundException
                    || t instanceof android.view.InflateException
                    || t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError
                    || t instanceof ClassCastException
                    || m.contains("Required view") || m.contains("was not found")) {
                return true;
            }
        }
        return false;
    }
}
