/*
 * Shows a bottom-anchored action sheet with two actions and a cancel button, at least as wide as
 * the screen measured in onCreate. All three buttons route through onClick: the first two notify
 * the ActionListener if one is set, and then every button dismisses the dialog. onCreateDialog
 * turns cancelling off, and onViewCreated later enables cancelling on a touch outside the sheet.
 */
package com.mm.android.playmodule.liveplaybackmix.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.ralbera.R;

public class DialogCollectionPointEdit extends BaseDialogFragment implements View.OnClickListener {
    private TextView firstButton;
    private TextView secondButton;
    private TextView cancelButton;
    private DialogCollectionPointEdit.ActionListener actionListener;
    /**
     * Measured once in onCreate; only the width is used, as the content view's minimum width.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    public void setActionListener(DialogCollectionPointEdit.ActionListener listener) {
        this.actionListener = listener;
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.first_action_text) {
            if (this.actionListener != null) {
                this.actionListener.onFirstActionClick();
            }
        } else if (id == R.id.second_action_text) {
            if (this.actionListener != null) {
                this.actionListener.onSecondActionClick();
            }
        } else if (id != R.id.cancel_text) {
            return;
        }

        this.dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs an attached activity; onCreate runs after attach, so getActivity is set at this
        // point.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.setStyle(STYLE_NORMAL, R.style.collection_point_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Bottom gravity together with the full-width minimum makes the sheet sit along the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collection_point_edit, container, false);
        view.setMinimumWidth(this.screenWidth);
        this.firstButton = (TextView) view.findViewById(R.id.first_action_text);
        this.secondButton = (TextView) view.findViewById(R.id.second_action_text);
        this.cancelButton = (TextView) view.findViewById(R.id.cancel_text);
        this.firstButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateDialog's setCancelable(false) and enables cancelling on a touch
        // outside.
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    public interface ActionListener {
        void onFirstActionClick();

        void onSecondActionClick();
    }
}
