/*
 * Asks the user for a new name in a dialog prefilled with the DEFAULT_NAME_KEY argument, and the
 * dialog does not close on back or on outside touches. onViewCreated fills the title, message and
 * button labels from the other argument keys, and hides a button whose key is absent. Confirming a
 * non-blank name sends a MESSAGE_WHAT_RENAME message, whose obj is the typed text, to the handler
 * given through setResultHandler, then dismisses. Every edit goes through the watcher, which
 * reapplies the maxLength limit.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class LocalFileRenameDialog extends BaseDialogFragment {

    public static final String TITLE_KEY = "TITLE";
    public static final String MESSAGE_KEY = "MESSAGE";
    public static final String BOTTOM_LEFT_KEY = "BOTTOM_TV_LEFT";
    public static final String BOTTOM_RIGHT_KEY = "BOTTOM_TV_RIGHT";
    public static final String DEFAULT_NAME_KEY = "DEFAULT_NAME";

    /**
     * The what code of the result message, so a shared Handler can tell a rename result apart from
     * other messages.
     */
    public static final int MESSAGE_WHAT_RENAME = 2;

    private Handler resultHandler;
    private TextView titleView;
    private TextView messageView;
    private EditText nameEditText;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Passed as the limit to StringCryptoUtils.limitEditTextBytes on every edit.
     */
    private int maxLength = 20;

    public LocalFileRenameDialog() {

    }

    public void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.common_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together with setCanceledOnTouchOutside(false) in onViewCreated, neither back nor
        // outside touches close the dialog; it closes only through the buttons' dismiss calls.
        setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_local_file_rename, container, false);

        titleView = (TextView) view.findViewById(R.id.rename_title);
        messageView = (TextView) view.findViewById(R.id.rename_message);
        messageView.setVisibility(View.GONE);
        nameEditText = (EditText) view.findViewById(R.id.rename_edit_text);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setEms(10);
        nameEditText.setHint(R.string.rename_hint);
        nameEditText.setVisibility(View.VISIBLE);
        confirmButton = (TextView) view.findViewById(R.id.rename_confirm);
        cancelButton = (TextView) view.findViewById(R.id.rename_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no handler the dialog still closes without reporting anything; a blank or
                // whitespace-only name shows a toast and keeps the dialog open. The text is sent
                // untrimmed, so "  a " reaches the handler as "  a ".
                if (resultHandler != null && nameEditText != null) {
                    if (nameEditText.getText().toString().trim().isEmpty()){
                        toast(R.string.rename_empty_tip);
                        return;
                    }
                    resultHandler.obtainMessage(MESSAGE_WHAT_RENAME, nameEditText.getText().toString())
                            .sendToTarget();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String defaultName = getArguments().getString(DEFAULT_NAME_KEY);
        nameEditText.setText(defaultName);
        nameEditText.setSelection(nameEditText.getText().length());
        // The watcher is added after the default name is set, so the prefilled text is not passed
        // through the length limit.
        nameEditText.addTextChangedListener(textWatcher);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(TITLE_KEY)) {
            Object title = getArguments().get(TITLE_KEY);
            // A title may be given as a string resource id or as a String; any other type leaves
            // the view's existing text.
            if (title instanceof Integer) {
                titleView.setText((Integer)title);
            } else if (title instanceof String) {
                titleView.setText((String)title);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (getArguments().containsKey(MESSAGE_KEY)) {
            Object message = getArguments().get(MESSAGE_KEY);
            if (message instanceof Integer) {
                messageView.setText((Integer)message);
            } else if (message instanceof String) {
                messageView.setText((String)message);
            }
        }

        if (getArguments().containsKey(BOTTOM_LEFT_KEY)) {
            // Labels are read with getInt, so both button keys must hold string resource ids.
            cancelButton.setText(getArguments().getInt(BOTTOM_LEFT_KEY));
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        if (getArguments().containsKey(BOTTOM_RIGHT_KEY)) {
            confirmButton.setText(getArguments().getInt(BOTTOM_RIGHT_KEY));
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    private void applyLengthLimit(CharSequence s) {
        // Detach the watcher so the limiting edit does not trigger it again
        nameEditText.removeTextChangedListener(textWatcher);
        // Passes the raw text length, the text after stripUnsafeChars, the field and maxLength;
        // reattaching right after the call keeps later user edits watched.
        StringCryptoUtils.limitEditTextBytes(s.length(), TextSecurityUtils.stripUnsafeChars(s.toString()), nameEditText, maxLength);
        nameEditText.addTextChangedListener(textWatcher);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, whether a typed character, a deletion or pasted text.
            applyLengthLimit(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
