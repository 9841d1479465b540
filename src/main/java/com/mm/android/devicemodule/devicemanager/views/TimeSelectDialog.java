/*
 * Shows an hour-and-minute picker that sits at the bottom of the screen, with two cyclic wheels
 * whose starting values and title come from the fragment arguments. onCreateView binds the views,
 * reads the arguments into the hour and minute fields, and then builds the wheels. Change
 * listeners keep those fields in step with the wheels. Confirm passes the current values and the
 * dialog to the registered listener, and cancel dismisses. onViewCreated then sizes the window to
 * full width at the screen bottom.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

public class TimeSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Pads each wheel label to two digits, so 7 is shown as "07".
     */
    private final String timeFormat = "%02d";

    /**
     * Argument keys read by initData. The caller must set the fragment arguments before the view
     * is created, because initData reads them without a null check.
     */
    public static final String TITLE_ARG = "time_dialog_title";
    public static final String HOUR_ARG = "time_dialog_hour";
    public static final String MINUTE_ARG = "time_dialog_minute";
    public AbstractWheel hourWheel;
    public AbstractWheel minuteWheel;
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * The current selection. Each wheel listener writes it, and onConfirmClick reads it.
     */
    private int hour = 0;
    private int minute = 0;
    private TextView titleView;

    /**
     * Must run after initView, so the wheels are bound, and after initData, so setCurrentItem
     * starts from the argument values.
     */
    private void setupWheels() {
        // The range starts at 0, so a wheel item index equals the hour itself. That lets the
        // listener store newValue directly, with index 5 meaning 05.
        AbstractWheelTextAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23, timeFormat);
        hourAdapter.setTextSize(20);
        hourAdapter.setItemResource(R.layout.item_wheel_hour);
        int itemTextId = R.id.wheel_item_text;
        hourAdapter.setItemTextResource(itemTextId);

        AbstractWheelTextAdapter minuteAdapter = new NumericWheelAdapter(getActivity(), 0, 59, timeFormat);
        minuteAdapter.setTextSize(20);
        minuteAdapter.setItemResource(R.layout.item_wheel_minute);
        minuteAdapter.setItemTextResource(itemTextId);

        hourWheel.setViewAdapter(hourAdapter);
        // Cyclic scrolling wraps from 23 back to 00, and the minute wheel wraps from 59 to 00.
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangeListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                hour = newValue;
            }
        });
        hourWheel.setCurrentItem(hour);

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangeListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                minute = newValue;
            }
        });
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Needs titleView, so it follows initView. A missing hour or minute defaults to 0, and a
     * missing title shows as empty text.
     */
    private void initData() {
        Bundle args = getArguments();
        hour = args.getInt(HOUR_ARG, 0);
        minute = args.getInt(MINUTE_ARG, 0);
        String title = args.getString(TITLE_ARG, "");
        titleView.setText(title);
    }

    /**
     * Each button gets its own listener that calls the same handlers as onClick.
     */
    private void initView(View view) {
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        hourWheel = (AbstractWheel) view.findViewById(R.id.wheel_hour);
        minuteWheel = (AbstractWheel) view.findViewById(R.id.wheel_minute);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    public void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Does not dismiss the dialog. The listener receives the dialog so it can close it after
     * handling the time. With no listener, confirm does nothing.
     */
    public void onConfirmClick(View v) {
        OnTimeSelectListener listener = this.listener;
        if (listener != null) {
            listener.onTimeSelected(hour, minute, this);
        }
    }

    public interface OnTimeSelectListener {
        /**
         * dialog is this fragment, passed so the receiver can dismiss it.
         */
        void onTimeSelected(int hour, int minute, BaseDialogFragment dialog);
    }

    private OnTimeSelectListener listener;

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Routes by view id to the same handlers the button listeners use.
        if (v.getId() == R.id.tv_confirm) {
            onConfirmClick(v);
        }
        if (v.getId() == R.id.tv_cancel) {
            onCancelClick(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the custom style takes effect.
        setStyle(STYLE_NORMAL, R.style.TimeSelectDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_select, container, false);
        initView(view);
        initData();
        setupWheels();
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first back key event of a press, not on auto-repeats. Returning false
        // leaves the event unconsumed. dismissAllowingStateLoss avoids an exception if state is
        // already saved.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Taps outside the window don't close it, so the user must confirm, cancel or press back.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height and bottom gravity make the dialog a strip along the bottom
        // edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }
}
