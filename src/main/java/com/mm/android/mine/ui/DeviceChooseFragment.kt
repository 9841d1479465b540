/*
 * Lets the user pick devices from a server-loaded list and saves the chosen set into a FeedbackVM
 * shared at activity scope. On load, each device's selection is copied from the saved map; toggles
 * in the adapter then enable the save button only while the selection differs from that map.
 * Confirming replaces the saved map with the selected devices, while leaving by back asks
 * requireQuit whether there are unsaved changes.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.ralbera.R
import com.mm.android.mine.adapter.DeviceChooseAdapter
import com.mm.android.mine.databinding.DeviceChooseBinding
import com.mm.android.mine.viewmodel.DeviceChooseVM
import com.mm.android.mine.viewmodel.FeedbackVM
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.entity.DeviceDetailInfo

class DeviceChooseFragment : BaseFragment() {
    lateinit var adapter: DeviceChooseAdapter

    /**
     * Scoped to the hosting activity, so the saved device map outlives this fragment and is shared
     * with other screens of that activity.
     */
    private val feedbackVM by lazy {
        ViewModelProviders.of(activity!!).get(FeedbackVM::class.java)
    }
    /**
     * Scoped to this fragment and supplies the loading state, the save-enable LiveData and the
     * device list.
     */
    private val deviceChooseVM by lazy {
        ViewModelProviders.of(this).get(DeviceChooseVM::class.java)
    }

    // True when any device's selection differs from the saved selection
    private fun isModified(): Boolean {
        // If the saved map is null, containsKey yields null, which differs from every device's
        // Boolean, so any loaded device counts as modified; with no adapter list the result is
        // false.
        return adapter.getDeviceList()?.any {
            feedbackVM.deviceDetails.value?.containsKey(it.deviceId) != it.isSelected
        } ?: false

    }

    private fun onConfirmClicked(view: View) {
        // Saved map {A}, devices A and B selected, gives {A: infoA, B: infoB}; with no list the
        // map is empty, and a repeated deviceId keeps the last entry.
        feedbackVM.deviceDetails.setValue(
            (adapter.getDeviceList()?.filter {
                it.isSelected
            } ?: arrayListOf()).map {
                it.deviceId to it
            }.toMap()
        )
        popup()
    }

    private fun onDevicesLoaded(list: List<DeviceDetailInfo>?) {
        val devices = list ?: arrayListOf()
        devices.forEach {
            it.isSelected = feedbackVM.deviceDetails.value?.containsKey(it.deviceId) ?: false
        }
        adapter.setDeviceList(devices)
        adapter.refresh()

        // Selections were just copied from the saved map, so isModified() reports no change here
        // and the button stays disabled until a toggle.
        deviceChooseVM.getSaveEnable().setValue(adapter.getDeviceList()?.any { it.isSelected }?: false && isModified() )
    }

    override fun onBackPressed(): Boolean {
        requireQuit(isModified()
        ) { popup() }

        // Returning true consumes the back press; the fragment closes only through requireQuit's
        // callback.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<DeviceChooseBinding>(
            inflater,
            R.layout.mine_fragment_device_choose, container, false
        ).apply {
            viewModel = deviceChooseVM
            // Binding needs a lifecycle owner so LiveData in deviceChooseVM updates the layout.
            lifecycleOwner = this@DeviceChooseFragment
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressDialogCancelable(false)
        observerLoading(deviceChooseVM.loading)

        // The adapter must be assigned before the observer below fires, since onDevicesLoaded
        // reads this lateinit field.
        adapter = DeviceChooseAdapter().apply {
            setOnSelectChangedListener {
                deviceChooseVM.getSaveEnable().setValue(it && isModified())
            }
        }

        view.findViewById<RecyclerView>(R.id.deviceList)!!.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }

        view.findViewById<TextView>(R.id.confirmButton)!!.run {
            setOnClickListener(this@DeviceChooseFragment::onConfirmClicked)
        }

        // Observing before loadDeviceList() makes sure the fetched list reaches onDevicesLoaded.
        deviceChooseVM.getDeviceListFromServer().observe(this) {
            onDevicesLoaded(it)
        }

        deviceChooseVM.loadDeviceList()
    }
}
