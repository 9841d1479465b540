/*
 * Binds the header_panel layout by holding its LinearLayout root plus eight child views. These are
 * an icon, a label text, a value text, left and right RelativeLayout panels, left and right texts,
 * and a title bar. inflate creates the tree and hands the root to bind. bind resolves all eight
 * references before constructing the binding, so every public field is non-null once an instance
 * exists. The first view not found makes bind throw with that view's ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;

/**
 * The constructor is private, so instances come only from bind.
 */
public final class HeaderPanelBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final ImageView iconView;
    @androidx.annotation.NonNull
    public final TextView labelText;
    @androidx.annotation.NonNull
    public final TextView valueText;
    @androidx.annotation.NonNull
    public final RelativeLayout leftPanel;
    @androidx.annotation.NonNull
    public final RelativeLayout rightPanel;
    @androidx.annotation.NonNull
    public final TextView leftText;
    @androidx.annotation.NonNull
    public final TextView rightText;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;

    /**
     * Four TextView and two RelativeLayout parameters share this list. Swapping two of the same
     * type at the call in bind would still compile, but the fields would be bound to the wrong
     * views.
     */
    private HeaderPanelBinding(@androidx.annotation.NonNull LinearLayout rootView,
                               @androidx.annotation.NonNull ImageView iconView,
                               @androidx.annotation.NonNull TextView labelText,
                               @androidx.annotation.NonNull TextView valueText,
                               @androidx.annotation.NonNull RelativeLayout leftPanel,
                               @androidx.annotation.NonNull RelativeLayout rightPanel,
                               @androidx.annotation.NonNull TextView leftText,
                               @androidx.annotation.NonNull TextView rightText,
                               @androidx.annotation.NonNull CommonTitle titleBar) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleBar = titleBar;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static HeaderPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static HeaderPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                             @androidx.annotation.Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent only informs the root's layout parameters. Attachment happens below and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.header_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static HeaderPanelBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in the order icon, label, value, left panel, right panel, left text, right
        // text, title bar, and id tracks the current one. Example: if header_right_text is
        // missing, the seventh lookup returns null, id stays at R.id.header_right_text, and the
        // throw reports that name.
        int id = R.id.header_icon;
        ImageView iconView = rootView.findViewById(id);
        if (iconView != null) {
            id = R.id.header_label;
            TextView labelText = rootView.findViewById(id);
            if (labelText != null) {
                id = R.id.header_value;
                TextView valueText = rootView.findViewById(id);
                if (valueText != null) {
                    id = R.id.header_left_panel;
                    RelativeLayout leftPanel = rootView.findViewById(id);
                    if (leftPanel != null) {
                        id = R.id.header_right_panel;
                        RelativeLayout rightPanel = rootView.findViewById(id);
                        if (rightPanel != null) {
                            id = R.id.header_left_text;
                            TextView leftText = rootView.findViewById(id);
                            if (leftText != null) {
                                id = R.id.header_right_text;
                                TextView rightText = rootView.findViewById(id);
                                if (rightText != null) {
                                    // In this layout the title bar is looked up under title_bar,
                                    // not common_title as in the form, search and validated-form
                                    // bindings.
                                    id = R.id.title_bar;
                                    CommonTitle titleBar = rootView.findViewById(id);
                                    if (titleBar != null) {
                                        // The cast runs only after all eight lookups succeed, so a
                                        // non-LinearLayout root throws ClassCastException here.
                                        return new HeaderPanelBinding((LinearLayout) rootView, iconView, labelText, valueText, leftPanel, rightPanel, leftText, rightText, titleBar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id left by the failed lookup into its full resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
