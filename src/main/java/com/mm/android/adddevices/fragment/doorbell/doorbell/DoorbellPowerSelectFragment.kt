/*
 * A doorbell add-device screen where the user picks how the doorbell is powered, then moves on to
 * the next setup step. The constructor saves the serial and the p2pOnline flag in the arguments
 * bundle. onCreateChildView inflates the layout, wires the next button and calls initView.
 * initView makes the select items behave as a single-choice group, with the battery item checked
 * by default. The chosen type goes into the companion-level powerType, which every instance
 * shares.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.mm.android.ralbera.R
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.RoundCornerSelectItem

class DoorbellPowerSelectFragment(
    val deviceSn: String, 
    val p2pOnline: Boolean
) : BaseAddDeviceFragment() {

    /**
     * Android recreates fragments through a public no-argument constructor, and this one fills in
     * an empty serial and false.
     */
    constructor() : this("", false)

    init {
        // The serial and p2pOnline go into the arguments, and the click handler reads them back from there.
        val b = Bundle()
        b.putString("deviceSn", deviceSn)
        b.putBoolean("p2pOnline", p2pOnline)
        arguments = b
    }

    override fun initTitle(title: CommonTitle?) {
        super.initTitle(title)
        title?.initView(0, View.GONE, R.string.powerSelectTitle)
    }

    override fun onCreateChildView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.doorbellPowerSelect, null)

        view.findViewById<Button>(R.id.nextButton).setOnClickListener {
            val deviceSn = arguments?.getString("deviceSn")
            // If there are no arguments or no stored flag, the value falls back to the
            // constructor's p2pOnline.
            val p2pOnline = arguments?.getBoolean("p2pOnline", p2pOnline) ?: p2pOnline

            // When the device is already online over p2p, the power choice plays no part in where
            // the user goes next.
            if (p2pOnline) {
                AddDeviceNavigator.showDeviceEdit(this, false)
            } else {
                // Only the two-line item leads to the turn-off-power step; battery, USB or no
                // checked item all go to the video step.
                if (view.findViewById<RoundCornerSelectItem>(R.id.twoLineItem).isChecked) {
                    AddDeviceNavigator.showDoorbellTurnoffPower(this, deviceSn)
                } else {
                    AddDeviceNavigator.showDoorbellVideo(this, deviceSn)
                }
            }
        }
        // initView looks only at direct children of the inflated root, so select items nested
        // inside other layouts get no listener.
        initView(view as ViewGroup)

        return view
    }

    override fun supportSlideBack(): Boolean {
        return true
    }

    private fun initView(parent: ViewGroup) {
        val viewCount = parent.childCount
        for (i in 0..viewCount) {
            val view = parent.getChildAt(i)
            if (view is RoundCornerSelectItem) {
                view.setOnCheckedChangeListener(object: RoundCornerSelectItem.OnItemSelectedListener {
                    override fun onItemSelect(
                        item: RoundCornerSelectItem,
                        select: Boolean
                    ) {
                        if (select) {
                            // Only one item may stay checked; remember the chosen power type
                            val viewCount = parent.childCount
                            for (i in 0..viewCount) {
                                val child = parent.getChildAt(i)
                                if (child is RoundCornerSelectItem && child != item) {
                                    child.isChecked = false
                                }
                            }
                            parent.findViewById<Button>(R.id.nextButton)?.isEnabled = true
                            // Any checked item whose id is neither batteryItem nor twoLineItem
                            // counts as USB.
                            when (item.id) {
                                R.id.batteryItem -> {
                                    powerType = DoorbellPowerType.Battery
                                }
                                R.id.twoLineItem -> {
                                    powerType = DoorbellPowerType.TwoLine
                                }
                                else -> {
                                    powerType = DoorbellPowerType.USB
                                }
                            }
                        } else {
                            // The button stays enabled only while another item is still checked
                            var isSelectedOtherItem = false
                            val viewCount = parent.childCount
                            for (i in 0..viewCount) {
                                val child = parent.getChildAt(i)
                                if (child is RoundCornerSelectItem && child != item) {
                                    if (child.isChecked) {
                                        isSelectedOtherItem = true
                                        break
                                    }
                                }
                            }
                            // This lookup goes through requireView, which throws
                            // IllegalStateException if the fragment has no view at that moment.
                            requireView().findViewById<Button>(R.id.nextButton).isEnabled =
                                isSelectedOtherItem
                        }
                    }
                })
                // The battery item is checked only after its listener is attached, which makes it
                // the default choice on every fresh inflate.
                if (view.id == R.id.batteryItem) {
                    view.isChecked = true
                }
            }
        }
    }

    enum class DoorbellPowerType {
        Battery, TwoLine, USB
    }

    companion object {
        /**
         * Because this lives in the companion, the value stays after the fragment is gone and is
         * shared by all instances; it is null until an item is selected.
         */
        var powerType: DoorbellPowerType? = null

        /**
         * Factory that passes the serial and flag to the constructor, which puts them in the
         * arguments.
         */
        fun getInstance(deviceSn: String, p2pOnline: Boolean): DoorbellPowerSelectFragment {
            return DoorbellPowerSelectFragment(deviceSn, p2pOnline)
        }
    }
}
