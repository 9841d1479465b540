package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

/**
 * Typed handles into the constraint_texts layout: six texts and a divider, all required, under a
 * ConstraintLayout root.
 */
public final class ConstraintTextsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final TextView secondText;

    @androidx.annotation.NonNull
    public final TextView thirdText;

    @androidx.annotation.NonNull
    public final TextView fourthText;

    @androidx.annotation.NonNull
    public final TextView fifthText;

    @androidx.annotation.NonNull
    public final TextView sixthText;

    /**
     * Kept as a plain View with no cast, so the divider can be any view type without breaking
     * bind.
     */
    @androidx.annotation.NonNull
    public final View divider;

    private ConstraintTextsBinding(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull TextView textView4, @androidx.annotation.NonNull TextView textView5, @androidx.annotation.NonNull TextView textView6, @androidx.annotation.NonNull View view) {
        this.root = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.sixthText = textView6;
        this.divider = view;
    }

    /**
     * Looks up the six texts in order, then the divider, and stops at the first null. i holds that
     * id for the message, so if several views are missing, only the earliest one in this order is
     * reported.
     */
    @androidx.annotation.NonNull
    public static ConstraintTextsBinding bind(@androidx.annotation.NonNull View view) {
        String missingId;
        int i = R.id.constraint_texts_first_text;
        TextView textView = (TextView) view.findViewById(i);
        if (textView != null) {
            i = R.id.constraint_texts_second_text;
            TextView textView2 = (TextView) view.findViewById(i);
            if (textView2 != null) {
                i = R.id.constraint_texts_third_text;
                TextView textView3 = (TextView) view.findViewById(i);
                if (textView3 != null) {
                    i = R.id.constraint_texts_fourth_text;
                    TextView textView4 = (TextView) view.findViewById(i);
                    if (textView4 != null) {
                        i = R.id.constraint_texts_fifth_text;
                        TextView textView5 = (TextView) view.findViewById(i);
                        if (textView5 != null) {
                            i = R.id.constraint_texts_sixth_text;
                            TextView textView6 = (TextView) view.findViewById(i);
                            if (textView6 != null) {
                                // The divider lookup needs no cast. A wrong type can only fail for
                                // the six texts.
                                i = R.id.constraint_texts_divider;
                                View findViewById = view.findViewById(i);
                                if (findViewById != null) {
                                    // The ConstraintLayout cast runs only after all seven lookups
                                    // succeed, so a wrong root type fails with ClassCastException,
                                    // not with the missing-view message.
                                    return new ConstraintTextsBinding((ConstraintLayout) view, textView, textView2, textView3, textView4, textView5, textView6, findViewById);
                                }
                            }
                        }
                    }
                }
            }
        }
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ConstraintTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is used for layout params only, since attachToRoot is false. attachToParent true with a null
     * parent throws at addView.
     */
    @androidx.annotation.NonNull
    public static ConstraintTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.constraint_texts, viewGroup, false);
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
