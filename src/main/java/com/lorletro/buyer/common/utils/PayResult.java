/*
 * Splits the raw string on semicolons and fills each field from the part whose prefix names it. A
 * field whose part is missing stays null, and an empty input leaves all three null.
 */
package com.lorletro.buyer.common.utils;

import android.text.TextUtils;

/**
 * Reads the text Alipay's PayTask.pay returns, e.g.
 * "resultStatus={9000};memo={...};result={...}": 9000 paid, 8000 still being confirmed, anything
 * else not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result because it also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /**
     * The text between the braces of "key={value}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf takes the final brace, so a value that holds braces keeps them:
        // "memo={a{b}}" gives "a{b}". A value that contains ';' is split apart, and its first
        // piece has no closing brace, so it yields "".
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getDescription() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
