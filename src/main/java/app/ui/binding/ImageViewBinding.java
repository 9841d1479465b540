/*
 * Binds the image_view layout, whose root is itself the ImageView. The root and the image field
 * are therefore the same view, and bind does no child lookup. The view is checked for null and
 * then cast, so a root that is not an ImageView throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import com.mm.android.ralbera.R;

public final class ImageViewBinding implements ViewBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    private final ImageView rootView;

    private ImageViewBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public static ImageViewBinding bind(@NonNull View view) {
        Objects.requireNonNull(view, "rootView");
        ImageView imageView = (ImageView) view;
        return new ImageViewBinding(imageView, imageView);
    }

    @NonNull
    public static ImageViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static ImageViewBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply layout params.
        // The addView call then attaches on request, which needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.image_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ImageView getRoot() {
        return this.rootView;
    }
}
