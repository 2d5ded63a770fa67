package com.selrorex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "example.serviceone.android.bill";
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_NAME = "service_one";
  public static final String FLAVOR = "no_billing";
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 2;
  public static final boolean PREMIUM_ACCOUNT_ENABLED = false;
}
