/*
 * Starts file downloads through the shared AppDownloader after checking that the system download
 * provider package is enabled. When that package is disabled, it shows a toast and opens the
 * package's app-details settings screen, where the user can turn it back on. The two download
 * overloads differ only in whether a progress listener is attached. Also holds a helper that finds
 * the device's first non-loopback IPv4 address.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.ToastUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

/**
 * 下载
 */
public class DownloadUtil {

    /**
     * 下载
     */
    public static final void download(final Context context, final String url) {
        // A null or empty URL is ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 检测系统的设置是否允许使用 DownloadManager 下载
        if (isDownloadServiceEnabled(context)) {
            AppDownloader downloader = AppDownloader.getInstance(context);
            // Clears any listener left on the shared singleton by an earlier call, so this
            // download is not polled and an old listener gets no callbacks.
            downloader.setListener(null);
            // The app name is used as the notification title; the description is left empty.
            downloader.enqueueDownload(url, context.getResources().getString(R.string.app_name), "");
        } else {
            ToastUtils.showToast(context, "下载服务不可用,请您启用");
            openDownloadSettings(context);
        }
    }

    /**
     * 下载
     */
    public static final void download(final Context context, final String url, AppDownloader.DownloadProgressListener listener) {
        // Null or empty URLs are ignored, and the listener is not called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 检测系统的设置是否允许使用 DownloadManager 下载
        if (isDownloadServiceEnabled(context)) {
            AppDownloader downloader = AppDownloader.getInstance(context);
            // The listener must be set before enqueueDownload, because polling starts only if a
            // listener is present at enqueue time.
            downloader.setListener(listener);
            downloader.enqueueDownload(url, context.getResources().getString(R.string.app_name), "");
        } else {
            ToastUtils.showToast(context, "下载服务不可用,请您启用");
            openDownloadSettings(context);
        }
    }

    /**
     * 检测系统的设置是否允许使用 DownloadManager 下载
     */
    private static boolean isDownloadServiceEnabled(Context context) {
        // Starts as false, so a failed lookup counts as disabled, e.g.
        // getApplicationEnabledSetting throws IllegalArgumentException for a package that is not
        // installed.
        boolean result = false;
        try {
            final String packageName = "com.android.providers.downloads";
            final PackageManager packageManager = context.getPackageManager();
            int downloadStatus = packageManager.getApplicationEnabledSetting(packageName);
            // Any state other than the three disabled ones, including the default state, counts as
            // usable.
            if ((downloadStatus != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) && (downloadStatus != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) && downloadStatus != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                result = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 打开系统设置页面
     */
    private static void openDownloadSettings(Context context) {
        final String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // Starting the activity only when something resolves it avoids ActivityNotFoundException
        // on devices without that settings screen.
        if (canHandleIntent(intent, context)) {
            context.startActivity(intent);
        }
    }

    /**
     * 该intent是否有效
     */
    private static boolean canHandleIntent(Intent intent, Context context) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    /**
     * 获取本机ip地址
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (mInetAddress instanceof Inet4Address && !mInetAddress.isLoopbackAddress()) {
                        return mInetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return "";
    }

}
