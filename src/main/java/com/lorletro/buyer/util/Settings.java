/*
 * Keeps one process-wide Settings over a private SharedPreferences file. init must run before get,
 * and it replaces the instance only when it gets a different application context. All writes use
 * apply, so they return before reaching disk but are visible to later reads right away. putObject
 * and getObject store objects as Base64 text of their Java serialized bytes, so a stored class
 * must stay serialization-compatible to be read back.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App-wide key/value store over SharedPreferences. Objects are kept through Java serialization, so
 * getObject gives back an instance of the class that was stored.
 */
public class Settings {

    private static final String PREFS_NAME = "bq_settings";

    private static Settings instance;

    private Context appContext;
    private SharedPreferences prefs;

    private Settings(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the store for the application; later calls from the same application keep it.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Contexts are compared by identity, so repeated init calls from the same application keep
        // the existing instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new Settings(appContext);
        }
    }

    public static Settings get() {
        if (instance == null) {
            // Any call to get before init throws.
            throw new IllegalStateException("Settings.init must run first");
        }
        return instance;
    }

    public String getString(String key) {
        // Returns null for a missing key; a key stored as another type throws ClassCastException.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * A null object removes the key. An object that cannot be serialized is not stored.
     */
    public void putObject(String key, Object object) {
        if (object == null) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            // A non-Serializable object throws NotSerializableException here, which is caught
            // below, so any old value under the key stays.
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes it with the same flag.
            prefs.edit().putString(key, Base64.encodeToString(bout.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored under the key or the stored value can no longer be read.
     */
    public Object getObject(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            // Text that is not valid Base64, or a class whose serialized form has changed, throws
            // and is caught, giving null.
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
