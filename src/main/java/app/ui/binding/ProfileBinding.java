/*
 * Gives typed access to the profile layout: a LinearLayout root with eighteen required children,
 * made up of relative layouts, a name text, a circular avatar image, a title bar and eight info
 * text views. inflate and inflateAttached inflate R.layout.profile and pass the result to bind;
 * bind can also wrap a view inflated elsewhere. bind looks up each child in a fixed order and
 * stops at the first one missing, throwing with its resource name, so a constructed binding never
 * holds a null field. No state is shared between instances; each holds references into one view
 * tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;

public final class ProfileBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * First child checked by bind; if it is absent no other lookup runs.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView nameText;

    /**
     * CircleImageView from the shared widget library; bind casts to this type, so any other view
     * class under avatar_view throws ClassCastException.
     */
    @NonNull
    public final CircleImageView avatarView;

    @NonNull
    public final RelativeLayout firstLayout;

    @NonNull
    public final RelativeLayout secondLayout;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final RelativeLayout fourthLayout;

    @NonNull
    public final RelativeLayout fifthLayout;

    @NonNull
    public final RelativeLayout sixthLayout;

    /**
     * CommonTitle under the title_bar id; that id name is also looked up by other bindings, but
     * each search stays within its own root view.
     */
    @NonNull
    public final CommonTitle titleBar;

    @NonNull
    public final TextView infoText1;

    @NonNull
    public final TextView infoText2;

    @NonNull
    public final TextView infoText3;

    @NonNull
    public final TextView infoText4;

    @NonNull
    public final TextView infoText5;

    @NonNull
    public final TextView infoText6;

    @NonNull
    public final TextView infoText7;

    @NonNull
    public final TextView infoText8;

    /**
     * Private and reached only from bind. The nineteen parameters include seven RelativeLayouts
     * and ten TextViews, so reordering arguments in bind would still compile but swap the views;
     * keep both lists in the same order.
     */
    private ProfileBinding(@NonNull LinearLayout rootLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView nameText,
            @NonNull CircleImageView avatarView,
            @NonNull RelativeLayout firstLayout,
            @NonNull RelativeLayout secondLayout,
            @NonNull TextView thirdText,
            @NonNull RelativeLayout fourthLayout,
            @NonNull RelativeLayout fifthLayout,
            @NonNull RelativeLayout sixthLayout,
            @NonNull CommonTitle titleBar,
            @NonNull TextView infoText1,
            @NonNull TextView infoText2,
            @NonNull TextView infoText3,
            @NonNull TextView infoText4,
            @NonNull TextView infoText5,
            @NonNull TextView infoText6,
            @NonNull TextView infoText7,
            @NonNull TextView infoText8) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.avatarView = avatarView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdText = thirdText;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.titleBar = titleBar;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params during inflation; attachToParent
        // true calls addView on it, so a null parent is not allowed in that case.
        View root = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        // Each child view is looked up in order; the first one missing is reported by its resource name.
        RelativeLayout headerLayout;
        // Holds the id of whichever child lookup failed first; only read after a break.
        int id;
        // All eighteen lookups sit in this block; a break jumps past the return to the error path,
        // and completing the lookups returns directly.
        missingId: {
            headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout);
            if (headerLayout == null) {
                id = R.id.header_layout;
                break missingId;
            }
            TextView nameText = (TextView) rootView.findViewById(R.id.name_text);
            if (nameText == null) {
                id = R.id.name_text;
                break missingId;
            }
            CircleImageView avatarView = (CircleImageView) rootView.findViewById(R.id.avatar_view);
            if (avatarView == null) {
                id = R.id.avatar_view;
                break missingId;
            }
            RelativeLayout firstLayout = (RelativeLayout) rootView.findViewById(R.id.first_layout);
            if (firstLayout == null) {
                id = R.id.first_layout;
                break missingId;
            }
            RelativeLayout secondLayout = (RelativeLayout) rootView.findViewById(R.id.second_layout);
            if (secondLayout == null) {
                id = R.id.second_layout;
                break missingId;
            }
            TextView thirdText = (TextView) rootView.findViewById(R.id.third_text);
            if (thirdText == null) {
                id = R.id.third_text;
                break missingId;
            }
            RelativeLayout fourthLayout = (RelativeLayout) rootView.findViewById(R.id.fourth_layout);
            if (fourthLayout == null) {
                id = R.id.fourth_layout;
                break missingId;
            }
            RelativeLayout fifthLayout = (RelativeLayout) rootView.findViewById(R.id.fifth_layout);
            if (fifthLayout == null) {
                id = R.id.fifth_layout;
                break missingId;
            }
            RelativeLayout sixthLayout = (RelativeLayout) rootView.findViewById(R.id.sixth_layout);
            if (sixthLayout == null) {
                id = R.id.sixth_layout;
                break missingId;
            }
            CommonTitle titleBar = (CommonTitle) rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                id = R.id.title_bar;
                break missingId;
            }
            // The eight info text views are checked in numeric order, so with info_text3 and
            // info_text6 both missing the error names info_text3.
            TextView infoText1 = (TextView) rootView.findViewById(R.id.info_text1);
            if (infoText1 == null) {
                id = R.id.info_text1;
                break missingId;
            }
            TextView infoText2 = (TextView) rootView.findViewById(R.id.info_text2);
            if (infoText2 == null) {
                id = R.id.info_text2;
                break missingId;
            }
            TextView infoText3 = (TextView) rootView.findViewById(R.id.info_text3);
            if (infoText3 == null) {
                id = R.id.info_text3;
                break missingId;
            }
            TextView infoText4 = (TextView) rootView.findViewById(R.id.info_text4);
            if (infoText4 == null) {
                id = R.id.info_text4;
                break missingId;
            }
            TextView infoText5 = (TextView) rootView.findViewById(R.id.info_text5);
            if (infoText5 == null) {
                id = R.id.info_text5;
                break missingId;
            }
            TextView infoText6 = (TextView) rootView.findViewById(R.id.info_text6);
            if (infoText6 == null) {
                id = R.id.info_text6;
                break missingId;
            }
            TextView infoText7 = (TextView) rootView.findViewById(R.id.info_text7);
            if (infoText7 == null) {
                id = R.id.info_text7;
                break missingId;
            }
            TextView infoText8 = (TextView) rootView.findViewById(R.id.info_text8);
            if (infoText8 == null) {
                id = R.id.info_text8;
                break missingId;
            }
            // rootView is cast to LinearLayout last, so a wrong root type only shows up as
            // ClassCastException after every child was found.
            return new ProfileBinding((LinearLayout) rootView, headerLayout, nameText, avatarView,
                    firstLayout, secondLayout, thirdText, fourthLayout, fifthLayout, sixthLayout,
                    titleBar, infoText1, infoText2, infoText3, infoText4, infoText5, infoText6,
                    infoText7, infoText8);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message
        // names the layout element, for example the entry for title_bar when that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
