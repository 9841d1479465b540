/*
 * Lets the user pick an end time as an hour and a half-hour step on two wheels, and enables the
 * confirm button only while the combined time is valid. The wheel listeners write the selections
 * into hourValue and minuteValue. getEndTimeSeconds turns those two strings into seconds, or
 * returns -1 for zero and -2 for more than the hour limit. initView must find the wheels and the
 * confirm button before resetToDefault calls setupWheels. A confirm listener takes effect only if
 * it is set before the view is created.
 */
package com.mm.android.playmodule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import com.mm.android.playmodule.R;

/**
 * 结束时间的设置(除去天数的)
 */
public class EndTimeSettingNoDaysDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * The cancel button routes to onClick, and the confirm button goes to the listener the caller
     * supplies.
     */
    private AbstractWheel hourWheel, minuteWheel;
    private View.OnClickListener confirmClickListener;
    private TextView confirmButton;
    private long endTimeSeconds = -1;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Pads to two digits; for example, 5 becomes "05".
     */
    private final String timeFormat = "%02d";

    /**
     * The current wheel selections, kept as two-digit strings and parsed by getEndTimeSeconds.
     */
    private String hourValue;
    private String minuteValue;

    /**
     * 小时的最大取值范围
     */
    private int getMaxHours() {
        // The limit is 24 hours, or 6 when the app type is 1. It sets both the top of the hour
        // wheel and the upper bound checked in getEndTimeSeconds.
        int maxHours = 24;

        if (ServiceProviders.getAppProvider().getAppType() == 1) {
            maxHours = 6;
        }
        return maxHours;
    }

    /**
     * 初始化转轮控件
     */
    private void setupWheels() {
        //指定要显示小时重要到转轮控件
        hourWheel.setViewAdapter(new NumericWheelAdapter(getContext().getApplicationContext(), 0, getMaxHours(), timeFormat));
        // The hour wheel lists 0 to getMaxHours inclusive, so it has 25 entries for a 24-hour
        // limit. Because the list starts at 0, each index equals its hour.
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                hourValue = String.format(timeFormat, newValue);
                // The confirm button is enabled and fully opaque only for a positive time within
                // the limit. For example, 24:30 gives 88200 seconds, which is over 86400, so the
                // result is -2 and the button is disabled and dimmed to 0.3.
                long seconds = getEndTimeSeconds();
                if (confirmButton != null) {
                    ViewUtils2.setViewsEnabled(seconds != -1 && seconds != -2, confirmButton);
                    confirmButton.setAlpha(seconds != -1 && seconds != -2 ? 1.0f : 0.3f);
                }
            }
        });
        // Positions the wheel at the stored hour; the index is the hour value itself.
        hourWheel.setCurrentItem(Integer.valueOf(hourValue));
        //指定要显示分钟的转轮控件
        minuteWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext().getApplicationContext(), new String[]{"00", "30"}));
        // The minute wheel offers only "00" and "30" and does not wrap around.
        minuteWheel.setCyclic(false);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Stores the text of the selected item, not its index, so getEndTimeSeconds can
                // parse "00" or "30".
                minuteValue = (String) ((ArrayWheelAdapter) wheel.getViewAdapter()).getItemText(newValue);
                long seconds = getEndTimeSeconds();
                if (confirmButton != null) {
                    ViewUtils2.setViewsEnabled(seconds != -1 && seconds != -2, confirmButton);
                    confirmButton.setAlpha(seconds != -1 && seconds != -2 ? 1.0f : 0.3f);
                }
            }
        });
        // Index 1 is "30", which matches the default minuteValue set in resetToDefault.
        minuteWheel.setCurrentItem(1);
    }

    /**
     * 初始化控件
     */
    private void initView(View rootview) {
        // confirmButton must be assigned before resetToDefault, because the wheel listeners update
        // it.
        minuteWheel = (AbstractWheel) rootview.findViewById(R.id.min_of_day_ptr);
        hourWheel = (AbstractWheel) rootview.findViewById(R.id.hour_of_day_ptr);
        confirmButton = (TextView) rootview.findViewById(R.id.edit_temp_confirm);
        ((TextView) rootview.findViewById(R.id.edit_temp_cancel)).setOnClickListener(this);
        if (confirmClickListener != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        }
        resetToDefault();
    }

    /**
     * Adds the hours and half hours into seconds. For example, hour 2 and minute 30 give 2*3600 +
     * 30*60 = 9000. A result of 0 (00:00) becomes -1, and anything above getMaxHours hours becomes
     * -2.
     */
    public long getEndTimeSeconds() {
        long seconds = Long.valueOf(hourValue) * 60 * 60 + Long.valueOf(minuteValue) * 60;
        if (seconds <= 0) {
            seconds = -1;
        } else if (seconds > getMaxHours() * 60 * 60) {
            seconds = -2;
        }
        return seconds;
    }

    /**
     * 重置为默认时间
     */
    public void resetToDefault() {
        // Sets the default to 00:30 and rebuilds both wheels. It needs the wheels that initView
        // found, so it only works after the view has been inflated.
        hourValue = String.format(timeFormat, 0);
        minuteValue = String.format(timeFormat, 30);
        setupWheels();
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Context getContext() {
        // Falls back to the application context while the fragment is detached, so the wheel
        // adapters always get a context.
        Context context = super.getContext();
        if (context == null) {
            context = ServiceProviders.getAppProvider().getAppContext();
        }
        return context;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is wired to this listener, so any click here simply closes the
        // dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_style_bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the window size is set in onViewCreated instead of in the
        // layout.
        View rootView = inflater.inflate(R.layout.dialog_end_time_setting_layout, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Closes on the first back-key event and ignores repeats. It returns false, so the event
        // is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps outside the dialog do not close it. A dismiss listener is attached only if it was
        // set before the view was created.
        getDialog().setCanceledOnTouchOutside(false);
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dismissListener);
        }
        // Makes the window full width, as tall as its content, and pinned to the bottom.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }
}
