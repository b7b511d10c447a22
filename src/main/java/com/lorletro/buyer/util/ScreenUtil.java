/*
 * Caches the screen size in pixels and the ratio of the width to design widths of 640, 720 and
 * 1000 pixels. initScreenMetrics must run with an Activity first, because the getScaled helpers
 * and clampToRange read the cached scale fields. Until then those fields stay 0 and make every
 * result 0.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int titleBarHeight = 44;
    public static float scale640 = 0;
    public static float scale720 = 0;
    public static float scale1000 = 0;

    public static void initScreenMetrics(Activity activity) {
        screenWidth = getScreenSize(activity, 0);
        screenHeight = getScreenSize(activity, 1);
        scale640 = getScale640(activity);
        scale720 = getScale720(activity);
        scale1000 = getScale1000(activity);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * dx 0 returns the width and dx 1 the height; any other value returns 0.
     */
    public static int getScreenSize(Activity activity, int dx) {
        int screenSize = 0;
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (1 == dx) {
            screenSize = metric.heightPixels;
        } else if (0 == dx) {
            screenSize = metric.widthPixels;
        }
        return screenSize;
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenSize(activity, 0);
    }

    public static float getScale720(Activity activity) {
        int screenWidth = getScreenSize(activity, 0);
        return screenWidth / 720.0f;
    }

    public static float getScale1000(Activity activity) {
        int screenWidth = getScreenSize(activity, 0);
        return screenWidth / 1000.0f;
    }

    public static float getScale640(Activity activity) {
        int screenWidth = getScreenSize(activity, 0);
        return screenWidth / 640.0f;
    }

    /**
     * Scales a 720-wide design value to the cached width, e.g. on a 1080-pixel screen scale720 is
     * 1.5 and this returns 318.
     */
    public static int getScaled212() {
        return (int) (212f * ScreenUtil.scale720);
    }

    public static int getScaled262() {
        return (int) (262f * ScreenUtil.scale640);
    }

    public static int getScaled96() {
        return (int) (96f * ScreenUtil.scale640);
    }

    public static int getScaled346() {
        return (int) (346f * scale720);
    }

    /**
     * Keeps x between 300 and 480 per 1000 pixels of width: on a 1080-pixel screen the range is
     * 324 to 518, so 200 becomes 324 and 600 becomes 518 (480 × 1.08 = 518.4, truncated).
     */
    public static int clampToRange(int x) {
        if (x < ScreenUtil.scale1000 * 300f) {
            x = (int) (ScreenUtil.scale1000 * 300f);
        } else if (x > ScreenUtil.scale1000 * 480f) {
            x = (int) (ScreenUtil.scale1000 * 480f);
        }
        return x;
    }
}
