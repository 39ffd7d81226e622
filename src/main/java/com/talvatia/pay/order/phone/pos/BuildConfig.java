package com.talvatia.pay.order.phone.pos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvatia.pay.order.phone.pos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "azzb";
  public static final int VERSION_CODE = 2026101200;
  public static final String VERSION_NAME = "5.9.6";
}
