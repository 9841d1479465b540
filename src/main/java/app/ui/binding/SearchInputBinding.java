/*
 * Binds the search_input layout: a LinearLayout root with a ClearEditText input, a clear icon, a
 * title bar, a LinearLayout action row, and five text views for caption, hint, action label,
 * status and footer. inflate builds the tree and delegates to bind. bind looks up all nine views
 * in field order and constructs the binding only when every one is found. The first absent view
 * stops bind with an exception naming its ID, so every public field is non-null on any instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;

/**
 * Final, with a private constructor, so bind is the only way to obtain an instance.
 */
public final class SearchInputBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final ClearEditText searchInput;
    @androidx.annotation.NonNull
    public final ImageView clearIcon;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;
    @androidx.annotation.NonNull
    public final TextView captionText;
    @androidx.annotation.NonNull
    public final TextView hintText;
    @androidx.annotation.NonNull
    public final LinearLayout actionRow;
    @androidx.annotation.NonNull
    public final TextView actionLabel;
    @androidx.annotation.NonNull
    public final TextView statusText;
    @androidx.annotation.NonNull
    public final TextView footerText;

    /**
     * Five TextView parameters come after the title bar. Argument order is the only thing tying
     * each of them to its field.
     */
    private SearchInputBinding(@androidx.annotation.NonNull LinearLayout rootView,
                               @androidx.annotation.NonNull ClearEditText searchInput,
                               @androidx.annotation.NonNull ImageView clearIcon,
                               @androidx.annotation.NonNull CommonTitle titleBar,
                               @androidx.annotation.NonNull TextView captionText,
                               @androidx.annotation.NonNull TextView hintText,
                               @androidx.annotation.NonNull LinearLayout actionRow,
                               @androidx.annotation.NonNull TextView actionLabel,
                               @androidx.annotation.NonNull TextView statusText,
                               @androidx.annotation.NonNull TextView footerText) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.titleBar = titleBar;
        this.captionText = captionText;
        this.hintText = hintText;
        this.actionRow = actionRow;
        this.actionLabel = actionLabel;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SearchInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SearchInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                             @androidx.annotation.Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent only informs the root's layout parameters. Attaching happens below and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.search_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SearchInputBinding bind(@androidx.annotation.NonNull View rootView) {
        // id follows each lookup. For example, if status_text is missing, the first seven lookups
        // succeed, id holds R.id.status_text, and the exception names it.
        int id = R.id.search_input;
        // findViewById is generic, so assigning its result to ClearEditText inserts a cast. A view
        // of another class under this ID throws ClassCastException here rather than reaching the
        // missing-view message.
        ClearEditText searchInput = rootView.findViewById(id);
        if (searchInput != null) {
            id = R.id.search_clear_icon;
            ImageView clearIcon = rootView.findViewById(id);
            if (clearIcon != null) {
                id = R.id.common_title;
                CommonTitle titleBar = rootView.findViewById(id);
                if (titleBar != null) {
                    id = R.id.search_caption;
                    TextView captionText = rootView.findViewById(id);
                    if (captionText != null) {
                        id = R.id.search_hint;
                        TextView hintText = rootView.findViewById(id);
                        if (hintText != null) {
                            id = R.id.search_action_row;
                            LinearLayout actionRow = rootView.findViewById(id);
                            if (actionRow != null) {
                                id = R.id.search_action_label;
                                TextView actionLabel = rootView.findViewById(id);
                                if (actionLabel != null) {
                                    // status_text is also the ID that ValidatedFormBinding binds
                                    // into its hintText field.
                                    id = R.id.status_text;
                                    TextView statusText = rootView.findViewById(id);
                                    if (statusText != null) {
                                        id = R.id.search_footer;
                                        TextView footerText = rootView.findViewById(id);
                                        if (footerText != null) {
                                            // The LinearLayout cast runs only after all nine
                                            // lookups succeed.
                                            return new SearchInputBinding((LinearLayout) rootView, searchInput, clearIcon, titleBar, captionText, hintText, actionRow, actionLabel, statusText, footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id still names that view, and getResourceName
        // spells it out.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
