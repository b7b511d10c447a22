/*
 * Hands out one device id per install, computed once and cached both in a static field and in
 * preferences. getDeviceId calls init itself, so callers do not need to call init first.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A device id that stays the same for the app's life on a device: a UUID made from the Android id
 * (or a random one when there is none), kept in its own preferences file after the first call.
 */
public class DeviceIdProvider {

    private static final String PREFS_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    public static synchronized void init(Context context) {
        // After the first call the cached value is returned without reading preferences.
        if (deviceId != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(stored)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            stored = TextUtils.isEmpty(androidId)
                    ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
            // apply writes in the background; the static field already holds the value for this
            // process.
            prefs.edit().putString(KEY_DEVICE_ID, stored).apply();
        }
        deviceId = stored;
    }

    public static String getDeviceId(Context context) {
        init(context);
        return deviceId;
    }
}
