/*
 * Asks for a name in a non-cancelable dialog with an edit field and confirm and cancel buttons.
 * The field is filled from the DEFAULT_NAME argument in onCreateView and then from NAME in
 * onViewCreated. A text watcher strips characters rejected by TextSecurityUtils and trims the text
 * to a display length of 20. Confirm passes the current text as the clicked view's tag to the
 * listener from setConfirmListener and leaves dismissing to that listener; cancel dismisses. The
 * listener is cleared on dismiss, detach and destroy, so it must be set again for each showing.
 */
package com.mm.android.playmodule.liveplaybackmix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.ralbera.R;

public class CollectionPointNameDialog extends BaseDialogFragment {
    public static final String NAME_KEY = "NAME";
    public static final String DEFAULT_NAME_KEY = "DEFAULT_NAME";
    private ClearEditText nameEditText;
    private View.OnClickListener confirmListener;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Compared with TextSecurityUtils.getDisplayLength, not with the raw character count.
     */
    private int maxLength = 20;

    private final TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count) {
            enforceLengthLimit(text);
        }
    };

    private void enforceLengthLimit(CharSequence input) {
        // The watcher is removed while this method calls setText, which would otherwise fire
        // onTextChanged again; it is added back at the end.
        this.nameEditText.removeTextChangedListener(textWatcher);
        String text = TextSecurityUtils.stripUnsafeChars(input.toString());
        // The cursor moves back by the number of stripped characters, e.g. cursor 5 with two
        // characters stripped lands at 3, if that is still inside the text.
        int removedCount = input.length() - text.length();
        int cursor = this.nameEditText.getSelectionStart();
        if (removedCount > 0 && !text.equals(this.nameEditText.getText().toString())) {
            this.nameEditText.setText(text);
            int newCursor = cursor - removedCount;
            if (newCursor >= 0 && newCursor <= text.length()) {
                this.nameEditText.setSelection(newCursor);
                cursor = newCursor;
            }
        }
        // Checked before the loop so setText runs only when trimming actually happened.
        boolean tooLong = TextSecurityUtils.getDisplayLength(text) > this.maxLength;
        // Drop characters before the cursor (or from the end) until the text fits
        while (true) {
            if (TextSecurityUtils.getDisplayLength(text) <= this.maxLength || text.length() <= 0) {
                break;
            }
            // A cursor at 0 or past the end trims from the tail; otherwise the character just
            // before the cursor is removed, so the text typed last goes first. E.g. limit 20, text
            // of width 21, cursor 10: the 10th character is dropped and the cursor moves to 9.
            if (cursor <= 0 || cursor > text.length()) {
                text = text.substring(0, text.length() - 1);
            } else {
                text = text.substring(0, cursor - 1) + text.substring(cursor, text.length());
            }
            --cursor;
        }

        if (tooLong) {
            this.nameEditText.setText(text);
            if (cursor >= 0 && cursor <= text.length()) {
                this.nameEditText.setSelection(cursor);
            }
        }

        this.nameEditText.addTextChangedListener(this.textWatcher);
    }

    private void hideKeyboard() {
        if (this.getActivity() != null && this.nameEditText != null) {
            ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.nameEditText.getWindowToken(), 0);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.collection_point_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        this.setCancelable(false);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collection_point_name, container, false);
        this.nameEditText = (ClearEditText) view.findViewById(R.id.name_edit_text);
        this.nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.nameEditText.setEms(10);
        this.nameEditText.setVisibility(View.VISIBLE);
        this.confirmButton = (TextView) view.findViewById(R.id.confirm_text);
        this.cancelButton = (TextView) view.findViewById(R.id.cancel_text);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                if (confirmListener != null) {
                    // The name travels as the clicked view's tag; the dialog is not dismissed
                    // here.
                    clicked.setTag(nameEditText.getText().toString());
                    confirmListener.onClick(clicked);
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                dismiss();
            }
        });

        if (this.getArguments() != null) {
            // The literal key is the same as DEFAULT_NAME_KEY.
            this.nameEditText.setText(this.getArguments().getString("DEFAULT_NAME"));
        }

        ClearEditText nameEditText = this.nameEditText;
        // Puts the cursor after the default name; the watcher is added only afterwards, so this
        // default is not stripped or trimmed.
        nameEditText.setSelection(nameEditText.getText().length());
        this.nameEditText.addTextChangedListener(this.textWatcher);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        this.setConfirmListener(null);
    }

    public void onDetach() {
        super.onDetach();
        this.setConfirmListener(null);
    }

    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the superclass dismiss, while the field still has its
        // window token.
        this.hideKeyboard();
        super.onDismiss(dialog);
        this.setConfirmListener(null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getDialog().setCanceledOnTouchOutside(false);
        if (this.getArguments() != null && this.getArguments().containsKey("NAME")) {
            // Runs after onCreateView added the watcher, so this name replaces the default and is
            // stripped and trimmed.
            this.nameEditText.setText(this.getArguments().getString("NAME"));
        }

    }
}
