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

/**
 * Typed handles into the edit_form layout. All eight children are required. The name input is a
 * plain EditText, while the phone and email inputs must be ClearEditText.
 */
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

    private EditFormBinding(@androidx.annotation.NonNull ConstraintLayout constraintLayout, @androidx.annotation.NonNull CommonTitle commonTitle, @androidx.annotation.NonNull EditText editText, @androidx.annotation.NonNull ClearEditText clearEditText, @androidx.annotation.NonNull ClearEditText clearEditText2, @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull LinearLayout linearLayout2, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2) {
        this.root = constraintLayout;
        this.title = commonTitle;
        this.nameInput = editText;
        this.phoneInput = clearEditText;
        this.emailInput = clearEditText2;
        this.firstRow = linearLayout;
        this.secondRow = linearLayout2;
        this.firstLabel = textView;
        this.secondLabel = textView2;
    }

    /**
     * Checks title, name, phone, email, both rows, then both labels, in that order, and fails on
     * the first one missing. The casts are unchecked, so a view whose id matches but whose type
     * differs fails with ClassCastException, not the missing-view message.
     */
    @androidx.annotation.NonNull
    public static EditFormBinding bind(@androidx.annotation.NonNull View view) {
        String missingId;
        // Each lookup overwrites i before it runs, so when a branch falls through, i is the id
        // that returned null.
        int i = R.id.edit_form_title;
        CommonTitle commonTitle = (CommonTitle) view.findViewById(i);
        if (commonTitle != null) {
            i = R.id.edit_form_name_input;
            EditText editText = (EditText) view.findViewById(i);
            if (editText != null) {
                i = R.id.edit_form_phone_input;
                ClearEditText clearEditText = (ClearEditText) view.findViewById(i);
                if (clearEditText != null) {
                    i = R.id.edit_form_email_input;
                    ClearEditText clearEditText2 = (ClearEditText) view.findViewById(i);
                    if (clearEditText2 != null) {
                        i = R.id.edit_form_first_row;
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
                        if (linearLayout != null) {
                            i = R.id.edit_form_second_row;
                            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(i);
                            if (linearLayout2 != null) {
                                i = R.id.edit_form_first_label;
                                TextView textView = (TextView) view.findViewById(i);
                                if (textView != null) {
                                    i = R.id.edit_form_second_label;
                                    TextView textView2 = (TextView) view.findViewById(i);
                                    if (textView2 != null) {
                                        // The root cast to ConstraintLayout happens last. A
                                        // different root type passes every child lookup and only
                                        // fails here.
                                        return new EditFormBinding((ConstraintLayout) view, commonTitle, editText, clearEditText, clearEditText2, linearLayout, linearLayout2, textView, textView2);
                                    }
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
    public static EditFormBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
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
