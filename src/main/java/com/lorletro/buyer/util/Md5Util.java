/*
 * Computes MD5 digests and renders bytes as uppercase hex, two characters per byte, so a 16-byte
 * digest becomes 32 characters. md5Hex chains the digest and the hex conversion.
 */
package com.lorletro.buyer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 把byte 转为16进制（字符串）
     */
    public static String toHexString(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset <= b.length - 1; offset++) {
            buf.append(byteToHex(b[offset]));
        }

        return buf.toString();
    }

    /**
     * 把byte转为16进制（字符串）
     */
    private static String byteToHex(byte b) {
        // Java bytes are signed, so negatives are shifted into 0 to 255: -1 becomes 255, giving q
        // 15 and r 15, which is "FF"; 10 gives "0A".
        int num = (int) b;
        if (num < 0)
            num += 256;
        int q = num / 16;
        int r = num % 16;
        return HEX_CHARS[q] + HEX_CHARS[r];
    }

    private static final String[] HEX_CHARS = {"0", "1", "2", "3",
            "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E",
            "F"};

    /**
     * 计算md5摘要
     */
    public static byte[] md5Digest(byte[] buf) throws NoSuchAlgorithmException {
        MessageDigest gen = MessageDigest.getInstance("MD5");
        return gen.digest(buf);
    }

    /**
     * 获得md5值
     */
    public static String md5Hex(String data) throws NoSuchAlgorithmException {
        // getBytes uses the platform's default charset, so the hash of non-ASCII text depends on
        // that charset.
        return toHexString(md5Digest(data.getBytes()));
    }

}
