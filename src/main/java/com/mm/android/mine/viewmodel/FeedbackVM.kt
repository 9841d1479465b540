package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.DeviceDetailInfo

/**
 * Shared by the pages of a feedback activity (report form, device choice, result): the devices
 * chosen for the report and whether the title's back button is hidden.
 */
class FeedbackVM : BaseViewModel() {

    /**
     * True hides the title's back button; the result page sets it, as there is no way back.
     */
    val hideTitleLeft = MutableLiveData<Boolean>()

    /**
     * The devices chosen for the report, keyed by device id.
     */
    val deviceDetails = MutableLiveData<Map<String, DeviceDetailInfo>>()
}
