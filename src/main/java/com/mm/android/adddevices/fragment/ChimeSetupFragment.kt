/*
 * Runs a doorbell setup step where the user picks a chime kind (mechanical or electronic) and
 * binds chime devices and their ringtones from a list. The fragment observes the view model's
 * chimeList and chimeRingtoneMap and feeds both into a ChimeAdapter. Tapping a row opens a
 * RingtonePicker, whose choice is written back into the shared map and into the adapter's
 * selectedRings. Completing runs two chained device-model calls: setDeviceIntFlag stores the chime
 * type, and only when its handler gets what == 1 does setDeviceAbilities send the adapter's
 * chimeBindings. Success of that second call moves on to gotoTimeZone.
 */
package com.mm.android.adddevices.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.config.resources.R
import app.api.config.ServiceProviders
import com.mm.android.adddevices.cache.AddDeviceCache
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellPowerSelectFragment
import com.mm.android.adddevices.fragment.vm.ChimeSetupVM
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl
import com.mm.android.devicemodule.devicemanager.p_doorbell.chime.ChimeAdapter
import com.mm.android.devicemodule.devicemanager.p_doorbell.chime.ChimeDevice
import com.mm.android.mobilecommon.base.handler.HandlerProvider
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.linkbell.IRingtoneLoader

class ChimeSetupFragment : BaseAddDeviceFragment(), IRingtoneLoader {

    private lateinit var mElectronicChimeView: ConstraintLayout
    private lateinit var mMechanicalChimeView: ConstraintLayout
    private lateinit var selectOneHint: View
    private lateinit var mElectronicImg: ImageView
    private lateinit var mMechanicalImg: ImageView
    private lateinit var mCompleteTv: TextView
    private lateinit var mListView: RecyclerView
    private lateinit var mAdapter: ChimeAdapter

    private lateinit var vm: ChimeSetupVM

    /**
     * Holds the last chime kind tapped; it starts at MECHANICAL_NONE (0), so until a card is
     * tapped chooseButtonStatus counts no type as chosen.
     */
    private var seleteType: Int = MECHANICAL_NONE

    private lateinit var mDeviceId: String

    private lateinit var mDeviceModel: DeviceModelImpl
    /**
     * Both handlers are created anew on each save attempt, replacing the previous instance.
     */
    private var mSetChimeWifiHandler: HandlerProvider? = null
    private var mSetChimeTypeHandler: HandlerProvider? = null

