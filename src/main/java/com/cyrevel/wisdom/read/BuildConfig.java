package com.cyrevel.wisdom.read;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyrevel.minxue.read";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "minxueRead";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "1.1.3";
  public static final boolean DEBUGMODE = false;
}
