/*
 * A bottom popup built from the date_time_popup layout: its date picker is hidden, and three
 * NumberPickers (month 1 to 12, week 1 to 5, weekday 0 to 6) take its place in the same row,
 * beside a 24-hour TimePicker. The constructor must inflate before setupPickers, which needs the
 * pickers inflateViews creates, and only then show the popup. Each picker change rebuilds
 * selectedTime through DateUtils.formatWeekTime and reports it to the listener. Both buttons
 * dismiss first: confirm then reports selectedTime, and cancel reports initialTime.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.ralbera.R;

/**
 * Week-rule picker for summer time ("Mar 2nd Sun 02:00": month, week of the month, weekday and
 * 24-hour time) in a bottom popup that shows itself as soon as it is constructed. Same popup and
 * buttons as DateTimePopup.
 */
public class OptionPickerPopup implements View.OnClickListener {

    private final Activity activity;
    private final String initialTime;
    private String selectedTime;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView titleView;
    private NumberPicker monthPicker;
    private NumberPicker weekPicker;
    private NumberPicker weekdayPicker;
    private TimePicker timePicker;
    private OnOptionSelectedListener listener;

    /**
     * initialTime is a shown week time such as "Mar 2nd Sun 02:00"; an unreadable one starts at
     * "Jan 1st Sun 00:00".
     */
    public OptionPickerPopup(Activity activity, String initialTime) {
        this.activity = activity;
        this.initialTime = initialTime;
        inflateViews();
        setupPickers();
        showPopup();
    }

    private void inflateViews() {
        contentView = activity.getLayoutInflater().inflate(R.layout.date_time_popup, null);
        contentView.findViewById(R.id.date_time_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.date_time_cancel).setOnClickListener(this);
        titleView = contentView.findViewById(R.id.date_time_title);
        timePicker = contentView.findViewById(R.id.date_time_time_picker);
        timePicker.setIs24HourView(true);
        // The date picker's row holds the three option pickers instead.
        View datePicker = contentView.findViewById(R.id.date_time_date_picker);
        datePicker.setVisibility(View.GONE);
        ViewGroup row = (ViewGroup) datePicker.getParent();
        // Inserted at index field, so the row reads month, week, weekday before the hidden date
        // picker; month and week count from 1, weekday from 0.
        monthPicker = addPicker(row, 0, 12, 1);
        weekPicker = addPicker(row, 1, 5, 1);
        weekdayPicker = addPicker(row, 2, 7, 0);
    }

    /**
     * One picker over count values from first, labelled as the week text shows them.
     */
    private NumberPicker addPicker(ViewGroup row, int field, int count, int first) {
        NumberPicker picker = new NumberPicker(activity);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            // Only this picker's field varies, and the others stay at month 1, week 1, weekday 0;
            // the label is the token at the same position in the formatted text, for example the
            // third token of "1 1 3 00:00:00" for weekday 3.
            int[] rule = {1, 1, 0};
            rule[field] = first + i;
            labels[i] = DateUtils.formatWeekTime(rule[0] + " " + rule[1] + " " + rule[2] + " 00:00:00").split(" ")[field];
        }
        // The picker's value equals the device number, for example 3 for the third month, and max
        // minus min plus one equals labels.length, which setDisplayedValues expects.
        picker.setMinValue(first);
        picker.setMaxValue(first + count - 1);
        picker.setDisplayedValues(labels);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels.
        params.setMargins(10, 0, 10, 0);
        row.addView(picker, field, params);
        return picker;
    }

    private void setupPickers() {
        // The device form is "month week weekday HH:mm:ss".
        String[] rule = DateUtils.toDeviceWeekTime(initialTime).split("[ :]");
        // "3 2 0 02:00:00" splits on spaces and colons into six tokens; fewer than five makes
        // every field fall back together, not one by one.
        boolean readable = rule.length >= 5;
        monthPicker.setValue(readable ? Integer.parseInt(rule[0]) : 1);
        weekPicker.setValue(readable ? Integer.parseInt(rule[1]) : 1);
        weekdayPicker.setValue(readable ? Integer.parseInt(rule[2]) : 0);
        timePicker.setCurrentHour(readable ? Integer.parseInt(rule[3]) : 0);
        timePicker.setCurrentMinute(readable ? Integer.parseInt(rule[4]) : 0);
        // Seeded so confirm without any change still returns the initial values.
        selectedTime = currentText();
        // The three NumberPickers share one listener, since any change rebuilds the whole text.
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onPickerChanged();
            }
        };
        monthPicker.setOnValueChangedListener(onChange);
        weekPicker.setOnValueChangedListener(onChange);
        weekdayPicker.setOnValueChangedListener(onChange);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onPickerChanged();
            }
        });
    }

    private String currentText() {
        // Rebuilds the device form with a zero-padded time and seconds of 00, for example month 3,
        // week 2, weekday 0 at 2:05 gives "3 2 0 02:05:00", then turns it into the shown text.
        return DateUtils.formatWeekTime(monthPicker.getValue() + " " + weekPicker.getValue() + " "
                + weekdayPicker.getValue() + " " + String.format("%02d:%02d:00", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
    }

    private void onPickerChanged() {
        selectedTime = currentText();
        // Like DateTimePopup, every change is reported, not only confirm.
        notifyListener(selectedTime);
    }

    private void showPopup() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Neither focusable nor closed by outside touches, so only the two buttons or dismissPopup
        // close it.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void notifyListener(String time) {
        if (null != listener) {
            listener.onSelected(time);
        }
    }

    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            // Cleared so that isShowing is false afterwards and a second dismiss does nothing.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowing() {
        return null != popupWindow && popupWindow.isShowing();
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resid) {
        if (null != titleView) {
            titleView.setText(activity.getString(resid));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissed before notifying, so the listener already sees isShowing false.
        if (id == R.id.date_time_confirm) {
            dismissPopup();
            notifyListener(selectedTime);
        } else if (id == R.id.date_time_cancel) {
            dismissPopup();
            // Cancel hands back initialTime exactly as given.
            notifyListener(initialTime);
        }
    }

    public interface OnOptionSelectedListener {
        void onSelected(String time);
    }
}
