/*
 * Shows and edits the settings of one search-light channel on a device. onCreate reads the device
 * and channel from the arguments, and onViewCreated reloads the device, sets the PIR flags on
 * SearchLightVM and builds six setting rows with buildCommonSettingItem, each on a root taken from
 * the data binding. Some rows open another activity with an extras Bundle and take its result back
 * through an onActivityResult callback. The rest open the shared wheel picker through
 * showCommonSelectDialog. Results come back as LiveData on the view model, observed with
 * viewLifecycleOwner, and a successful result dismisses the stored picker.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.databinding.FragmentSearchLightSettingBinding
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity
import com.mm.android.devicemodule.devicemanager.p_setting.SelectModeAct
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder
import com.mm.android.devicemodule.devicemanager.p_setting.itemcontrollers.buildCommonSettingItem
import com.mm.android.devicemodule.devicemanager.p_video_plan.SchedulePlanActivity
import com.mm.android.devicemodule.devicemanager.vm.SearchLightVM
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.base.mvp.IBaseContext
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.utils.NetworkUtils
import com.mm.android.mobilecommon.utils.ViewUtils2
import com.mm.android.mobilecommon.widget.CommonTitle

class SearchLightSettingFragment : BaseFragment(), CommonTitle.OnTitleClickListener, IBaseContext {

    /**
     * Taken from the device's deviceId, not from an argument. The row callbacks below use
     * deviceSn!!, so they rely on it being non-null.
     */
    private var deviceSn: String? = null
    private var channelId: String? = null
    private var dhDevice: DHDevice? = null
    /**
     * Holds the picker most recently shown by showCommonSelectDialog, so the configure-result
     * observers can dismiss it after a success.
     */
    private var singleWheelPickerDialog: SingleWheelPickerDialog? = null

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentSearchLightSettingBinding ?= null
    private val binding: FragmentSearchLightSettingBinding get() = _binding!!
    /**
     * Kept as a field because the intensity observer later writes into this same Bundle object
     * that was passed to setExtras.
     */
    private val lightIntensityBundle = Bundle()
    private val lightModeBundle = Bundle()
    /**
     * Lazily created and scoped to this fragment. It is first touched in onCreateView, where it is
     * assigned to the binding.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(SearchLightVM::class.java) }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The device is read only when the key exists. The nullable cast leaves dhDevice null
            // if the stored value is null.
            if (it.containsKey("DHDEVICE_INFO")) {
                dhDevice = it.getSerializable("DHDEVICE_INFO") as DHDevice?
            }
        }
        deviceSn = dhDevice?.deviceId
        channelId = arguments?.getString("channel_id")
        // With no device id there is nothing to configure, so the host activity is asked to
        // finish.
        if (deviceSn == null) {
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding = DataBindingUtil.inflate<FragmentSearchLightSettingBinding>(
            inflater,
            R.layout.fragment_search_light_setting, container, false)
        // Lets binding expressions in the layout observe LiveData on the view model.
        dataBinding.lifecycleOwner = this
        dataBinding.searchLightVM = viewModel
        _binding = dataBinding
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds and drops the binding, because the fragment can outlive its view.
        _binding?.unbind()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        val devModel = DeviceModelImpl()
        // Replaces the argument copy with the stored device looked up by serial. If none is found,
        // the method returns with only the title set up and no setting rows built.
        dhDevice = devModel.getDevice(deviceSn) ?: return
        // supportPir is true when the device has either the V4 or the V5 PIR ability.
        viewModel.supportPir = dhDevice!!.hasAnyAbility(
            "AlarmPIRV4",
            "AlarmPIRV5"
        )
        //是否是AlarmPIRV5
        viewModel.isPirOnPirMode = dhDevice!!.hasAbility("AlarmPIRV5")
        initLightIntensitySetting()
        initLightColourTemperatureSetting()
        initLightMode()
        initPirAreaSetting()
        initLightDuration()
        initSchedule()
    }

    private fun initSchedule() {

        // The row starts disabled and is switched on or off only by showSchedule emissions.
        val intensityItemBuilder = SettingItemBuilder().also {
            it.setEnabled(false)
            it.setTitle(getString(R.string.schedule_title))

            it.setTargetActivity(SchedulePlanActivity::class.java)
            val intensityBundle = Bundle()
            // This row passes the serial under "devSN", while the PIR area row uses "device_id".
            intensityBundle.putString("devSN", deviceSn)
            intensityBundle.putString("channel_id", channelId)
            it.setExtras(intensityBundle)
        }

        val padPlanPresenter = buildCommonSettingItem(binding.vsLightSchedule.root, intensityItemBuilder)

        viewModel.showSchedule.observe(viewLifecycleOwner) {
            padPlanPresenter.viewModel.setEnabled(it)
        }
    }

    //人体感应区域设置
    private fun initPirAreaSetting() {

        val intensityItemBuilder = SettingItemBuilder().also {
            it.setTitle(getString(R.string.pir_area_title))
            it.setEnabled(false)
            it.setTargetActivity(PIRAreaActivity::class.java)
            val intensityBundle = Bundle()
            intensityBundle.putString("device_id", deviceSn)
            intensityBundle.putString("channel_id", channelId)
            it.setExtras(intensityBundle)
            it.setSubtitle(getString(R.string.pir_area_subtitle))
        }

        // The returned presenter exposes a viewModel whose enabled state follows showPirArea.
        val padPlanPresenter = buildCommonSettingItem(binding.vsLightPirArea.root, intensityItemBuilder)

        viewModel.showPirArea.observe(viewLifecycleOwner) {
            padPlanPresenter.viewModel.setEnabled(it)
        }
    }


    private fun initLightColourTemperatureSetting() {
        val intensityItemBuilder = SettingItemBuilder().also {
            // Enabled only when the device reports the ColorTemperature ability. A null device
            // gives false.
            it.setEnabled(dhDevice?.hasAbility("ColorTemperature") ?: false)
            it.setTitle(getString(R.string.colour_temperature_title))
        }

        // onFirstAttach loads the current temperature. onClick turns the configurable options into
        // labels for the picker.
        buildCommonSettingItem(binding.vsLightColourTemperature.root, intensityItemBuilder, onFirstAttach = {
            this@SearchLightSettingFragment.viewModel.reloadLightColourTemperature(this, deviceSn!!, channelId)
        }, onClick = {
            val arrayList = this@SearchLightSettingFragment.viewModel.colourTemperatureConfigurable?.second?.let { list ->
                ArrayList<String>(list.size).apply {
                    // Each option is mapped to a string resource in the same order, so picker
                    // indexes match the option list. For example, three options with one unmapped
                    // give three labels, one of them the default text.
                    list.forEach { op ->
                        val strRes = DeviceConstant2.getTemperatureResIdMap()[op]
                        add(getString(strRes?:R.string.colour_temperature_default))
                    }
                }
            }

            showCommonSelectDialog(R.string.colour_temperature_title, arrayList, this@SearchLightSettingFragment.viewModel.colourTemperatureConfigurable?.let {
                // The default index is the position of the current value (first) within the
                // options (second). It is -1 when there is no config or the value is not among the
                // options.
                it.second.indexOf(it.first)
            } ?: -1) { index ->
                this@SearchLightSettingFragment.viewModel.chooseColourTemperature(this, deviceSn!!, channelId, index)
            }
        })

        viewModel.colourTemperatureConfigureRet.observe(viewLifecycleOwner) {
            // A non-null result closes the picker, and a null result shows a failure toast.
            it?.let { singleWheelPickerDialog?.dismiss() } ?: toast(getString(R.string.setting_failed))
        }
    }

    private fun initLightDuration() {
        val intensityItemBuilder = SettingItemBuilder().also {
            it.setEnabled(false)
            it.setTitle(getString(R.string.light_duration_title))
        }

        // The duration row starts disabled until showDuration emits true.
        val durationPresenter = buildCommonSettingItem(binding.vsLightDuration.root, intensityItemBuilder,
            onFirstAttach = {
                this@SearchLightSettingFragment.viewModel.reloadLightDuration(this, deviceSn!!, channelId)
            }, onClick = {
                val title = R.string.light_duration_select_title
                val arrayList = this@SearchLightSettingFragment.viewModel.modeConfigurable.value?.responseMap?.let { responseMap ->
                    ArrayList<String>(responseMap.size).apply {
                        responseMap.forEach {
                            add(it.value)
                        }
                    }
                } ?: ArrayList<String>()
                showCommonSelectDialog(title, arrayList, this@SearchLightSettingFragment.viewModel.modeConfigurable.value?.index
                    ?: -1, onChoice = { idx ->
                    this@SearchLightSettingFragment.viewModel.configLightDuration(this, deviceSn!!, idx)
                })
            })

        // On failure the picker stays open, so the user can pick again.
        viewModel.lightDurationConfigureRet.observe(viewLifecycleOwner) {
            if (it) {
                toast(getString(R.string.setting_succeeded))
                singleWheelPickerDialog?.dismiss()
            } else {
                toast(getString(R.string.setting_failed))
            }
        }

        viewModel.showDuration.observe(viewLifecycleOwner) {
            durationPresenter.viewModel.setEnabled(it)
        }

        // This is a second observer of showPirArea, next to the PIR area row. It reloads the
        // duration data each time the flag becomes true.
        viewModel.showPirArea.observe(viewLifecycleOwner) {
            if (it) {
                durationPresenter.loadData()
            }
        }

    }

    private fun initLightIntensitySetting() {
        // 配置显示亮度
        val lightIntensityBundle = this.lightIntensityBundle
        val intensityItemBuilder = SettingItemBuilder().also {
            // Enabled only when the device has the SLBright ability.
            it.setEnabled(dhDevice?.hasAbility("SLBright") ?: false)
            it.setTitle(getString(R.string.light_intensity_title))
            lightIntensityBundle.putString("device_id", deviceSn)
            lightIntensityBundle.putString("channel_id", channelId)
            it.setExtras(lightIntensityBundle)
            // Request code 100 routes the returned intent to this row's onActivityResult callback.
            it.setRequestCode(LightIntensityRQ)
            it.setTargetActivity(LightIntensitySettingAct::class.java)
        }

        val lightIntensityPresenter = buildCommonSettingItem(binding.vsLightIntensity.root, intensityItemBuilder, onFirstAttach = {
            this@SearchLightSettingFragment.viewModel.loadLightIntensity(this, deviceSn!!, channelId)
        }, onActivityResult = { intent ->
            intent.getIntExtra("LIGHT_INTENSITY_VALUE", -1).takeIf { it != -1 }?.let { intensity->
                this@SearchLightSettingFragment.viewModel.lightIntensity.value = intensity
            }
        })

        // Writes the latest value into the extras Bundle so the next launch starts from it, and
        // shows it as text; for example, 75 becomes "75%".
        viewModel.lightIntensity.observe(viewLifecycleOwner) { intensity ->
            lightIntensityBundle.putInt("LIGHT_INTENSITY_VALUE", intensity)
            lightIntensityPresenter.viewModel.setValueText("$intensity%")
        }
    }

    private fun showCommonSelectDialog(titleRes: Int, choices: List<String>?, defaultIndexOfChoice: Int, onChoice: (Int) -> Unit) {
        // Rapid repeated taps open no second dialog.
        if (ViewUtils2.isFastDoubleClick()) return
        val dialog = SingleWheelPickerDialog.newInstance(
            getString(titleRes),
            "",
            choices.let {
                // An ArrayList is passed through as is. Any other list is copied, and null becomes
                // an empty list.
                if (it is ArrayList<String>) {
                    it
                } else {
                    ArrayList<String>().apply { it?.let { collection -> addAll(collection) } }
                }},
            defaultIndexOfChoice
        )
        dialog.setConfirmClickListener {
            // Confirm does nothing when the fragment is detached or on a double tap. Without a
            // network it shows a tip instead of applying the choice.
            if (activity == null || ViewUtils2.isFastDoubleClick()) return@setConfirmClickListener
            if (!NetworkUtils.isNetworkAvailable(activity!!)) {
                toast(R.string.no_network_tip)
                return@setConfirmClickListener
            }
            // The dialog is not dismissed here. The result observers close it only after a
            // successful setting.
            onChoice(dialog.selectedIndex)
        }
        singleWheelPickerDialog = dialog
        // fragmentManager!! throws if the fragment is not attached.
        dialog.show(fragmentManager!!, "CommonRollSelectDialog")
    }

    private fun initLightMode() {
        val lightModeBundle = this.lightModeBundle
        val intensityItemBuilder = SettingItemBuilder().also {
            it.setTitle(getString(R.string.light_mode_title))
            // This row uses upper-case extra keys, unlike the other rows.
            lightModeBundle.putString("DEVICE_SN", deviceSn)
            lightModeBundle.putString("CHANNEL_ID", channelId)
            it.setExtras(lightModeBundle)
            it.setRequestCode(LightModeRQ)
            it.setTargetActivity(SelectModeAct::class.java)
        }

        buildCommonSettingItem(binding.vsLightMode.root, intensityItemBuilder, onFirstAttach = {
            this@SearchLightSettingFragment.viewModel.reloadLightMode(this, deviceSn!!, channelId)
        }, onActivityResult =  { intent ->
            (intent.getSerializableExtra("LIGHT_MODE_VALUE") as ResponseMapInfo?)?.let { responseMap ->
                this@SearchLightSettingFragment.viewModel.onModeGot(this, responseMap)
            }
        })

        // Each lightDurationConfigurable value is stored in the mode Bundle under
        // "LIGHT_MODE_VALUE" for the next launch of SelectModeAct.
        viewModel.lightDurationConfigurable.observe(viewLifecycleOwner) {
            lightModeBundle.putSerializable("LIGHT_MODE_VALUE", it)
        }
    }

    /**
     * Throws when the fragment is detached, because activity!! is used.
     */
    override fun getContextInfo(): Context = activity!!


    private fun initView(view: View) {
        // Passes the view model's loading LiveData to the base class's observerLoading.
        observerLoading(viewModel.loading)
        (view.findViewById<View>(R.id.common_title) as CommonTitle).also {
            it.setLeftIcon(R.drawable.title_back_icon, 0, R.string.search_light_setting_title)
            it.setOnTitleClickListener(this)
            it.setVisibleBottom(View.GONE)
        }
    }

    override fun onCommonTitleClick(id: Int) {
        when (id) {
            // Id 0 finishes the host activity, and every other id is ignored.
            0 -> activity?.finish()
            else -> Unit
        }
    }

    companion object {
        /**
         * The two request codes tell apart the rows that launch activities for a result: intensity
         * (100) and mode (101).
         */
        const val LightIntensityRQ = 100
        const val LightModeRQ = 101

        /**
         * Builds the fragment with the given Bundle as its arguments. onCreate reads
         * "DHDEVICE_INFO" and "channel_id" from it.
         */
        fun newInstance(bundle: Bundle?) = SearchLightSettingFragment().also {
            it.arguments = bundle
        }
    }
}
