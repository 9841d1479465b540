/*
 * Binds the frame_content layout. Its root FrameLayout is exposed both as the root and as
 * container, and bind looks up its child with id contentFrame. Both inflate paths end in bind, so
 * a layout without that child fails with NullPointerException naming the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

public final class FrameLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    private final FrameLayout rootView;

    private FrameLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.container = container;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public static FrameLayoutBinding bind(@NonNull View view) {
        FrameLayout frameLayout = (FrameLayout) view;
        int id = R.id.contentFrame;
        FrameLayout contentFrame = (FrameLayout) view.findViewById(id);
        if (contentFrame != null) {
            // The root view is passed twice because the container field and the root are the same
            // FrameLayout.
            return new FrameLayoutBinding(frameLayout, frameLayout, contentFrame);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }

    @NonNull
    public static FrameLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static FrameLayoutBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is handed to inflate only so layout params can be built from it, and the
        // addView below does the attaching. With a null parent, attachToParent must be false.
        View root = layoutInflater.inflate(R.layout.frame_content, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
