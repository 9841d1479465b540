/*
 * Loads the device detail list from the SaaS provider for a device selection screen and exposes it
 * with an empty-view flag. loadDeviceList sets loading, runs the query through
 * KtCoroutineHelper.request, and shows a toast with the error message on failure. It posts a list
 * in every case, an empty one when the request fails or returns null, then clears loading and
 * derives the empty-view flag from the posted list.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.DeviceDetailInfo
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeviceChooseVM : BaseViewModel() {

    private val showEmptyView = MutableLiveData<Boolean>()
    private val saveEnable = MutableLiveData<Boolean>()

    private val deviceListFromServer = MutableLiveData<List<DeviceDetailInfo>>()

    fun getDeviceListFromServer(): MutableLiveData<List<DeviceDetailInfo>> {
        return deviceListFromServer
    }

    fun getSaveEnable(): MutableLiveData<Boolean> {
        return saveEnable
    }

    fun getShowEmptyView(): MutableLiveData<Boolean> {
        return showEmptyView
    }

    /**
     * The Job is returned so the caller can cancel or join the load.
     */
    fun loadDeviceList(): Job {
        return scope.launch {
            loading.setValue(true)
            val result: KtCoroutineResult<MutableList<DeviceDetailInfo>?> = KtCoroutineHelper.request {
                ServiceProviders.getSaasProvider().queryDeviceDetailList(15000)
            }
            when {
                result.isSuccess() -> {
                }
                else -> {
                    ToastUtils.showToast(ErrorMessageUtils.getMessage(result.getError()))
                }
            }
            // Null data becomes an empty list, so observers of the device list never receive null.
            getDeviceListFromServer().setValue(result.getData()?: arrayListOf())
            loading.setValue(false)
            // This reads back the list just posted, so with three devices the flag is false, and
            // after a failed request it is true.
            getShowEmptyView().setValue(getDeviceListFromServer().value?.isEmpty() ?: true)
        }
    }
}
