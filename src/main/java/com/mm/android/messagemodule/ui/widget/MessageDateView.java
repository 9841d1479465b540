/*
 * Builds a horizontal row with a picture on the left and seven day labels, one per calendar day
 * ending today. refresh has to be called to create the labels; it rebuilds them from the current
 * date, and the selected index is kept across rebuilds. A tap on a label highlights it and then
 * reports its position and midnight date. setMessageBitmap only shows or hides the picture and
 * does not touch the days.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Strip of the last seven days, oldest first and today last, with the newest message picture of
 * the source beside it. Tapping a day selects it and tells the listener.
 */
public class MessageDateView extends LinearLayout {
    public static final int DAY_COUNT = 7;

    public interface DayChangeListener {
        void onDayChange(int position, Date date);
    }

    private final List<Date> dateList = new ArrayList<>();
    private final LinearLayout dayLayout;
    private final ImageView bitmapView;
    private DayChangeListener dayChangeListener;
    /**
     * Starts at the last position, today; it is kept as a position, not a date.
     */
    private int selectedIndex = DAY_COUNT - 1;

    public MessageDateView(Context context) {
        this(context, null);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bitmapView = new ImageView(context);
        bitmapView.setVisibility(GONE);
        // The picture has weight 1 and the days DAY_COUNT, so the picture and each day label get
        // equal width; while the picture is GONE, the days fill the row.
        addView(bitmapView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        dayLayout = new LinearLayout(context);
        dayLayout.setOrientation(HORIZONTAL);
        addView(dayLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, DAY_COUNT));
    }

    public void setDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public List<Date> getDateList() {
        return dateList;
    }

    /**
     * Rebuilds the days up to today, keeps the selected position and returns it.
     */
    public int refresh() {
        dateList.clear();
        dayLayout.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With DAY_COUNT 7, this moves back six days to midnight; the loop then adds seven dates,
        // the last being today's midnight.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - DAY_COUNT);
        // Each label shows the weekday abbreviation above the day of the month, in the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE\nd", Locale.getDefault());
        for (int i = 0; i < DAY_COUNT; i++) {
            final Date date = calendar.getTime();
            // Captured per label, so each click reports its own position and date.
            final int position = i;
            dateList.add(date);
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(format.format(date));
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (dayChangeListener != null) {
                        dayChangeListener.onDayChange(position, date);
                    }
                }
            });
            dayLayout.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Because the position is reused, index 6 still means today after a rebuild on a new day,
        // even though the dates have shifted.
        select(selectedIndex);
        return selectedIndex;
    }

    /**
     * Has no bounds check; a position outside 0 to DAY_COUNT-1 leaves every label unselected at
     * half alpha.
     */
    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < dayLayout.getChildCount(); i++) {
            dayLayout.getChildAt(i).setSelected(i == position);
            dayLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    /**
     * Shows the picture stored at path; an empty path or an unreadable file hides it.
     */
    public void setMessageBitmap(String path) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, so a missing or
        // unreadable file hides the picture.
        Bitmap bitmap = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        bitmapView.setImageBitmap(bitmap);
        bitmapView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }
}
