package com.mm.android.mobilecommon.helper;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0003"},
   d2 = {"Lcom/mm/android/mobilecommon/helper/DeviceEntityChangeHelper;", "", "()V", "mobileCommon_release"},
   k = 1,
   mv = {1, 6, 0},
   xi = 48
)
public final class DeviceEntityChangeHelper {
   @NotNull
   public static final DeviceEntityChangeHelper INSTANCE;

   private DeviceEntityChangeHelper() {
   }

   static {
      INSTANCE = new DeviceEntityChangeHelper();
   }
}
