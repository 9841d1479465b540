/*
 * Wraps the container layout as a view binding whose one exposed view, container, is the same
 * FrameLayout as its root. Both inflate overloads inflate the layout and pass it to bind, which
 * checks the root for null and casts it, so getRoot and container always return one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Objects;

import com.mm.android.ralbera.R;

public final class ContainerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    
    private final FrameLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final FrameLayout container;

    private ContainerBinding(@androidx.annotation.NonNull FrameLayout rootLayout,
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
    public static ContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it. Attaching is
        // done separately by addView, so parent must be non-null when attachToParent is true or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ContainerBinding bind(@androidx.annotation.NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // the root view itself is the container
        FrameLayout container = (FrameLayout) rootView;
        return new ContainerBinding((FrameLayout) rootView, container);
    }
}
