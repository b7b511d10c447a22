/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves. There is
 * no permission dialog here: request answers at once from the permission state the system already
 * holds for the app (ContextCompat.checkSelfPermission).
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private final Context context;

    public RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Emits one value, true when every given permission is granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
