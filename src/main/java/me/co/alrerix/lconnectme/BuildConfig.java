package me.co.alrerix.lconnectme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.co.alrerix.lconnectme";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "LConnect";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "11.2";
}
