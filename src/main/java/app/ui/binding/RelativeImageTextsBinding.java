/*
 * Gives typed access to the relative_image_texts layout, a RelativeLayout root with an icon and
 * three text views. inflate builds R.layout.relative_image_texts and passes it to bind. bind
 * checks the icon first and then the texts in order, stops at the first id it cannot find and
 * reports that id by resource name. A binding is returned only once all four children are found
 * and the root cast succeeds.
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

public final class RelativeImageTextsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout root;

    @androidx.annotation.NonNull
    public final ImageView icon;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final TextView secondText;

    @androidx.annotation.NonNull
    public final TextView thirdText;

    private RelativeImageTextsBinding(@androidx.annotation.NonNull RelativeLayout root, @androidx.annotation.NonNull ImageView icon, @androidx.annotation.NonNull TextView firstText, @androidx.annotation.NonNull TextView secondText, @androidx.annotation.NonNull TextView thirdText) {
        this.root = root;
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @androidx.annotation.NonNull
    public static RelativeImageTextsBinding bind(@androidx.annotation.NonNull View view) {
        // i always holds the id of the latest lookup. For example, if the icon and first text are
        // found but the second text is missing, i is R.id.relative_image_texts_second_text when
        // the chain falls through, and the third text is never looked up.
        String missingId;
        int i = R.id.relative_image_texts_icon;
        ImageView icon = (ImageView) view.findViewById(i);
        if (icon != null) {
            i = R.id.relative_image_texts_first_text;
            TextView firstText = (TextView) view.findViewById(i);
            if (firstText != null) {
                i = R.id.relative_image_texts_second_text;
                TextView secondText = (TextView) view.findViewById(i);
                if (secondText != null) {
                    i = R.id.relative_image_texts_third_text;
                    TextView thirdText = (TextView) view.findViewById(i);
                    if (thirdText != null) {
                        // The root is cast to RelativeLayout only here, after every child check,
                        // so a root of another type throws ClassCastException rather than the
                        // missing-view error.
                        return new RelativeImageTextsBinding((RelativeLayout) view, icon, firstText, secondText, thirdText);
                    }
                }
            }
        }
        // The full resource name of the failing id goes into the NullPointerException message.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static RelativeImageTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false leave the view detached and without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent supplies layout params only, since attachToRoot is false. When attachToParent is true the view
     * is added by hand, and a null parent then throws.
     */
    @androidx.annotation.NonNull
    public static RelativeImageTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.relative_image_texts, viewGroup, false);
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
