/*
 * Runs once when the process starts, before any activity is created. It stores the application
 * object and its context in static fields for code that has no context of its own. It then
 * initialises the settings, the request manager, the image loader with its default configuration,
 * the crash handler and push registration, in that order.
 */
package com.lorletro.buyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lorletro.buyer.common.utils.CrashHandler;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.service.MyPushIntentService;
import com.lorletro.buyer.util.Settings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Sets up, once per process, what the rest of the app takes as ready: the stored settings, the
 * Volley request queue, the image loader, the crash handler and the push registration.
 */
public class BQApplication extends Application {
    private static final String TAG = "BQApplication";

    public static BQApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before any initialiser runs, so anything the initialisers
        // trigger can already read them. context and appContext hold the same object.
        instance = this;
        context = getApplicationContext();
        appContext = getApplicationContext();

        Settings.init(this);
        // every Volley request goes through this queue
        RequestManager.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CrashHandler.getInstance().init(this);
        registerPush();
    }

    /**
     * Push messages are handed to MyPushIntentService.
     */
    private void registerPush() {
        // The registration outcome arrives through the callback. A failure is only logged and does
        // not stop startup.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e(TAG, "push registration failed: " + code + " " + message);
            }
        });
    }
}
