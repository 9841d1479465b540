package com.mm.android.playmodule;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mm.android.playmodule";
  public static final String BUILD_TYPE = "release";
}
