package com.mm.android.ralbera.utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Like Notifier, a suspending implementation returns the COROUTINE_SUSPENDED marker rather than a
 * result.
 */
public interface NotifyProcessor {
    // Kotlin suspend function as seen from Java
    @Nullable
    Object process(@NotNull NotificationInfo notificationInfo, @NotNull Continuation<? super Unit> continuation);
}
