/*
 * Shows a confirmation dialog whose message and button actions depend on the "Flag" and "Tip"
 * arguments. onCreate reads the arguments, and onCreateView then inflates the layout, binds views
 * and sets the message, so the arguments must be in place before the view is built. While the
 * dialog is shown the host activity's window is dimmed to 0.7 alpha, and onDismiss restores it.
 * Confirm either logs out through SettingsActivity's presenter, calls
 * VideosPlanSettingActivity.onSaveClick, or finishes the host activity.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.inject.BindView;
import app.ui.inject.OnClick;
import app.ui.inject.ViewInjector;

import com.mm.android.devicemodule.devicemanager.p_video_plan.VideosPlanSettingActivity;
import com.mm.android.ralbera.me.settings.SettingsActivity;
import com.mm.android.lorex.R;

public class ExitDialogFragment extends DialogFragment {
    /**
     * Null when no arguments were given; a null flag leaves the default text, and confirm then
     * finishes the host activity.
     */
    private String mFlag;
    private String mTip;

    @BindView(R.id.exit_cancel)
    private TextView mCancel;

    private void parseArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mFlag = arguments.getString("Flag");
            this.mTip = arguments.getString("Tip");
        }
    }

    private void showTip(View view) {
        TextView textView = (TextView) view.findViewById(R.id.device_settings_exit_text);
        // A flag matching none of these cases also leaves the layout's own text.
        if (this.mFlag != null) {
            if (TextUtils.equals(this.mFlag, "Logout")) {
                textView.setText(getString(R.string.device_settings_exit_tips));
            } else if (TextUtils.equals(this.mFlag, "TimeZone")) {
                textView.setText(getString(R.string.common_is_abandon_change));
            } else if (TextUtils.equals(this.mFlag, "PwdReset")) {
                textView.setText(this.mTip);
                // Only confirm remains for "PwdReset". This works because ViewInjector has already
                // bound mCancel in onCreateView.
                mCancel.setVisibility(View.GONE);
            } else if ("saveVideosPlan".equals(this.mFlag)) {
                textView.setText(this.mTip);
            }
        }
    }

    /**
     * Changes the host activity's window, not the dialog's, and does nothing once the fragment is
     * detached.
     */
    private void updateWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = alpha;
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    @OnClick(R.id.exit_cancel)
    private void onCancel(View view) {
        // For "saveVideosPlan", cancel discards the change by closing the whole screen; every
        // other flag just closes the dialog.
        if ("saveVideosPlan".equals(this.mFlag) && getActivity() != null) {
            getActivity().finish();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.exit_confirm)
    private void onConfirm(View view) {
        dismiss();
        if (!TextUtils.equals(this.mFlag, "Logout")) {
            if ("saveVideosPlan".equals(this.mFlag)) {
                ((VideosPlanSettingActivity) getActivity()).onSaveClick();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            ((SettingsActivity) getActivity()).settingsPresenter.logout();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        parseArgs();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        updateWindowAlpha(0.7f);
        View inflate = layoutInflater.inflate(R.layout.device_settings_exit_dialog, (ViewGroup) null);
        // Binds mCancel and the @OnClick handlers; this must run before showTip, which may hide
        // mCancel.
        ViewInjector.inject(this, inflate);
        showTip(inflate);
        return inflate;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Undoes the 0.7 dimming set in onCreateView, whichever button or path closed the dialog.
        updateWindowAlpha(1.0f);
        super.onDismiss(dialogInterface);
    }
}
