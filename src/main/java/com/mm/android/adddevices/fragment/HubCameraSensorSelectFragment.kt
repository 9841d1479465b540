/*
 * Lets the user pick one sensor row, writes the matching model into the shared AddDeviceCache
 * device info, and moves to the next screen. onViewCreated copies the arguments into mBundle and
 * then wires the rows so each tap goes through chooseChimeType. The complete handler reads the
 * rows' selected flags to choose the model and the next screen, while apNum in the cache decides
 * whether the motion and entryway rows are enabled.
 */
package com.mm.android.adddevices.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.ralbera.R
import com.mm.android.adddevices.cache.AddDeviceCache
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.showByFlag

/**
 * 添加门磁、门铃等传感设备选择界面
 */
class HubCameraSensorSelectFragment : BaseAddDeviceFragment() {
    companion object {
        /**
         * The bundle becomes the fragment's arguments, which initData later copies into mBundle
         * for every navigation call.
         */
        fun newInstance(bundle: Bundle): HubCameraSensorSelectFragment {
            val fragment = HubCameraSensorSelectFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val MAX_CAMERA_COUNT = 6
        private const val MAX_AP_COUNT = 32
    }

    private lateinit var mMotionSensorView: View
    private lateinit var mEntrywaySensorView: View
    private lateinit var wireFreeSensorView: View
    private lateinit var wireFreeSensorImg: ImageView
    private lateinit var mmMotionSensorImg: ImageView
    private lateinit var mEntrywaySensorImg: ImageView
    private lateinit var mCompleteTv: TextView
    private var mBundle: Bundle? = null
    override fun initTitle(titleView: CommonTitle?) {
        super.initTitle(titleView)
        titleView?.initView(0, 8, R.string.hub_camera_sensor_select_title)
    }

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hub_camera_sensor_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView(view)
    }

    private fun initData() {
        mBundle = arguments
    }

    private fun initView(view: View) {
        mMotionSensorView = view.findViewById(R.id.motion_sensor_cl)
        mEntrywaySensorView = view.findViewById(R.id.entryway_sensor_cl)
        wireFreeSensorView = view.findViewById(R.id.wire_free_sensor_cl)
        wireFreeSensorImg = view.findViewById(R.id.wifi_free_sensor_select_iv)
        mmMotionSensorImg = view.findViewById(R.id.motion_sensor_select_iv)
        mEntrywaySensorImg = view.findViewById(R.id.entryway_sensor_select_iv)
        mCompleteTv = view.findViewById(R.id.add_setup_sensor_tv)
        // The cache's device info is captured once here and changed later by the complete handler,
        // so the model goes into shared state rather than into the bundle.
        val deviceInfo = AddDeviceCache.instance().deviceInfo
        mMotionSensorView.showByFlag(false)
        mEntrywaySensorView.showByFlag(false)
        mMotionSensorView.setOnClickListener { this.chooseChimeType(it) }
        mEntrywaySensorView.setOnClickListener { this.chooseChimeType(it) }
        wireFreeSensorView.setOnClickListener { this.chooseChimeType(it) }
        // Stays disabled until a row tap reaches chooseChimeType, so the handler below normally
        // finds a selected row.
        mCompleteTv.isEnabled = false
        mCompleteTv.setOnClickListener {
            // Motion and entryway assign their model and fall through to AP pairing, while
            // wire-free writes its own model and returns early. With no row selected, nothing is
            // written and no navigation happens.
            deviceInfo.deviceModel = if (mMotionSensorView.isSelected) {
                "AM41TK"
            } else if (mEntrywaySensorView.isSelected) {
                "AK41TK"
            } else if (wireFreeSensorView.isSelected) {
                deviceInfo.deviceModel = "H871T6"
                // A positive channelNum leads to the camera list, and zero or negative leads to
                // the doorbell screen.
                if (deviceInfo.channelNum > 0) {
                    AddDeviceNavigator.showHubCameraList(activity, mBundle)
                } else {
                    AddDeviceNavigator.showDoorbellOldVideoAsParent(this, mBundle)
                }
                return@setOnClickListener
            } else {
                return@setOnClickListener
            }
            AddDeviceNavigator.showApPairing(this@HubCameraSensorSelectFragment, mBundle)
        }

        // max ap count = 32
        val apCount = AddDeviceCache.instance().deviceInfo.apNum
        //max camera count = 6
        AddDeviceCache.instance().deviceInfo.channelNum
        // For example, apNum 31 keeps both rows enabled, while 32 or more disables them and their
        // direct children.
        val isEnabled = apCount < MAX_AP_COUNT
        updateEnableStatus(mMotionSensorView as ViewGroup, isEnabled)
        updateEnableStatus(mEntrywaySensorView as ViewGroup, isEnabled)
    }

    private fun updateEnableStatus(viewGroup: ViewGroup, isEnable: Boolean) {
        val count = viewGroup.childCount
        viewGroup.isEnabled = isEnable
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            child.isEnabled = isEnable
        }
    }

    /**
     * Only the group and its direct children change, so the check image inside each row follows
     * the row's state.
     */
    private fun updateSelectStatus(viewGroup: ViewGroup, isSelected: Boolean) {
        val count = viewGroup.childCount
        viewGroup.isSelected = isSelected
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            child.isSelected = isSelected
        }

    }

    private fun chooseChimeType(v: View?) {
        mCompleteTv.isEnabled = true
        // Every sibling that is a ViewGroup counts as a row: the tapped one becomes selected and
        // all the others are cleared, which gives a single choice.
        val parent = v?.parent as ViewGroup
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                val isSelected = child == v
                updateSelectStatus(child, isSelected)
            }
        }
    }

}
