/*
 * Wraps a header view that is already inflated so it can be handled as a ViewBinding; bind is the
 * only way to build one.
 */
package app.ui.binding;

import android.view.View;

import java.util.Objects;

/**
 * Binding of an included header layout; its callers use only the root view.
 */
public final class IncludedHeaderBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final View rootView;

    private IncludedHeaderBinding(@androidx.annotation.NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static IncludedHeaderBinding bind(@androidx.annotation.NonNull View rootView) {
        // requireNonNull fails at once with a NullPointerException naming rootView, so getRoot can
        // never return null.
        return new IncludedHeaderBinding(Objects.requireNonNull(rootView, "rootView"));
    }
}
