/*
 * Binds the validated_form layout: a LinearLayout root with a title bar, a name label, a
 * ValidEditTextView input, and three further texts stored as hintText, errorText and helperText.
 * inflate creates the tree and delegates to bind. bind resolves all six views in order and builds
 * the binding only when each one is found. Otherwise it throws an exception naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.widget.ValidEditTextView;

import com.mm.android.ralbera.R;

/**
 * The constructor is private, so bind is the only way to create an instance.
 */
public final class ValidatedFormBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;
    @androidx.annotation.NonNull
    public final TextView nameLabel;
    @androidx.annotation.NonNull
    public final ValidEditTextView inputField;
    /**
     * This field is filled from the view with ID status_text, as the lookup in bind shows.
     */
    @androidx.annotation.NonNull
    public final TextView hintText;
    @androidx.annotation.NonNull
    public final TextView errorText;
    @androidx.annotation.NonNull
    public final TextView helperText;

    /**
     * Four TextView parameters sit in this list. The order of arguments at the call in bind
     * decides which view each field receives.
     */
    private ValidatedFormBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                 @androidx.annotation.NonNull CommonTitle titleBar,
                                 @androidx.annotation.NonNull TextView nameLabel,
                                 @androidx.annotation.NonNull ValidEditTextView inputField,
                                 @androidx.annotation.NonNull TextView hintText,
                                 @androidx.annotation.NonNull TextView errorText,
                                 @androidx.annotation.NonNull TextView helperText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.nameLabel = nameLabel;
        this.inputField = inputField;
        this.hintText = hintText;
        this.errorText = errorText;
        this.helperText = helperText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ValidatedFormBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ValidatedFormBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                               @androidx.annotation.Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false, so the parent only shapes layout parameters. Attachment
        // below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.validated_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ValidatedFormBinding bind(@androidx.annotation.NonNull View rootView) {
        // id tracks the lookup in progress. For example, a missing validated_error leaves id at
        // R.id.validated_error after four successful lookups, and the message reports it.
        int id = R.id.common_title;
        CommonTitle titleBar = rootView.findViewById(id);
        if (titleBar != null) {
            id = R.id.validated_name_label;
            TextView nameLabel = rootView.findViewById(id);
            if (nameLabel != null) {
                id = R.id.validated_input;
                // The generic findViewById result is cast to ValidEditTextView on assignment. A
                // view of another class under validated_input throws ClassCastException here.
                ValidEditTextView inputField = rootView.findViewById(id);
                if (inputField != null) {
                    id = R.id.status_text;
                    TextView hintText = rootView.findViewById(id);
                    if (hintText != null) {
                        id = R.id.validated_error;
                        TextView errorText = rootView.findViewById(id);
                        if (errorText != null) {
                            id = R.id.validated_helper;
                            TextView helperText = rootView.findViewById(id);
                            if (helperText != null) {
                                // Reached only after all six lookups succeed. A root that is not a
                                // LinearLayout then throws ClassCastException at this cast.
                                return new ValidatedFormBinding((LinearLayout) rootView, titleBar, nameLabel, inputField, hintText, errorText, helperText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName converts id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
