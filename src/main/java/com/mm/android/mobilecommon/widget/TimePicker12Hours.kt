/*
 * Builds a time picker from three wheels (hour 1–12, minute 0–59, AM/PM) and keeps the chosen
 * values in properties. When a wheel moves, its callback updates the matching property and then
 * calls onAnyTimeChange, which passes the time to whichever listeners are set. Setting a property
 * from code moves its wheel only when the value changes, and it does not call the listeners. The
 * init block must inflate the layout and look up all three wheels before initView fills them.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mm.android.ralbera.R

/**
 * 12-hours time picker, contains hourIn12Hours, minute and AM/PM
 */
class TimePicker12Hours @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val wpHours: WheelPicker<String>
    private val wpMinutes: WheelPicker<String>
    private val wpAMPM: WheelPicker<String>

    var in12HourListener: TimePicker12HourListener? = null // hour:12 hours mode
    var in24HourListener: TimePicker24HourListener? = null // hour:24 hours mode

    /**
     * The wheel index is the hour minus one because its list starts at 01, so hour 12 goes to
     * position 11.
     */
    var currentHourIn12Hours = 0  //[1, 12]
        set(hour) {
            if (hour != field) {
                wpHours.setCurrentPosition(hour - 1, false)
            }
            field = hour
        }

    val currentHourIn24Hours: Int
        get() =
            (if (isAm) 0 else 12) + currentHourIn12Hours % 12

    var currentMinute = 0   //[0, 59]
        set(minute) {
            if (minute != field) {
                // The minute list starts at 00, so each minute value equals its wheel index.
                wpMinutes.setCurrentPosition(minute, false)
            }
            field = minute
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.time_picker_12_hours, this)
        wpHours = findViewById(R.id.wp_hours)
        wpMinutes = findViewById(R.id.wp_minutes)
        wpAMPM = findViewById(R.id.wp_ampm)
        initView()
    }

    // initialized after the wheels are set up, without moving the AM/PM wheel
    var isAm = true
        set(am) {
            if (am != field) {
                wpAMPM.setCurrentPosition(if (!am) 1 else 0, false)  //1 is PM
            }
            field = am
        }

    private fun initView() {
        //hour
        val hours = mutableListOf<String>()
        for (i in 1..12) {
            hours.add(String.format("%02d", i))
        }
        initWheel(wpHours, hours).setOnWheelChangeListener { item, _ ->
            currentHourIn12Hours = item.toInt()
            onAnyTimeChange()
        }

        //minute
        val minutes = mutableListOf<String>()
        for (i in 0..59) {
            minutes.add(String.format("%02d", i))
        }
        initWheel(wpMinutes, minutes).setOnWheelChangeListener { item, _ ->
            currentMinute = item.toInt()
            onAnyTimeChange()
        }

        val ampm = mutableListOf(AM, PM)
        (initWheel(wpAMPM, ampm)).setCyclic(false)
        wpAMPM.setOnWheelChangeListener { item, _ ->
            isAm = item == AM
            onAnyTimeChange()
        }
    }

    fun setHourIn24Hours(hourIn24Hour: Int) {
        // isAm is set first because the hour branch below reads it. For example, 0 gives 12 AM, 12
        // gives 12 PM, and 13 gives 1 PM. Neither listener is called here.
        isAm = hourIn24Hour < 12
        currentHourIn12Hours =
            if (isAm) (if (hourIn24Hour == 0) 12 else hourIn24Hour)
            else (if (hourIn24Hour == 12) 12 else hourIn24Hour - 12)
    }

    fun <T> initWheel(wheel: WheelPicker<T>, list: List<T>): WheelPicker<T> {
        wheel.setDataList(list)
        wheel.textSize = 72
        wheel.setTextColor(Color.BLACK)
        wheel.isTextGradual = true
        wheel.selectedItemTextSize = 75
        wheel.selectedItemTextColor = Color.BLACK
        wheel.isCyclic = true
        wheel.setItemHeightSpace(0)
        // Opacity depends on a row's distance from the selected row: 1 for the selected row, 0.8
        // for the rows next to it, and 0.2 for rows further away.
        wheel.setAlphaChanger(object : WheelPicker.AlphaChanger {
            override fun itemAlpha(offsetSelectItem: Int): Float {
                return when (offsetSelectItem) {
                    0 -> 1f //当选中
                    1 -> 0.8f//当在选中的上或下一个
                    else -> 0.2f
                }
            }
        })
        wheel.setTextSizeChanger(object : WheelPicker.TextSizeChanger {
            // Sizes are scaled from the selected size. With 75, the next rows get 66 (0.88 × 75)
            // and the rest get 60.
            override fun itemTextSize(offsetSelectItem: Int, selectedTextSize: Int): Int {
                return ((when (offsetSelectItem) {
                    0 -> 1f //当选中
                    1 -> 0.88f//当在选中的上或下一个
                    else -> 0.8f
                }) * selectedTextSize).toInt()
            }
        })
        // Each wheel starts on the first item in its list.
        wheel.setCurrentPosition(0, false)
        return wheel
    }

    /**
     * Tells both listeners: the 24-hour one with the hour in the range 0 to 23, the 12-hour one
     * with the hour as shown and AM/PM.
     */
    fun onAnyTimeChange() {
        if (in24HourListener != null) {
            in24HourListener!!.onTimeChanged(currentHourIn24Hours, currentMinute)
        }
        in12HourListener?.onTimeChanged(currentHourIn12Hours, currentMinute, isAm)
    }

    companion object {
        /**
         * These labels fill the AM/PM wheel, and its callback compares the chosen item with AM to
         * set isAm.
         */
        const val AM = "AM"
        const val PM = "PM"
    }
}
