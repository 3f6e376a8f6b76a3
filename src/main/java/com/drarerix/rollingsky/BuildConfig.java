package com.drarerix.rollingsky;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drarerix.rollingsky_cn.vivo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 40080002;
  public static final String VERSION_NAME = "4.8.2";
}
