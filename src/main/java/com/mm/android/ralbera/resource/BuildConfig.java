package com.mm.android.ralbera.resource;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mm.android.ralbera.resource";
  public static final String BUILD_TYPE = "release";
}
