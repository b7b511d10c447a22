/*
 * Reacts to content changes by reading the newest inbox message. When its body contains both fixed
 * marker strings, it extracts the first standalone four-digit number and hands it to the listener.
 * After the first code is delivered, the observer ignores all further changes, so another code
 * needs a new instance.
 */
package com.lorletro.buyer.callback.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.util.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox for verification codes
 */
public class SmsObserver extends ContentObserver {

    private Cursor cursor = null;

    private Activity activity = null;

    private SmsCodeListener listener;

    /**
     * Set only after a code reaches a non-null listener; once true, onChange does nothing.
     */
    private boolean handled = false;

    private boolean enabled = false;

    public SmsObserver(Handler handler, Activity activity, SmsCodeListener listener) {
        super(handler);
        this.activity = activity;
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.log("sms", "onchangeonchangeonchangeonchangeonchangeonchange");
        if (!handled) {
            // Sorted by date descending, so the first row is the newest message; per the
            // projection, column 1 is address and column 2 is body.
            cursor = activity.managedQuery(
                    Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "body", "read"},
                    null, // selection
                    null, // selectionArgs
                    "date desc"); // sortOrder
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String sender = cursor.getString(1);
                String body = cursor.getString(2);
                Logger.log("sms", sender);
                if (isCodeMessage(sender, body)) {
                    if (listener != null) {
                        // The length is fixed at 4. A six-digit code yields null, which is still
                        // delivered and still ends handling.
                        String code = extractCode(body, 4);
                        listener.onCodeReceived(code);
                        handled = true;
                    }

                }
                cursor.close();
            }
        }
    }

    public static String extractCode(String content, int length) {
        // The lookarounds reject digits on either side. In "code 1234." the match is 1234, while
        // "12345" yields null.
        String template = "(?<![0-9])([0-9]{" + length + "})(?![0-9])";
        String result = null;
        Pattern p = Pattern.compile(template);
        Matcher matcher = p.matcher(content);
        if (matcher.find())
            result = matcher.group(0);
        return result;
    }

    /**
     * The sender is not checked; only the body's two fixed strings decide.
     */
    public boolean isCodeMessage(String sender, String content) {

        return !TextUtils.isEmpty(content)
                && content.contains("示例")
                && content.contains("验证码");
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }

}
