/*
 * Hashes a byte array with MessageDigest MD5. It spells the result as lower-case hex, two
 * characters per byte with the high half first, so 16 bytes become 32 characters.
 */
package com.lorletro.buyer.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as lower-case hex, as the WeChat pay signature and nonce use it.
 */
public class DigestUtil {

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null only when the platform has no MD5.
     */
    public static String digest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] out = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                // The unsigned shift and mask take the high four bits even of a negative byte. For
                // example, byte 0xA5 gives 'a' then '5'.
                out[i * 2] = HEX[(md[i] >>> 4) & 0x0f];
                out[i * 2 + 1] = HEX[md[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
