/*
 * Binds the linear_image layout: a LinearLayout root holding an ImageView with id image. Both
 * inflate paths end in bind, which looks up the child and throws NullPointerException naming the
 * resource when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

public final class LinearImageBinding implements ViewBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    private final LinearLayout rootView;

    private LinearImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public static LinearImageBinding bind(@NonNull View view) {
        int id = R.id.image;
        ImageView image = (ImageView) view.findViewById(id);
        if (image != null) {
            // The cast assumes the bound view is the LinearLayout root; binding any other view
            // type throws ClassCastException.
            return new LinearImageBinding((LinearLayout) view, image);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LinearImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static LinearImageBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent while attach is false gives the root layout params from that parent.
        // The explicit addView attaches it only on request, and inflate passes a null parent with
        // false.
        View root = layoutInflater.inflate(R.layout.linear_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
