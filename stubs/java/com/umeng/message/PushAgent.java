/*
 * Stand-in for Umeng push (com.umeng.message), which no registry serves. There is no push service
 * here: registering fails (the callback hears onFailure on the main thread), no message ever
 * reaches the push intent service, and an alias cannot be bound, which its callback is told.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        Log.d("PushAgent", "push messages would go to " + serviceClass.getName());
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service");
            }
        });
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        UTrack.getInstance(context).addAlias(alias, aliasType, callBack);
    }
}
