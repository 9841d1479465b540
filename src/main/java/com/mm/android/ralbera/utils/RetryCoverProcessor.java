package com.mm.android.ralbera.utils;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0019\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0096@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u000bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\f", d2 = {"Lcom/mm/android/ralbera/utils/DownloadCover;", "Lcom/mm/android/ralbera/utils/NotifyProcessor;", "retry", "", "(Z)V", "getRetry", "()Z", "process", "", "notificationInfo", "Lcom/mm/android/ralbera/utils/NotificationInfo;", "(Lcom/mm/android/ralbera/utils/NotificationInfo;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "Custom_Vendor-Android-Phone_V4.9.8.20221222_shipRelease"}, k = 1, mv = {1, 6, 0}, xi = 48)
/* compiled from: DownloadCover.kt */
public final class RetryCoverProcessor implements NotifyProcessor {
    private final boolean retry;

    public RetryCoverProcessor(boolean retry) {
        this.retry = retry;
    }

    public final boolean getRetry() {
        return this.retry;
    }

    @Override
    @Nullable
    public Object processNotification(@NotNull NotificationInfo notificationInfo, @NotNull Continuation<? super Unit> continuation) {
        UniMessageInfo uniMessageInfo = null;
        if (!(notificationInfo instanceof NotificationInfo.AlarmNotificationInfo)) {
            notificationInfo = null;
        }
        NotificationInfo.AlarmNotificationInfo alarmNotificationInfo = (NotificationInfo.AlarmNotificationInfo) notificationInfo;
        if (alarmNotificationInfo != null) {
            uniMessageInfo = alarmNotificationInfo.getUniMessageInfo();
        }
        Object produce = CoverUpdater.INSTANCE.produce(getRetry(), uniMessageInfo, continuation);
        if (produce == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return produce;
        }
        return Unit.INSTANCE;
    }
}
