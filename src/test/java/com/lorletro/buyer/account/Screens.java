/*
 * Static helpers for the account tests: clicks that flush the main looper, reading the app's own
 * toast layout, tapping adapter rows, filling grid password views, and reading the stub server's
 * private state by reflection. The state helpers let a test check what a request changed on the
 * server, or change what the server will answer next.
 */
package com.lorletro.buyer.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lorletro.buyer.R;
import com.lorletro.buyer.stubserver.StubServer;

import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the account tests: toasts, list taps, the grid password boxes, the server's state. */
final class Screens {
    private Screens() {
    }

    /** Taps a view and lets the main looper run what the tap posted (so the next tap counts). */
    static void click(View v) {
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the last toast the app showed (its own toast layout), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        return ((TextView) t.getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** Taps a row of a list or grid as a user would. */
    static void tapItem(AdapterView<?> list, int position) {
        // Builds a fresh row view from the adapter and passes the position as both position and
        // id, so listeners that read either one see the same number.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Types into a GridPasswordView through its input box. */
    static void typePassword(View gridPassword, String digits) {
        ViewGroup g = (ViewGroup) gridPassword;
        // Sets the whole string on every EditText child at once rather than typing it key by key.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof EditText) {
                ((EditText) g.getChildAt(i)).setText(digits);
            }
        }
    }

    /** The stub server's state, to check what a job changed there. */
    static JsonObject state(StubServer server) throws Exception {
        // The field is read by name, so renaming it in StubServer breaks these helpers at run
        // time, not at compile time; the object returned is the server's own, so edits to it
        // change later answers.
        Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    /** The seeded user as the server holds it. */
    static JsonObject seedUser(StubServer server) throws Exception {
        // Takes the seeded user to be the first entry of the users array.
        return state(server).getAsJsonArray("users").get(0).getAsJsonObject();
    }
}
