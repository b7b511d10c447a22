/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. No app to share to
 * (WeChat, QQ, messaging) is here, so a share never goes through: share() tells the callback,
 * on the main thread, onStart and then onError with the reason. open() stands for the share board
 * offering the platforms of setDisplayList; it answers as if the first of them had been picked.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms != null ? platforms : new SHARE_MEDIA[0];
        return this;
    }

    public void open() {
        platform = displayList.length > 0 ? displayList[0] : null;
        share();
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final Throwable reason = new Throwable(target == null ? "no platform chosen"
                : "no app for " + target + " is installed");
        Log.i("ShareAction", activity.getClass().getSimpleName() + " share to " + target
                + " failed: text=" + text + " media=" + media);
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, reason);
            }
        });
    }
}
