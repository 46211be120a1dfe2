package com.cyrevel.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters, used for request tokens, passwords and local file
 * names.
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * @param str text, read as UTF-8
     * @return the MD5 of str in hex
     */
    public static String getMD5Code(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides MD5
            throw new IllegalStateException(e);
        }
    }
}
