/*
 * Stand-in for Umeng push (com.umeng.message), which no registry serves. The service that a push
 * message is handed to: each intent it is started with goes to onMessage, on a worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }
}
