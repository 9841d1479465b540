/*
 * Compile-time constants for this build: release type, ship flavor, debugging off, application id
 * and version.
 */
package com.mm.android.ralbera;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mm.android.viewer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ship";
  public static final int VERSION_CODE = 306101;
  public static final String VERSION_NAME = "4.9.8";
}
