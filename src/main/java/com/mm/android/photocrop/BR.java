package com.mm.android.photocrop;

/**
 * Binding variable ids of this module's layouts; the names match convertBrIdToString in
 * DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewState = 1;
}
