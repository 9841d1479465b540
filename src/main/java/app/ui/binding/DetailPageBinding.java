/*
 * Wraps the views of the detail_page layout in typed, non-null fields so callers reach them
 * without repeated lookups. There are two ways in: inflate creates the layout and then calls bind,
 * while bind alone takes a view that already exists. bind looks up each required child by ID in a
 * fixed order and either builds the binding or throws NullPointerException naming the first ID it
 * could not find. The root view is stored privately and returned by getRoot, as the ViewBinding
 * interface requires.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.CommonTitle;

public final class DetailPageBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the layout; it is the view handed to bind itself, cast to RelativeLayout, not a
     * child found by ID.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final ImageView iconImage;
    @androidx.annotation.NonNull
    public final TextView infoText1;
    @androidx.annotation.NonNull
    public final TextView infoText2;
    @androidx.annotation.NonNull
    public final TextView infoText3;
    @androidx.annotation.NonNull
    public final TextView infoText4;
    @androidx.annotation.NonNull
    public final TextView infoText5;
    @androidx.annotation.NonNull
    public final TextView infoText6;
    @androidx.annotation.NonNull
    public final TextView infoText7;
    @androidx.annotation.NonNull
    public final TextView infoText8;
    @androidx.annotation.NonNull
    public final TextView infoText9;
    @androidx.annotation.NonNull
    public final TextView infoText10;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;
    @androidx.annotation.NonNull
    public final Button actionButton;

    /**
     * Private, so instances only come from bind, which has already confirmed that every argument
     * was found; the body just stores the references.
     */
    private DetailPageBinding(
        @androidx.annotation.NonNull RelativeLayout rootLayout,
        @androidx.annotation.NonNull ImageView iconImage,
        @androidx.annotation.NonNull TextView infoText1,
        @androidx.annotation.NonNull TextView infoText2,
        @androidx.annotation.NonNull TextView infoText3,
        @androidx.annotation.NonNull TextView infoText4,
        @androidx.annotation.NonNull TextView infoText5,
        @androidx.annotation.NonNull TextView infoText6,
        @androidx.annotation.NonNull TextView infoText7,
        @androidx.annotation.NonNull TextView infoText8,
        @androidx.annotation.NonNull TextView infoText9,
        @androidx.annotation.NonNull TextView infoText10,
        @androidx.annotation.NonNull CommonTitle titleBar,
        @androidx.annotation.NonNull Button actionButton
    ) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.infoText9 = infoText9;
        this.infoText10 = infoText10;
        this.titleBar = titleBar;
        this.actionButton = actionButton;
    }

    @androidx.annotation.NonNull
    public static DetailPageBinding bind(@androidx.annotation.NonNull View view) {
        // v always holds the ID of the lookup in progress; when a lookup returns null the nested
        // ifs are left and v still names that missing ID for the error below.
        int v = R.id.icon_image;
        // findViewById searches this view and its descendants and returns null when none has the
        // ID.
        ImageView icon = view.findViewById(v);
        if (icon != null) {
            v = R.id.info_text_1;
            TextView info1 = view.findViewById(v);
            if (info1 != null) {
                v = R.id.info_text_2;
                TextView info2 = view.findViewById(v);
                if (info2 != null) {
                    v = R.id.info_text_3;
                    TextView info3 = view.findViewById(v);
                    if (info3 != null) {
                        v = R.id.info_text_4;
                        TextView info4 = view.findViewById(v);
                        if (info4 != null) {
                            v = R.id.info_text_5;
                            TextView info5 = view.findViewById(v);
                            if (info5 != null) {
                                v = R.id.info_text_6;
                                TextView info6 = view.findViewById(v);
                                if (info6 != null) {
                                    v = R.id.info_text_7;
                                    TextView info7 = view.findViewById(v);
                                    if (info7 != null) {
                                        v = R.id.info_text_8;
                                        TextView info8 = view.findViewById(v);
                                        if (info8 != null) {
                                            v = R.id.info_text_9;
                                            TextView info9 = view.findViewById(v);
                                            if (info9 != null) {
                                                v = R.id.info_text_10;
                                                TextView info10 = view.findViewById(v);
                                                if (info10 != null) {
                                                    // The title ID is read as a CommonTitle; a view with
                                                    // this ID but of another class fails with
                                                    // ClassCastException at this assignment rather than
                                                    // at the null check.
                                                    v = R.id.title;
                                                    CommonTitle title = view.findViewById(v);
                                                    if (title != null) {
                                                        v = R.id.action_button;
                                                        Button action = view.findViewById(v);
                                                        if (action != null) {
                                                            // Reached only when all thirteen lookups succeeded;
                                                            // the cast throws ClassCastException if the given
                                                            // root is not a RelativeLayout.
                                                            return new DetailPageBinding((RelativeLayout) view, icon, info1, info2, info3, info4, info5, info6, info7, info8, info9, info10, title, action);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the numeric ID into its
        // package:type/name form, so the message names the view instead of a bare number.
        String errorMessage = view.getResources().getResourceName(v);
        throw new NullPointerException("Missing required view with ID: ".concat(errorMessage));
    }

    @androidx.annotation.NonNull
    public static DetailPageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a parent.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DetailPageBinding inflate(
        @androidx.annotation.NonNull LayoutInflater layoutInflater,
        @androidx.annotation.Nullable ViewGroup viewGroup,
        boolean attachToRoot
    ) {
        // Always inflates with attachToRoot false and attaches by hand afterwards, so bind gets
        // the layout's own root instead of the parent, which LayoutInflater returns when asked to
        // attach.
        View root = layoutInflater.inflate(R.layout.detail_page, viewGroup, false);
        if (attachToRoot) {
            // When attachToRoot is true, viewGroup must not be null, or this call throws
            // NullPointerException.
            viewGroup.addView(root);
        }
        // Binding runs after attaching, so if a child is missing the exception is thrown after the
        // root was already added to viewGroup.
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        // Returns the same view bind was given, so after inflate it is the inflated layout root.
        return rootLayout;
    }
}
