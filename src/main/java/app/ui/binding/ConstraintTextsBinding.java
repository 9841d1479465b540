/*
 * Holds typed references to the ConstraintLayout root of the constraint_texts layout, its six text
 * views and its divider. bind resolves each child from a view tree that already exists and fails
 * on the first one it cannot find. Both inflate overloads build that tree from
 * R.layout.constraint_texts and then pass it to bind. A binding never changes after it is built,
 * and getRoot returns the same view that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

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

    @androidx.annotation.NonNull
    public final View divider;

    /**
     * Private, so instances come only from bind, which has already checked that each argument is
     * non-null.
     */
    private ConstraintTextsBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull TextView firstText, @androidx.annotation.NonNull TextView secondText, @androidx.annotation.NonNull TextView thirdText, @androidx.annotation.NonNull TextView fourthText, @androidx.annotation.NonNull TextView fifthText, @androidx.annotation.NonNull TextView sixthText, @androidx.annotation.NonNull View divider) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.divider = divider;
    }

    @androidx.annotation.NonNull
    public static ConstraintTextsBinding bind(@androidx.annotation.NonNull View view) {
        // Lookups run in a fixed order, and i is reassigned before each one, so when a lookup
        // returns null the nested ifs fall through with i still holding that view's id. For
        // example, if the first two texts are found but the third is absent, i is
        // R.id.constraint_texts_third_text, the exception names it, and the fourth, fifth and
        // sixth texts and the divider are never looked up.
        String missingId;
        int i = R.id.constraint_texts_first_text;
        TextView firstText = (TextView) view.findViewById(i);
        if (firstText != null) {
            i = R.id.constraint_texts_second_text;
            TextView secondText = (TextView) view.findViewById(i);
            if (secondText != null) {
                i = R.id.constraint_texts_third_text;
                TextView thirdText = (TextView) view.findViewById(i);
                if (thirdText != null) {
                    i = R.id.constraint_texts_fourth_text;
                    TextView fourthText = (TextView) view.findViewById(i);
                    if (fourthText != null) {
                        i = R.id.constraint_texts_fifth_text;
                        TextView fifthText = (TextView) view.findViewById(i);
                        if (fifthText != null) {
                            i = R.id.constraint_texts_sixth_text;
                            TextView sixthText = (TextView) view.findViewById(i);
                            if (sixthText != null) {
                                i = R.id.constraint_texts_divider;
                                // The divider is kept as a plain View, so a view of any type
                                // carrying this id is accepted.
                                View divider = view.findViewById(i);
                                if (divider != null) {
                                    // The root is cast only after every child is found, so a root
                                    // that is not a ConstraintLayout throws ClassCastException
                                    // here rather than the missing-view exception.
                                    return new ConstraintTextsBinding((ConstraintLayout) view, firstText, secondText, thirdText, fourthText, fifthText, sixthText, divider);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, which gives a readable
        // message.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ConstraintTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the layout root gets no parent layout params and
        // stays detached. The caller must add getRoot to a container itself.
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
