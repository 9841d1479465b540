package com.mm.android.devicemodule.devicemainpage.views.popwindow

import androidx.lifecycle.MutableLiveData
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.PushAlertStatus

/**
 * The alert status being edited in the snooze list; it is saved by the list's owner.
 */
class SnoozeListVM : BaseViewModel() {

    val pushSwitchStatus = MutableLiveData<PushAlertStatus>()

    fun turnOnAlert() {
        pushSwitchStatus.value = PushAlertStatus(PushAlertStatus.ON)
    }

    fun turnOffAlert() {
        pushSwitchStatus.value = PushAlertStatus(PushAlertStatus.OFF)
    }

    fun snooze(durationIndex: Int) {
        pushSwitchStatus.value = PushAlertStatus.snooze(durationIndex)
    }
}
