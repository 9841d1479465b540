/*
 * Shows a bottom-anchored popup with a date picker, its year column hidden, and a 24-hour time
 * picker, seeded from a "MM-dd HH:mm" string and reporting choices in the same format. The
 * constructor runs inflateViews, which parses the initial string into month, day, hour and minute
 * and styles the pickers, then setupPickers, which reads those fields, then showPopup;
 * setupPickers depends on the parsed fields, so that order is required. Both picker listeners
 * update one shared Date and selectedTime and notify the listener on every change. Confirm reports
 * selectedTime and cancel reports initialTime, so a listener can return to the starting value.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.ralbera.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DateTimePopup implements View.OnClickListener {

    /** UI */
    private PopupWindow popupWindow;
    private View contentView;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView titleView;

    /** context */
    private Activity activity;
    private OnDateTimeSelectedListener listener;

    /** data */
    private String initialTime;
    /**
     * Latest formatted "MM-dd HH:mm" value, rewritten by both picker listeners and reported on
     * confirm.
     */
    private String selectedTime;
    /**
     * Filled by parseInitialTime with a 1-based month, e.g. "03-15 08:30" gives 3, 15, 8 and 30.
     */
    private int month, day, hour, minute;


    public DateTimePopup(Activity activity, String initialTime) {
        this.activity = activity;
        this.initialTime = initialTime;

        popupWindow = null;
        inflateViews();
        setupPickers();
        showPopup();
    }

    /**
     * 递归查找DatePicker内的NumberPicker
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        // Direct NumberPicker children are collected in order, but as soon as a LinearLayout child
        // holds any pickers, that nested list is returned and later siblings are not scanned. A
        // null group or no match gives an empty list.
        List<NumberPicker> npList = new ArrayList<>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 隐藏year picker
     */
    private void hideYearSpinner(DatePicker picker) {
        Class<? extends DatePicker> aClass = picker.getClass();
        Field mYearSpinnerField = null;

        try {
            // From Lollipop on, the year column is found through the framework's "year" view id;
            // earlier releases read a private DatePicker field by reflection, whose name differs
            // before Ice Cream Sandwich.
            int androidApiValue = Build.VERSION.SDK_INT;
            if (androidApiValue >= Build.VERSION_CODES.LOLLIPOP) {
                int yearResid = Resources.getSystem().getIdentifier("year", "id", "android");
                if (yearResid != 0) {
                    View yearPicker = picker.findViewById(yearResid);
                    if (null != yearPicker) {
                        yearPicker.setVisibility(View.GONE);
                        return;
                    }
                }
            } else if (androidApiValue >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mYearSpinnerField = aClass.getDeclaredField("mYearSpinner");
            } else {
                mYearSpinnerField = aClass.getDeclaredField("mYearPicker");
            }

            // Reached on Lollipop and later when the id lookup found nothing, so the year column
            // stays visible.
            if (null == mYearSpinnerField) {
                return;
            }

            mYearSpinnerField.setAccessible(true);
            View yearSpinnerView = (View) mYearSpinnerField.get(picker);
            yearSpinnerView.setVisibility(View.GONE);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void setupPickers() {
        // Only the current year feeds the picker; the output format has no year, so it never
        // appears in the reported string.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Date date = new Date();
        // Day is set to 1 before the month so the old day can't overflow the new month: on the
        // 31st, setMonth for February alone would roll the date into March.
        date.setDate(1);
        // Date months are 0-based, so a parsed month of 3 becomes 2.
        date.setMonth(month - 1);
        date.setDate(day);
        date.setHours(hour);
        date.setMinutes(minute);

        // Same pattern parseInitialTime expects, so a reported value can be passed back in as a
        // new initialTime.
        final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        selectedTime = formatter.format(date);
        // The one Date captured here is shared by both listeners, so a time change keeps the
        // chosen day and a date change keeps the chosen time.
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same day-first step as above, here with the picker's 0-based monthOfYear.
                date.setDate(1);
                date.setMonth(monthOfYear);
                date.setDate(dayOfMonth);
                selectedTime = formatter.format(date);
                // Fires on every change, before confirm, so the listener may see several values in
                // one session.
                notifyListener(selectedTime);
            }
        });

        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                selectedTime = formatter.format(date);
                notifyListener(selectedTime);
            }
        });
    }

    private void showPopup() {
        // Full width and content height, placed at the bottom of the activity's decor view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }


    private void inflateViews() {
        contentView = activity.getLayoutInflater().inflate(R.layout.date_time_popup, null);
        TextView buttonView = contentView.findViewById(R.id.date_time_confirm);
        buttonView.setOnClickListener(this);
        buttonView = contentView.findViewById(R.id.date_time_cancel);
        buttonView.setOnClickListener(this);
        titleView = contentView.findViewById(R.id.date_time_title);
        datePicker = contentView.findViewById(R.id.date_time_date_picker);
        timePicker = contentView.findViewById(R.id.date_time_time_picker);

        // Parsing happens here so month, day, hour and minute are set before setupPickers reads
        // them.
        parseInitialTime(initialTime);
        configurePickers();
    }

    /**
     * 设置数字选择器
     */
    private void styleNumberPicker(NumberPicker picker) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, 10 on each side, not scaled by density.
        params.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(params);
    }

    private void styleNumberPickers(FrameLayout pickerContainer) {
        List<NumberPicker> pickers = findNumberPickers(pickerContainer);
        Iterator iterator = pickers.iterator();
        while (iterator.hasNext()) {
            styleNumberPicker((NumberPicker) iterator.next());
        }
    }

    private void configurePickers() {
        hideYearSpinner(datePicker);
        /** 设置时间显示为24小时 */
        timePicker.setIs24HourView(true);
        // Both pickers are searched for NumberPickers so their columns get the same side margins.
        styleNumberPickers(datePicker);
        styleNumberPickers(timePicker);
    }


    private void parseInitialTime(String initialTime) {
        // A string without its space, dash or colon throws ArrayIndexOutOfBoundsException, and
        // non-digit parts throw NumberFormatException.
        String[] dateTimeStrings = initialTime.split(" ");
        String[] dateStrings = dateTimeStrings[0].split("-");
        String[] timeStrings = dateTimeStrings[1].split(":");
        month = Integer.parseInt(dateStrings[0]);
        day = Integer.parseInt(dateStrings[1]);
        hour = Integer.parseInt(timeStrings[0]);
        minute = Integer.parseInt(timeStrings[1]);
    }


    private void notifyListener(final String date) {
        if (null != listener) {
            listener.onSelected(date);
        }
    }

    /**
     * The window is nulled after dismissing, so isShowing then returns false and a second call
     * does nothing.
     */
    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowing() {
        return null != popupWindow && popupWindow.isShowing();
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm and cancel both close the popup; with no listener set they stop there.
        if (id == R.id.date_time_confirm) {
            if (null == listener) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                return;
            }

            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Reports the last picked value after the popup is closed.
            notifyListener(selectedTime);
        } else if (id == R.id.date_time_cancel) {
            if (null == listener) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                return;
            }

            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Cancel reports the unchanged initialTime so the listener can restore the value it
            // had before any picker changes.
            notifyListener(initialTime);
        }
    }

    public void setTitle(int resid) {
        // Does nothing if the title view was not found in the layout.
        if (null == titleView) {
            return;
        }

        titleView.setText(activity.getString(resid));
    }

    /**
     * Receives times as "MM-dd HH:mm" strings, from picker changes as well as confirm and cancel.
     */
    public interface OnDateTimeSelectedListener{
        void onSelected(String time);
    }
}
