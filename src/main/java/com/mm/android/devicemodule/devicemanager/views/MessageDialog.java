/*
 * Builds a dialog from the message_dialog layout with a title, a cancel button and a confirm
 * button, configured through chained setters that each return the dialog. The title color is
 * chosen once in initView from alertType. Each button click calls that button's listener, if any,
 * with the dialog and the button's view id, then dismisses the dialog.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public class MessageDialog extends Dialog {
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private OnButtonClickListener confirmListener;
    private OnButtonClickListener cancelListener;

    /**
     * A value of 1 makes the title red; any other value, including the default 0 left by the first
     * two constructors, gives dark gray.
     */
    private int alertType;
    public MessageDialog(Context context) {
        super(context);
        initView();
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public MessageDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        // Assigned before initView because initView reads it to color the title; setting it
        // afterwards would not change the color.
        this.alertType = type;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.message_dialog, null);
        titleView = view.findViewById(R.id.message_dialog_title);
        cancelButton = view.findViewById(R.id.message_dialog_cancel);
        confirmButton = view.findViewById(R.id.message_dialog_confirm);

        if (alertType == 1){
            titleView.setTextColor(0xffff0000);
        } else { // 默认
            titleView.setTextColor(Color.parseColor("#333333"));
        }

        setContentView(view);
    }

    public MessageDialog setCancelButtonBackground(int res) {
        cancelButton.setBackgroundResource(res);
        return this;
    }

    public MessageDialog cancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * Calling again replaces the text and the listener.
     */
    public MessageDialog setConfirmButton(String text, OnButtonClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmListener = listener;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the dialog's views; a
                // null listener just closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onButtonClick(MessageDialog.this, confirmButton.getId());
                }
                dismiss();
            }
        });
        return this;
    }

    public MessageDialog setTitleRes(int resid) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getContext().getString(resid));
        return this;
    }

    public MessageDialog setTitleText(CharSequence text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
        return this;
    }

    public MessageDialog setCancelButton(String text, OnButtonClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelListener = listener;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(MessageDialog.this, cancelButton.getId());
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * A later setCancelButton makes the button visible again.
     */
    public MessageDialog hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * id is the clicked button's view id, so one listener can serve both buttons.
     */
    public interface OnButtonClickListener {
        void onButtonClick(MessageDialog dialog, int id);
    }
}
