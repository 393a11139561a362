package com.fenneza.hdwallpapersbycategory;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvovan.insects_on_phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wallpapers_insects_on_phone";
  public static final int VERSION_CODE = 10100;
  public static final String VERSION_NAME = "1.1.0";
}
