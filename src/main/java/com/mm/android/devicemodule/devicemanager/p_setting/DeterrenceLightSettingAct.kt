/*
 * Shows and edits the deterrence light or light strip settings of one device channel, with
 * DeterrenceLightVM holding the data and doing the loads and saves. onCreate reads the ids and the
 * strip flag from the intent and resolves the channel. initView registers the observers, and only
 * then does vm.initEventType(channel) start loading. Supported event types arrive first and become
 * one loading row each; each loaded config then replaces its row. Listener callbacks change the
 * config objects in place, Save sends adapter.configList, and saveRet either closes the screen or
 * shows an error.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.config.ServiceProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.binding.RecordListBinding
import com.mm.android.devicemodule.devicemanager.p_video_plan.SchedulePlanActivity
import com.mm.android.devicemodule.devicemanager.vm.DeterrenceLightVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.requireQuit
import com.mm.android.mobilecommon.entity.DeterrenceLightConfigWrapper
import com.mm.android.mobilecommon.entity.DeterrenceLightStrings
import com.mm.android.mobilecommon.entity.DeterrenceLightStripStrings
import com.mm.android.mobilecommon.entity.UniqueIDs
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig
import com.mm.android.mobilecommon.entity.device.toLightModeList
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.finishAndToast
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.showColorPickerWithPendingColorsDialog
import com.mm.android.mobilecommon.widget.showModePickerDialogByModeList

@Route(path = "/DHDeviceModule/activity/DeterrenceLightSettingActivity")
class DeterrenceLightSettingAct : BaseFragmentActivity(), CommonTitle.OnTitleClickListener {

    /**
     * Created on first access; ViewModelProviders scopes it to this activity, so the same instance
     * is kept across configuration changes.
     */
    private val vm: DeterrenceLightVM by lazy {
        ViewModelProviders.of(this).get(DeterrenceLightVM::class.java)
    }
    private lateinit var binding: RecordListBinding
    /**
     * Assigned in initView; the listener and observers reach the rows through it.
     */
    private lateinit var adapter: DeterrenceLightAdapter2

    /**
     * Taken from the IS_LIGHT_STRIP extra; it picks the config class, the title strings map, the
     * screen title and the LIGHT_TYPE sent to the schedule screen.
     */
    private var isLightStrip = false
    /**
     * Holds the RecyclerView's default animator so notifyItemChanged can switch animation off and
     * back on.
     */
    private var itemAnimator: RecyclerView.ItemAnimator? = null

    /**
     * Filled from the device_id and channel_id extras and passed to every load and save call on
     * the view model.
     */
    private val ids = UniqueIDs()
    private lateinit var channel: DHChannel

    /**
     * Handed to the adapter. Each callback gets the row position and the config object inside that
     * row's wrapper, and writes edits straight into that object.
     */
    val lightSettingListener = object :
        DeterrenceLightSettingItemListener {
        // Opens the schedule screen for this event type, passing the device, the channel, the
        // light kind and lightConfig.type as INTELLECT_MODE.
        override fun onScheduleClick(position: Int, lightConfig: DeterrenceLightConfig) {
            startActivity(Intent(this@DeterrenceLightSettingAct, SchedulePlanActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putSerializable("devSN", ids.deviceID)
                    putString("channel_id", ids.channelID)
                    putString("LIGHT_TYPE", if (isLightStrip) "lightStrip" else "deterrenceLight")
                    putString("INTELLECT_MODE", lightConfig.type)
                })
            })
        }

        // Puts the row back into its loading state before requesting again; the reply arrives
        // through deterrenceEventLightConfigGot and addLightConfig, which clears the flag.
        override fun onReloadClick(position: Int, type: String) {
            adapter.configWrapperList[position].isLoading = true
            adapter.notifyItemChanged(position)
            vm.loadDeterrenceLightParams(ids, isLightStrip, type)
        }

        // No animation here, so the row does not flash on every slider update.
        override fun onBrightnessChange(position: Int, lightConfig: DeterrenceLightConfig, brightness: Int) {
            lightConfig.brightness = brightness
            // 滑动状态变化，不要播放Item item change 动画
            notifyItemChanged(position, false)
            vm.isAnyEventLightSwitchOpened()
        }

        // Stores the opposite of the passed value, so enable = true leaves the config disabled.
        override fun onSwitchClick(position: Int, lightConfig: DeterrenceLightConfig, enable: Boolean) {
            lightConfig.enable = !enable
            // 开关状态变化，要播放Item item change 动画
            notifyItemChanged(position, true)
            vm.isAnyEventLightSwitchOpened()
        }

        // The picker opens with the current lightMode preselected. On confirm this calls
        // adapter.notifyItemChanged directly, so whatever animator notifyItemChanged last set
        // stays in effect.
        override fun onLightModeClick(position: Int, lightConfig: DeterrenceLightConfig) {
            showModePickerDialogByModeList(
                activity = this@DeterrenceLightSettingAct,
                titleText = getString(R.string.light_mode),
                modeList = lightConfig.lightModes.toLightModeList(),
                modeKeyPicked = lightConfig.lightMode,
                onPickedConfirm = {
                    lightConfig.lightMode = it.modeKey
                    adapter.notifyItemChanged(position)
                    vm.isAnyEventLightSwitchOpened()
                    true
                }
            )
        }

        override fun onLightColorClick(position: Int, lightConfig: DeterrenceLightConfig) {
            // For a plain DeterrenceLightConfig the cast gives null: the dialog gets no starting
            // colour, and a picked colour is stored nowhere, although the row is still refreshed.
            val stripConfig = lightConfig as? DeterrenceLightStripConfig
            showColorPickerWithPendingColorsDialog(
                activity = this@DeterrenceLightSettingAct,
                titleText = getString(R.string.light_color),
                rgbTriple = stripConfig?.lightColorRGB,
                onPickedConfirm = {
                    stripConfig?.lightColorRGB = it
                    notifyItemChanged(position, false)
                    vm.isAnyEventLightSwitchOpened()
                    true
                }
            )
        }
    }

    /**
     * Passes whether there are unsaved edits to requireQuit, with finish as the quit action; a
     * null isModified counts as unmodified.
     */
    override fun onBackPressed() {
        requireQuit(
            vm.isModified.value ?: false,
            messageId = R.string.quit_without_save_tip
        ) { finish() }
    }

    override fun onCommonTitleClick(id: Int) {
        when (id) {
            CommonTitle.ID_LEFT -> onBackPressed()
            // Saves the current adapter.configList; the outcome comes back through saveRet to
            // handleError.
            CommonTitle.ID_RIGHT -> vm.configDeterrenceLightSetting(
                ids,
                isLightStrip,
                adapter.configList
            )
        }
    }

    /**
     * If device_id or channel_id is missing, this returns after setContentView, so initView and
     * initEventType never run and the screen stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLoading(vm.loading)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_deterrence_light_setting)
        binding.lifecycleOwner = this

        isLightStrip = intent.getBooleanExtra("IS_LIGHT_STRIP", false)
        ids.deviceID = intent.getStringExtra("device_id")
        ids.deviceID ?: return
        ids.channelID = intent.getStringExtra("channel_id")
        ids.channelID ?: return
        channel =
            ServiceProviders.getDeviceCacheManager().getChannel(ids.deviceID, ids.channelID)

        initView()
        vm.initEventType(channel)
    }

    /**
     * Builds a fresh wrapper for the loaded config, clears loading and copies the current
     * any-switch-open state (null becomes false). A type that is not in the strings map gets null
     * titleStrings.
     */
    private fun addLightConfig(config: DeterrenceLightConfig) {
        adapter.replaceItem(DeterrenceLightConfigWrapper(config).apply {
            isLoading = false
            anyConfigEnable = vm.anyEventLightSwitchOpen.value ?: false
            titleStrings = if (isLightStrip)
                lightStripSettingItemStringsMap[config.type]
            else
                lightSettingItemStringsMap[config.type]
        })
    }

    /**
     * While there are unsaved edits, swiping is turned off and Save is enabled; both flip back
     * when modified is false.
     */
    private fun onTitleStateChanged(modified: Boolean) {
        setSwipeEnabled(!modified)
        binding.title.setTitleEnabled(modified, CommonTitle.ID_RIGHT)
    }

    /**
     * The list background drawable appears only when no event light switch is open, and the
     * adapter receives the same state.
     */
    private fun updateBackgroundState(anyOpen: Boolean) {
        binding.recyclerView.background =
            if (anyOpen) null else AppCompatResources.getDrawable(this, R.drawable.light_list_background)
        adapter.onAnyEventSwitchOpenChange(anyOpen)
    }

    /**
     * A null error means the save succeeded, so the screen closes with a success toast; otherwise
     * it shows the error text and stays open.
     */
    private fun handleError(e: BusinessException?) {
        if (e == null) {
            finishAndToast(R.string.save_success)
        } else {
            showToastText(ErrorMessageUtils.getErrorMessage(e))
        }
    }

    /**
     * Replaces the whole list with one loading row per type, in list order, then requests each
     * type. For ["person", "vehicle"] this gives two loading rows and two
     * loadDeterrenceLightParams calls; a null list gives an empty list and no requests.
     */
    private fun loadLightConfigs(list: List<String>?) {
        val ret = ArrayList<DeterrenceLightConfigWrapper>()
        list?.forEach {
            ret.add(
                DeterrenceLightConfigWrapper(if (isLightStrip)
                    DeterrenceLightStripConfig(it)
                else
                    DeterrenceLightConfig(it)
                ).apply {
                    isLoading = true
                    titleStrings = if (isLightStrip)
                        lightStripSettingItemStringsMap[it]
                    else
                        lightSettingItemStringsMap[it]
                })
        }
        // The rows are in place before any request goes out, so each reply has a row to replace.
        adapter.configWrapperList = ret
        adapter.notifyDataSetChanged()
        list?.forEach {
            vm.loadDeterrenceLightParams(ids, isLightStrip, it)
        }
    }

    /**
     * The animator is set on the whole RecyclerView, not per row, so the choice also covers any
     * later change that the adapter notifies without going through here.
     */
    fun notifyItemChanged(position: Int, needAnimation: Boolean = false) {
        binding.recyclerView.itemAnimator = if (needAnimation) itemAnimator else null
        adapter.notifyItemChanged(position)
    }

    private fun initView() {
        binding.title.run {
            setupTitle(
                R.drawable.title_back,
                R.string.save,
                if (isLightStrip)
                    R.string.light_strip_setting
                else
                    R.string.deterrence_light_setting
            )
            // Save starts disabled and is enabled only through onTitleStateChanged.
            setTitleEnabled(false, CommonTitle.ID_RIGHT)
            setOnTitleClickListener(this@DeterrenceLightSettingAct)
            setVisibleBottom(View.GONE)
        }

        binding.emptyText.text = getString(
            if (isLightStrip) R.string.light_strip_empty_tip else R.string.deterrence_light_empty_tip)

        adapter = DeterrenceLightAdapter2().apply {
            itemListener = lightSettingListener
        }
        binding.recyclerView.run {
            // remember the default animator so it can be restored per item change
            this@DeterrenceLightSettingAct.itemAnimator = itemAnimator
            layoutManager = LinearLayoutManager(this@DeterrenceLightSettingAct)
            adapter = this@DeterrenceLightSettingAct.adapter
        }

        // Registered before vm.initEventType is called in onCreate, so the first results of the
        // load are handled.
        vm.eventTypesSupport.observe(this) { loadLightConfigs(it) }
        vm.deterrenceEventLightConfigGot.observe(this) { addLightConfig(it) }
        vm.isModified.observe(this) { onTitleStateChanged(it) }
        vm.anyEventLightSwitchOpen.observe(this) { updateBackgroundState(it) }
        vm.saveRet.observe(this) { handleError(it) }
    }

    /**
     * These values are built from ResProvider strings once, when the class first initialises them,
     * and not again for each activity instance.
     */
    companion object {
        const val RQ_SCHEDULE = 1

        /**
         * Template for the shared labels; each event type's entry is a clone of it with its own
         * event name.
         */
        val commonDeterrenceLightStrings: DeterrenceLightStrings = DeterrenceLightStrings().apply {
            setModeText(ResProvider.getString(R.string.deterrence_light_mode))
            setBrightnessText(ResProvider.getString(R.string.deterrence_light_brightness))
            setScheduleText(ResProvider.getString(R.string.deterrence_light_schedule))
        }

        val commonDeterrenceLightStripStrings = DeterrenceLightStripStrings().apply {
            setModeText(ResProvider.getString(R.string.light_mode))
            setBrightnessText(ResProvider.getString(R.string.light_strip_brightness))
            setScheduleText(ResProvider.getString(R.string.light_strip_schedule))
            setColorText(ResProvider.getString(R.string.light_strip_color))
        }

        /**
         * Six event keys have titles; a type reported by the device outside these keys gets no
         * title strings in either map.
         */
        private val lightEventStringsMap = mapOf(
            "vehicle" to ResProvider.getString(R.string.event_vehicle),
            "animal" to ResProvider.getString(R.string.event_animal),
            "face" to ResProvider.getString(R.string.event_face),
            "person" to ResProvider.getString(R.string.event_person),
            "objectPlacement" to ResProvider.getString(R.string.event_object_placement),
            "objectRemoval" to ResProvider.getString(R.string.event_object_removal)
        )

        /**
         * Each key gets its own clone, so calling setEventName on one entry does not rename the
         * template or the other entries.
         */
        val lightSettingItemStringsMap = HashMap<String, DeterrenceLightStrings>().apply {
            lightEventStringsMap.forEach {
                put(
                    it.key, commonDeterrenceLightStrings.clone()
                        .apply {
                            setEventName(it.value)
                        })
            }
        }

        /**
         * Built the same way as the deterrence map, but the strip template also carries the colour
         * label.
         */
        val lightStripSettingItemStringsMap = HashMap<String, DeterrenceLightStripStrings>().apply {
            lightEventStringsMap.forEach {
                put(
                    it.key, commonDeterrenceLightStripStrings.clone()
                        .apply {
                            setEventName(it.value)
                        })
            }
        }
    }
}
