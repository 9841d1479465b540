/*
 * Shows the doorbell mounting instructions while a device is being added, then moves on to the
 * power-off step. newInstance stores the device serial in the arguments under "device_param".
 * onViewCreated renders two HTML-formatted hints, and its next button reads the serial back to
 * navigate.
 */
package com.mm.android.ralbera.devices.adddevices.doorbell

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mm.android.ralbera.R
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.mobilecommon.widget.CommonTitle

class DB11MountGuideFragment : BaseAddDeviceFragment() {

    lateinit var hintView1: TextView
    lateinit var hintView2: TextView
    lateinit var nextBt: View

    companion object {
        /**
         * Creating the fragment through this factory matters: without the stored argument, the
         * next button does nothing.
         */
        fun newInstance(sn: String): DB11MountGuideFragment {
            val fragment = DB11MountGuideFragment()
            val bundle = Bundle()
            bundle.putString("device_param", sn)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initTitle(title: CommonTitle?) {
        super.initTitle(title)
        title?.initView(View.GONE, 0, R.string.mountGuideTitle)
    }

    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.db11MountGuide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hintView1 = view.findViewById(R.id.tvMountHint1)
        hintView2 = view.findViewById(R.id.tvMountHint2)
        // Html.fromHtml renders markup in the string resources as styled text rather than literal
        // tags.
        hintView1.text = Html.fromHtml(getString(R.string.mountHint1))
        hintView2.text = Html.fromHtml(getString(R.string.mountHint2))
        nextBt = view.findViewById(R.id.tvDmgNext)
        nextBt.setOnClickListener {
            // If the arguments or the key are missing, the click is silently ignored; otherwise
            // the stored value is cast to String.
            arguments?.get("device_param")?.let { sn ->
                AddDeviceNavigator.showDoorbellTurnoffPower(this, sn as String)
            }
        }
    }
}
