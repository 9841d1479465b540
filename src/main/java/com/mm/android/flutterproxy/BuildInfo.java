/*
 * Holds fixed build constants for a release build with debugging turned off.
 */
package com.mm.android.flutterproxy;

public final class BuildInfo {
  public static final boolean debug = false;
  public static final String applicationId = "com.mm.android.flutterproxy";
  public static final String buildType = "release";
}
