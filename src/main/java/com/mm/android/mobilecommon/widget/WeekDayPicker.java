package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A row of the week's days (index 0 is Sunday). By default one day is picked at a time; with
 * setSupportMultiplePick(true) each tap toggles its day. A tap tells the listener the day's index
 * and whether it is now picked; days set from code (setDayChecked) do not.
 */
public class WeekDayPicker extends LinearLayout {

    public interface OnPickerListener {
        void onDaySelected(int index, boolean select);
    }

    private static final float UNPICKED_ALPHA = 0.4f;

    private final List<TextView> dayViews = new ArrayList<>();
    private boolean multiplePick = false;
    private OnPickerListener pickerListener;

    public WeekDayPicker(Context context) {
        this(context, null);
    }

    public WeekDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The short names of the days, Sunday first, in the device's language.
     */
    public static List<String> defaultDayInfo() {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        List<String> days = new ArrayList<>();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            days.add(names[day]);
        }
        return days;
    }

    public void setDayInfo(List<String> dayNames) {
        removeAllViews();
        dayViews.clear();
        for (int i = 0; i < dayNames.size(); i++) {
            final int index = i;
            TextView dayView = new TextView(getContext());
            dayView.setText(dayNames.get(i));
            dayView.setGravity(Gravity.CENTER);
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(index);
                }
            });
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayViews.add(dayView);
            showPicked(dayView, false);
        }
    }

    public void setSupportMultiplePick(boolean multiplePick) {
        this.multiplePick = multiplePick;
    }

    public void setPickerListener(OnPickerListener listener) {
        this.pickerListener = listener;
    }

    /**
     * Picks or unpicks a day; in single-pick mode picking a day unpicks the others.
     */
    public void setDayChecked(int index, boolean checked) {
        if (index < 0 || index >= dayViews.size()) {
            return;
        }
        if (checked && !multiplePick) {
            for (TextView dayView : dayViews) {
                showPicked(dayView, false);
            }
        }
        showPicked(dayViews.get(index), checked);
    }

    /**
     * Hides a day that cannot be picked.
     */
    public void removeDay(int index) {
        if (index >= 0 && index < dayViews.size()) {
            showPicked(dayViews.get(index), false);
            dayViews.get(index).setVisibility(GONE);
        }
    }

    private void onDayClicked(int index) {
        boolean picked = !multiplePick || !dayViews.get(index).isSelected();
        setDayChecked(index, picked);
        if (pickerListener != null) {
            pickerListener.onDaySelected(index, picked);
        }
    }

    private void showPicked(TextView dayView, boolean picked) {
        dayView.setSelected(picked);
        dayView.setAlpha(picked ? 1f : UNPICKED_ALPHA);
    }
}
