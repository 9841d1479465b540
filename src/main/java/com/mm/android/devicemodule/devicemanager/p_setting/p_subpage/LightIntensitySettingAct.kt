/*
 * Lets the user set a device channel's light intensity: onCreate binds the layout to
 * LightIntensityVM and either seeds the intensity from the intent or asks the view model to load
 * it. initView then reacts to save results and back-press decisions that the view model posts.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.binding.LightIntensityBinding
import com.mm.android.devicemodule.devicemanager.vm.LightIntensityVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.m.ErrorMessageUtils

/**
 * function description: 亮度设置界面
 */
class LightIntensitySettingAct : BaseFragmentActivity() {
    /**
     * Scoped to this activity by ViewModelProviders, so it outlives configuration changes.
     */
    val viewModel: LightIntensityVM by lazy {
        ViewModelProviders.of(this).get(LightIntensityVM::class.java)
    }

    lateinit var binding: LightIntensityBinding

    var mDeviceSN: String? = null
    var mChannelId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_light_intensity_setting)
        // Lets LiveData bound in the layout refresh the views while this activity is active.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        mDeviceSN = intent.getStringExtra("device_id")
        mChannelId = intent.getStringExtra("channel_id")
        // With no device id, nothing is loaded and the titles stay unset.
        mDeviceSN?.also { devSN->
            // The binding's save click passes title and subtitle as device id and channel id.
            binding.titleText = devSN
            binding.subtitleText = mChannelId
            // -1 means no value was passed in, so it is queried from the device
            intent.getIntExtra("LIGHT_INTENSITY_VALUE", -1).takeIf { it != -1 }?.also {
                viewModel.intensity.value = it
            } ?: run {
                viewModel.loadIntensity(devSN, mChannelId)
            }
        }
        initView()
    }

    override fun onBackPressed() {
        // Leaving is decided by the view model, which answers through needUserConfirmOrExit.
        viewModel.onBack()
    }

    fun initView() {
        observeLoading(viewModel.loading)
        viewModel.configRet.observe(this) {
            val value = it.first
            val e = it.second

            if (e == null) {
                showToastRes(R.string.setting_success)

                // Waits 500 ms so the success toast shows before the screen closes.
                Handler().postDelayed({
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("LIGHT_INTENSITY_VALUE", value)
                    })
                    finish()
                }, 500L)
            } else {
                showToastText(ErrorMessageUtils.getErrorMessage(e))
            }
        }
        viewModel.needUserConfirmOrExit.observe(this) {
            if (it) {
                showExitDialog()
            } else
                super.onBackPressed()
        }
    }
}
