/*
 * Gathers app and device facts for request parameters: version name and code, the channel from
 * manifest meta-data, device model, network type, screen size, OS release, SDK level and a
 * hyphen-free device id. buildDeviceInfoQuery fills the public static fields, then formats them as
 * a URL query string with keys p1 to p10 and device_id. The fields hold their default values until
 * buildDeviceInfoQuery has run once.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.URLEncoder;

public class DeviceUtil {
    /**
     * These static fields are written only by buildDeviceInfoQuery and are shared by all callers.
     */
    public static String appVersionName;
    public static int versionCode;
    public static String channel;
    public static String deviceModel;
    public static int networkType;
    public static String screenResolution;
    public static String osVersion;
    public static int sdkVersion;
    public static String deviceId;

    /**
     * Calls DeviceIdProvider.init on every call, then strips hyphens, e.g. "ab-cd-ef" becomes
     * "abcdef"; an empty or null id is returned unchanged.
     */
    public static String getDeviceId(Context context) {
        DeviceIdProvider.init(context);
        String deviceId = DeviceIdProvider.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.replace("-", "");
        }
        return deviceId;
    }

    public static String buildDeviceInfoQuery(Context context) {
        appVersionName = DeviceUtil.getVersionName(context);
        versionCode = DeviceUtil.getVersionCode(context);
        channel = DeviceUtil.getChannel(context);
        deviceModel = DeviceUtil.getDeviceModel();
        networkType = NetworkUtil.getNetworkType(context);
        screenResolution = DeviceUtil.getScreenResolution(context);
        osVersion = android.os.Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
        deviceId = DeviceUtil.getDeviceId(context);
        // If anything throws while the string is built, for example URLEncoder.encode given a null
        // value, the method returns this empty string rather than a partial query.
        String p = "";
        try {
            // Version name, model and resolution are URL-encoded; channel, numbers, OS release and
            // device id are appended as they are, and the device id is looked up again instead of
            // reusing the cached field.
            p = "p1=" + URLEncoder.encode(appVersionName, "utf-8") + "&p2="
                    + versionCode + "&p3=" + channel + "&p4="
                    + URLEncoder.encode(deviceModel, "utf-8") + "&p5="
                    + networkType + "&p6=" + URLEncoder.encode(screenResolution, "utf-8") + "&p7="
                    + osVersion + "&p8=" + sdkVersion
                    + "&p9=yg_app&p10=android"
                    + "&device_id=" + DeviceUtil.getDeviceId(context);
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * "0000" is returned when the package lookup fails; a missing meta-data key also yields "0000"
     * through getMetaData's default.
     */
    public static String getChannel(Context context) {
        String channel = "0000";
        try {
            channel = "" + getMetaData(context, "UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return channel;
    }

    /**
     * Reads a string from the application's manifest meta-data, falling back to "0000" when the
     * key has no value.
     */
    public static String getMetaData(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;
        return bundle.getString(key, "0000");
    }

    /**
     * -1 is returned when the app's own package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            com.util.log.Logger.error("DeviceUtil", "Error while get versionCode ", e.getCause());
        }
        return versionCode;
    }

    /**
     * Empty string is returned when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionName;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Width and height in pixels joined by "*", e.g. "1080*1920".
     */
    public static String getScreenResolution(Context context) {
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        Display display = DeviceUtil.getDefaultDisplay2(context);
        return display.getWidth();
    }

    public static int getScreenHeight(Context context) {
        Display display = DeviceUtil.getDefaultDisplay2(context);
        return display.getHeight();
    }

    /**
     * Goes through the application context's WindowManager, so any Context type can be passed in.
     */
    private static Display getDefaultDisplay2(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
