package com.norlelor.video;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gitvguomei.video";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = "8.10";
  public static final String BUILD_TOOL="gradle";
  public static final boolean IS_OPR = false;
}
