/*
 * Static helpers that check and mask mainland mobile numbers and build a time-based name for
 * camera photos; none of them keeps state.
 */
package com.lorletro.buyer.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Phone number checks and the file name used for photos taken with the camera.
 */
public class PhoneUtils {

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        // Spaces around the number are trimmed before matching, so " 13812345678 " passes. Null
        // and "" fail before the pattern is used.
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * Hides the middle four digits of an 11-digit number, e.g. 13812345678 becomes 138****5678;
     * other input is returned unchanged.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Only the length is checked, so any 11-character string is masked; "abcdefghijk" gives
        // "abc****hijk".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * A new name per call, from the current time, e.g. IMG_20240101_120000.jpg.
     */
    public static String getFileName() {
        // The name has one-second resolution, so two calls within the same second return the same
        // name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }
}
