package com.mm.android.ralbera.utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A suspending implementation returns the COROUTINE_SUSPENDED marker instead of a result.
 */
public interface Notifier {

    // Kotlin suspend function as seen from Java
    @Nullable
    Object notify(@NotNull NotificationInfo info, @NotNull Continuation<? super Unit> continuation);
}
