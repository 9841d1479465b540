/*
 * Holds typed references to the five required child views of the input_row layout and to its
 * RelativeLayout root. Callers either inflate the layout through inflate or inflateAttached, both
 * of which end in bind, or hand an existing view straight to bind. bind looks each child up by id
 * and either returns a fully populated binding or throws, so every public field is non-null once
 * an instance exists.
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

import com.mm.android.mobilecommon.widget.ClearEditText;

public final class InputRowBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ClearEditText inputField;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    /**
     * Private so that instances only come from bind, which has already checked each view for null.
     */
    private InputRowBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ClearEditText inputField,
            @NonNull RelativeLayout contentLayout,
            @NonNull LinearLayout footerLayout,
            @NonNull TextView labelText,
            @NonNull TextView valueText) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static InputRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflateAttached with no parent: the root gets no parent-derived layout params
        // and is not attached anywhere.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static InputRowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the root for that parent;
        // the separate addView attaches it, and needs parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.input_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputRowBinding bind(@NonNull View rootView) {
        // Each child view is looked up in order; the first one missing is reported by its resource name.
        ClearEditText inputField;
        // Id of the first view not found; every path that breaks out of the labelled block sets it
        // first, and it is read only after the block.
        int id;
        // Any break skips the constructor and falls through to the error below; the success path
        // returns from inside the block.
        missingId: {
            inputField = (ClearEditText) rootView.findViewById(R.id.input_field);
            if (inputField == null) {
                id = R.id.input_field;
                break missingId;
            }
            RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
            if (contentLayout == null) {
                id = R.id.content_layout;
                break missingId;
            }
            LinearLayout footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
            if (footerLayout == null) {
                id = R.id.footer_layout;
                break missingId;
            }
            TextView labelText = (TextView) rootView.findViewById(R.id.label_text);
            if (labelText == null) {
                id = R.id.label_text;
                break missingId;
            }
            TextView valueText = (TextView) rootView.findViewById(R.id.value_text);
            if (valueText == null) {
                id = R.id.value_text;
                break missingId;
            }
            // rootView is cast to RelativeLayout, so a root of another type throws
            // ClassCastException here even when every child was found.
            return new InputRowBinding((RelativeLayout) rootView, inputField, contentLayout,
                    footerLayout, labelText, valueText);
        }
        // Example: if input_field, content_layout and footer_layout exist but label_text does not,
        // id holds R.id.label_text and the message carries its full package:type/entry resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
