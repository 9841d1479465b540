/*
 * Lets the user add a light strip schedule or edit an existing one, then returns the outcome to
 * the caller through setResult. onCreate reads the mode info, the optional schedule and the
 * optional day from the intent. It tells the view model whether this is an add, wires the views,
 * then asks the view model to initialise. From then on, view model LiveData drive the time
 * pickers, color, mode, gear and week-day views, and user input flows back through the view
 * model's setters. The title's save button calls save(), and the result observer either shows a
 * failure dialog or sends back the saved data and finishes.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.databinding.ActivityCustomLightStripScheduleEditBinding
import com.mm.android.devicemodule.devicemanager.vm.CustomLightStripScheduleVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.requireQuit
import com.mm.android.mobilecommon.base.showMessageDialog
import com.mm.android.mobilecommon.dialog.convert2VirtualRGBTriple
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo
import com.mm.android.mobilecommon.entity.device.LightStripSchedule
import com.mm.android.mobilecommon.entity.device.toModes
import com.mm.android.mobilecommon.extension.defaultColor
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.WeekDayPicker
import com.mm.android.mobilecommon.widget.inverseDisplay
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.mobilecommon.widget.showColorPickerWithPendingColorsDialog
import com.mm.android.mobilecommon.widget.showModePickerDialogByModeList

@Route(path = "/DHDeviceModule/activity/CustomLightStripSchedulePath")
class CustomLightStripScheduleAct : BaseFragmentActivity() , CommonTitle.OnTitleClickListener{
    private lateinit var binding: ActivityCustomLightStripScheduleEditBinding
    /**
     * Lazy, so the view model is first created when onCreate calls setAddNewSchedules, after
     * super.onCreate has run.
     */
    private val viewModel: CustomLightStripScheduleVM by lazy {
        ViewModelProviders.of(this).get(CustomLightStripScheduleVM::class.java)
    }

    /**
     * Assigned in onCreate; when the extra is missing or has another type, onCreate returns before
     * initView and initSchedule.
     */
    private lateinit var colorStripModeInfo: LightStripModeInfo
    private var scheduleEditing : LightStripSchedule? = null
    /**
     * True when no schedule was passed in; it picks which views are shown and which result keys
     * are used.
     */
    private var isAddNewSchedules = true

    // Views that are only visible while adding new schedules
    private val viewOnlyShowOnAddNewSchedule : List<View>
        get() = listOf(binding.tvLightSettingSectionTitle, binding.tvWeekDaySectionTitle, binding.dayPicker, binding.llOtherScheduleSetting)
    // Views that are only visible while editing an existing schedule
    private val viewOnlyShowOnEditOriginalSchedule : List<View>
        get() = listOf(binding.headerText)

    override fun onBackPressed() {
        // A null modified value counts as unmodified; finish() is the action handed to
        // requireQuit.
        requireQuit(viewModel.modified.value ?: false,
            titleId = R.string.quit_without_saving_tip){
            finish()
        }
    }

    override fun onCommonTitleClick(id: Int) {
        // Title id 2 saves and id 0 acts as back; other ids are ignored.
        when(id) {
            2 -> viewModel.save()
            0 -> { onBackPressed() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_custom_light_strip_schedule_edit)
        binding.lifecycleOwner = this
        // Returning here skips all setup below, so the screen is never bound to the view model.
        colorStripModeInfo = intent.getSerializableExtra("LIGHT_STRIP_COLOR_MODE_INFO") as? LightStripModeInfo ?: return
        scheduleEditing = intent.getSerializableExtra("EDIT_STRIP_SCHEDULE") as? LightStripSchedule
        // An intent value of -1 means no day was given and becomes null; a value of 3 stays 3.
        val targetDay = intent.getIntExtra("STRIP_SCHEDULE_DAY", -1).let {
            if (it != -1) it else null
        }

        isAddNewSchedules = scheduleEditing == null
        // Must come before initSchedule so the view model knows which mode it is initialising.
        viewModel.setAddNewSchedules(isAddNewSchedules)

        initView()
        observeLoading(viewModel.loading)
        viewModel.initSchedule(targetDay, scheduleEditing, colorStripModeInfo)
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        binding.title.apply {
            setup(R.drawable.common_title_back, R.string.light_strip_schedule_title, R.string.common_save)
            // The save button starts from the add flag; later it follows the modified observer
            // below.
            setTitleMode(isAddNewSchedules, 2)
            setOnTitleClickListener(this@CustomLightStripScheduleAct)
            setVisibleBottom(View.GONE)
        }

        // Toggles the end picker and hides the start picker, so at most one of the two is open at
        // a time.
        binding.layoutC.setOnClickListener {
            binding.endTime.inverseDisplay()
            showByFlag(binding.startTime, false)
        }

        binding.layoutA.setOnClickListener {
            binding.startTime.inverseDisplay()
            showByFlag(binding.endTime, false)
        }

        // The pickers report 24-hour values to the view model; the observers below then write them
        // back to the pickers and labels.
        binding.endTime.setIn24HourListener { hour, min ->
            viewModel.setEndTime(hour, min)
        }

        binding.startTime.setIn24HourListener { hour, min ->
            viewModel.setStartTime(hour, min)
        }

        // Only visible when editing. It returns the view model's scheduleToDelete under the delete
        // key and finishes without saving.
        binding.headerText.setOnClickListener {
            val result = Intent()
            result.putExtra("STRIP_SCHEDULE_DELETE", viewModel.scheduleToDelete)
            setResult(Activity.RESULT_OK, result)
            finish()
        }

        // The picker is updated before the label, because the label reads the picker's 12-hour
        // hour and its AM/PM flag.
        viewModel.endTime.observe(this){ (hour, minute) ->
            binding.endTime.apply {
                setHourIn24Hours(hour)
                currentMinute = minute
            }
            binding.valueText4.text = getString(R.string.schedule_time_format, binding.endTime.currentHourIn12Hours, minute, getString(if( binding.endTime.isAm) R.string.common_am else R.string.common_pm))
        }

        viewModel.startTime.observe(this){ (hour, minute)
            ->
            binding.startTime.apply {
                setHourIn24Hours(hour)
                currentMinute = minute
            }
            binding.valueText2.text = getString(R.string.schedule_time_format, binding.startTime.currentHourIn12Hours, minute, getString(if( binding.startTime.isAm) R.string.common_am else R.string.common_pm))
        }

        // Add-only sections show when adding and hide when editing; the delete header does the
        // opposite.
        viewOnlyShowOnAddNewSchedule.forEach {
            showByFlag(it, isAddNewSchedules)
        }

        viewOnlyShowOnEditOriginalSchedule.forEach {
            showByFlag(it, !isAddNewSchedules)
        }

        viewModel.modified.observe(this) {
            // Swipe stays disabled while there are unsaved changes, and the title mode tracks the
            // same flag.
            setSwipeEnabled(!it)
            binding.title.setTitleMode(it, 2)
        }

        // The color, mode, gear and week-day editors are wired only when adding a schedule.
        if(isAddNewSchedules) {
            viewModel.colorBlock.observe(this) { (r, g, b) ->
                binding.colorBlock.updateColorRgb(Triple(r, g, b).convert2VirtualRGBTriple())
            }
            binding.colorBlock.setOnClickListener {
                val title = getString(R.string.light_strip_color)
                // Opens with the current color, or defaultColor() if none is set yet; the callback
                // returns true after storing the pick.
                showColorPickerWithPendingColorsDialog(this, title, viewModel.colorBlock.value ?: defaultColor() ){
                    viewModel.setColor(it)
                    true
                }
            }

            // The mode value is a pair of the current key and the available modes. An unknown key
            // makes the lookup null, which is passed to setValueText.
            viewModel.mode.observe(this) { (key, _) ->
                binding.settingItem.setValueText(DeviceConstant2.lightStyles[key]?.let { getString(it) })
            }

            binding.settingItem.setOnClickListener {
                val title = getString(R.string.light_strip_mode)
                // Falls back to an empty list when no mode value exists yet.
                val modes = viewModel.mode.value?.second?.toModes() ?: ArrayList()
                showModePickerDialogByModeList(this, title, modes, viewModel.mode.value?.first){
                    it.modeKey?.let{ key-> viewModel.setMode(key) }
                    return@showModePickerDialogByModeList true
                }
            }

            // The item name is parsed as a number; text that is not numeric becomes null.
            binding.gearPicker.gearPicker.setUserPickListener { index, itemName ->
                viewModel.setGear(itemName?.toIntOrNull())
            }

            viewModel.gear.observe(this) { (curGear, gearRange) ->
                binding.gearPicker.gearPicker.apply {
                    // The range is inclusive, so begin 1 and end 3 give "1", "2", "3". A null
                    // range sets a null list.
                    gearDescList = gearRange?.let { (begin, end) -> (begin..end).map { it.toString() } }
                    pickByDesc(curGear?.toString())
                }
            }

            binding.dayPicker.apply {
                setSupportMultiplePick(true)
                setDayInfo(WeekDayPicker.defaultDayInfo())
                // A picked day is sent as 1 and an unpicked day as 0.
                setPickerListener { index, isPicked ->
                    viewModel.setWeekDay(index, if(isPicked) 1 else 0)
                }
            }

            // A negative value removes that day from the picker. A value of 1 checks it, and any
            // other non-negative value unchecks it.
            viewModel.weekDays.observe(this) { weekMap ->
                for ((index, value) in weekMap) {
                    if(value < 0){
                        binding.dayPicker.removeDay(index)
                    } else {
                        binding.dayPicker.setDayChecked(index, value == 1)
                    }
                }
            }
        }

        viewModel.result.observe(this) { result ->
            if(result == null) showMessageDialog(R.string.schedule_save_failed_title, R.string.schedule_save_failed_message)
            else {
                val (schedule, targetDays) = result
                val data = Intent()
                // Adding returns the schedule and its repeat days under the list-add keys. Editing
                // returns only the schedule, under the same key it arrived with.
                if(isAddNewSchedules) {
                    data.putExtra("STRIP_SCHEDULE_LIST_ADD", schedule)
                    data.putExtra("STRIP_SCHEDULE_LIST_ADD_REPEAT_DAY", targetDays)
                } else {
                    data.putExtra("EDIT_STRIP_SCHEDULE", schedule)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }
}
