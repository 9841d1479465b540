/*
 * Shows a full-screen popup built from the confirm_popup layout, with a negative and a positive
 * button that both route to this class's onClick. A positive click calls the listener's onConfirm,
 * if a listener is set, and then dismisses the popup. A negative click just dismisses it.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public class ConfirmPopup extends PopupWindow implements View.OnClickListener {
    private int index;
    private TextView cancelButton;
    private Context context;
    private TextView confirmButton;

    private ConfirmListener listener;

    public ConfirmPopup(Context context) {
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.confirm_popup, null);
        setContentView(contentView);
        // MATCH_PARENT for both sizes makes the popup fill the window it is shown in.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews(contentView);
    }

    private void notifyCancel() {
        if (listener != null) listener.onCancel();
    }

    private void notifyConfirm() {
        if (listener != null) listener.onConfirm();
    }

    private void bindViews(View contentView) {
        cancelButton = contentView.findViewById(R.id.negativeButton);
        confirmButton = contentView.findViewById(R.id.positiveButton);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The cancel button only closes the popup
        if (id == R.id.negativeButton) {
            dismiss();
        } else if (id == R.id.positiveButton) {
            // The listener is told before dismiss, so its callback runs while the popup is still
            // showing.
            notifyConfirm();
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
