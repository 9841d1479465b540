/*
 * Shows a bottom-anchored dialog for setting the alert state of one device, one channel, or all
 * devices when both are null: alerts on, alerts off, or snoozed for one of six durations. The
 * constructor derives the starting PushAlertStatus, and initView wires the views and observers,
 * then seeds the view model's pushSwitchStatus with that status. Clicks call turnOnAlert,
 * turnOffAlert or snooze on the view model, and its updates flow back through onAlertStatusChanged
 * to refresh the selection and the save button. Saving dismisses the dialog and hands the view
 * model's current status to the callback.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.config.ServiceProviders
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemainpage.views.SnoozeTime
import com.mm.android.devicemodule.devicemainpage.views.SnoozeTimeAdapter
import com.mm.android.mobilecommon.base.BaseDialogFragment
import com.mm.android.mobilecommon.entity.PushAlertStatus
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.R as CommonR

class SnoozeListPopupWindow @JvmOverloads constructor(val mDevice: DHDevice?,
                            val mChannel: DHChannel?,
                            val onSavePushAlertStatus: ((DHDevice?, DHChannel?, PushAlertStatus) -> Unit)? = null,
                            val alertStatus: PushAlertStatus = if (mDevice == null && mChannel == null) {
                                val state = ServiceProviders.getPushConfigProvider().getPushStatus()
                                val time = ServiceProviders.getPushConfigProvider().getPushMode()
                                PushAlertStatus.globalPushAlert(state, time)
                            } else if (DeviceHelper.isAcchmModel(mDevice?.deviceModel)) {
                                PushAlertStatus(mDevice!!.snoozeStatus, mDevice.snoozeDuration)
                            } else {
                                mChannel?.run { PushAlertStatus(snoozeStatus, snoozeDuration) } ?: PushAlertStatus()
                            }) : BaseDialogFragment() {

    private lateinit var contentView: View

    private lateinit var snoozeView: View

    private lateinit var turnOffAlertView: View

    private lateinit var saveButton: View

    private lateinit var snoozeTimeAdapter: SnoozeTimeAdapter

    // Created on first use and scoped to this fragment, so its LiveData outlives view recreation.
    private val vm: SnoozeListVM by lazy { ViewModelProviders.of(this).get(SnoozeListVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set here, before the dialog is built.
        setStyle(STYLE_NORMAL, CommonR.style.Snooze_PopupWindow_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.policy_main_snooze_list_pop_window_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the root, outside the inner panel, closes the dialog; the panel's own no-op
        // listener keeps taps inside it from reaching the root.
        contentView = requireView()
        contentView.setOnClickListener(::onCloseClick)

        contentView.findViewById<View>(R.id.snooze_pop_window_content).setOnClickListener(::onEmptyAreaClick)

        dialog!!.setCanceledOnTouchOutside(true)
        // Stretches the window to full width and pins it to the bottom; attributes is reassigned
        // so the window applies the edited parameters.
        dialog!!.window?.run {
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }

        initView()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    // Mirrors the view model's loading flag: true shows the progress dialog, false hides it.
    private fun onPushSwitchChanged(isChecked: Boolean) {
        if (isChecked) {
            showProgressDialog()
        } else {
            dismissProgressDialog()
        }
    }

    // A selected snooze view means alerts are currently snoozed, so tapping it turns them back on;
    // otherwise snoozing starts with the first choice, the 30-minute entry.
    private fun onSnoozeClick(view: View) {
        when (view.isSelected) {
            true -> vm.turnOnAlert()
            else -> {
                val defaultSnoozeIndex = snoozeTimeAdapter.snoozeTimeChoices[0].durationIndex
                vm.snooze(defaultSnoozeIndex)
            }
        }
    }

    private fun onTurnOffClick(view: View) {
        when (view.isSelected) {
            true -> vm.turnOnAlert()
            else -> vm.turnOffAlert()
        }
    }

    // pushSwitchStatus is seeded at the end of initView, so it holds a value by the time the save
    // button can be clicked.
    private fun onSaveClick(view: View) {
        dismiss()
        onSavePushAlertStatus?.invoke(mDevice, mChannel, vm.pushSwitchStatus.value!!)
    }

    private fun onAlertStatusChanged(alertStatus: PushAlertStatus) {
        // Any value other than "off" or "on" is rendered as a snooze.
        when (alertStatus.alertSwitch) {
            "off" -> {
                turnOffAlertView.isSelected = true
                snoozeView.isSelected = false
                snoozeTimeAdapter.currentPicked = null
                saveButton.isEnabled = true
            }

            "on" -> {
                turnOffAlertView.isSelected = false
                snoozeView.isSelected = false
                snoozeTimeAdapter.currentPicked = null
                saveButton.isEnabled = true
            }

            else -> {
                val index = alertStatus.alertSnoozeDurationIndex
                val snoozeIndex = snoozeTimeAdapter.snoozeTimeChoices.firstOrNull { it.durationIndex == index }

                // A snooze whose duration index matches none of the six choices selects the snooze
                // view with no grid cell picked and disables save, so the user must pick a
                // duration first.
                if (null == snoozeIndex) {
                    turnOffAlertView.isSelected = false
                    snoozeView.isSelected = true
                    snoozeTimeAdapter.currentPicked = null
                    saveButton.isEnabled = false
                    return
                }

                turnOffAlertView.isSelected = false
                snoozeView.isSelected = true
                // currentPicked is a list position, not a duration index; for a
                // SNOOZE_2_HOURS_INDEX status it becomes 2.
                snoozeTimeAdapter.currentPicked = snoozeTimeAdapter.snoozeTimeChoices.indexOf(snoozeIndex)
                saveButton.isEnabled = true
            }
        }
    }

    // Consumes clicks on the content area so they do not dismiss the dialog
    private fun onEmptyAreaClick(view: View) {

    }

    // The adapter and the lateinit views are assigned before pushSwitchStatus is observed and
    // seeded, because onAlertStatusChanged reads all of them.
    fun initView() {
        vm.loading.observe(this, ::onPushSwitchChanged)

        snoozeTimeAdapter = SnoozeTimeAdapter().apply {
            snoozeTimeChoices = listOf(
                    SnoozeTime(CommonR.string.key_30_minutes, PushAlertStatus.SNOOZE_30_MINUTES_INDEX),
                    SnoozeTime(CommonR.string.key_one_hour, PushAlertStatus.SNOOZE_1_HOUR_INDEX),
                    SnoozeTime(CommonR.string.key_2_hours, PushAlertStatus.SNOOZE_2_HOURS_INDEX),
                    SnoozeTime(CommonR.string.key_4_hours, PushAlertStatus.SNOOZE_4_HOURS_INDEX),
                    SnoozeTime(CommonR.string.key_8_hours, PushAlertStatus.SNOOZE_8_HOURS_INDEX),
                    SnoozeTime(CommonR.string.key_until_end_of_day, PushAlertStatus.SNOOZE_UNTIL_END_OF_DAY_INDEX),
            )

            // A null pick clears the snooze and turns alerts on; otherwise the position is mapped
            // to its duration index, so position 1 snoozes with SNOOZE_1_HOUR_INDEX.
            onTimePicked = { index ->
                when (index) {
                    null -> vm.turnOnAlert()
                    else -> vm.snooze(snoozeTimeChoices[index].durationIndex)
                }
            }
        }

        contentView.findViewById<RecyclerView>(R.id.snooze_time_list).apply {
            adapter = snoozeTimeAdapter
            // Three columns lay the six choices out as two rows.
            layoutManager = GridLayoutManager(this@SnoozeListPopupWindow.context, 3)
            addItemDecoration(GridSpacingItemDecoration())
        }

        snoozeView = contentView.findViewById<View>(R.id.tv_snooze).apply {
            setOnClickListener(::onSnoozeClick)
        }

        turnOffAlertView = contentView.findViewById<View>(R.id.tv_turn_off_alert).apply {
            setOnClickListener(::onTurnOffClick)
        }

        saveButton = contentView.findViewById<View>(R.id.alert_save_to_disk).apply {
            setOnClickListener(::onSaveClick)
        }

        vm.pushSwitchStatus.observe(this, ::onAlertStatusChanged)

        // The global hint is used when neither device nor channel is given; otherwise the
        // device-specific hint is filled with a name.
        contentView.findViewById<TextView>(R.id.tv_snooze_device_notification_settings).text =
                if (mDevice == null && mChannel == null) {
                    getString(R.string.policy_main_snooze_hint_all_device)
                } else {
                    val deviceName = mDevice?.name ?: ""
                    // Multi-channel devices show the channel name when the device has a non-empty
                    // name and a channel is present, and an empty string otherwise; other devices
                    // show the device name, which is empty when the device is null.
                    val deviceChannelName = when {
                        DeviceHelper.isMultiChannelDevice(mDevice) -> when {
                            !TextUtils.isEmpty(deviceName) && !"".contains(deviceName) && null != mChannel -> mChannel!!.channelName
                            else -> ""
                        }

                        TextUtils.isEmpty(deviceName) -> ""
                        else -> deviceName
                    }

                    getString(R.string.policy_main_snooze_hint_specific_device, deviceChannelName)
                }

        // Seeding the status last triggers onAlertStatusChanged with the starting state, and
        // LiveData delivers it once the fragment is started.
        vm.pushSwitchStatus.value = alertStatus
    }
}
