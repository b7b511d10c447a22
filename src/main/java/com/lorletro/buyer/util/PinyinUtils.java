/*
 * Converts Chinese text to uppercase, toneless pinyin with pinyin4j. One shared output format is
 * configured in the static block before any call, and toPinyin looks up each character with it. A
 * character with several readings keeps its first one, and characters that are not Chinese are
 * kept as they are, upper-cased.
 */
package com.lorletro.buyer.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Upper-case pinyin without tones, used to sort and group city names by initial letter.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as V, so the reading lü comes out as "LV".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Each Chinese character becomes its first reading, e.g. "北京" gives "BEIJING"; any other
     * character is kept, upper-cased.
     */
    public static String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // The text is read one char at a time, so a character outside the basic plane arrives as
        // two surrogate halves, each kept as is. Null text throws NullPointerException.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for characters that are not Chinese, such as digits or
                // Latin letters, and these take the else branch.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings always uses the first listed one, so a name
                // read differently in context can sort under another letter.
                sb.append(readings[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
