package com.dorvivio.android.font.theme;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
  public final static String APPLICATION_ID = "com.dorvivio.android.font.theme.sexy";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "sexyApp";
  public final static int VERSION_CODE = 50;
  public final static String VERSION_NAME = "5.0";
  // Fields from product flavor: sexy
  public final static String FLAVOR_theme = "sexy";
  // Fields from product flavor: app
  public final static String FLAVOR_build = "app";
}
