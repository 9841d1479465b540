/*
 * Binds the title_image layout, a ConstraintLayout root with an image, a CommonTitle and three
 * text views, to typed fields. inflate builds R.layout.title_image and calls bind. bind looks up
 * the image, the title and then the texts in order, and throws NullPointerException naming the
 * first id it cannot find. getRoot returns the view that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

public final class TitleImageBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ImageView image;

    @androidx.annotation.NonNull
    public final CommonTitle title;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final TextView secondText;

    @androidx.annotation.NonNull
    public final TextView thirdText;

    private TitleImageBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull ImageView image, @androidx.annotation.NonNull CommonTitle title, @androidx.annotation.NonNull TextView firstText, @androidx.annotation.NonNull TextView secondText, @androidx.annotation.NonNull TextView thirdText) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @androidx.annotation.NonNull
    public static TitleImageBinding bind(@androidx.annotation.NonNull View view) {
        // i is updated before each lookup, so a null result leaves it on the failing id. For
        // example, if the image and title are found but the first text is missing, the message
        // names R.id.title_image_first_text, and the second and third texts are never searched.
        String missingId;
        int i = R.id.title_image_view;
        ImageView image = (ImageView) view.findViewById(i);
        if (image != null) {
            i = R.id.title_image_title;
            // The title is cast to CommonTitle, so a view of another class at this id throws
            // ClassCastException rather than the missing-view message.
            CommonTitle title = (CommonTitle) view.findViewById(i);
            if (title != null) {
                i = R.id.title_image_first_text;
                TextView firstText = (TextView) view.findViewById(i);
                if (firstText != null) {
                    i = R.id.title_image_second_text;
                    TextView secondText = (TextView) view.findViewById(i);
                    if (secondText != null) {
                        i = R.id.title_image_third_text;
                        TextView thirdText = (TextView) view.findViewById(i);
                        if (thirdText != null) {
                            // The ConstraintLayout cast on the root runs only after all five
                            // children are found.
                            return new TitleImageBinding((ConstraintLayout) view, image, title, firstText, secondText, thirdText);
                        }
                    }
                }
            }
        }
        // The resource name of the failing id is turned into the error message.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TitleImageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false leave the view detached, with no parent layout params applied.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed only so its layout params apply. attachToRoot is always false, and
     * attaching happens by hand below. If attachToParent is true and the parent is null, addView throws.
     */
    @androidx.annotation.NonNull
    public static TitleImageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.title_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
