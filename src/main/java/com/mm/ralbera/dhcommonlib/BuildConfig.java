package com.mm.ralbera.dhcommonlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mm.ralbera.dhcommonlib";
  public static final String BUILD_TYPE = "release";
  /**
   * The encoded data is composed of bytes separated by a hyphen.
   */
  public static final String ENCODED_DATA = "8-77-122-86-72-49-14-59-111-47-65-70-80-39-12-71";
}
