/*
 * Reduces the device's active connection to one of six int codes. Both public methods go through
 * getActiveNetwork, so a missing ConnectivityManager and a network that exists but is not
 * connected both count as none. getNetworkType then checks WiFi first and sends any other
 * non-mobile transport to "other". Only for mobile connections does it read the radio subtype and
 * map it to a generation.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state of the device, as sent with requests (p5): 0 none, 1 WiFi, 2 2G, 3 3G, 4 4G,
 * 5 any other connection.
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;

    private static NetworkInfo getActiveNetwork(Context context) {
        // The service is looked up through the application context, whatever kind of context the
        // caller passed. A null manager yields null, which both callers treat as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any transport other than WiFi and mobile returns 5 here, before the subtype is read. The
        // subtype is only mapped to a generation for mobile connections.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // For example, HSPAP gives 3 and LTE gives 4. A subtype not listed, including
        // NETWORK_TYPE_UNKNOWN, falls to default and gives 5, not 0, even though the device is
        // connected.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_OTHER;
        }
    }
}
