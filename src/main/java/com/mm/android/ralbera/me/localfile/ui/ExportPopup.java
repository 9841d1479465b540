/*
 * Shows a full-screen, non-focusable popup over a dimmed backdrop that reports conversion progress
 * as a seek bar, a title carrying the current account, and a percentage. The caller pushes
 * progress through setProgress and registers a close listener. The close icon only forwards the
 * tap to that listener, so the caller decides whether to dismiss. Dismissing resets the bar to
 * zero, so a reused popup starts empty.
 */
package com.mm.android.ralbera.me.localfile.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;

public class ExportPopup extends PopupWindow {

    public interface CloseListener {
        void onClose();
    }

    private final Context context;
    private final SeekBar progressBar;
    private final TextView titleText;
    private final TextView progressText;
    private final ImageView closeButton;

    private CloseListener closeListener = null;
    private final String account;

    public ExportPopup(Context context) {
        super(context);
        this.context = context;
        // The account is read once, at construction, so every later title shows that value.
        account = AppUtils.getAccount();
        View contentView = LayoutInflater.from(context).inflate(R.layout.localfile_export_pop, null);
        progressBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        titleText = (TextView) contentView.findViewById(R.id.text);
        progressText = (TextView) contentView.findViewById(R.id.textProgress);
        closeButton = (ImageView) contentView.findViewById(R.id.close);

        setContentView(contentView);
        setWindowLayoutMode(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // ARGB colour with alpha 0x88 (136 of 255) over black, which dims whatever lies behind the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        setFocusable(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setProgress(float progress) {
        // Progress is truncated, not rounded: 42.9 puts the bar at 42 and shows "42%".
        progressBar.setProgress((int) progress);
        String titleStr = context.getString(R.string.me_localfile_mp4_converting) + "(" + account + ") ";
        String proStr =  ((int) progress + "%") ;
        titleText.setText(titleStr);
        progressText.setText(proStr);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        progressBar.setProgress(0);
    }
}
