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

/**
 * Typed handles into the title_image layout. Every field is assigned once, in bind, and none is
 * null once an instance exists.
 */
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

    private TitleImageBinding(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull CommonTitle commonTitle, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull TextView textView3) {
        this.root = constraintLayout;
        this.image = imageView;
        this.title = commonTitle;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    /**
     * Looks up the image, the title, then the three texts, and stops at the first one that is
     * missing. The root is cast to ConstraintLayout only after all five are found, so a wrong root
     * type fails with ClassCastException, not with the missing-view message.
     */
    @androidx.annotation.NonNull
    public static TitleImageBinding bind(@androidx.annotation.NonNull View view) {
        String missingId;
        // i keeps the id of the latest lookup, so the exception below names the first view that
        // was absent.
        int i = R.id.title_image_view;
        ImageView imageView = (ImageView) view.findViewById(i);
        if (imageView != null) {
            i = R.id.title_image_title;
            CommonTitle commonTitle = (CommonTitle) view.findViewById(i);
            if (commonTitle != null) {
                i = R.id.title_image_first_text;
                TextView textView = (TextView) view.findViewById(i);
                if (textView != null) {
                    i = R.id.title_image_second_text;
                    TextView textView2 = (TextView) view.findViewById(i);
                    if (textView2 != null) {
                        i = R.id.title_image_third_text;
                        TextView textView3 = (TextView) view.findViewById(i);
                        if (textView3 != null) {
                            return new TitleImageBinding((ConstraintLayout) view, imageView, commonTitle, textView, textView2, textView3);
                        }
                    }
                }
            }
        }
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TitleImageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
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
