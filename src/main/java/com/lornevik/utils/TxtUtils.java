package com.lornevik.utils;

/**
 * Character classification for Chinese text.
 */
public class TxtUtils {

    /**
     * True for a Chinese ideograph (the CJK ideograph blocks). Chinese punctuation such as "，"
     * and "。", letters and digits are not ideographs and give false.
     */
    public static boolean isChineseByBlock(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT;
    }
}
