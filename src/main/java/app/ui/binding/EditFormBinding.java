/*
 * Gives typed access to the edit_form layout, whose ConstraintLayout root holds a title, an
 * EditText name input, two ClearEditText inputs, two LinearLayout rows and two labels. Both
 * inflate overloads build R.layout.edit_form and hand the result to bind. bind finds each child by
 * id and throws on the first one that is missing. The binding keeps fixed references, and getRoot
 * returns the view that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

public final class EditFormBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final EditText nameInput;

    @androidx.annotation.NonNull
    public final ClearEditText phoneInput;

    @androidx.annotation.NonNull
    public final ClearEditText emailInput;

    @androidx.annotation.NonNull
    public final LinearLayout firstRow;

    @androidx.annotation.NonNull
    public final LinearLayout secondRow;

    @androidx.annotation.NonNull
    public final TextView firstLabel;

    @androidx.annotation.NonNull
    public final TextView secondLabel;

    @androidx.annotation.NonNull
    public final CommonTitle title;

    /**
     * Arguments are positional, and phoneInput and emailInput share a type, as do the two rows and
     * the two labels. Swapping either member of a pair in bind's call therefore still compiles but
     * binds the wrong views.
     */
    private EditFormBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull CommonTitle title, @androidx.annotation.NonNull EditText nameInput, @androidx.annotation.NonNull ClearEditText phoneInput, @androidx.annotation.NonNull ClearEditText emailInput, @androidx.annotation.NonNull LinearLayout firstRow, @androidx.annotation.NonNull LinearLayout secondRow, @androidx.annotation.NonNull TextView firstLabel, @androidx.annotation.NonNull TextView secondLabel) {
        this.root = root;
        this.title = title;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @androidx.annotation.NonNull
    public static EditFormBinding bind(@androidx.annotation.NonNull View view) {
        // i is reassigned before each lookup, so after the first null result it still names that
        // view's id. For example, if the title, name input and phone input are present but
        // emailInput is missing, the chain stops at the fourth check with i equal to
        // R.id.edit_form_email_input, and the rows and labels are never searched.
        String missingId;
        int i = R.id.edit_form_title;
        // Each found view is cast to its field type, so an id that resolves to a view of another
        // class throws ClassCastException rather than the missing-view message.
        CommonTitle title = (CommonTitle) view.findViewById(i);
        if (title != null) {
            i = R.id.edit_form_name_input;
            EditText nameInput = (EditText) view.findViewById(i);
            if (nameInput != null) {
                i = R.id.edit_form_phone_input;
                ClearEditText phoneInput = (ClearEditText) view.findViewById(i);
                if (phoneInput != null) {
                    i = R.id.edit_form_email_input;
                    ClearEditText emailInput = (ClearEditText) view.findViewById(i);
                    if (emailInput != null) {
                        i = R.id.edit_form_first_row;
                        LinearLayout firstRow = (LinearLayout) view.findViewById(i);
                        if (firstRow != null) {
                            i = R.id.edit_form_second_row;
                            LinearLayout secondRow = (LinearLayout) view.findViewById(i);
                            if (secondRow != null) {
                                i = R.id.edit_form_first_label;
                                TextView firstLabel = (TextView) view.findViewById(i);
                                if (firstLabel != null) {
                                    i = R.id.edit_form_second_label;
                                    TextView secondLabel = (TextView) view.findViewById(i);
                                    if (secondLabel != null) {
                                        // The root cast to ConstraintLayout happens last, only
                                        // after all eight children have been found.
                                        return new EditFormBinding((ConstraintLayout) view, title, nameInput, phoneInput, emailInput, firstRow, secondRow, firstLabel, secondLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception names the id resource that failed, not the layout, so the message points
        // straight at the absent view.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static EditFormBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false leave the view detached and without parent layout params, so the
        // caller must attach getRoot itself.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates against the parent for layout params without attaching, then adds the view only
     * when attachToParent is true. attachToParent true with a null parent throws.
     */
    @androidx.annotation.NonNull
    public static EditFormBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.edit_form, viewGroup, false);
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
