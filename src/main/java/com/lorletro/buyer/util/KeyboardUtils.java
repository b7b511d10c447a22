/*
 * Hides the soft keyboard, either for a given view or for whichever view of an activity has focus.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard opened for whichever view of the activity has focus; does nothing when no
     * view has focus.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideSoftInput(activity, view);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of any view in the window is enough. Flag 0 hides the keyboard
            // whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
