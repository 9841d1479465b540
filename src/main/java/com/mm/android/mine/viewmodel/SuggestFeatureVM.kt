/*
 * Backs a feedback form whose screen binds the email, name and problem text to the exposed live
 * data. After edits, the screen calls onRequiredFieldChanged to refresh sendEnable and
 * hasInputInfo. sendReport validates the email, then in viewModelScope sets loading and sends the
 * trimmed fields with the account id through the SaaS provider. It publishes the outcome in
 * reportRet and clears loading.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.ralbera.R
import androidx.lifecycle.viewModelScope
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.helper.KtCoroutineResult
import com.mm.android.mobilecommon.utils.StringCryptoUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class SuggestFeatureVM : BaseViewModel() {

    private val emailAddress = MutableLiveData<String>()

    private val fullName = MutableLiveData<String>()

    private val problem = MutableLiveData<String>()

    private val hasInputInfo = MutableLiveData<Boolean>()

    private val sendEnable = MutableLiveData<Boolean>()

    private val hideSoftInput = MutableLiveData<Boolean>()

    private val reportRet = MutableLiveData<KtCoroutineResult<Boolean>>()

    fun getEmailAddress(): MutableLiveData<String> {
        return emailAddress
    }

    fun getFullName(): MutableLiveData<String> {
        return fullName
    }

    fun getHasInputInfo(): MutableLiveData<Boolean> {
        return hasInputInfo
    }

    fun getHideSoftInput(): MutableLiveData<Boolean> {
        return hideSoftInput
    }

    fun getProblem(): MutableLiveData<String> {
        return problem
    }

    fun getReportRet(): MutableLiveData<KtCoroutineResult<Boolean>> {
        return reportRet
    }

    fun getSendEnable(): MutableLiveData<Boolean> {
        return sendEnable
    }

    /**
     * sendEnable needs all three fields non-blank, while hasInputInfo needs any one. For example,
     * name "Ann", email "  " and problem "x" give sendEnable false and hasInputInfo true, and the
     * method returns false.
     */
    fun onRequiredFieldChanged(): Boolean {
        var refreshSendEnable = allRequiredFieldInput()
        sendEnable.value = refreshSendEnable

        hasInputInfo.value = anyRequiredFieldInput()

        return refreshSendEnable
    }


    fun sendReport() {
        // Set before validation, so the keyboard is hidden even when the email is rejected.
        hideSoftInput.value = true
        val currentEmail = emailAddress.value
        // On a bad email nothing is sent, loading is never set and reportRet keeps its previous
        // value.
        if (!StringCryptoUtils.isEmail(currentEmail)) {
            ToastUtils.showToast(R.string.email_format_error)

            return
        }
        viewModelScope.launch {
            loading.value = true
            // The result is held in a handle that is queried afterwards with isSuccess and
            // getException, instead of being handled inline.
            var coverHandle = KtCoroutineHelper.execute {
                ServiceProviders.getSaasProvider().sendSuggestFeature(
                    problem.trimmedValue(),
                    emailAddress.trimmedValue(),
                    fullName.trimmedValue(),
                    ServiceProviders.getAccountProvider().getAccountId().toString(),
                    15 * 1000
                )
            }
            val errorCode = coverHandle.getException()
            if (!coverHandle.isSuccess()) {
                // Error code 23025 gets its own tip, and any other failure shows the text that
                // ErrorMessageUtils builds from the exception.
                if (errorCode != null && errorCode.errorCode == 23025) {
                    ToastUtils.showToast(R.string.report_rejected_tip)
                } else {
                    ToastUtils.showToastText(ErrorMessageUtils.getErrorMessage(coverHandle.getException()))
                }
            }
            // The handle is published on success and failure alike, before loading is cleared.
            reportRet.value = coverHandle
            loading.value = false
        }
    }

    /**
     * A null value yields "", and surrounding whitespace is dropped, so "  a b " becomes "a b".
     */
    private fun MutableLiveData<String>.trimmedValue(): String {
        val trim = value?.trim()
        if (trim == null) {
            return ""
        }
        return trim.toString()
    }

    private fun allRequiredFieldInput(): Boolean {
        return fullName.hasData() && emailAddress.hasData() && problem.hasData()
    }

    private fun anyRequiredFieldInput(): Boolean {
        return fullName.hasData() || emailAddress.hasData() || problem.hasData()
    }

    // Decides by the declared value type whether the field counts as filled in
    private inline fun <reified T> MutableLiveData<T>.hasData(): Boolean {
        // T is reified, so the branch follows the declared type argument. Whitespace-only strings
        // count as empty, a Boolean returns its own value, and any other type yields false.
        when (T::class) {
            String::class -> {
                val text = this.value as String?
                if (text != null && text.trim().isNotEmpty()) {
                    return true
                }
            }
            Boolean::class -> {
                val flag = this.value as Boolean?
                if (flag != null) {
                    return flag
                }
            }
            List::class -> {
                val list = this.value as List<*>?
                if (list != null) {
                    return list.isNotEmpty()
                }
            }
        }
        return false
    }
}
