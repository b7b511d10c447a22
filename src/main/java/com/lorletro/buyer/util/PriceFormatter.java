/*
 * Turns float prices into display text. formatFloat fixes two decimals through BigDecimal,
 * trimTrailingZeros strips unneeded zeros from any decimal text, and trimFloatZeros chains the
 * two.
 */
package com.lorletro.buyer.util;

import java.math.BigDecimal;

/**
 * Price text: two decimals, and the zeros a price does not need dropped ("12.50" shows as "12.5",
 * "3.00" as "3").
 */
public class PriceFormatter {

    /**
     * Rounds half up to two decimals, e.g. 3.456f gives "3.46" and 2f gives "2.00".
     */
    public static String formatFloat(float value) {
        // Float.toString gives the shortest decimal that reads back as the same float. So 2.675f
        // is rounded from "2.675" to "2.68", not from its slightly smaller binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Drops trailing zeros after the last decimal point, and the point itself when nothing is left
     * after it, so text around a number keeps its prefix: "¥12.50" gives "¥12.5", "1.0" gives "1".
     * Text without a point, or whose point is not followed by digits only, is returned unchanged;
     * null gives "".
     */
    public static String trimTrailingZeros(String value) {
        if (value == null) {
            return "";
        }
        int dot = value.lastIndexOf('.');
        if (dot < 0) {
            return value;
        }
        // Any non-digit after the last point leaves the text unchanged; "1.50kg" stays "1.50kg".
        for (int i = dot + 1; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return value;
            }
        }
        int end = value.length();
        while (end > dot + 1 && value.charAt(end - 1) == '0') {
            end--;
        }
        // When only zeros follow the point, as in "3.00", end stops at dot+1 and then drops the
        // point too, giving "3". "3." alone also gives "3".
        if (end == dot + 1) {
            end = dot;
        }
        return value.substring(0, end);
    }

    public static String trimFloatZeros(float value) {
        // For example, 12.5f formats to "12.50" and is trimmed to "12.5"; 0f gives "0.00" and then
        // "0".
        return trimTrailingZeros(formatFloat(value));
    }
}
