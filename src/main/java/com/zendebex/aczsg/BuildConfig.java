package com.zendebex.aczsg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from build type: release
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zendebex.aczsg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Android_ACZSG";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1009.1.3";
}
