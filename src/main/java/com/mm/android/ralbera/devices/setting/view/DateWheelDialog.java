/*
 * Edits one summer-time week rule as five ints: month, week, weekday, hour and minute. The
 * constructor picks the from or to text by periodType and reads it into the rule array through
 * DateUtils.toDeviceWeekTime. It then builds one NumberPicker per field, each starting at that
 * field's value. Every wheel change writes into the same array and reports the text formatted from
 * it. Confirm reports the array again, cancel reports the untouched original text, and both
 * dismiss first.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.Locale;

/**
 * Bottom wheel popup for one week-rule value of the summer time, shown as "Mar 2nd Sun 02:00"
 * (month, week of the month, weekday, time). periodType 0 edits the "from" value, 1 the "to"
 * value. Every wheel change is reported through OnDateChangedListener; cancel reports the
 * original value again.
 */
public class DateWheelDialog implements View.OnClickListener {

    /**
     * Indexes into rule, RANGES and pickers. The order matches the fields of the device form that
     * readRule splits.
     */
    private static final int MONTH = 0;
    private static final int WEEK = 1;
    private static final int WEEKDAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    /**
     * Inclusive minimum and maximum value of each wheel, in index order; for example, WEEK runs
     * from 1 to 5.
     */
    private static final int[][] RANGES = {{1, 12}, {1, 5}, {0, 6}, {0, 23}, {0, 59}};
    /** The rule used when the shown text is not a week rule: March, 2nd Sunday, 02:00. */
    private static final int[] DEFAULT_RULE = {3, 2, 0, 2, 0};

    private final Activity activity;
    private final int periodType;
    private final String original;
    /**
     * The one array the wheel listeners, confirm and toText all use. It starts as
     * readRule(original), and each wheel change overwrites its own field.
     */
    private final int[] rule;
    private final NumberPicker[] pickers = new NumberPicker[5];
    /**
     * Set to null by dismiss once the window has closed.
     */
    private PopupWindow popupWindow;
    private OnDateChangedListener listener;

    public DateWheelDialog(Activity activity, String fromPeriod, String toPeriod, int periodType) {
        this.activity = activity;
        this.periodType = periodType;
        this.original = periodType == 0 ? fromPeriod : toPeriod;
        // Must be set before the popup is built, because createContentView reads rule to give each
        // wheel its starting value.
        this.rule = readRule(original);
        popupWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Outside touches are ignored and the window takes no focus. It closes through the cancel
        // or confirm buttons or through dismiss.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.summer_date_select_animation);
    }

    /** The rule of a shown week text, read through the device form "3 2 0 02:00:00". */
    private static int[] readRule(String weekText) {
        // An empty result means the text is not a week rule, and DEFAULT_RULE is used instead.
        // Otherwise the text must have four space-separated parts, the last one an H:M:S time.
        String device = DateUtils.toDeviceWeekTime(weekText);
        if (device.isEmpty()) {
            return DEFAULT_RULE.clone();
        }
        String[] parts = device.split(" ");
        // Seconds are dropped; for example, "3 2 0 02:00:00" gives {3, 2, 0, 2, 0}.
        String[] time = parts[3].split(":");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                Integer.parseInt(time[0]), Integer.parseInt(time[1])};
    }

    private static String toText(int[] r) {
        // Does the reverse of readRule, always with zero seconds. For example, {3, 2, 0, 2, 0}
        // becomes "3 2 0 02:00:00" before DateUtils.formatWeekTime turns it into the shown text.
        return DateUtils.formatWeekTime(String.format(Locale.US, "%d %d %d %02d:%02d:00", r[0], r[1], r[2], r[3], r[4]));
    }

    /** The label of value v on wheel, taken from the shown text of a rule that differs only there. */
    private static String label(int wheel, int v) {
        // Hour and minute labels are zero-padded numbers; for example, 7 becomes "07".
        if (wheel >= HOUR) {
            return String.format(Locale.US, "%02d", v);
        }
        // Month, week and weekday labels come from formatting DEFAULT_RULE with only this field
        // changed. The label is then the space-separated token at the wheel's index, so the shown
        // text must keep these three fields first and in this order.
        int[] r = DEFAULT_RULE.clone();
        r[wheel] = v;
        return toText(r).split(" ")[wheel];
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(activity);
        cancel.setId(R.id.cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(this);
        TextView center = new TextView(activity);
        center.setGravity(Gravity.CENTER);
        center.setText(periodType == 0 ? R.string.device_settings_summer_time_from : R.string.device_settings_summer_time_to);
        TextView confirm = new TextView(activity);
        confirm.setId(R.id.confirm);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(this);
        bar.addView(cancel);
        bar.addView(center, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int wheel = MONTH; wheel <= MINUTE; wheel++) {
            final int index = wheel;
            NumberPicker picker = new NumberPicker(activity);
            int min = RANGES[wheel][0];
            int max = RANGES[wheel][1];
            // One label per value in the range, stored at index v - min; for example, MONTH gets
            // 12 labels for the values 1 to 12.
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = label(wheel, v);
            }
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setDisplayedValues(labels);
            // Only the wheel's start position is clamped. A parsed week of 6 shows as 5, while
            // rule keeps 6 until that wheel is turned.
            picker.setValue(Math.max(min, Math.min(max, rule[wheel])));
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    // index is a per-iteration copy, so each listener writes only its own field of
                    // rule.
                    rule[index] = newVal;
                    notifyChanged(toText(rule));
                }
            });
            pickers[wheel] = picker;
            wheels.addView(picker);
        }
        root.addView(wheels);
        return root;
    }

    /**
     * Without a listener, changes are still kept in rule but are not reported.
     */
    private void notifyChanged(String text) {
        if (listener != null) {
            listener.onDateChanged(text, periodType);
        }
    }

    public void setListener(OnDateChangedListener l) {
        listener = l;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Releases the window; showing again needs a new instance.
     */
    public void dismiss() {
        // Nothing happens unless the window is showing, so a second call does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show(View parent) {
        // Needs popupWindow to be non-null, which holds only until the first dismiss of a shown
        // window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The window closes before the listener runs. Confirm reports the current rule even when
        // no wheel was moved.
        if (id == R.id.confirm) {
            dismiss();
            notifyChanged(toText(rule));
        } else if (id == R.id.cancel) {
            dismiss();
            // Reports original exactly as it was passed in, not reformatted, so the listener can
            // undo the wheel changes it was already sent.
            notifyChanged(original);
        }
    }

    /**
     * Package-private. It is set through setListener and receives each reported text together with
     * periodType.
     */
    interface OnDateChangedListener {
        void onDateChanged(String date, int periodType);
    }
}
