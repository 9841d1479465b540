/*
 * Binds the verification_code2 layout: a ConstraintLayout root with eight required children,
 * including a title bar, a VerificationCodeInputView and several TextViews. inflate and
 * inflateAttached inflate R.layout.verification_code2 and hand the view to bind, which resolves
 * the children by id in a fixed order. The fields timerText and cancelText are filled from the ids
 * primary_text and secondary_text, so those are the names any error message reports. Either every
 * field is set or bind throws at the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.code.VerificationCodeInputView;

public final class VerificationCodeBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final CommonTitle titleBar;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final VerificationCodeInputView codeInput;

    @NonNull
    public final TextView actionText;

    /**
     * Holds the view with id primary_text.
     */
    @NonNull
    public final TextView timerText;

    /**
     * Holds the view with id secondary_text.
     */
    @NonNull
    public final TextView cancelText;

    /**
     * Private and called only from bind. Six of the parameters are TextViews, so their order in
     * bind must match this list exactly or the views would be assigned to the wrong fields without
     * a compile error.
     */
    private VerificationCodeBinding2(@NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull CommonTitle titleBar,
            @NonNull TextView descriptionText,
            @NonNull TextView hintText,
            @NonNull VerificationCodeInputView codeInput,
            @NonNull TextView actionText,
            @NonNull TextView timerText,
            @NonNull TextView cancelText) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.titleBar = titleBar;
        this.descriptionText = descriptionText;
        this.hintText = hintText;
        this.codeInput = codeInput;
        this.actionText = actionText;
        this.timerText = timerText;
        this.cancelText = cancelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VerificationCodeBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static VerificationCodeBinding2 inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; a true attachToParent calls addView on it, so
        // parent must not be null then.
        View root = inflater.inflate(R.layout.verification_code2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerificationCodeBinding2 bind(@NonNull View rootView) {
        // Each child view is looked up in order; the first one missing is reported by its resource name.
        FrameLayout contentFrame;
        // Receives the id of the first child that could not be found.
        int id;
        // A break exits to the throw below; completing all eight lookups returns from inside the
        // block.
        missingId: {
            contentFrame = (FrameLayout) rootView.findViewById(R.id.content_frame);
            if (contentFrame == null) {
                id = R.id.content_frame;
                break missingId;
            }
            CommonTitle titleBar = (CommonTitle) rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                id = R.id.title_bar;
                break missingId;
            }
            TextView descriptionText = (TextView) rootView.findViewById(R.id.description_text);
            if (descriptionText == null) {
                id = R.id.description_text;
                break missingId;
            }
            TextView hintText = (TextView) rootView.findViewById(R.id.hint_text);
            if (hintText == null) {
                id = R.id.hint_text;
                break missingId;
            }
            // Cast to the user-module VerificationCodeInputView; a different view class under
            // code_input throws ClassCastException rather than a missing-view error.
            VerificationCodeInputView codeInput = (VerificationCodeInputView) rootView.findViewById(
                    R.id.code_input);
            if (codeInput == null) {
                id = R.id.code_input;
                break missingId;
            }
            TextView actionText = (TextView) rootView.findViewById(R.id.action_text);
            if (actionText == null) {
                id = R.id.action_text;
                break missingId;
            }
            // Looked up by primary_text, so a missing view is reported under that name, not as
            // timerText.
            TextView timerText = (TextView) rootView.findViewById(R.id.primary_text);
            if (timerText == null) {
                id = R.id.primary_text;
                break missingId;
            }
            // Looked up by secondary_text; because it is checked last, it is only named when all
            // seven earlier views were found.
            TextView cancelText = (TextView) rootView.findViewById(R.id.secondary_text);
            if (cancelText == null) {
                id = R.id.secondary_text;
                break missingId;
            }
            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new VerificationCodeBinding2((ConstraintLayout) rootView, contentFrame, titleBar,
                    descriptionText, hintText, codeInput, actionText, timerText, cancelText);
        }
        // Example: if action_text is absent, the message names action_text and neither
        // primary_text nor secondary_text is looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
