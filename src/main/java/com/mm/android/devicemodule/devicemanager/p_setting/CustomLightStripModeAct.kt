/*
 * Edits one custom light-strip colour mode. The device IDs and mode name come from the intent, the
 * view model loads the mode, and the schedules of one selected weekday appear in a list that does
 * not scroll itself. Colour, brightness and mode edits change the schedule objects in place and
 * then call updateModifiedState, which drives the save button and swipe-back. Adding, editing and
 * deleting go through a schedule screen started with request code 4, and onActivityResult applies
 * its result to both the adapter and the view model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.databinding.ActivityCustomLightColorModeBinding
import com.mm.android.devicemodule.devicemanager.vm.CustomLightStripModeVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.requireQuit
import com.mm.android.mobilecommon.entity.UniqueIDs
import com.mm.android.mobilecommon.entity.device.LightStripSchedule
import com.mm.android.mobilecommon.entity.device.WeekDayIndexMap
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.utils.finishAndToast
import com.mm.android.mobilecommon.utils.navigationSupportContinueToast
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.SimpleTextWatcher
import com.mm.android.mobilecommon.widget.WeekDayPicker
import com.mm.android.mobilecommon.widget.hideLoadFailHintDropDown
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.mobilecommon.widget.showColorPickerWithPendingColorsDialog
import com.mm.android.mobilecommon.widget.showLoadFailHintAsDropDown
import com.mm.android.mobilecommon.widget.showModePickerDialogByModeList

@Route(path = "/DHDeviceModule/activity/CustomLightStripModePath")
class CustomLightStripModeAct : BaseFragmentActivity(), CommonTitle.OnTitleClickListener {
    companion object {
        /**
         * Per-day cap on schedules: onScheduleCountChanged keeps the add button enabled at 5
         * schedules and disables it at 6.
         */
        const val SCHEDULE_COUNT_LIMIT = 6
    }


    lateinit var ids: UniqueIDs
    /**
     * Holds the schedule passed to the edit screen, so that onActivityResult can replace or remove
     * this exact object by reference; it is cleared after every request-code-4 result.
     */
    var editingSchedule: LightStripSchedule? = null
    private val viewModel by lazy {
        ViewModelProviders.of(this)[CustomLightStripModeVM::class.java]
    }
    private lateinit var binding: ActivityCustomLightColorModeBinding
    private lateinit var adapter: LightStripScheduleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLoading(viewModel.loading)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activityCustomLightColorMode
        )
        binding.lifecycleOwner = this

        // If the IDs extra is missing or has the wrong type, onCreate returns here, so no view
        // setup and no loading happen.
        ids = intent.getSerializableExtra("DEVICE_UNIQUE_IDS") as? UniqueIDs ?: return

        // Both fields start from the same name; the text watcher in initView then updates only
        // currentCustomModeName.
        intent.getStringExtra("CUSTOM_MODE_NAME").also {
            viewModel.customModeNameSnapshot = it
            viewModel.currentCustomModeName = it
        }

        initView()
        // Day index 0 is selected on open; the daySpecific observer registered in initView checks
        // it in the picker.
        viewModel.daySpecific.value = 0
        viewModel.loadCustomLightColorMode(ids)
    }

    fun initView() {
        with(binding.commonTitleBar) {
            setRightButton(
                R.drawable.titleBack,
                R.string.titleSave,
                0
            )
            setTitleTextCenter(R.string.customLightStripModeTitle)
            setOnTitleClickListener(this@CustomLightStripModeAct)
            setVisibleBottom(View.GONE)
        }
        with(binding.keyword) {
            // The text is set before the watcher is added, so filling in the name does not count
            // as a change.
            setText(viewModel.currentCustomModeName)
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.currentCustomModeName = s.toString()
                    viewModel.updateModifiedState()
                }
            })
        }
        adapter = LightStripScheduleAdapter().apply {
            setItemListener(adapterItemListener)
        }
        with(binding.weekDays) {
            setDayInfo(WeekDayPicker.defaultDayInfo())
            setPickerListener(object : WeekDayPicker.OnPickerListener {
                override fun onDaySelected(index: Int, select: Boolean) {
                    // The select flag is ignored, so tapping any day, even to deselect it, makes
                    // that day current.
                    viewModel.daySpecific.value = index
                }
            })
        }

        viewModel.daySpecific.observe(this) { onSelectedDayChanged(it) }
        with(binding.list) {
            // Vertical scrolling is disabled, so the surrounding scrollView scrolls the list,
            // which holds at most SCHEDULE_COUNT_LIMIT rows.
            layoutManager = object : LinearLayoutManager(this@CustomLightStripModeAct, VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = this@CustomLightStripModeAct.adapter
            // With no item animator, notifyItemChanged calls from brightness, colour and mode
            // edits redraw rows without change animations.
            itemAnimator = null
        }
        binding.summary.setOnClickListener { onAddScheduleClick(it) }

        viewModel.modified.observe(this) { onEditModeChanged(it) }
        // Set after the observer is attached, so the save button starts disabled and swipe-back
        // starts enabled.
        viewModel.modified.value = false
        viewModel.loadingModeFail.observe(this) { onPageStateChanged(it) }
        viewModel.schedulesOfSpecificDay.observe(this) { onScheduleListChanged(it) }
        viewModel.scheduleCountOfSpecificDay.observe(this) { onScheduleCountChanged(it) }
        viewModel.configRet.observe(this) { onSaveResult(it) }
    }

    override fun onBackPressed() {
        // Exit goes through requireQuit, which is given whether unsaved changes exist and a
        // quit-without-saving message, and finish runs in its callback.
        requireQuit(
            viewModel.hasUnsavedChanges(),
            messageId = R.string.quitWithoutSavingTip
        ) {
            finish()
        }
    }

    override fun onCommonTitleClick(id: Int) {
        // 0: left (back) button, 2: right (save) button
        when (id) {
            0 -> onBackPressed()
            2 -> {
                // The keyboard is closed before the save request is sent.
                hideKeyboard()
                viewModel.save(ids)
            }
        }
    }

    private fun onPageStateChanged(loadFail: Boolean) {
        if (loadFail) {
            // On load failure a drop-down hint offers a retry that reloads using the same ids.
            binding.commonTitleBar.showLoadFailHintAsDropDown { viewModel.loadCustomLightColorMode(ids) }
        } else {
            binding.commonTitleBar.hideLoadFailHintDropDown()
        }
        // The content views are hidden while loading has failed and shown again once it has not.
        binding.scrollView.showByFlag(!loadFail)
        binding.weekDays.showByFlag(!loadFail)
        binding.keyword.showByFlag(!loadFail)
    }

    private fun onSelectedDayChanged(newValue: Int) {
        binding.weekDays.setDayChecked(newValue, true)
    }

    private fun onScheduleListChanged(newList: List<LightStripSchedule>) {
        // The whole list is replaced, so every row is redrawn.
        adapter.setList(newList)
        adapter.notifyDataSetChanged()
    }

    private fun onScheduleCountChanged(count: Int) {
        binding.list.showByFlag(count != 0)
        // Example: with 5 schedules the add button stays enabled; at 6 it is disabled.
        binding.summary.isEnabled = count < SCHEDULE_COUNT_LIMIT
    }

    private fun onEditModeChanged(modified: Boolean) {
        // While edits are pending, swipe-back is turned off, which leaves the back key and the
        // title button, and both go through onBackPressed.
        setSwipeEnabled(!modified)
        binding.commonTitleBar.setButtonEnabled(modified, 2)
    }

    private fun onAddScheduleClick(view: View) {
        // The schedule screen receives the selected day (0 if unset) and the current mode info;
        // request code 4 matches the check in onActivityResult.
        val postcard = ARouter.getInstance()
            .build("/DHDeviceModule/activity/CustomLightStripSchedulePath")
            .withInt(
                "STRIP_SCHEDULE_DAY",
                viewModel.daySpecific.value ?: 0
            )
            .withSerializable(
                "LIGHT_STRIP_COLOR_MODE_INFO",
                viewModel.currentModeInfo.value
            )
        postcard.navigationSupportContinueToast(this, 4)
    }

    private fun onSaveResult(ret: BusinessException?) {
        if (ret == null) {
            // The caller receives the name as edited, not the one it passed in.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("CUSTOM_MODE_NAME", viewModel.currentCustomModeName)
            })
            finishAndToast(R.string.saveSuccess)
        } else {
            showToastText(ErrorMessageUtils.getMessage(ret))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The three extras are checked independently, and editingSchedule is cleared even when
        // data is null, as on cancel.
        if (requestCode == 4) {
            (data?.getSerializableExtra("STRIP_SCHEDULE_LIST_ADD") as? LightStripSchedule)?.let {
                // If no repeat-day list is returned, the view model receives an empty list.
                val repeatDays = data.getIntegerArrayListExtra("STRIP_SCHEDULE_LIST_ADD_REPEAT_DAY")
                val currentDay = viewModel.daySpecific.value ?: 0
                // Example: current day 2 with repeat days [2, 4] gives newInstance, the adapter's
                // row, for day 2 and a separate clone for day 4; each gets its dayIndexInWeek set.
                val newInstance = it.clone()
                adapter.addNewSchedule(newInstance)
                // the copy shown for the selected day is shared with the list item; other days get their own copy
                viewModel.onInsertNewScheduleList(
                    repeatDays?.map { dayIndex ->
                        val item = if (dayIndex == currentDay) newInstance else it.clone()
                        item.apply { dayIndexInWeek = dayIndex }
                    } ?: arrayListOf()
                )
            }
            (data?.getSerializableExtra("EDIT_STRIP_SCHEDULE") as? LightStripSchedule)?.let {
                // The returned object is a deserialized copy, so the original is located through
                // editingSchedule and replaced in both the adapter and the view model.
                adapter.replace(editingSchedule, it)
                viewModel.onReplaceSchedule(editingSchedule, it)
            }
            (data?.getSerializableExtra("STRIP_SCHEDULE_DELETE") as? LightStripSchedule)?.let {
                // The edited object is removed by its original reference, not by the returned
                // copy, which is used only as a signal.
                adapter.removeSchedule(editingSchedule)
                viewModel.onRemoveSchedule(editingSchedule)
            }
            editingSchedule = null
        }
    }

    val adapterItemListener = object : LightStripScheduleListener {
        // The chosen colour is written straight into the row's schedule object; the row is then
        // refreshed and the modified state recomputed.
        override fun onLightColorClick(position: Int, lightConfig: LightStripSchedule) {
            showColorPickerWithPendingColorsDialog(
                title = getString(R.string.lightColorPickerTitle),
                colorRGB = lightConfig.colorRGB,
            ) {
                lightConfig.colorRGB = it
                adapter.notifyItemChanged(position)
                viewModel.updateModifiedState()
                true
            }
        }

        override fun onEditClick(position: Int, lightConfig: LightStripSchedule) {
            // Remembered so that onActivityResult can match the edit screen's result to this
            // object.
            editingSchedule = lightConfig
            ARouter.getInstance()
                .build("/DHDeviceModule/activity/CustomLightStripSchedulePath")
                .withSerializable(
                    "LIGHT_STRIP_COLOR_MODE_INFO",
                    viewModel.currentModeInfo.value
                )
                .withSerializable("EDIT_STRIP_SCHEDULE", lightConfig)
                .navigation(this@CustomLightStripModeAct, 4)
        }

        override fun onBrightnessChanged(position: Int, lightConfig: LightStripSchedule, newValue: Int) {
            // Brightness changes are applied in place on every change event, with no confirmation
            // step.
            lightConfig.brightness = newValue
            adapter.notifyItemChanged(position)
            viewModel.updateModifiedState()
        }

        override fun onLightModeClick(position: Int, lightConfig: LightStripSchedule) {
            showModePickerDialogByModeList(
                this@CustomLightStripModeAct,
                title = getString(R.string.lightModePickerTitle),
                modeList = WeekDayIndexMap.toModeList(lightConfig.lightModes),
                selectValue = lightConfig.lightMode,
            ) {
                // The mode picked in the dialog is stored by its modeKey.
                lightConfig.lightMode = it.modeKey
                adapter.notifyItemChanged(position)
                viewModel.updateModifiedState()
                true
            }
        }

        override fun onDeleteClick(position: Int, lightConfig: LightStripSchedule) {
            // Deleting from the row skips the schedule screen and removes the same object from
            // both the adapter and the view model.
            adapter.removeSchedule(lightConfig)
            viewModel.onRemoveSchedule(lightConfig)
        }
    }


}
