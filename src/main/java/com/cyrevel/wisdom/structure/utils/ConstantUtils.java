/*
 * Holds shared string constants for circle object types and numeric-looking circle type IDs kept
 * as strings.
 */
package com.cyrevel.wisdom.structure.utils;

public class ConstantUtils {
    public static final String CIRCLE_OBJECT_TYPE_RECORD = "record";
    public static final String CIRCLE_OBJECT_TYPE_BOOK = "book";


    public static final String CIRCLE_TYPE_ID_RECORD = "32320";
    public static final String CIRCLE_TYPE_ID_YUANCHUANG = "32322";
    public static final String CIRCLE_TYPE_ID_AILIAO = "32324";
}
