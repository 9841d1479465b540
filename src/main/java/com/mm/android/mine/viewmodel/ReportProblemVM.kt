/*
 * Keeps the fields of a problem-report form as LiveData, works out from them whether the report
 * can be sent, and submits it. After each edit the UI calls onRequiredFieldChanged or
 * onOptionFieldChanged. These refresh sendEnable and, in the first case, hasInputInfo. sendReport
 * checks the email and phone, then builds a SetUserFeedback request from the trimmed values inside
 * a coroutine. It posts the outcome to reportRet and sets loading around the call.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.telberen.client.api.cloud.message.SetUserFeedback
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.DeviceDetailInfo
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.utils.StringCryptoUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class ReportProblemVM:
    BaseViewModel() {

    /*
    * 是否为设备报修
    * */
    val requireChooseDevice = MutableLiveData<Boolean>()

    /**
     * Required only when requireChooseDevice is true. Otherwise a chosen device counts as optional
     * input.
     */
    val deviceChosenList = MutableLiveData<List<DeviceDetailInfo>>()

    val fullName = MutableLiveData<String>()

    val emailAddress = MutableLiveData<String>()

    val phoneNumber = MutableLiveData<String>()

    val purchasePlace = MutableLiveData<String>()

    val problem = MutableLiveData<String>()

    val mobileCarrier = MutableLiveData<String>() // 运营商

    /**
     * True once any field, required or optional, has content. It does not mean every required
     * field is filled.
     */
    val sendEnable = MutableLiveData<Boolean>()

    /**
     * True only when every required field is filled, including a chosen device when one is
     * required.
     */
    val hasInputInfo = MutableLiveData<Boolean>()

    val hideSoftInput = MutableLiveData<Boolean>()

    /**
     * Set once per send that passes validation. On failure the error toast has already been shown.
     */
    val reportRet = MutableLiveData<KtCoroutineResult<Boolean>>()

    private fun MutableLiveData<String>.data(): String {
        // A null value becomes "", so every text field of the request is non-null and trimmed.
        return value?.trim() ?: ""
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun <reified T> MutableLiveData<T>.hasData(): Boolean {
        // The reified type picks the rule. A null value is false. A String counts only if it is
        // non-blank, so "  " gives false. A Boolean counts as its own value. A List counts if it
        // is non-empty.
        return value?.let { data ->
            when (T::class) {
                String::class -> {
                    (data as String).trim().isNotEmpty()
                }
                Boolean::class -> {
                    data as Boolean
                }
                List::class -> {
                    (data as List<*>).isNotEmpty()
                }
                else -> {
                    // Any other type counts as having no data.
                    false
                }
            }
        } ?: false
    }

    /*
    * 所有必填项是否填写
    * */
    private fun allRequiredFieldInput(): Boolean {
        // 如果是报修设备，判断是否有选择设备
        if (requireChooseDevice.hasData() && !deviceChosenList.hasData()) return false

        // The email only has to be non-blank here. Its format is checked in sendReport.
        return fullName.hasData()
                    && emailAddress.hasData()
                    && problem.hasData()
    }

    /*
    * 是否有填写 非必填项 字段
    * */
    private fun anyOptionalFieldInput(): Boolean {
        // Chosen devices count as optional only when device choice is not required. Otherwise
        // anyRequiredFieldInput counts them.
        return phoneNumber.hasData() ||
                purchasePlace.hasData() ||
                mobileCarrier.hasData() ||
                    // 如果非报修设备，判断是否有选择设备
                    !requireChooseDevice.hasData() && deviceChosenList.hasData()
    }

    /*
    * 是否有填写 必填项 字段
    * */
    private fun anyRequiredFieldInput(): Boolean {
        return fullName.hasData() ||
                emailAddress.hasData() ||
                problem.hasData() ||
                    (requireChooseDevice.hasData() && deviceChosenList.hasData())
    }

    fun onRequiredFieldChanged(): Boolean {
        val allRequiredFieldInput = allRequiredFieldInput()
        hasInputInfo.value = allRequiredFieldInput
        // For example, if only the phone is typed, hasInputInfo is false but sendEnable is true.
        sendEnable.value = anyRequiredFieldInput() || anyOptionalFieldInput()
        return allRequiredFieldInput
    }

    fun sendReport() {

        hideSoftInput.value = true

        // Checked before the phone and before loading starts, so an invalid or missing email shows
        // its toast and nothing is sent.
        if (!StringCryptoUtils.isEmail(emailAddress.data())) {
            ToastUtils.showResToast(R.string.invalidEmailTip)

            return
        }

        // An empty phone skips the numeric check, because the phone is optional.
        if (phoneNumber.hasData() && !StringCryptoUtils.isNumeric(phoneNumber.value)) {

            ToastUtils.showResToast(R.string.invalidPhoneTip)

            return
        }

        scope.launch {
            loading.value = true
            reportRet.value = KtCoroutineHelper.run {

                val request = SetUserFeedback.RequestData()
                request.content = problem.data()
                request.email = emailAddress.data()
                request.phone = phoneNumber.data()
                request.name = fullName.data()
                request.place = purchasePlace.data()
                request.carrier = mobileCarrier.data()
                // A null device list is sent as an empty list.
                request.devices = deviceChosenList.value?.map {
                    SetUserFeedback.RequestData.DevicesElement().apply {
                        deviceId = it.deviceId
                        deviceModel = it.deviceModel
                        deviceVersion = it.version
                    }
                }?.toMutableList() ?: ArrayList()
                // No reply counts as a failure (2031, as the other feedback calls report it).
                ServiceProviders.getSaasProvider().setUserFeedback(request, 15000) ?: throw BusinessException(2031)
                // Reaching this line means the call returned a reply, so the result is true.
                true
            }.also {
                // A failed result is still posted to reportRet after its toast.
                if (!it.isSucceed()) {

                    ToastUtils.showTextToast(ErrorMessageUtils.getErrorMessage(it.error))

                }
            }

            // Runs after reportRet is set, so the loading state ends once the result is out.
            loading.value = false
        }
    }

    fun onOptionFieldChanged() {
        // Same rule as onRequiredFieldChanged, but hasInputInfo is left unchanged.
        sendEnable.value = anyOptionalFieldInput() || anyRequiredFieldInput()
    }

}
