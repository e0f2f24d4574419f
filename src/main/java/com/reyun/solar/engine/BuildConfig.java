package com.reyun.solar.engine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.reyun.solar.engine";
  public static final String BUILD_TYPE = "release";
}
