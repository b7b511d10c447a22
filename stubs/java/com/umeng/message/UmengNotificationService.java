/*
 * Stand-in for Umeng push (com.umeng.message), which no registry serves: the push library's own
 * notification service. It shows nothing itself; a message that reaches it is logged.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.d("UmengNotification", "message " + intent.getStringExtra("body"));
    }
}
