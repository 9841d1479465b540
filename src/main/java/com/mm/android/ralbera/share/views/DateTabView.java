/*
 * A date bar with previous and next arrows around a title that shows the selected day in
 * yyyy-MM-dd form. An arrow click moves selectedDate by one calendar day through the shared
 * GregorianCalendar. It then tells the change listener the new date string and a direction of 1 or
 * -1, and refreshes the title. A title click reports the current date to the click listener and
 * changes nothing. setTitleText sets the shown text and, when the text parses, the selected date
 * too.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTabView extends LinearLayout implements View.OnClickListener{
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView titleView;

    /**
     * One pattern both renders selectedDate and parses text given to setTitleText, so the shown
     * and stored dates use the same form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String formattedDate;
    private Date selectedDate;
    /**
     * Scratch calendar for day arithmetic; each step reloads it from selectedDate before adding,
     * so nothing carries over between clicks.
     */
    private GregorianCalendar calendar = new GregorianCalendar();

    public static final int MODE_ARROWS_VISIBLE = 1;
    public static final int MODE_ARROWS_HIDDEN = 2;
    /**
     * setArrowMode compares against this to skip updates that would change nothing.
     */
    private int arrowMode = MODE_ARROWS_VISIBLE;

    private OnDateChangeListener dateChangeListener;
    private OnDateClickListener dateClickListener;

    public DateTabView(Context context) {
        this(context, null);
    }

    public DateTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true the inflated content becomes children of this LinearLayout and
        // the returned view is this one, so the lookups below search those children.
        View layout = inflater.inflate(R.layout.share_date_tab, this, true);
        previousButton = (ImageView) layout.findViewById(R.id.previous);
        nextButton = (ImageView) layout.findViewById(R.id.next);
        titleView = (TextView) layout.findViewById(R.id.title);

        // Starts on the current day and time, shown as its formatted date.
        selectedDate = new Date();
        formattedDate = dateFormat.format(selectedDate);
        titleView.setText(formattedDate);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * 设置按钮
     *
     * @param mode 模式
     */
    public void setArrowMode(int mode) {
        // A value other than the two constants is stored but changes no visibility.
        if(arrowMode == mode) {
            return;
        }
        arrowMode = mode;
        if(arrowMode ==  MODE_ARROWS_VISIBLE) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if(arrowMode == MODE_ARROWS_HIDDEN) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    public void hideNextButton() {
        nextButton.setVisibility(View.GONE);
    }

    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // When ViewUtils2.isFastDoubleClick returns true, the click is dropped and neither date
        // nor listeners are touched.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // Direction passed to the listener: 1 for next, -1 for previous, and 0 for any other id,
        // which still notifies with the unchanged date.
        int clickType = 0;
        switch (view.getId()) {
            case R.id.next:
                selectedDate = getNextDay();
                clickType = 1;
                break;

            case R.id.previous:
                selectedDate = getPreviousDay();
                clickType = -1;
                break;
            // Returns early, so the title tap leaves the date, the title text and the change
            // listener untouched.
            case R.id.title:
                if (dateClickListener != null) {
                    dateClickListener.onDateClick(dateFormat.format(selectedDate));
                }
                return;
            default:
                break;
        }

        // The listener runs before the title is refreshed, so getTitleText inside the callback
        // still returns the old text.
        if (dateChangeListener != null) {
            dateChangeListener.onDateChanged(dateFormat.format(selectedDate), clickType);
        }
        titleView.setText(dateFormat.format(selectedDate));
    }

    /**
     * 设置是否可以点击
     *
     * @param isEnable
     */
    public void setClickEnable(boolean isEnable) {
        previousButton.setEnabled(isEnable);
        nextButton.setEnabled(isEnable);
        titleView.setEnabled(isEnable);
    }

    private Date getNextDay() {
        // Adding a day rolls over month and year ends (the last day of a month becomes the first
        // of the next) and keeps the time of day.
        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    private Date getPreviousDay() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        dateChangeListener = listener;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
        // The text is shown even if it doesn't parse; on ParseException selectedDate keeps its old
        // value, so the arrows step from the old date.
        try {
            selectedDate = dateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public interface OnDateChangeListener {
        /**
         * clickType is 1 for next, -1 for previous, 0 otherwise.
         */
        void onDateChanged(String date, int clickType);
    }

    public interface OnDateClickListener {
        void onDateClick(String date);
    }
}
