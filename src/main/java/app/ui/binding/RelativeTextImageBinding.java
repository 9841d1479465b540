/*
 * Binds the relative_text_image layout, a RelativeLayout root with two text views and an icon, to
 * typed fields. inflate builds R.layout.relative_text_image and calls bind. bind looks up the
 * first text, then the second text, then the icon, which is a different order from the field
 * declarations, and throws naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

public final class RelativeTextImageBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout root;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final ImageView icon;

    @androidx.annotation.NonNull
    public final TextView secondText;

    /**
     * The constructor takes secondText before icon, matching bind's lookup order rather than the
     * field order, and bind's call must keep that order.
     */
    private RelativeTextImageBinding(@androidx.annotation.NonNull RelativeLayout root, @androidx.annotation.NonNull TextView firstText, @androidx.annotation.NonNull TextView secondText, @androidx.annotation.NonNull ImageView icon) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.icon = icon;
    }

    @androidx.annotation.NonNull
    public static RelativeTextImageBinding bind(@androidx.annotation.NonNull View view) {
        // Because i is updated before each lookup, a missing second text leaves i at
        // R.id.relative_text_image_second_text, and the icon is never searched. A missing icon is
        // reported only when both texts exist.
        String missingId;
        int i = R.id.relative_text_image_first_text;
        TextView firstText = (TextView) view.findViewById(i);
        if (firstText != null) {
            i = R.id.relative_text_image_second_text;
            TextView secondText = (TextView) view.findViewById(i);
            if (secondText != null) {
                i = R.id.relative_text_image_icon;
                ImageView icon = (ImageView) view.findViewById(i);
                if (icon != null) {
                    // The RelativeLayout cast runs last, so a root of the wrong type yields
                    // ClassCastException only after all three children are found.
                    return new RelativeTextImageBinding((RelativeLayout) view, firstText, secondText, icon);
                }
            }
        }
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static RelativeTextImageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false produce a detached view with no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view only when attachToParent is true. attachToParent true with a null parent
     * throws at addView.
     */
    @androidx.annotation.NonNull
    public static RelativeTextImageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.relative_text_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }
}
