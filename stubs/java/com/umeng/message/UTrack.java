/*
 * Stand-in for Umeng push (com.umeng.message), which no registry serves. There is no push service
 * to report to: message clicks and dismissals are written to android.util.Log, and an alias is
 * never bound.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final String TAG = "UTrack";

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;

    private boolean clearPrevMessage;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clearPrevMessage) {
        this.clearPrevMessage = clearPrevMessage;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d(TAG, "click " + msg.msg_id);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.d(TAG, "dismissed " + msg.msg_id + (clearPrevMessage ? " (cleared)" : ""));
    }

    void addAlias(String alias, String aliasType, ICallBack callBack) {
        Log.d(TAG, "alias " + aliasType + "=" + alias + " not bound");
        if (callBack != null) {
            callBack.onMessage(false, "no push service");
        }
    }
}
