package com.norrotor.sfr.autodiag;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrotor.sfr.autodiag";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1004013;
  public static final String VERSION_NAME = "1.4.13";
}
