package com.mm.android.photocrop.binding;

import android.app.Activity;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u001a0\u0010\0\u001a\u000e\u0012\u0004\u0012\u0002H\u0002\u0012\u0004\u0012\u0002H\u00030\u0001\"\b\b\0\u0010\u0002*\u00020\u0004\"\b\b\u0001\u0010\u0003*\u00020\u00052\b\b\u0001\u0010\u0006\u001a\u00020\u0007\u00a8\u0006\b",
        d2 = {
                "contentView", "Lcom/mm/android/photocrop/util/delegate/SetContentView;", "T", "R", "Landroid/app/Activity;",
                "Landroidx/databinding/ViewDataBinding;", "layoutRes", "", "photocrop_release"
        }, k = 2, mv = {1, 6, 0}, xi = 48
)
public final class ActivityBindingKt {

    @NotNull
    public static final <T extends Activity, R extends ViewDataBinding> ActivityBinder<T, R> contentView(
            @LayoutRes int layoutRes) {
        return new ActivityBinder<>(layoutRes);
    }
}
