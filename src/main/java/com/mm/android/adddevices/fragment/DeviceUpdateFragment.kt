/*
 * Drives a device firmware-upgrade screen for three kinds of target: a plain device, a hub that
 * counts as an H8xx device, or one channel of a device (the battery-camera case).
 * onCreateChildView reads the device id, upgrade info and optional channel id from the arguments,
 * sets updateType, seeds the DeviceUpdateVM and inflates the binding. onViewCreated then wires the
 * view-model observers before the click listeners. The view-model's LiveData (pageIndicator,
 * progress, finish flags, errors) decides which rows, texts and dialogs are shown. Every exit path
 * leads to gotoMainPage, AddDevActivity or a dialog.
 */
package com.mm.android.adddevices.fragment

import com.alibaba.android.arouter.launcher.ARouter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mm.android.adddevices.activity.AddDevActivity
import com.mm.android.adddevices.cache.AddDeviceCache
import com.mm.android.adddevices.controller.DeviceUpdateVM
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.adddevices.helper.DevicePictureHelper
import app.api.config.ServiceProviders
import com.mm.android.ralbera.resource.R
import com.mm.android.ralbera.resource.databinding.DetailPanelBinding
import app.adddevices.popwindow.DeviceSuccessfullyAddedDialog
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.dialog.LCAlertVerticalDialog
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.things.UpgradeInfo
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils
import org.greenrobot.eventbus.EventBus

/**
 * Device update  -- Add/Upgrade.
 */
class DeviceUpdateFragment : BaseAddDeviceFragment() {
    /**
     * Read from the "UPGRADE_INFO" argument; it supplies the upgrade URL, both versions and the
     * description. When it is null, the upgrade button does nothing.
     */
    var latestUpgradeInfo: UpgradeInfo? = null
    /**
     * Taken from the "deviceId" argument and reused as the cache lookup key, the view-model's
     * deviceSn and the "device_id" in the refresh event.
     */
    var deviceSN: String? = null
    var channelId:String? =null
    var channelCode: String? = null
    var dhDevice: DHDevice? = null
    var dhChannel: DHChannel? = null
    /**
     * Set in onCreateChildView: a "channel_id" argument forces BATTERY_CAMERA_UPDATE; otherwise it
     * is HUB3_UPDATE for H8xx devices and NORMAL_DEVICE_UPDATE for the rest.
     */
    var updateType = NORMAL_DEVICE_UPDATE
    /**
     * Created lazily and scoped to this fragment, so every observer and click handler shares one
     * instance.
     */
    val viewModel: DeviceUpdateVM by lazy {
        ViewModelProviders.of(this)[DeviceUpdateVM::class.java]
    }

