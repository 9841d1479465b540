/*
 * Four cyclic numeric wheels, hours 0 to 23 and minutes 0 to 59, each seeded from its argument
 * after clamping it into range. Confirm passes the four current items and the dialog itself to
 * PeriodSelectListener, so the caller can check the period and dismiss; nothing here checks that
 * the start comes before the end. onCreate sets the dialog style, onCreateView builds the wheels
 * and buttons, and onViewCreated turns the window into a transparent full-width bottom sheet that
 * ignores outside touches.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

/**
 * Picks a period of the day, start and end hour and minute, on four wheels. The arguments
 * BEGIN_HOUR, BEGIN_MINUTE, END_HOUR and END_MINUTE give the start values (00:00 when missing),
 * "commonSelectDialogTitle" the title. Confirm hands the values to the listener, which decides
 * whether to close the dialog; cancel closes it.
 */
public class PeriodSelectDialog extends BaseDialogFragment {

    /**
     * Two digits with a leading zero, so 7 shows as "07".
     */
    private static final String TIME_FORMAT = "%02d";

    public interface PeriodSelectListener {
        void onPeriodConfirmed(int startHour, int startMins, int endHour, int endMins, BaseDialogFragment fragment);
    }

    /**
     * With no listener set, confirm does nothing and the dialog stays open.
     */
    private PeriodSelectListener listener;
    private AbstractWheel beginHourWheel;
    private AbstractWheel beginMinuteWheel;
    private AbstractWheel endHourWheel;
    private AbstractWheel endMinuteWheel;

    public void setListener(PeriodSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TimeSelectDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_period_select, container, false);
        // Missing arguments become an empty Bundle, so each wheel starts at 0 and the default
        // title is used.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView titleView = view.findViewById(R.id.tv_title);
        String title = args.getString("commonSelectDialogTitle");
        titleView.setText(title != null ? title : getString(R.string.period_select_title));
        beginHourWheel = setupWheel(view, R.id.wheel_begin_hour, 23, args.getInt("BEGIN_HOUR", 0));
        beginMinuteWheel = setupWheel(view, R.id.wheel_begin_minute, 59, args.getInt("BEGIN_MINUTE", 0));
        endHourWheel = setupWheel(view, R.id.wheel_end_hour, 23, args.getInt("END_HOUR", 0));
        endMinuteWheel = setupWheel(view, R.id.wheel_end_minute, 59, args.getInt("END_MINUTE", 0));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps a tap after the host has saved its state from
                // throwing.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Current items are passed as the values, which holds only because every
                    // adapter starts at 0.
                    listener.onPeriodConfirmed(beginHourWheel.getCurrentItem(), beginMinuteWheel.getCurrentItem(),
                            endHourWheel.getCurrentItem(), endMinuteWheel.getCurrentItem(), PeriodSelectDialog.this);
                }
            }
        });
        return view;
    }

    /**
     * The adapters start at 0, so an item index is its value.
     */
    private AbstractWheel setupWheel(View root, int id, int max, int value) {
        AbstractWheel wheel = root.findViewById(id);
        AbstractWheelTextAdapter adapter = new NumericWheelAdapter(getActivity(), 0, max, TIME_FORMAT);
        adapter.setTextSize(20);
        adapter.setItemResource(R.layout.item_wheel_hour);
        adapter.setItemTextResource(R.id.wheel_item_text);
        wheel.setViewAdapter(adapter);
        // Cyclic, so scrolling past 59 wraps to 00.
        wheel.setCyclic(true);
        // Clamped into 0..max, so a BEGIN_HOUR of 25 starts at 23 and -1 starts at 0.
        wheel.setCurrentItem(Math.max(0, Math.min(max, value)));
        return wheel;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Pinned full-width to the bottom of the screen on a transparent window.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
