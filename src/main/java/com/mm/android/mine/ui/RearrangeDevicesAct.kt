package com.mm.android.mine.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.common.baseclass.BaseActivity
import com.mm.android.common.title.CommonTitle
import com.mm.android.mine.R
import com.mm.android.mine.adapter.DeviceTouchHelper
import com.mm.android.mine.adapter.RearrangeDevicesAdapter
import com.mm.android.mine.viewmodel.RearrangeDevicesVM

/**
 * Me > My devices: the account's devices (and the channels of multi-channel ones) in the order the
 * device list shows them; rows are dragged into a new order, which Save sends to the cloud.
 */
@Route(path = "/MineModule/activity/RearrangeDevicesActPath")
class RearrangeDevicesAct : BaseActivity() {

    private val vm by lazy { ViewModelProviders.of(this).get(RearrangeDevicesVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rearrange_devices)
        val adapter = RearrangeDevicesAdapter()
        val title = findViewById<CommonTitle>(R.id.rearrange_devices_title)
        title.setTitleTextCenter(getString(R.string.me_my_devices_text))
        title.setRightText(getString(R.string.common_save))
        title.setOnTitleClickListener { onBackPressed() }
        title.setRightListener { vm.saveSort(adapter.getSaveDeviceList()) }

        // Save is enabled only while the order differs from the one the list was opened with.
        adapter.enabledSave = vm.enabledSave
        adapter.replaceData(vm.dhDevices.toMutableList())
        val list = findViewById<RecyclerView>(R.id.rearrange_devices_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        DeviceTouchHelper(RearrangeDevicesAdapter.DeviceItemTouchHelper(adapter)).attachToRecyclerView(list)

        vm.enabledSave.observe(this, Observer { title.setRightEnable(it == true) })
        vm.saveReq.observe(this, Observer { if (it == true) finish() })
    }
}
