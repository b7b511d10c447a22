/*
 * Reads a TextView's text with every space removed, and attaches click listeners that RxBinding
 * throttles so only the first click in each time window reaches the listener.
 */
package com.lorletro.buyer.util;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ClickHelper {

    public static String getTextTrimmed(TextView textView) {
        return textView == null ? null : textView.getText().toString().replace(" ", "");
    }

    public static void setThrottledClick(final View view, final long millis, final View.OnClickListener listener) {
        // throttleFirst forwards one click, then ignores further clicks for millis milliseconds.
        com.jakewharton.rxbinding.view.RxView.clicks(view)
                .throttleFirst(millis, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listener.onClick(view);
                    }
                });
    }

    public static void setClick(final View view, final View.OnClickListener listener) {
        setThrottledClick(view, 500, listener);
    }

}
