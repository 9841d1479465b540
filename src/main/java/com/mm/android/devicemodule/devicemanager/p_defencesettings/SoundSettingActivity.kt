/*
 * Shows and edits the sound settings of one device: siren and talk volume for ordinary devices,
 * or, for devices that DeviceHelper.isAcchmModel accepts, chime volume plus either a single
 * ringtone row or a list of linked doorbells. initPresenter reads the device and channel from the
 * intent and the device cache, and then initView picks the rows to show and asks the presenter to
 * load their values. The presenter answers through the show, failed and loading callbacks. Tapping
 * a row calls openSetting or openRingConfig, and the chosen value comes back through
 * onActivityResult. In the linked-doorbell mode, LinkDoorbellManager holds the doorbell selection,
 * which enables the save button and is sent with saveLinkedDoorbells.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.config.ServiceProviders
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.contract2.DeviceChannelContract
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel
import com.mm.android.devicemodule.devicemanager.presenter.SpeakerSettingPresenter
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.widget.CommonItem
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.linkbell.IRingtoneLoader
import com.mm.android.mobilecommon.widget.linkbell.LinkDoorbellManager
import com.mm.android.mobilecommon.widget.linkbell.LinkedDoorbellAdapter

class SoundSettingActivity<T : DeviceChannelContract.Presenter> : BaseManagerFragmentActivity<T>(), DeviceChannelContract.View2, View.OnClickListener, CommonTitle.OnTitleClickListener {
    private var deviceId: String? = null
    private var device: DHDevice? = null
    private lateinit var linkedDoorbellManager: LinkDoorbellManager
    private lateinit var sirenVolumeItem: CommonItem
    private lateinit var talkVolumeItem: CommonItem
    private lateinit var doorbellRingtoneItem: CommonItem
    private lateinit var ringtoneSettingItem: CommonItem
    private var channelId: String? = null
    private lateinit var title: CommonTitle
    private var channel: DHChannel? = null
    private lateinit var chimeVolumeItem: CommonItem

    /**
     * Chooses between the linked-doorbell list and the single ringtone row. Because lazy caches
     * its first result, the first read must come after loadIntentData has set device; a null
     * device gives false.
     */
    val soundPlayBySaas by lazy {
        device?.hasAbility("SoundPlayByIndex") == true
    }

    /**
     * Asks the presenter for the doorbells linked to this device; the answer arrives in
     * showLinkedDoorbells.
     */
    private fun loadSettingsOnStart() {
        presenter!!.loadLinkedDoorbells(deviceId)
    }

    /**
     * The flag enables the title's save button and turns swipe-back off, so swiping cannot leave
     * while there is an unsaved change.
     */
    private fun setTitleLoading(loading: Boolean) {
        title.setTitleEnabled(loading, CommonTitle.ID_RIGHT)
        setSwipeEnabled(!loading)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter sees every result, including cancelled ones, before the early return
        // below.
        presenter!!.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // siren volume
            223 -> {
                val selectedVolume = data.getIntExtra("GEAR_CONFIG_VALUE", -1)
                if (selectedVolume < 0) {
                    return
                }
                // Siren and talk volumes are shown as the raw number, so a returned value of 3
                // shows as "3".
                sirenVolumeItem.name = selectedVolume.toString()
            }
            // talk volume
            224 -> {
                val selectedVolume = data.getIntExtra("GEAR_CONFIG_VALUE", -1)
                if (selectedVolume < 0) {
                    return
                }
                talkVolumeItem.name = selectedVolume.toString()
            }
            // chime ringtone
            226 -> {
                // In the linked-doorbell mode the picked ringtone belongs to one doorbell, named
                // by the extra, so only that doorbell is updated and the save button follows
                // whether the selection now differs.
                val selectedRing = data.getSerializableExtra("RINGSTONE_SETTING_VALUE") as List<RingsInfo>?
                if (soundPlayBySaas) {
                    val doorbellId = data.getStringExtra("RINGSTONE_SETTING_DOORBELL")
                    linkedDoorbellManager.updateDoorbellRingtone(doorbellId, selectedRing)
                    setTitleLoading(linkedDoorbellManager.selectedDoorbellChanged())
                } else {
                    showRingList(selectedRing, true)
                }
            }
            // doorbell ringtone
            228 -> {
                val selectedRing = data.getSerializableExtra("RINGSTONE_SETTING_VALUE") as List<RingsInfo>?
                showRingList(selectedRing, false)
            }
            // chime volume
            227 -> {
                val selectedVolume = data.getIntExtra("GEAR_CONFIG_VALUE", -1)
                if (selectedVolume < 0) {
                    return
                }
                // Unlike the siren and talk rows, the chime volume text comes from the presenter
                // rather than the bare number.
                chimeVolumeItem.name = presenter!!.getVolumeLevelText(selectedVolume)
            }
        }
    }

    override fun onClick(v: View) {
        // The code passed to openSetting picks the settings screen. 3 and 5 are also the types
        // that setRingLoading uses for the ringtone rows. Any other view id leaves the method.
        val preVolume = when (v.id) {
            R.id.sound_siren_volume -> 1
            R.id.sound_talk_volume -> 2
            R.id.volume_setting -> 4
            R.id.ringtone_setting -> 3
            R.id.ci_doorbell_ringtone -> 5
            else -> return
        }
        presenter!!.openSetting(preVolume, deviceId, channelId)
    }

    override fun onCommonTitleClick(index: Int) {
        when (index) {
            CommonTitle.ID_LEFT -> onBackPressed()
            CommonTitle.ID_RIGHT -> {
                showProgressDialog()
                // The selection holds ids. Filtering the full doorbell list keeps the beans in
                // list order and drops ids that match no doorbell.
                val selectedDoorbellList = ArrayList<ChimeLinkedDoorbellBean>()
                linkedDoorbellManager.getDoorbells().forEach {
                    if (linkedDoorbellManager.getSelectDoorbells().contains(it.doorbellId)) {
                        selectedDoorbellList.add(it)
                    }
                }
                presenter?.saveLinkedDoorbells(deviceId, selectedDoorbellList)
            }
        }
    }

    private fun loadIntentData() {
        // The id extras may be absent; the device and channel lookups then run with null ids.
        deviceId = intent.getStringExtra("device_id")
        channelId = intent.getStringExtra("channel_id")
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId)
        channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId)
    }

    override fun setTalkLoading(loading: Boolean) {
        talkVolumeItem.setLoadingVisible(loading)
    }

    override fun showTalkGear(volume: String) {
        talkVolumeItem.name = volume
        talkVolumeItem.setSubVisible(true)
        talkVolumeItem.setItemEnable(true)
    }

    override fun onVolumeLevelFailed() {
        // On failure the row shows a fixed error text with no arrow. It stays disabled because
        // setItemEnable(true) is only called on success.
        chimeVolumeItem.setNoArrowName(R.string.device_query_failed)
    }

    override fun showVolumeLevel(volume: String) {
        chimeVolumeItem.name = volume
        chimeVolumeItem.setSubVisible(true)
        chimeVolumeItem.setItemEnable(true)
    }


    override fun showAlarmGear(volume: String) {
        sirenVolumeItem.name = volume
        sirenVolumeItem.setSubVisible(true)
        sirenVolumeItem.setItemEnable(true)
    }

    /**
     * In the linked-doorbell mode the list is the set of available ringtones for all doorbells.
     * Otherwise it is the choice list for one row, where continuously picks the chime row (true)
     * or the doorbell row (false).
     */
    override fun showRingList(selectedRing: List<RingsInfo>?, continuously: Boolean) {
        if (soundPlayBySaas) {
            if (selectedRing.isNullOrEmpty()) {
                linkedDoorbellManager.updateAllDoorRingtone(emptyList(), false, true)
                return
            }
            linkedDoorbellManager.getDoorbells().forEach {
                val ringtoneIndex = it.ringtoneIndex
                val ringtoneName = it.ringtoneName
                // A doorbell with no ringtone yet gets the first available one. With rings [Bell,
                // Chirp], a doorbell whose name is blank is shown as Bell.
                if (ringtoneIndex.isNullOrBlank() || ringtoneName.isNullOrBlank()) {
                    it.ringtoneIndex = selectedRing[0].index.toString()
                    it.ringtoneName = selectedRing[0].ringsName
                }
            }
            linkedDoorbellManager.updateAllDoorRingtone(selectedRing, false, false)
            return
        }
        var selectRingtone = selectedRing?.firstOrNull { it.isChecked }
        // For the chime row, a list with nothing checked changes nothing and keeps the current
        // text.
        if (continuously && selectRingtone == null) {
            return
        }
        // For the doorbell row, a list with nothing checked falls back to the first entry and
        // marks it checked. An empty or null list leaves selectRingtone null, so the row text
        // becomes null.
        if (!continuously && selectedRing != null && !selectedRing.isNullOrEmpty() && selectRingtone == null) {
            selectRingtone = selectedRing[0]
            selectedRing[0].isChecked = true
        }
        // The extension is removed for display, so "ding.mp3" shows as "ding".
        updateRingtoneItem(selectRingtone?.ringsName?.replace(".mp3", ""), continuously)
    }

    private fun updateRingtoneItem(ringtone: String?, continuously: Boolean) {
        val item = if (continuously) ringtoneSettingItem else doorbellRingtoneItem
        item.name = ringtone
        item.setSubVisible(true)
        item.setItemEnable(true)
    }

    override fun showLinkedDoorbells(success: Boolean, linkedDoorbells: List<ChimeLinkedDoorbellBean>) {
        // The success flag is not read; the given list is shown either way.
        linkedDoorbellManager.setDoorbells(linkedDoorbells)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun setRingLoading(loading: Boolean, type: Int) {
        when (type) {
            // 3 is the chime ringtone row and 5 the doorbell ringtone row, the same codes that
            // onClick sends for them.
            3 -> {
                ringtoneSettingItem.setLoadingVisible(loading)
            }
            5 -> {
                doorbellRingtoneItem.setLoadingVisible(loading)
            }
        }
    }

    override fun setSpeakerLoading(loading: Boolean) {
        // The speaker reads the siren volume, and on chimes the chime volume; only one row shows.
        sirenVolumeItem.setLoadingVisible(loading)
        chimeVolumeItem.setLoadingVisible(loading)
    }

    /**
     * Throws if the device was not found in the cache when the intent was read.
     */
    override fun getDevice() = device!!

    /**
     * Throws if the intent carried no channel id.
     */
    override fun getChannelId() = channelId!!


    override fun onAlarmGearFailed() {
        sirenVolumeItem.setNoArrowName(R.string.device_query_failed)
    }

    override fun onTalkGearFailed() {
        talkVolumeItem.setNoArrowName(R.string.device_query_failed)
    }

    override fun onRingListFailed(continuously: Boolean) {
        if (soundPlayBySaas) {
            // The same call as in showRingList, but with the second flag set, which the success
            // and empty-list calls leave false.
            linkedDoorbellManager.updateAllDoorRingtone(emptyList(), true, false)
            return
        }
        val item = if (continuously) ringtoneSettingItem else doorbellRingtoneItem
        item.setNoArrowName(R.string.device_query_failed)
    }

    override fun shouldConfirmExit(): Boolean {
        // Exit needs a confirmation only while the doorbell selection differs from the loaded one.
        return linkedDoorbellManager.selectedDoorbellChanged()
    }

    override fun viewFinish() {
        finish()
    }

    override fun initView() {
        super.initView()
        sirenVolumeItem = findViewById(R.id.sound_siren_volume)
        sirenVolumeItem.setOnClickListener(this)
        // Each row starts with its value hidden and disabled. It becomes usable only when its show
        // callback delivers a value.
        sirenVolumeItem.setSubVisible(false)
        sirenVolumeItem.setItemEnable(false)
        talkVolumeItem = findViewById(R.id.sound_talk_volume)
        talkVolumeItem.setOnClickListener(this)
        talkVolumeItem.setSubVisible(false)
        talkVolumeItem.setItemEnable(false)
        ringtoneSettingItem = findViewById(R.id.ringtone_setting)
        ringtoneSettingItem.setOnClickListener(this)
        ringtoneSettingItem.setSubVisible(false)
        ringtoneSettingItem.setItemEnable(false)
        chimeVolumeItem = findViewById(R.id.volume_setting)
        chimeVolumeItem.setOnClickListener(this)
        chimeVolumeItem.setSubVisible(false)
        chimeVolumeItem.setItemEnable(false)
        doorbellRingtoneItem = findViewById(R.id.ci_doorbell_ringtone)
        // The doorbell ringtone row listens on its content area, while the other rows use the
        // whole item's click listener.
        doorbellRingtoneItem.setContentClickListener(this)
        doorbellRingtoneItem.setSubVisible(false)
        doorbellRingtoneItem.setItemEnable(false)
        val recyclerView = findViewById<RecyclerView>(R.id.recycle_linked_doorbell)
        recyclerView.layoutManager = object : LinearLayoutManager(this@SoundSettingActivity) {
            // the list does not scroll on its own inside the page
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The loader ignores the doorbell id and reloads the full ring list with continuously set
        // to true. In this mode showRingList then applies the result to every doorbell.
        linkedDoorbellManager = LinkDoorbellManager(recyclerView, deviceId, object : IRingtoneLoader {
            override fun loadRingtone(doorbellId: String) {
                presenter!!.loadRingList(deviceId, null, device, true)
            }
        })
        linkedDoorbellManager.setListener(object : LinkedDoorbellAdapter.OnDoorbellItemClickListener {
            override fun onDoorbellSelectStatusChange(doorbellId: String, isSelected: Boolean) {
                // Each selection change rechecks the whole selection, so undoing a change disables
                // save again.
                setTitleLoading(linkedDoorbellManager.selectedDoorbellChanged())
            }

            override fun onDoorbellRingtoneClick(doorbellId: String, ringtoneIndex: Int) {
                presenter!!.openRingConfig(doorbellId, deviceId, ringtoneIndex)
            }
        })
        // Is set after the manager is built, and before the list is loaded through setDoorbells.
        linkedDoorbellManager.emptyView = findViewById(R.id.empty_view)
        if (DeviceHelper.isAcchmModel(device?.deviceModel)) {
            chimeVolumeItem.visibility = View.VISIBLE
            talkVolumeItem.visibility = View.GONE
            sirenVolumeItem.visibility = View.GONE
            // Chime devices always load the chime volume; only the ringtone part depends on
            // soundPlayBySaas.
            presenter!!.loadDeviceVolume(deviceId, device)
            if (soundPlayBySaas) {
                linkedDoorbellManager.setListVisible(true)
                findViewById<View>(R.id.tv_linked_doorbell).visibility = View.VISIBLE
                // The load is posted, so it runs on a later main-looper pass, after initView and
                // the current setup have finished.
                Handler(Looper.getMainLooper()).post {
                    loadSettingsOnStart()
                }
            } else {
                ringtoneSettingItem.visibility = View.VISIBLE
                linkedDoorbellManager.setListVisible(false)
                presenter!!.loadRingList(deviceId, null, device, true)
            }
        } else {
            chimeVolumeItem.visibility = View.GONE
            talkVolumeItem.visibility = View.VISIBLE
            ringtoneSettingItem.visibility = View.GONE
            sirenVolumeItem.visibility = View.VISIBLE
            presenter!!.loadAlarmGear(deviceId, channelId, device)
            presenter!!.loadTalkGear(deviceId, channelId, device)

            // a device ringtone needs no channel; a channel ringtone passes the channel id
            val pair = when {
                // The cases are checked in order: a device-level Ring ability wins over the
                // channel abilities, and only the channel cases pass an id. This local channelId
                // shadows the field.
                device?.hasAbility("Ring") == true -> true to null
                channel?.hasAbility("CCRV2") == true -> true to channel?.channelId
                channel?.hasAbilityInDevice("CCR") == true -> true to channel?.channelId
                else -> false to null
            }
            val support = pair.first
            val channelId = pair.second
            doorbellRingtoneItem.visibility = if (support) View.VISIBLE else View.GONE
            if (support) {
                presenter!!.loadRingList(deviceId, channelId, device, false)
            }
        }
    }

    override fun createTitleView(): View {
        title = findViewById(R.id.title)
        // A right button with the save text is shown only in the linked-doorbell mode; otherwise
        // the right resource is 0.
        title.initView(
                R.drawable.common_title_back, if (soundPlayBySaas) R.string.common_save else 0,
                R.string.device_sound_setting
        )
        title.setOnTitleClickListener(this)
        title.setVisibleBottom(View.GONE)
        // Save starts disabled and is enabled only through setTitleLoading when the selection
        // changes.
        title.setTitleEnabled(false, CommonTitle.ID_RIGHT)
        return title
    }

    override fun initPresenter() {
        super.initPresenter()
        // The unchecked cast to T is needed because the presenter type is fixed here while the
        // class stays generic.
        presenter = SpeakerSettingPresenter<SoundSettingActivity<T>, DeviceManageModel>(this) as T
        // The title and the rows read the device, so the intent is read before they are built.
        loadIntentData()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_sound_setting_chime)
    }

}
