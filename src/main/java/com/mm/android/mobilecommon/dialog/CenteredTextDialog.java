/*
 * Builds a dialog that shows a title and a message from an inflated layout, centred in its window
 * and sized to its content. Setup runs once in the constructor, after which the chainable setters
 * fill in the text.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public class CenteredTextDialog extends Dialog {

    private TextView messageView;
    private TextView titleView;

    public CenteredTextDialog(Context context) {
        super(context, R.style.dialog_style);
        initView();
    }

    // The theme argument is ignored; the dialog always uses its own style.
    public CenteredTextDialog(Context context, int themeResId) {
        this(context);
    }

    /**
     * Runs after the super constructor, so getContext and the window already exist; it keeps both
     * text views in fields so the setters can reach them later.
     */
    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_centered_text, null);
        setContentView(contentView);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        messageView = contentView.findViewById(R.id.tv_dialog_message);
        // getWindow can return null, so gravity and size are applied only when a window exists.
        if(getWindow() != null){
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public CenteredTextDialog setMessageText(String message) {
        // If the view was not found, the setter does nothing but still returns this, so chained
        // calls keep working.
        if(messageView == null){return this;}
        // The view is made visible before its text is set, so a view that starts hidden is shown
        // once text is given.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * Same pattern as setMessageText, applied to the title view.
     */
    public CenteredTextDialog setTitleText(String message) {
        if(titleView == null){return this;}
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(message);
        return this;
    }
}