    companion object {
        const val NORMAL_DEVICE_UPDATE = 0
        const val HUB3_UPDATE = 1
        const val BATTERY_CAMERA_UPDATE = 2
        /**
         * Takes the bundle as-is; onCreateChildView expects "deviceId", "UPGRADE_INFO" and
         * optionally "channel_id" in it.
         */
        fun newInstance(bundle: Bundle): DeviceUpdateFragment {
            val fragment = DeviceUpdateFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var binding: DetailPanelBinding

    private fun bindingClick() {
        binding.labelTen.setOnClickListener {
            // Leaves the handler early when there is no upgrade info or no URL, so no update is
            // started.
            val upgradeUrl: String = latestUpgradeInfo?.upgradeUrl ?: return@setOnClickListener
            // Battery-camera updates need a channelId and pass it through; other updates need a
            // device id and pass a null channel.
            if (updateType == BATTERY_CAMERA_UPDATE) {
                channelId?.let {
                    viewModel.executeUpdate(dhDevice?.deviceId, channelId, upgradeUrl, dhDevice)
                }
            } else {
                dhDevice?.deviceId?.let {
                    viewModel.executeUpdate(dhDevice?.deviceId, null, upgradeUrl, dhDevice)
                }
            }
        }
        binding.labelSeven.setOnClickListener { viewModel.resetPageIndicator() }
        binding.labelSix.setOnClickListener { pairNewBatteryCamera() }
        binding.titleText.setOnClickListener { pairNewBatteryCamera() }
        binding.labelOne.setOnClickListener {
            // The post-add NVR dialog is shown only when the model is supported and the cached
            // device class is a recorder type; otherwise the button goes straight to the main
            // page.
            if (DeviceHelper.isSupportedModel(viewModel.dhDeviceData.value?.deviceModel) &&
                AddDeviceNavigator.isRecorderType(AddDeviceCache.instance().deviceInfo.getmClass())) {
                showNvrDialog()
            } else {
                gotoMainPage()
            }
        }
        binding.labelFive.setOnClickListener { gotoMainPage() }
    }

    private fun bindingVm() {
        viewModel.apply {
            observerLoading(loading)
            // Replaces the cached dhDevice only with non-null values, so a null emission keeps the
            // device loaded from the cache.
            dhDeviceData.observe(this@DeviceUpdateFragment.viewLifecycleOwner) {
                it?.let {
                    dhDevice = it
                }
            }
            beforeUpdate.observe(this@DeviceUpdateFragment.viewLifecycleOwner) { showViews ->
                binding.rowFive.showByFlag(showViews)
                binding.labelTen.showByFlag(showViews)
                // The extra row is shown only for a battery-camera update and only while the
                // pre-update views are shown.
                binding.labelFive.showByFlag(showViews && isBatteryCamera())
            }
            beforeUpdateFinish.observe(this@DeviceUpdateFragment.viewLifecycleOwner) { showViews ->
                if (showViews) {
                    // The title shows the update title while the pre-update views are visible and
                    // the result title once they are hidden.
                    commonTitle?.initView(8, 8, R.string.device_update_title)
                } else {
                    commonTitle?.initView(8, 0, R.string.device_update_result_title)
                }
                binding.rowFour.showByFlag(showViews)
                binding.rowThree.showByFlag(showViews && isBatteryCamera())
                binding.iconStart.setImageResource(DevicePictureHelper.getPicWhenAddSuccess(
                    AddDeviceCache.instance().deviceInfo, isBatteryCamera()
                ))
                // For a battery camera the channel name is shown; otherwise the device name is
                // shown. Either may be null if the cache lookup failed.
                binding.labelFour.text = if (isBatteryCamera()) {
                    dhChannel?.channelName
                } else {
                    dhDevice?.name
                }
                binding.labelTwo.text = getString(R.string.device_update_current_version, simplifyDeviceVersion(latestUpgradeInfo?.currentVersion))
                binding.labelThree.text = getString(R.string.device_update_latest_version, simplifyDeviceVersion(latestUpgradeInfo?.upgradeVersion))
                binding.labelNine.text = getString(R.string.device_update_description, latestUpgradeInfo?.upgradeDescription)
            }
            onUpdating.observe(this@DeviceUpdateFragment.viewLifecycleOwner) {
                binding.rowSeven.showByFlag(it)
            }
            // The titleText link is shown only for battery cameras, and only when the indicator is
            // 1 or 65536.
            pageIndicator.observe(this@DeviceUpdateFragment.viewLifecycleOwner) { indicator ->
                val showRow8 =
                    indicator == 1 || indicator == 65536
                binding.titleText.showByFlag(showRow8 && isBatteryCamera())
            }
            afterUpdateFinish.observe(this@DeviceUpdateFragment.viewLifecycleOwner) { showViews ->
                binding.rowOne.showByFlag(showViews)
                binding.rowSix.showByFlag(showViews)
                // Reads the current indicator with a non-null assertion, so this observer expects
                // pageIndicator to be set before afterUpdateFinish emits.
                val indicator = pageIndicator.value!!
                binding.labelSeven.showByFlag(indicator == 65537)

                val tryChargeAndShowLowBattery = indicator == 65546 && !isBatteryCamera()
                // Picks the result icon and texts by indicator. 65537 uses the retry resources,
                // 65536 the done resources, and 65546 the done icon with the notice title and no
                // message. Any other value leaves the previous content in place.
                when (indicator) {
                    65537 -> {
                        binding.iconEnd.setImageResource(R.drawable.ic_update_result_retry)
                        binding.labelTwelve.text = getString(R.string.update_result_retry_title)
                        binding.labelThirteen.text = getString(R.string.update_result_retry_message)
                    }
                    65536 -> {
                        binding.iconEnd.setImageResource(R.drawable.ic_update_result_done)
                        binding.labelTwelve.text = getString(R.string.update_result_done_title)
                        binding.labelThirteen.text = getString(R.string.update_result_done_message)
                    }
                    65546 -> {
                        binding.iconEnd.setImageResource(R.drawable.ic_update_result_done)
                        binding.labelTwelve.text = getString(R.string.update_result_notice_title)
                        binding.labelThirteen.text = null
                    }
                }
                // The pair-new-camera option needs a hub update, indicator 65536 and the finish
                // views shown. The channel count must also be under 6, and a missing channel list
                // counts as allowed. For example, 4 channels gives true and 6 channels gives
                // false.
                val showRow10 = !tryChargeAndShowLowBattery &&
                        (showViews && updateType == HUB3_UPDATE && indicator == 65536
                                && dhDevice?.channels?.size?.let { numberOfDevice ->
                            numberOfDevice < 6
                        } ?: true)
                binding.labelSix.showByFlag(showRow10)

                // Computed after both visibilities above are set. labelOne is marked selected only
                // when neither retry nor pair-new is visible.
                val bottomViewVisible =
                    binding.labelSeven.visibility == View.VISIBLE ||
                            binding.labelSix.visibility == View.VISIBLE
                binding.labelOne.isSelected = !bottomViewVisible
            }
            upgradeProgress.observe(this@DeviceUpdateFragment.viewLifecycleOwner) {
                binding.progressBar.progress = it
                // Shows the progress as a percent string; a value of 42 shows "42%".
                binding.labelFourteen.text = "$it%"
            }
            upgradeStageHint.observe(this@DeviceUpdateFragment.viewLifecycleOwner) {
                binding.labelFifteen.text = it
            }
            updateCompletedHint.observe(this@DeviceUpdateFragment.viewLifecycleOwner) {
                LogUtils.debug("238643", "updateCompletedHint:$it")
            }
            executeUpdateException.observe(this@DeviceUpdateFragment.viewLifecycleOwner) {
                // A low-battery error shows a confirm dialog that leads to the main page, with
                // battery-camera wording when the target is a channel. Error code 3064 shows an
                // error dialog. Any other error is shown as a toast with the mapped message.
                when (it) {
                    is DeviceUpdateVM.LowBatteryException -> {
                        val batteryCamera = isBatteryCamera()
                        val lcAlertDialog = LCAlertDialog.Builder(context)
                            .setTitleRes(if (batteryCamera) R.string.battery_camera_low_battery_title else R.string.device_low_battery_title)
                            .setMessageRes(if (batteryCamera) R.string.battery_camera_low_battery_message else R.string.device_low_battery_message)
                            .setRightButton(R.string.dialog_confirm) { _, _, _ -> gotoMainPage() }
                            .build()
                        lcAlertDialog.show(
                            fragmentManager ?: return@observe, lcAlertDialog.javaClass.name
                        )
                    }
                    else -> {
                        if (it.errorCode == 3064) {
                            val message = getString(R.string.update_error_message)
                            val lcAlertDialog = LCAlertDialog.Builder(context)
                                .setTitleRes(R.string.update_error_title)
                                .setMessage(message)
                                .setRightTextColor(R.color.dialog_button_text)
                                .setLeftTextColor(R.color.dialog_button_text)
                                .setRightButton(R.string.dialog_confirm) { _, which, _ ->
                                    if (which == 1) {
                                        gotoMainPage()
                                    }
                                }
                                .build()
                            lcAlertDialog.show(
                                fragmentManager ?: return@observe, lcAlertDialog.javaClass.name
                            )
                        } else {
                            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(it))
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the AP flow as started on the host when it is an AddDevActivity, then finishes
     * whatever activity hosts the fragment.
     */
    private fun finishAdd() {
        activity?.run {
            (this as? AddDevActivity)?.setApFlowStarted(true)
            finish()
        }
    }

    /**
     * Opens a fresh AddDevActivity by route, then finishes the current one with
     * setKeepAddCache(true) so the add cache is kept for the new flow.
     */
    private fun gotoAddDev() {
        ARouter.getInstance().build("/adddevices/activity/AddDevActivity").navigation()
        activity?.run {
            (this as? AddDevActivity)?.setKeepAddCache(true)
            finish()
        }
    }

    private fun isBatteryCamera() = updateType == BATTERY_CAMERA_UPDATE

    /**
     * Starts a hub-pairing add flow with this device's id as "device_param" and the flags shown,
     * then finishes the current host the same way gotoAddDev does.
     */
    private fun pairNewBatteryCamera() {
        ARouter.getInstance().build("/adddevices/activity/AddDevActivity")
            .withBoolean("hub_pair_param", true)
            .withBoolean("is_device_type_ap", true)
            .withBoolean("CLEAN_ADD_CACHE", true)
            .withString("device_param", deviceSN)
            .navigation()
        activity?.run {
            (this as? AddDevActivity)?.setKeepAddCache(true)
            finish()
        }
    }

    private fun showNvrDialog() {
        DeviceSuccessfullyAddedDialog(requireActivity()).run {
            setOnClickListener(object : DeviceSuccessfullyAddedDialog.DeviceAddListener {
                override fun onSelected(buttonId: Int) {
                    // The three dialog buttons map to adding another device, the main page, and
                    // the user web page. Any other id is ignored.
                    when (buttonId) {
                        R.id.firstButton -> gotoAddDev()

                        R.id.secondButton -> gotoMainPage()
                        R.id.thirdButton -> AddDeviceNavigator.openUserWebPage(this@DeviceUpdateFragment.activity)
                    }
                }
            })
            show()
        }
    }


    /**
     * Returns null or empty input unchanged. Input with fewer than four dot-separated segments is
     * only upper-cased. Otherwise the result is built from the last digit of the first segment
     * (after removing "V"), then the second segment, then up to two middle segments, then the
     * second-to-last segment, then the last segment cut at its first space. For example,
     * "V12.3.4.5.6.7 beta" becomes "2.3.4.5.6.7", and "V12.3.4.5.6" becomes "2.3.4.5.6".
     */
    private fun simplifyDeviceVersion(version: String?): String? {
        return version?.takeIf { it.isNotEmpty() }?.run {
            val upperCaseVersion = this.toUpperCase()
            val builder = StringBuilder()
            val segmentsOrigin = upperCaseVersion.split("\\.".toRegex()).toTypedArray()
            if (segmentsOrigin.size >= 4) {
                if (segmentsOrigin[0].contains("V")) {
                    segmentsOrigin[0] = segmentsOrigin[0].replace("V", "")
                }
                val major = segmentsOrigin[0].substring(
                    segmentsOrigin[0]!!.length - 1,
                    segmentsOrigin[0]!!.length
                )
                val minor =
                    segmentsOrigin[1]
                val revision = segmentsOrigin[segmentsOrigin.size - 1]!!.split(" ".toRegex())
                    .toTypedArray()[0]
                val build = if (segmentsOrigin.size >= 2) segmentsOrigin[segmentsOrigin.size - 2] else "R"
                if (segmentsOrigin.size > 4) {
                    // With seven or more segments, only the third-to-last and fourth-to-last
                    // middle segments are kept, so earlier middle segments are dropped.
                    val prefix = segmentsOrigin[segmentsOrigin.size - 3]
                    if (segmentsOrigin.size > 5) {
                        val prebuilt = segmentsOrigin[segmentsOrigin.size - 4]
                        builder.append(major).append(".").append(minor).append(".")
                            .append(prebuilt)
                    } else {
                        builder.append(major).append(".").append(minor)
                    }
                    builder.append(".").append(prefix)
                } else {
                    builder.append(major).append(".").append(minor)
                }
                builder.append(".").append(build).append(".").append(revision)
            } else {
                builder.append(upperCaseVersion)
            }
            builder.toString()
        } ?: version
    }

    /**
     * Finishes the host first, then posts a refresh-by-id event for deviceSN so the device's
     * cached data is refreshed before the main page opens.
     */
    fun gotoMainPage() {
        finishAdd()
        val event = ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION).apply {
            bundle = Bundle().apply { putString("device_id", deviceSN) }
        }
        EventBus.getDefault().post(event)
        DeviceUtils.openMainPage(context)
    }

    override fun initTitle(title: CommonTitle?) {
        super.initTitle(title)
        title?.initView(8, 8, R.string.device_update_title)
    }

    /**
     * Always returns true, so back is consumed in every state. Indicators 65536 and 65546 leave
     * for the main page, 65537 asks for confirmation first, and any other value, including null,
     * does nothing.
     */
    override fun onBackPressed(): Boolean {
        val indicator = viewModel.pageIndicator.value
        if (indicator == 65536 || indicator == 65546){
            gotoMainPage()
        } else if (indicator != null && indicator ==65537) {
            val dialog = LCAlertVerticalDialog.Builder(context)
                .setTitle(R.string.exit_update_title)
                .setTitleBold(true)
                .setMessage(R.string.exit_update_message)
                .setBottomButtonColor(R.color.dialog_vertical_button_text)
                .setTopButtonColor(R.color.dialog_vertical_button_text)
                .setTopButton(R.string.exit_update_confirm) { _, _, _ -> gotoMainPage() }
                .setBottomButton(R.string.exit_update_cancel, null)
                .create()
            fragmentManager?.let {
                dialog.show(it, dialog.javaClass.name)
            }
        }
        return true
    }

    override fun onCreateChildView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments are read here because the view-model seeding and the updateType below depend
        // on them before any observer is attached.
        deviceSN = arguments?.getString("deviceId")

        latestUpgradeInfo = arguments?.getSerializable("UPGRADE_INFO") as? UpgradeInfo

        // The device and channel are looked up only when a device id was given; without one,
        // updateType stays at its default and only a trace is logged.
        deviceSN?.let { deviceId ->
            dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId)
            updateType = if (DeviceHelper.isH8xxDevice(dhDevice)) HUB3_UPDATE else NORMAL_DEVICE_UPDATE
            // A "channel_id" argument overrides the hub or normal type chosen just above and loads
            // that channel from the cache.
            arguments?.getString("channel_id")?.let{channel ->
                updateType = BATTERY_CAMERA_UPDATE
                channelId = channel
                dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channel)
            }
        }


        if(deviceSN==null){
            LogUtils.trace("238643", " deviceID  not set!!")
        }
        // The previous version and the device id are passed to the view-model before the view
        // exists, so they are in place before any observer or click can start an update.
        viewModel.previousVersion = latestUpgradeInfo?.currentVersion
        DeviceUpdateVM.justLog("previousVersion:${viewModel.previousVersion} ")
        viewModel.deviceSn = deviceSN

        val detailBinding = DataBindingUtil.inflate<DetailPanelBinding>(
            inflater, R.layout.fragment_update_device, container,
            false
        )
        detailBinding.apply {
            lifecycleOwner = this@DeviceUpdateFragment
        }
        binding = detailBinding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Guarded because binding is lateinit and is never set if view creation did not complete.
        if (::binding.isInitialized) binding.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered before the click listeners, and both depend on the binding
        // assigned in onCreateChildView.
        bindingVm()
        bindingClick()
    }
}
