package com.mm.android.mobilecommon.exception;

import android.os.Handler;

import androidx.annotation.Nullable;

import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\u0012\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u001a\u0016\u0010\u0000\u001a\u00020\u0001*\u0004\u0018\u00010\u00022\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004¨\u0006\u0005"},
   d2 = {"sendFailMsg", "", "Landroid/os/Handler;", "e", "Ljava/lang/Exception;", "mobileCommon_release"},
   k = 2,
   mv = {1, 6, 0},
   xi = 48
)
public final class HandlerMessagesKt {
   public static final void sendFailMsg(@Nullable Handler handler, @Nullable Exception e) {
      if (handler == null) {
         return;
      }
      if (e != null) {
         e.printStackTrace();
      }
       com.mm.android.mobilecommon.exception.BusinessException baseExc = e instanceof com.mm.android.mobilecommon.exception.BusinessException ? (com.mm.android.mobilecommon.exception.BusinessException)e : null;
       handler.obtainMessage(2, baseExc != null ? baseExc.errorCode : 1, baseExc != null ? baseExc.expandCode : 1, baseExc != null ? baseExc : new com.mm.android.mobilecommon.exception.BusinessException(1, e != null ? e.getMessage() : null)).sendToTarget();
   }
}
