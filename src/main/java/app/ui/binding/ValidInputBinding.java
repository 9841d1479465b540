/*
 * Binds the valid input layout: a ValidEditTextView input plus label, hint, error, helper and
 * counter text views under a LinearLayout root. inflate creates the layout and calls bind, which
 * looks up the six children by ID in that order. bind builds the binding only when all six are
 * present. A missing child ends the chain, and bind throws a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.usermodule.widget.ValidEditTextView;

import com.mm.android.ralbera.R;

public final class ValidInputBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    
    private final LinearLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final TextView labelText;

    /**
     * bind casts the view found under input_view to ValidEditTextView, so a view of another class
     * there throws ClassCastException.
     */
    @androidx.annotation.NonNull
    
    public final ValidEditTextView inputView;

    @androidx.annotation.NonNull
    
    public final TextView hintText;

    @androidx.annotation.NonNull
    
    public final TextView errorText;

    @androidx.annotation.NonNull
    
    public final TextView helperText;

    @androidx.annotation.NonNull
    
    public final TextView counterText;

    /**
     * Only bind calls this, after checking each view is non-null.
     */
    private ValidInputBinding(@androidx.annotation.NonNull LinearLayout rootLayout,
            @androidx.annotation.NonNull TextView labelText,
            @androidx.annotation.NonNull ValidEditTextView inputView,
            @androidx.annotation.NonNull TextView hintText,
            @androidx.annotation.NonNull TextView errorText,
            @androidx.annotation.NonNull TextView helperText,
            @androidx.annotation.NonNull TextView counterText) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.inputView = inputView;
        this.hintText = hintText;
        this.errorText = errorText;
        this.helperText = helperText;
        this.counterText = counterText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ValidInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Gives a detached view; the caller adds getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ValidInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; addView attaches afterwards and needs parent
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.valid_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ValidInputBinding bind(@androidx.annotation.NonNull View rootView) {
        // id tracks the ID being searched. If label_text and input_view are found but hint_text is
        // not, id is R.id.hint_text and the message names it; error_text, helper_text and
        // counter_text are then never searched.
        int id = R.id.label_text;
        TextView labelText = (TextView) rootView.findViewById(id);
        if (labelText != null) {
            id = R.id.input_view;
            ValidEditTextView inputView = (ValidEditTextView) rootView.findViewById(id);
            if (inputView != null) {
                id = R.id.hint_text;
                TextView hintText = (TextView) rootView.findViewById(id);
                if (hintText != null) {
                    id = R.id.error_text;
                    TextView errorText = (TextView) rootView.findViewById(id);
                    if (errorText != null) {
                        id = R.id.helper_text;
                        TextView helperText = (TextView) rootView.findViewById(id);
                        if (helperText != null) {
                            id = R.id.counter_text;
                            TextView counterText = (TextView) rootView.findViewById(id);
                            if (counterText != null) {
                                // The root must be a LinearLayout or this cast throws
                                // ClassCastException.
                                return new ValidInputBinding((LinearLayout) rootView, labelText, inputView, hintText, errorText, helperText, counterText);
                            }
                        }
                    }
                }
            }
        }
        // Reached from the first failed null check, with id still holding that view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
