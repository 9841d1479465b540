/*
 * Builds a bottom popup for choosing one month-day-time point, either the "from" or the "to" end
 * of a period, depending on periodType (0 or 1), with the year hidden and 24-hour time. The
 * constructor parses both "MM-dd HH:mm" strings into int fields, inflates the layout and trims the
 * pickers, then seeds the pickers from those fields and attaches listeners that keep a formatted
 * "MM-dd HH:mm" display string current. Time changes push that string to the registered
 * OnPeriodSelectedListener at once, and the confirm button pushes it again after dismissing.
 * Cancel hands back the unchanged input string. show() reveals only the layout matching periodType
 * before placing the window.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.lorex.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePeriodPopup implements View.OnClickListener{

    private LayoutInflater inflater = null;
    private LinearLayout fromDateTimeLayout;
    private LinearLayout toDateTimeLayout;
    TimePicker fromTimePicker;
    TimePicker toTimePicker;
    private View contentView;
    private PopupWindow popupWindow = null;
    private Activity activity;
    /**
     * Month as written in the input string, one-based, since it is decreased by one wherever Date
     * or DatePicker receives it.
     */
    private int fromMonth;
    private int fromDay;
    private int fromHour;
    private int fromMinute;
    private int toMonth;
    private int toDay;
    private int toHour;
    private int toMinute;
    /**
     * 0 selects the "from" half and 1 the "to" half; any other value hides both halves and makes
     * both notify methods do nothing.
     */
    private int periodType;
    /**
     * Original input strings, kept unchanged so that cancel can report them back.
     */
    private String fromPeriod;
    private String toPeriod;
    private OnPeriodSelectedListener listener;
    public TextView cancelButton, confirmButton;
    public TextView centerText;
    DatePicker fromDatePicker;
    DatePicker toDatePicker;
    /**
     * Current selection formatted as "MM-dd HH:mm", rewritten by the picker listeners and read by
     * notifyConfirm.
     */
    private String fromDisplay, toDisplay;

    /**
     * The order matters: initViews finds the pickers and parses the period strings into the int
     * fields that initDateTimePickers then reads, and initPopupWindow needs the contentView
     * inflated by initViews.
     */
    public DatePeriodPopup(Activity activity, String fromPeriod, String toPeriod, int periodType) {
        this.activity = activity;
        this.fromPeriod = fromPeriod;
        this.toPeriod = toPeriod;
        this.periodType = periodType;
        initViews();
        initDateTimePickers();
        initPopupWindow();
    }

    /**
     * Walks the children depth-first, collecting NumberPicker children and descending only into
     * LinearLayout children; other ViewGroup types are not searched.
     */
    private List<NumberPicker> findNumberPickers(final ViewGroup viewGroup) {

        List<NumberPicker> npList = new ArrayList<NumberPicker>();

        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {

                final View child = viewGroup.getChildAt(i);

                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        // The first nested LinearLayout that yields any picker ends the search,
                        // and its list is returned in place of the pickers collected at this
                        // level.
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Hides the year column so only month and day remain. From Lollipop on, the system "year" view
     * id is looked up and that view is hidden if both the id and the view exist. Earlier versions
     * reach the spinner through a private field by reflection. Reflection failures are printed and
     * leave the year visible.
     */
    private void hideYearSpinner(DatePicker datePicker) {
        Field f = null;
        Class<? extends DatePicker> datePickerClass = datePicker.getClass();
        try {
            final int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int resourcesYear = Resources.getSystem().getIdentifier("year", "id", "android");
                if (0 != resourcesYear) {
                    View yearSpinner = datePicker.findViewById(resourcesYear);
                    if (yearSpinner != null) {
                        yearSpinner.setVisibility(View.GONE);
                    }
                }
                return;
            } else {
                if (SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // getDeclaredField looks only at the runtime class itself, so on a DatePicker
                    // subclass the field is not found and the NoSuchFieldException below is
                    // caught.
                    f = datePickerClass.getDeclaredField("mYearSpinner");
                } else {
                    f = datePickerClass.getDeclaredField("mYearPicker");
                }

                if (null == f) {
                    return;
                }
                f.setAccessible(true);

            }
            ((View) f.get(datePicker)).setVisibility(View.GONE);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds each pair of pickers from the parsed fields and keeps one Date per side in step with
     * them. Each Date starts as now, so its year and seconds come from the current time; only
     * month, day, hour and minute reach the display string.
     */
    private void initDateTimePickers() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final Date fromDate = new Date();
        // Setting the day to 1 before the month prevents a rollover: on the 31st, setMonth(1)
        // alone would give February 31, which Date normalizes into March.
        fromDate.setDate(1);
        fromDate.setMonth(fromMonth - 1);
        fromDate.setDate(fromDay);
        fromDate.setHours(fromHour);
        fromDate.setMinutes(fromMinute);
        // Same pattern as the input strings, so an untouched picker reports the input in padded
        // form; for example, "3-5 7:00" is parsed to 3, 5, 7, 0 and is displayed as "03-05 07:00".
        final SimpleDateFormat fromFormat = new SimpleDateFormat("MM-dd HH:mm");
        fromDisplay = fromFormat.format(fromDate);
        // DatePicker months are zero-based, hence fromMonth - 1; the year passed is the current
        // one, and it is hidden anyway.
        fromDatePicker.init(currentYear, fromMonth - 1, fromDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Date changes only update fromDisplay; the listener learns of them on confirm or
                // on the next time change.
                fromDate.setDate(1);
                fromDate.setMonth(monthOfYear);
                fromDate.setDate(dayOfMonth);
                fromDisplay = fromFormat.format(fromDate);
            }
        });

        fromTimePicker.setCurrentHour(fromHour);
        fromTimePicker.setCurrentMinute(fromMinute);
        fromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                fromDate.setHours(hourOfDay);
                fromDate.setMinutes(minute);
                fromDisplay = fromFormat.format(fromDate);
                // Each time change reports the new value at once, before confirm is pressed.
                notifyConfirm();
            }
        });

        final Date toDate = new Date();
        toDate.setDate(1);
        toDate.setMonth(toMonth - 1);
        toDate.setDate(toDay);
        toDate.setHours(toHour);
        toDate.setMinutes(toMinute);
        final SimpleDateFormat toFormat = new SimpleDateFormat("MM-dd HH:mm");
        toDisplay = toFormat.format(toDate);
        toDatePicker.init(currentYear, toMonth - 1, toDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toDate.setDate(1);
                toDate.setMonth(monthOfYear);
                toDate.setDate(dayOfMonth);
                toDisplay = toFormat.format(toDate);
            }
        });

        toTimePicker.setCurrentHour(toHour);
        toTimePicker.setCurrentMinute(toMinute);
        toTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                toDate.setHours(hourOfDay);
                toDate.setMinutes(minute);
                toDisplay = toFormat.format(toDate);
                notifyConfirm();
            }
        });
    }

    private void initPopupWindow() {
        // Full width, with height taken from the content; it takes no focus and does not accept
        // outside touches.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.summer_date_select_animation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();

            }
        });
    }

    private void initViews() {
        inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_date_period_selected, null);

        confirmButton = (TextView) contentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        centerText = (TextView) contentView.findViewById(R.id.center);

        fromDatePicker = (DatePicker) contentView.findViewById(R.id.from_date_picker);
        fromTimePicker = (TimePicker) contentView.findViewById(R.id.from_time_picker);
        toDatePicker = (DatePicker) contentView.findViewById(R.id.to_date_picker);
        toTimePicker = (TimePicker) contentView.findViewById(R.id.to_time_picker);

        fromDateTimeLayout = (LinearLayout) contentView.findViewById(R.id.from_date_time_Layout);
        toDateTimeLayout = (LinearLayout) contentView.findViewById(R.id.to_date_time_Layout);

        parsePeriods(fromPeriod, toPeriod);
        setupPickers();
    }

    /**
     * Margins are in pixels: 10 on the left and right of each picker column.
     */
    private void setPickerLayoutParams(NumberPicker picker) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,0,10,0);
        picker.setLayoutParams(layoutParams);
    }

    /**
     * DatePicker and TimePicker both extend FrameLayout, so the same search applies to either.
     */
    private void applyPickerParams(FrameLayout frameLayout) {
        List<NumberPicker> pickers = findNumberPickers(frameLayout);
        for (NumberPicker picker : pickers) {
            setPickerLayoutParams(picker);
        }
    }

    private void setupPickers() {
        hideYearSpinner(fromDatePicker);
        hideYearSpinner(toDatePicker);
        fromTimePicker.setIs24HourView(true);
        toTimePicker.setIs24HourView(true);

        applyPickerParams(fromDatePicker);
        applyPickerParams(fromTimePicker);
        applyPickerParams(toDatePicker);
        applyPickerParams(toTimePicker);
    }

    /**
     * Expects "MM-dd HH:mm": split on the space, then split the date on "-" and the time on ":".
     * For example, "03-10 02:30" gives month 3, day 10, hour 2 and minute 30. A string without the
     * space or the separators throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException; both escape the constructor.
     */
    private void parsePeriods(String fromPeriod, String toPeriod) {
        // parse from date and time
        String[] fromDateTime = fromPeriod.split(" ");
        String[] fromDate = fromDateTime[0].split("-");
        String[] fromTime = fromDateTime[1].split(":");
        fromMonth = Integer.parseInt(fromDate[0]);
        fromDay = Integer.parseInt(fromDate[1]);
        fromHour = Integer.parseInt(fromTime[0]);
        fromMinute = Integer.parseInt(fromTime[1]);

        // parse to date and time
        String[] toDateTime = toPeriod.split(" ");
        String[] toDate = toDateTime[0].split("-");
        String[] toTime = toDateTime[1].split(":");
        toMonth = Integer.parseInt(toDate[0]);
        toDay = Integer.parseInt(toDate[1]);
        toHour = Integer.parseInt(toTime[0]);
        toMinute = Integer.parseInt(toTime[1]);
    }

    /**
     * Reports the original input string, not the picker state, for the side named by periodType.
     */
    private void notifyCancel() {
        if (periodType == 0) {
            if (listener != null) {
                listener.onPeriodSelected(fromPeriod, 0);
            }
        }
        if (periodType == 1) {
            if (listener != null) {
                listener.onPeriodSelected(toPeriod, 1);
            }
        }
    }

    /**
     * Reports the current display string for the side named by periodType; nothing happens without
     * a listener.
     */
    private void notifyConfirm() {
        if (periodType == 0) {
            if (listener != null) {
                listener.onPeriodSelected(fromDisplay, 0);
            }
        }
        if (periodType == 1) {
            if (listener != null) {
                listener.onPeriodSelected(toDisplay, 1);
            }
        }
    }

    /**
     * popupWindow is cleared only when it is showing; after that, isShowing() returns false.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowing() {
        boolean result = false;
        if (popupWindow != null) {
            result = popupWindow.isShowing();
        }
        return result;
    }

    public void setListener(OnPeriodSelectedListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm always closes a showing window, and it reports the selection only when a
        // listener is set.
        if (id == R.id.confirm) {
            if (listener == null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } else {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                notifyConfirm();
            }
        } else if (id == R.id.cancel) {
            if (listener == null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } else {
                // Unlike confirm, cancel reports only if the window was showing at the click.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    notifyCancel();
                }
            }


        }

    }

    /**
     * periodType decides which half of the layout is visible and what the title text is; other
     * values show neither half and leave the title as it was. The window is anchored to the bottom
     * of parent's window.
     */
    public void show(View parent) {
        if (periodType == 0) {
            fromDateTimeLayout.setVisibility(View.VISIBLE);
            toDateTimeLayout.setVisibility(View.GONE);
            centerText.setText(activity.getString(R.string.device_settings_summer_time_from));
        } else if (1 == periodType) {
            fromDateTimeLayout.setVisibility(View.GONE);
            toDateTimeLayout.setVisibility(View.VISIBLE);
            centerText.setText(activity.getString(R.string.device_settings_summer_time_to));
        } else {
            fromDateTimeLayout.setVisibility(View.GONE);
            toDateTimeLayout.setVisibility(View.GONE);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * date is "MM-dd HH:mm" from confirm or a time change, or the unchanged input string from
     * cancel; periodType echoes the popup's type.
     */
    interface OnPeriodSelectedListener {
        void onPeriodSelected(String date, int periodType);
    }

}
