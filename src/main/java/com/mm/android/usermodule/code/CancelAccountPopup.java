/*
 * Full-screen popup that shows a title and a message and reports a tap on its confirm view to one
 * registered listener, then closes itself. The constructor inflates the layout and finds the
 * views, and the texts are filled only when `bindText` is called afterwards.
 */
package com.mm.android.usermodule.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public class CancelAccountPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private OnConfirmListener listener;
    private TextView subtitleText;
    private TextView titleText;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CancelAccountPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_cancel_account, null);
        setContentView(view);
        // MATCH_PARENT for width and height, so the popup covers the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.cancel_popup_confirm).setOnClickListener(this);
        this.titleText = (TextView) view.findViewById(R.id.cancel_popup_title_text);
        this.subtitleText = (TextView) view.findViewById(R.id.cancel_popup_message_text);
    }

    /**
     * Relies on `initViews` having found both text views, which the constructor guarantees;
     * calling it again just sets the same two strings.
     */
    public void bindText() {
        this.titleText.setText(R.string.cancel_popup_title);
        this.subtitleText.setText(R.string.cancel_popup_message);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        OnConfirmListener onConfirmListener = this.listener;
        // Without a listener a confirm tap does nothing at all, not even dismiss, so the popup
        // stays open until it is closed another way.
        if (onConfirmListener != null && id == R.id.cancel_popup_confirm) {
            onConfirmListener.onConfirm();
            dismiss();
        }
    }
}
