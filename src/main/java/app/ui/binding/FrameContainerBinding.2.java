package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Objects;

import app.usermodule.AppResources;

/**
 * Binding for frame_container whose root and container are one FrameLayout object.
 */
public final class FrameContainerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    
    private final FrameLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final FrameLayout container;

    private FrameContainerBinding(@androidx.annotation.NonNull FrameLayout rootLayout,
            @androidx.annotation.NonNull FrameLayout container) {
        this.rootLayout = rootLayout;
        this.container = container;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static FrameContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FrameContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, addView throws. Otherwise parent only
        // provides layout params.
        View root = inflater.inflate(AppResources.Layout.frame_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FrameContainerBinding bind(@androidx.annotation.NonNull View rootView) {
        // Fails fast with the message "rootView" on null input, before the cast to FrameLayout can
        // throw.
        Objects.requireNonNull(rootView, "rootView");
        // the root view itself is the container
        FrameLayout container = (FrameLayout) rootView;
        return new FrameContainerBinding((FrameLayout) rootView, container);
    }
}
