/*
 * Binds a list of light strip schedules to swipeable rows, each showing a time period, a colour
 * block, a mode and a brightness picker. Every click and brightness pick is passed to itemListener
 * with the row position and schedule from the last bind, so the listener must be set to receive
 * events. The list is changed through addNewSchedule, removeSchedule and replace, which cast it to
 * MutableList, so it must stay non-null and mutable.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemanager.helper.TimeFormatHelper
import com.mm.android.mobilecommon.dialog.convertToVirtualColorInt
import com.mm.android.mobilecommon.entity.device.LightStripSchedule
import com.mm.android.mobilecommon.extension.BindMarginBottom
import com.mm.android.mobilecommon.extension.parseColor
import com.mm.android.mobilecommon.extension.removeInReversOrder
import com.mm.android.mobilecommon.extension.replaceInReversOrder
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.GearPicker
import com.mm.android.mobilecommon.widget.setting.BaseSettingItem
import com.mm.android.mobilecommon.widget.setting.SettingItemWithColorBlock
import com.mm.android.mobilecommon.widget.setting.SettingItemWithGearPicker
import com.daimajia.swipe.SwipeLayout
import java.text.SimpleDateFormat
import java.util.Locale

class LightStripScheduleAdapter :
    RecyclerView.Adapter<LightStripScheduleAdapter.LightStripScheduleVH>() {

    companion object {
        const val TAG = "LightStripScheduleAdapter"

    }

    class LightStripScheduleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val splitOff: Int by BindMarginBottom(itemView)
        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
        val lightScheduleSetting: BaseSettingItem = itemView.findViewById(R.id.si_light_schedule_start_time)
        val lightColorSetting: SettingItemWithColorBlock = itemView.findViewById(R.id.si_light_color)
        val lightModeSetting: BaseSettingItem = itemView.findViewById(R.id.si_light_mode)
        val lightBrightnessSetting: SettingItemWithGearPicker =
            itemView.findViewById(R.id.si_light_brightness)
    }

    /**
     * Twelve-hour, zero-padded pattern with English AM/PM markers, for example 18:30 becomes
     * "06:30 PM".
     */
    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

    var itemListener: LightStripScheduleListener? = null

    /**
     * Assigning only stores the value and calls no notify method, so the caller must refresh the
     * view after replacing the list.
     */
    var list: List<LightStripSchedule>? = mutableListOf()
        set(value) {
            field = value
        }

    /**
     * Appends to the current list and then assigns a fresh mutable copy, which keeps the list
     * castable for later edits; no notify call is made here.
     */
    fun addNewSchedule(schedule: LightStripSchedule) {
        val nList = list as MutableList<LightStripSchedule>
        nList.add(schedule)
        list = nList.toMutableList()
    }

    /**
     * Both times go through TimeFormatHelper.parse and are formatted from their millis, for
     * example a begin of 18:30 and an end of 06:00 give "06:30 PM - 06:00 AM".
     */
    fun convertSchedulePeriod(beginTime: String?, endTime: String?): String {

        val begin = TimeFormatHelper.parse(beginTime)
        val beginStr = simpleDateFormat.format(begin.timeInMillis)

        val end = TimeFormatHelper.parse(endTime)
        val endStr = simpleDateFormat.format(end.timeInMillis)

        return "$beginStr - $endStr"
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: LightStripScheduleVH, position: Int) {
        // getItemCount reports 0 for a null list, so binding only runs when the list is present.
        val schedule: LightStripSchedule = list!![position]

        holder.lightScheduleSetting.apply {
            setNameText(
                convertSchedulePeriod(
                    schedule.beginTime,
                    schedule.endTime
                )
            )
            setOnClickListener { itemListener?.onItemClick(position, schedule) }
        }

        // The delete action is wired to the first child of the swipe layout.
        holder.swipeLayout.getChildAt(0).setOnClickListener {
            itemListener?.onDeleteClick(
                position,
                schedule
            )
        }

        holder.lightColorSetting.apply {
            setNameText(ResProvider.getString(R.string.light_color))
            // An IllegalArgumentException from parsing is only logged, and updateColor is not
            // called for that row.
            try {
                val colorString = schedule.colorRGB
                val color = parseColor(colorString)
                updateColor(color?.convertToVirtualColorInt())
            } catch (e: java.lang.IllegalArgumentException) {
                LogUtils.trace(
                    TAG,
                    "parse lightColor fail,colorString:" + schedule.colorRGB + " "
                )
            }
            setOnClickListener { itemListener?.onColorClick(position, schedule) }
        }

        holder.lightModeSetting.apply {
            setNameText(ResProvider.getString(R.string.light_mode))
            // A lightMode with no entry in lightStyles gives a null value text.
            setValueText(DeviceConstant2.lightStyles[schedule.lightMode]?.let { ResProvider.getString(it) })
            setOnClickListener { itemListener?.onModeClick(position, schedule) }
        }

        holder.lightBrightnessSetting.apply {
            setNameText(ResProvider.getString(R.string.light_brightness))
            // The inclusive range becomes one label per step, for example 1 to 5 gives "1" to "5";
            // a first above second gives an empty list, and a null range passes null.
            gearPicker.setGearDescList(schedule.brightnessRange?.let {
                val list = arrayListOf<String>()
                for (i in it.first..it.second) {
                    list.add(i.toString())
                }
                list
            })
            // Selects the entry whose label equals the stored brightness.
            gearPicker.pickByDesc(schedule.brightness.toString())
            gearPicker.userPickListener =
                object : GearPicker.UserPickListener {
                    override fun onPicked(index: Int, value: String?) {
                        // Labels that are null or not integers are dropped, so the listener only
                        // receives whole numbers.
                        value?.toIntOrNull()?.let {
                            itemListener?.onBrightnessChanged(position, schedule, it)
                        }
                    }
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LightStripScheduleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_light_strip_schedule, parent, false)
        return LightStripScheduleVH(view)
    }

    fun removeSchedule(schedule: LightStripSchedule?) {
        // The extension returns the removed index or null; only a found index is notified.
        val position = (list as MutableList<LightStripSchedule>).removeInReversOrder(schedule)
        position?.let {
            notifyItemRemoved(it)
        }
    }

    fun replace(previous: LightStripSchedule?, current: LightStripSchedule) {
        // Only a found index is notified as changed.
        val position = (list as MutableList<LightStripSchedule>).replaceInReversOrder(previous, current)
        position?.let {
            notifyItemChanged(it)
        }
    }
}
