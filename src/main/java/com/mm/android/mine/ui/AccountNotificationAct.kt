package com.mm.android.mine.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.common.baseclass.BaseActivity
import com.mm.android.mine.R
import com.mm.android.mine.databinding.ActivityAccountNotificationBinding
import com.mm.android.mine.viewmodel.AccountNotificationVM

/**
 * Me > Notifications: the account's alarm ring, notification period and doorbell ring, as the
 * cloud's push config holds them; the ring rows open the sound page.
 */
@Route(path = "/MineModule/activity/AccountNotificationActivityPath")
class AccountNotificationAct : BaseActivity() {

    private val vm by lazy { ViewModelProviders.of(this).get(AccountNotificationVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityAccountNotificationBinding>(this, R.layout.activity_account_notification)
        // The rows follow the view model's LiveData only with an owner.
        binding.lifecycleOwner = this
        binding.accountNotificationVm = vm
        binding.titleBar.setTitleTextCenter(getString(R.string.mine_notification_setting))
        binding.titleBar.setRightVisibility(false)
        binding.titleBar.setOnTitleClickListener { onBackPressed() }
        binding.firstItem.setTitle(R.string.message_notification_sound)
        binding.notificationItem.setTitle(R.string.Device_ConfigPud_Setting)
        binding.secondItem.setTitle(R.string.doorbell_notification_sound)
        vm.queryNotificationSetting()
    }
}
