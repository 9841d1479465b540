/*
 * Shows a bottom sheet with a save button and a share button. It reports the tapped choice through
 * ActionListener and then closes. The screen width is measured in onCreate before onCreateView
 * uses it as the minimum width of the content, and onConfigurationChanged measures it again so the
 * sheet keeps filling the width after rotation.
 */
package com.mm.android.playmodule.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.playmodule.R;

public class BigPicSaveShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView saveButton;

    private TextView shareButton;

    /**
     * Used as the minimum width of rootView, so the sheet stretches across the display.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Assigned in onCreateView and read again in onConfigurationChanged.
     */
    View rootView;

    public FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    private void initData() {

    }

    public interface ActionListener {
        void onSave();
        void onShare();
    }

    private ActionListener listener;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener if one is set, then dismisses. Clicks from any other id return early and
     * leave the dialog open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_time_shaft_btn) {
            if (listener != null) {
                listener.onSave();
            }

        } else if (id == R.id.share_time_shaft_btn) {
            if (listener != null) {
                listener.onShare();
            }
        } else {
            return;
        }
        dismiss();
    }

    /**
     * Re-reads the display width so a change in orientation resizes the sheet to the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm .widthPixels;
        rootView.setMinimumWidth(screenWidth);
    }

    /**
     * Measures the display here, because onCreateView runs later and needs screenWidth.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm .widthPixels;
        screenHeight = dm .heightPixels;

        setStyle(STYLE_NORMAL, R.style.dialog_style_common);
    }

    /**
     * Anchors the dialog window to the bottom of the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_save_share, container, false);
        rootView.setMinimumWidth(screenWidth);

        saveButton = (TextView) rootView.findViewById(R.id.save_time_shaft_btn);
        shareButton = (TextView) rootView.findViewById(R.id.share_time_shaft_btn);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        initData();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets a tap outside the window close the sheet.
        getDialog().setCanceledOnTouchOutside(true);
    }
}
