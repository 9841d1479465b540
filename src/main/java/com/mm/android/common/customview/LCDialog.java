package com.mm.android.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.android.common.R;

/**
 * A message dialog with a cancel button on the left (R.id.left_btn) and a confirm button on the
 * right (R.id.right_btn). The setters chain; show() puts it up. A tap on a button closes the
 * dialog and then tells that button's listener, passing the button id.
 */
public class LCDialog {

    /**
     * Told which button closed the dialog. Implement the one method the caller uses; the dialog
     * calls onDialogClick, which passes on to onClick and then onDialogButtonClick.
     */
    public interface DialogClickListener {
        default void onDialogClick(LCDialog dialog, int which) {
            onClick(dialog, which);
        }

        default void onClick(LCDialog dialog, int which) {
            onDialogButtonClick(dialog, which);
        }

        default void onDialogButtonClick(LCDialog dialog, int which) {
        }
    }

    private final Dialog dialog;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public LCDialog(Context context, int theme) {
        dialog = new Dialog(context, theme);
        View root = LayoutInflater.from(context).inflate(R.layout.common_lc_dialog, null);
        dialog.setContentView(root);
        contentView = root.findViewById(R.id.lc_dialog_content);
        cancelButton = root.findViewById(R.id.left_btn);
        confirmButton = root.findViewById(R.id.right_btn);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * buttonStyle is a text appearance style for the confirm button.
     */
    public LCDialog(Context context, int theme, int buttonStyle) {
        this(context, theme);
        confirmButton.setTextAppearance(buttonStyle);
    }

    public LCDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public LCDialog setMessage(String message) {
        return setContent(message);
    }

    /** Whether a touch outside the dialog closes it. */
    public LCDialog setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Whether the back key closes the dialog. */
    public LCDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LCDialog setConfirmButton(String text, DialogClickListener listener) {
        bindButton(confirmButton, text, listener);
        return this;
    }

    public LCDialog setPositiveButton(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public LCDialog setCancelButton(String text, DialogClickListener listener) {
        bindButton(cancelButton, text, listener);
        return this;
    }

    public LCDialog setNegativeButton(String text, DialogClickListener listener) {
        return setCancelButton(text, listener);
    }

    /** Shows only the cancel button, as the one button of a message. */
    public LCDialog setSingleButton() {
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(null);
        return this;
    }

    public LCDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void bindButton(final TextView button, String text, final DialogClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDialogClick(LCDialog.this, button.getId());
                }
            }
        });
    }
}
