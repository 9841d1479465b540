/*
 * Binds the frame_container layout, whose LinearLayout root holds one FrameLayout that bind looks
 * up and stores. inflate builds the tree and delegates to bind. If the FrameLayout is missing,
 * bind throws an exception carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mm.android.ralbera.R;

public final class FrameContainerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final FrameLayout frameContainer;

    private FrameContainerBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                  @androidx.annotation.NonNull FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FrameContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FrameContainerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                @androidx.annotation.Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout parameters. The
        // root is added below when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.frame_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FrameContainerBinding bind(@androidx.annotation.NonNull View rootView) {
        int id = R.id.frame_container;
        FrameLayout frameContainer = rootView.findViewById(id);
        if (frameContainer != null) {
            // Reached only when the FrameLayout was found. A root that is not a LinearLayout makes
            // this cast throw ClassCastException.
            return new FrameContainerBinding((LinearLayout) rootView, frameContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
