/*
 * Binds the profile item layout to its title, content layout, subtitle and icon views under a
 * LinearLayout root. inflate creates and optionally attaches the layout, then bind looks up the
 * four children in that order. The first ID not found stops the chain and is reported in a
 * NullPointerException, so a binding exists only once all four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public final class ProfileItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    
    private final LinearLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final TextView titleText;

    @androidx.annotation.NonNull
    
    public final LinearLayout contentLayout;

    @androidx.annotation.NonNull
    
    public final TextView subtitleText;

    @androidx.annotation.NonNull
    
    public final ImageView iconImage;

    /**
     * Only bind calls this, after every view has been checked non-null.
     */
    private ProfileItemBinding(@androidx.annotation.NonNull LinearLayout rootLayout,
            @androidx.annotation.NonNull TextView titleText,
            @androidx.annotation.NonNull LinearLayout contentLayout,
            @androidx.annotation.NonNull TextView subtitleText,
            @androidx.annotation.NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ProfileItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ProfileItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the view is attached by addView, which requires
        // parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.profile_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ProfileItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // This layout uses profile_title_text and profile_icon_image, not the title_text and
        // detail_icon_image IDs used by other bindings here. The lookup order decides which view
        // is reported when several are missing.
        int id = R.id.profile_title_text;
        TextView titleText = (TextView) rootView.findViewById(id);
        if (titleText != null) {
            id = R.id.content_layout;
            LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
            if (contentLayout != null) {
                id = R.id.subtitle_text;
                TextView subtitleText = (TextView) rootView.findViewById(id);
                if (subtitleText != null) {
                    id = R.id.profile_icon_image;
                    ImageView iconImage = (ImageView) rootView.findViewById(id);
                    if (iconImage != null) {
                        // The root must be a LinearLayout, or this cast throws ClassCastException.
                        return new ProfileItemBinding((LinearLayout) rootView, titleText, contentLayout, subtitleText, iconImage);
                    }
                }
            }
        }
        // id holds the last ID tried. For example, it is R.id.subtitle_text when the title and
        // content layout were found but the subtitle was not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
