package com.mm.android.mobilecommon.binding;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters for plain views used by the layouts of several modules.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    /** Sets the top and bottom padding to the same value, keeping the start and end padding. */
    @BindingAdapter("paddingVertical")
    public static void setPaddingVertical(View view, int paddingVertical) {
        view.setPaddingRelative(view.getPaddingStart(), paddingVertical, view.getPaddingEnd(),
                paddingVertical);
    }
}
