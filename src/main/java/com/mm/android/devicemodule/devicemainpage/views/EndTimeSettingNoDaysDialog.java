/*
 * Bottom dialog with two wheels for picking a duration: whole hours from 0 up to a cap, and
 * minutes of 00 or 30. onCreateView inflates the layout and runs initView, initDefaultTime and
 * setupWheels in turn, starting at 0 h 30 min. Each wheel change stores the picked text and calls
 * getSelectedSeconds again, enabling the confirm button only for a positive duration within the
 * cap. The cap is 6 hours when the app provider reports type 1, otherwise 24. Confirm handling
 * comes from the caller's listener, cancel only dismisses, and both the confirm and dismiss
 * listeners must be set before the view is created.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Locale;

public class EndTimeSettingNoDaysDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Both parts are kept as two-digit strings and parsed back into numbers by getSelectedSeconds.
     */
    private String selectedHour;
    private String selectedMinute;

    private DialogInterface.OnDismissListener dismissListener;
    private View.OnClickListener confirmListener;
    private AbstractWheel minuteWheel;
    private AbstractWheel hourWheel;
    private TextView confirmButton;
    private final String timeFormat = "%02d";
    private long pendingSeconds = -1;

    private int getMaxHours() {
        return ServiceProviders.getAppProvider().getAppType() == 1 ? 6 : 24;
    }

    private void initDefaultTime() {
        selectedHour = String.format(Locale.US, timeFormat, 0);
        selectedMinute = String.format(Locale.US, timeFormat, 30);

        setupWheels();
    }

    private void setupWheels() {
        // The adapter spans 0 to getMaxHours inclusive, so with a cap of 6 the wheel offers hour
        // 6, and 6 h 30 min gives -2.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(ServiceProviders.getAppProvider().getAppContext(), 0, getMaxHours(), timeFormat);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectedHour = String.format(Locale.US, timeFormat, newValue);
                long seconds = getSelectedSeconds();
                if (confirmButton != null) {
                    // The confirm button is disabled and faded to 0.3 alpha whenever the duration
                    // is zero (-1) or over the cap (-2).
                    ViewUtils2.setViewsEnabled(seconds != -1 && seconds != -2, confirmButton);
                    confirmButton.setAlpha(seconds != -1 && seconds != -2 ? 1.0F : 0.3F);
                }
            }
        });
        // The default "00" parses to item 0.
        hourWheel.setCurrentItem(Integer.valueOf(selectedHour));


        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<>(ServiceProviders.getAppProvider().getAppContext(), new String[]{"00", "30"});
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(false);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Reads the item text, so selectedMinute is always "00" or "30".
                selectedMinute = (String) ((ArrayWheelAdapter) wheel.getViewAdapter()).getItemText(newValue);
                long seconds = getSelectedSeconds();
                if (confirmButton != null) {
                    ViewUtils2.setViewsEnabled(seconds != -1 && seconds != -2, confirmButton);
                    confirmButton.setAlpha(seconds != -1 && seconds != -2 ? 1.0F : 0.3F);
                }
            }
        });
        // Item 1 is "30", which matches the default selectedMinute.
        minuteWheel.setCurrentItem(1);
    }

    private void initView(View view) {
        minuteWheel = view.findViewById(R.id.minute_wheel);
        hourWheel = view.findViewById(R.id.hour_wheel);
        confirmButton = view.findViewById(R.id.confirm_button);
        TextView cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        // Confirm gets a listener only if one was set before the view was built; cancel goes to
        // onClick, which dismisses.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }

        initDefaultTime();
    }

    /**
     * Returns the selected duration in seconds, -1 if it is zero, or -2 if it exceeds the maximum hours.
     */
    public long getSelectedSeconds() {
        // Example: hour "02" and minute "30" give 7200 + 1800 = 9000 seconds.
        long seconds = Long.valueOf(selectedHour) * 60 * 60 + Long.valueOf(selectedMinute) * 60;
        if (seconds <= 0) {
            seconds = -1;
        } else if (seconds > getMaxHours() * 60L * 60L) {
            seconds = -2;
        }

        return seconds;
    }

    public void setOnConfirmClickListener(View.OnClickListener l) {
        confirmListener = l;
    }

    public void setOnDismissListener2(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Falls back to the application context when the fragment is not attached.
        return context == null ? ServiceProviders.getAppProvider().getAppContext() : context;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, used with the BottomDialog theme.
        setStyle(0, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.end_time_setting_no_days_dialog, null);
        initView(mContentView);
        return mContentView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press dismisses; returning false still passes the key
        // on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dismissListener);
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, so the
        // dialog spans the width at the bottom of the screen.
        lp.width = -1;
        lp.height = -2;
        lp.gravity = 80;
        getDialog().getWindow().setAttributes(lp);
    }
}
