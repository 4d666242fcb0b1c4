package com.s1.a;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.s1.a";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xinshijie_a";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
