/*
 * Compile-time constants describing a release build with debug turned off.
 */
package app.provider;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mm.android.easy4ipbridgemodule";
  public static final String BUILD_TYPE = "release";
}
