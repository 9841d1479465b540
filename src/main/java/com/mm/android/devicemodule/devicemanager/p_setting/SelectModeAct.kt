/*
 * Lets the user pick one mode for a device channel and save it. onCreate binds the layout to
 * SelectModeVM, then either takes a ResponseMapInfo passed in the intent or asks the view model to
 * load one by serial number. Each result is turned into a sorted list for SelectModeAdapter, and
 * its index is kept in previousIndex so later selections can be compared against it. Selection
 * changes drive the submit button and swipe-back. Confirm saves the selected key, and a successful
 * save hands the mode info back to the caller.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.binding.SelectModeBinding
import com.mm.android.devicemodule.devicemanager.vm.SelectModeVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.requireQuit
import com.mm.android.mobilecommon.entity.ModeInfo
import com.mm.android.mobilecommon.entity.ResponseMapInfo
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.widget.CommonTitle

class SelectModeAct : BaseFragmentActivity(), CommonTitle.OnTitleClickListener {
    private val viewModel by lazy { ViewModelProviders.of(this)[SelectModeVM::class.java] }
    private lateinit var binding: SelectModeBinding

    /**
     * Key of the mode that was selected when the data arrived. isModified compares the current
     * selection with it.
     */
    private var previousIndex: Int? = null

    var mDeviceSN: String? = null
    var mChannelId: String? = null

    private lateinit var adapter: SelectModeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_mode) as SelectModeBinding
        binding.lifecycleOwner = this
        binding.selectMode = viewModel

        // Without a serial number onCreate returns here, before initView, so no adapter or
        // observers are set up.
        mDeviceSN = intent.getStringExtra("DEVICE_SN") ?: return
        mChannelId = intent.getStringExtra("CHANNEL_ID")

        val responseMapInfo =
            intent.getSerializableExtra("LIGHT_MODE_VALUE") as ResponseMapInfo?
        if (responseMapInfo == null) {
            viewModel.loadModeInfo(mDeviceSN)
        } else {
            viewModel.modeInfoResult.value = responseMapInfo
        }

        initView()
    }

    fun initView() {
        observeLoading(viewModel.loading)
        binding.titleBar.run {
            initView(R.drawable.title_back, 0, R.string.select_mode_title)
            setOnTitleClickListener(this@SelectModeAct)
            setVisibleBottom(View.GONE)
        }
        adapter = SelectModeAdapter()
        adapter.setOnSelectionChanged {
            // Submit is enabled only when an item is selected and it differs from previousIndex.
            // Swipe-back is turned off in exactly that case.
            viewModel.submitEnabled.value = it && isModified()
            isSwipeBackEnable = !it || !isModified()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.confirmButton.setOnClickListener {
            // Does nothing if no item is selected.
            val mode = adapter.list?.find { it.selected }?.key ?: return@setOnClickListener
            viewModel.saveMode(mDeviceSN, mChannelId, mode)
        }

        viewModel.modeInfoResult.observe(this) { modeInfo ->
            previousIndex = modeInfo.index
            // Each map entry becomes one row. Values missing from motionModes get indexOf -1 and
            // so sort ahead of all listed ones.
            val modeList = modeInfo.responseMap.map { (modeKey, modeValue) ->
                ModeInfo().apply {
                    value = modeValue
                    // modeResIdMap holds the label at position 0 and the description at position
                    // 1. Values it does not know use the default strings.
                    label = getString(DeviceConstant2.modeResIdMap[value]?.get(0) ?: R.string.mode_default_name)
                    description = getString(DeviceConstant2.modeResIdMap[value]?.get(1) ?: R.string.mode_default_description)
                    key = modeKey
                    selected = key == previousIndex
                }
            }.sortedBy { DeviceConstant2.motionModes.indexOf(it.value) }

            adapter.setList(modeList)
            adapter.notifyDataSetChanged()
        }

        viewModel.saveResult.observe(this) { e ->
            if (e == null) {
                showToastRes(R.string.save_success)
                val intent = Intent()
                intent.putExtra("LIGHT_MODE_VALUE", viewModel.modeInfoResult.value)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                showToastText(ErrorMessageUtils.getErrorMessage(e))
            }
        }
    }

    private fun isModified(): Boolean {
        val selected = adapter.list?.find { it.selected }?.key
        // With nothing selected this compares against null, so a non-null previousIndex counts as
        // modified.
        return previousIndex != selected
    }

    override fun onBackPressed() {
        // Passes the modified state to requireQuit, with finish as the action to run.
        requireQuit(isModified()) { finish() }
    }

    override fun onCommonTitleClick(id: Int) {
        when (id) {
            // Id 0 gets the same handling as the system back key.
            0 -> onBackPressed()
        }
    }
}
