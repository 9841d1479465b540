/*
 * Asks the user to confirm starting or cancelling a share and reports a confirmation through
 * ConfirmListener. The sharing flag picks the question, and setSharing must be called before
 * setupViews, because the text is fixed there and later changes do not update it. OK calls the
 * listener and closes the window, while Cancel only closes it.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.lorex.R;

public class ShareConfirmPopWindow extends BasePopWindow{

    /**
     * True selects the share-confirm text and false the cancel-share text. It defaults to false.
     */
    private boolean sharing;
    private ConfirmListener confirmListener;

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public ShareConfirmPopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void setupViews(Activity activity) {
        View view = getContentView();
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(sharing ? R.string.device_settings_share_confirm : R.string.device_settings_cancel_share_confirm);
        TextView okView = (TextView) view.findViewById(R.id.device_share_ok);
        TextView cancelView = (TextView) view.findViewById(R.id.device_share_cancel);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the window stays open.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    ShareConfirmPopWindow.this.dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareConfirmPopWindow.this.dismiss();
            }
        });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isChannelSelecting) {

    }
}