    override fun initTitle(title: CommonTitle?) {
        super.initTitle(title)
        val deviceInfo = AddDeviceCache.instance().deviceInfo
        // Models matched by these checks get the right title button hidden with the next label;
        // every other model shows it with the skip label.
        if (AddDeviceNavigator.isB451ajOrDb6iModel(deviceInfo.deviceSerial)
            || DeviceHelper.isB451ajModel(deviceInfo.deviceModel)
            || DeviceHelper.isB241ajcModel(deviceInfo.deviceModel)
            || DeviceHelper.isB463ajModel(deviceInfo.deviceModel)
        ) {
            title?.initView(8, GONE, R.string.str_next)

        } else {
            title?.initView(8, VISIBLE, R.string.str_skip)

        }
    }

    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chime_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before initView, which registers observers on it and starts
        // loadChimeList.
        vm = ViewModelProviders.of(this).get(ChimeSetupVM::class.java)
        initData()
        initView(view)
    }

    private fun initData() {
        // Requires a String under "device_id", as newInstance puts it; a missing argument makes
        // the cast fail.
        mDeviceId = arguments?.get("device_id") as String
        mDeviceModel = DeviceModelImpl()
    }

    private fun initView(view: View) {
        mElectronicChimeView = view.findViewById(R.id.electronic_chime_cl)
        mMechanicalChimeView = view.findViewById(R.id.mechanical_chime_cl)
        selectOneHint = view.findViewById(R.id.select_one)
        mElectronicImg = view.findViewById(R.id.electronic_chime_select_iv)
        mMechanicalImg = view.findViewById(R.id.mechanical_chime_select_iv)
        // When the type cards are not needed, the type title, hint and both cards are hidden,
        // leaving only the chime list.
        if (!needShow3rd()) {
            view.findViewById<View>(R.id.chime_type_title).visibility = GONE
            selectOneHint.visibility = GONE
            mMechanicalChimeView.visibility = GONE
            mElectronicChimeView.visibility = GONE
        }
        val deviceInfo = AddDeviceCache.instance().deviceInfo
        // For the B241ajc model, the hint and electronic card are hidden, so only the mechanical
        // option remains.
        if (DeviceHelper.isB241ajcModel(deviceInfo?.deviceModel)) {
            selectOneHint.visibility = GONE
            mElectronicChimeView.visibility = GONE
        }
        mCompleteTv = view.findViewById(R.id.complete_setup_doorbell_chime_tv)
        mListView = view.findViewById(R.id.chime_type_rv)
        val list = ArrayList<DHDevice>()
        // The adapter starts empty and gets devices from the chimeList observer; this fragment is
        // passed as the IRingtoneLoader the adapter can call.
        mAdapter = ChimeAdapter(activity, list, this, mDeviceId)

        mAdapter.setChimeListener(object : ChimeAdapter.ChimeListener {
            override fun onRelateChanged() {
                chooseButtonStatus()
            }

            override fun onDeviceClick(info: ChimeDevice) {
                val deviceModel = DeviceModelImpl()

                val list = ArrayList<RingsInfo>()
                // Copies the current ringtones for the tapped chime; the list stays empty when the
                // map has no entry for it yet.
                vm.chimeRingtoneMap.value?.get(info.deviceId)?.let {
                    list.addAll(it)
                }

                val picker = RingtonePicker(info.deviceId, list, deviceModel)
                val bundle = Bundle()
                bundle.putString("COMMON_PICKER_DIALOG_TITLE", context?.getString(R.string.chime_ringtone_title))
                picker.arguments = bundle
                // Apply the picked ringtone to the matching chime and refresh its row
                picker.onTitleRightBtnClicked = {
                    mAdapter.devices.forEachIndexed { i, device ->
                        if (device.deviceId == picker.bellId) {
                            // A selectedRingIndex of -1 leaves the checked flags unchanged;
                            // otherwise only the RingsInfo whose index matches, for example 3,
                            // stays checked.
                            val number = picker.selectedRingIndex
                            if (number.toInt() != -1) {
                                val intValue = number!!.toInt()
                                vm.chimeRingtoneMap.value?.get(info.deviceId)?.forEach {
                                    it.isChecked = it.index == intValue
                                }
                            }
                            // The first checked ringtone becomes the adapter's selection for this
                            // device; if none is checked, selectedRings keeps its old value.
                            vm.chimeRingtoneMap.value?.get(info.deviceId)?.firstOrNull { it.isChecked }
                                ?.let {
                                    mAdapter.selectedRings.put(device.deviceId, it)
                                }
                            // Only rows with a laid-out view holder are redrawn; the others are
                            // skipped.
                            mListView.findViewHolderForAdapterPosition(i)?.let { holder ->
                                mAdapter.updateRingtoneItem(device.deviceId, holder, vm.chimeRingtoneMap.value?.get(info.deviceId))
                            }
                        }
                    }
                    picker.dismiss()
                }

                picker.show(parentFragmentManager, "ringtone")
            }
        })
        mListView.adapter = mAdapter
        mListView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // A null or empty list hides the whole chime list group; a non-empty list is passed to
        // addDevices.
        vm.chimeList.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                this@ChimeSetupFragment.view?.findViewById<Group>(R.id.chime_list_group)?.visibility = GONE
            } else {
                this@ChimeSetupFragment.view?.findViewById<Group>(R.id.chime_list_group)?.visibility = VISIBLE
                mAdapter.addDevices(it)
            }
        }
        // Loading starts only after the observer above is registered, so the result is not missed.
        vm.loadChimeList()

        // Default each chime to its first ringtone, then mark the selected one as checked
        vm.chimeRingtoneMap.observe(viewLifecycleOwner) { it ->
            mAdapter.loadStates = vm.chimeRingToneEmpty
            // loadStates is updated before the empty check, so it changes even when the map is
            // empty.
            if (!it.isNullOrEmpty()) {

                it.forEach { entry ->

                    if (!mAdapter.selectedRings.containsKey(entry.key))
                        // A chime with no selection yet defaults to the first ringtone in its
                        // list; a selection already made, for example from the picker, is kept.
                        mAdapter.selectedRings.put(entry.key, entry.value?.get(0))

                    // Marks as checked the ringtone whose index matches the stored selection; the
                    // other flags are not touched here.
                    entry.value?.find {
                        it.index == mAdapter.selectedRings.get(entry.key)?.index
                    }?.isChecked = true
                    mAdapter.devices.forEachIndexed { i, device ->
                        if (entry.key == device.deviceId) {
                            mListView.findViewHolderForAdapterPosition(i)?.let { holder ->
                                mAdapter.updateRingtoneItem(device.deviceId, holder, entry.value)
                            }
                        }
                    }
                }
            }
        }

        AddDeviceCache.instance().deviceInfo

        mElectronicChimeView.setOnClickListener {
            chooseChimeType(ELECTRONIC_CHIME)
        }

        mMechanicalChimeView.setOnClickListener {
            chooseChimeType(MECHANICAL_CHIME)
        }
        // At first the button is enabled only when the type cards are hidden, because then no type
        // choice is needed.
        mCompleteTv.isEnabled = !needShow3rd()
        mCompleteTv.setOnClickListener {
            // The type is read from the cards' selected state; with neither card selected,
            // MECHANICAL_NONE (0) is saved.
            val type: Int = if (mElectronicChimeView.isSelected) {
                ELECTRONIC_CHIME
            } else if (mMechanicalChimeView.isSelected) {
                MECHANICAL_CHIME
            } else {
                MECHANICAL_NONE
            }
            saveChimeSetup(type)
        }

        // Skip bypasses both saves and goes straight to gotoTimeZone.
        view.findViewById<View>(R.id.skip_chime_setup).setOnClickListener {
            gotoTimeZone()
        }

    }

    private fun needShow3rd(): Boolean {
        val deviceModel = AddDeviceCache.instance().deviceInfo.deviceModel
        // True for any model other than B463aj; for B463aj, true only when the chosen power type
        // is TwoLine.
        return !DeviceHelper.isB463ajModel(deviceModel) || DoorbellPowerSelectFragment.powerType == DoorbellPowerSelectFragment.DoorbellPowerType.TwoLine
    }

    private fun chooseButtonStatus() {
        // Complete is disabled only when all three hold: type cards shown, no bound bells, and no
        // type chosen. For example, true, empty and 0 give b = false; binding a bell or tapping a
        // card enables it.
        val b = (needShow3rd() && mAdapter.boundBellSns.isEmpty() && seleteType == MECHANICAL_NONE).not()
        mCompleteTv.isEnabled = b
    }

    private fun chooseChimeType(seleteType: Int) {
        // Enabling first and then calling chooseButtonStatus gives the same result, because
        // seleteType is no longer MECHANICAL_NONE.
        mCompleteTv.isEnabled = true
        this.seleteType = seleteType
        // Any value other than ELECTRONIC_CHIME selects the mechanical card and image.
        val electronic = seleteType == ELECTRONIC_CHIME
        mElectronicChimeView.isSelected = electronic
        mMechanicalChimeView.isSelected = !electronic
        mElectronicImg.isSelected = electronic
        mMechanicalImg.isSelected = !electronic
        chooseButtonStatus()
    }

    /**
     * Called by the adapter to fetch one chime's ringtones; the results come back through the
     * chimeRingtoneMap observer.
     */
    override fun loadRingtone(deviceId: String) {
        vm.loadSingleChimeRingtone(deviceId)
    }

    private fun saveChimeSetup(type: Int) {
        // The dialog is shown before the asynchronous call; each non-success reply hides it and
        // shows a toast.
        showProgressDialog("", false)
        mSetChimeTypeHandler = object : HandlerProvider() {
            override fun handleMessageSafely(message: Message?) {
                when (message?.what) {
                    // what == 1 is treated as success and chains into the second save, which keeps
                    // the dialog up.
                    1 -> saveWifiChimeSetup()
                    else -> {
                        hideProgressDialog()
                        showToast(R.string.chime_setup_failed)
                    }
                }
            }

        }
        // Stores the chosen type (0, 1 or 2) as an int flag on the device; the reply goes to the
        // handler above.
        mDeviceModel.setDeviceIntFlag(mDeviceId, "0", type, mSetChimeTypeHandler?.getHandler())
    }

    private fun saveWifiChimeSetup() {
        showProgressDialog("", false)
        mSetChimeWifiHandler = object : HandlerProvider() {
            override fun handleMessageSafely(message: Message?) {
                when (message?.what) {
                    1 -> gotoTimeZone()
                    else -> {
                        hideProgressDialog()
                        showToast(R.string.chime_setup_failed)
                    }
                }
            }

        }
        // The bindings are read from the adapter at save time, so they reflect the latest relate
        // changes.
        val list = mAdapter.chimeBindings

        mDeviceModel.setDeviceAbilities(mDeviceId, list, mSetChimeWifiHandler?.getHandler())
    }

    /**
     * Hides any progress dialog, because this is reached both from a successful save and from
     * skip. The device is looked up by mDeviceId; any of the three audio abilities routes to audio
     * recording, otherwise to the time zone page.
     */
    fun gotoTimeZone() {
        hideProgressDialog()
        val helper = ServiceProviders.getDeviceCacheManager()
        val bySn = helper.getDeviceBySn(mDeviceId)
        val bundle = Bundle()
        if (bySn.hasAbility("AudioEncodeControl")
            || bySn.hasAbility("AudioEncodeControlV2")
            || bySn.hasAbility("AECV3")
        ) {
            AddDeviceNavigator.showAudioRecording(this, bundle)
        } else {
            AddDeviceNavigator.showTimeZone(this)
        }

    }

    /**
     * Releases the device model and the type handler's pending messages once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mDeviceModel.unInit()
        mSetChimeTypeHandler?.removeCallbacksAndMessages(null)
        mSetChimeTypeHandler?.release()
    }

    companion object {
        /**
         * These values are sent as the device's chime type flag and also used as seleteType.
         */
        private const val ELECTRONIC_CHIME = 2
        private const val MECHANICAL_CHIME = 1
        private const val MECHANICAL_NONE = 0

        /**
         * Puts the "device_id" argument that initData reads and casts to String.
         */
        fun newInstance(deviceId: String): ChimeSetupFragment {
            val fragment = ChimeSetupFragment()
            val bundle = Bundle()
            bundle.putString("device_id", deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
