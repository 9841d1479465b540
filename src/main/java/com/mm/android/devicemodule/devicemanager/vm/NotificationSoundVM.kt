/*
 * Changes one sound in the push configuration kept by the SaaS provider and reports the outcome
 * through LiveData. setSound waits for the app provider's callback to get the app key and client
 * push id. It reads the current push config, parses its sound field, replaces either the doorbell
 * sound or the other-event sound, and writes the whole JSON back. loading is raised at the start
 * and cleared on each path that finishes.
 */
package com.mm.android.devicemodule.devicemanager.vm

import androidx.lifecycle.MutableLiveData
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.NotificationSoundConfig
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.utils.DateUtils
import kotlinx.coroutines.launch

class NotificationSoundVM : BaseViewModel() {

    /**
     * Pairs the requested sound value with the error, or with null on success, so observers can
     * tell which change the outcome belongs to.
     */
    val soundConfigResult = MutableLiveData<Pair<String, BusinessException?>>()

    fun setSound(isDoorbell: Boolean, soundValue: String) {
        loading.value = true
        ServiceProviders.getAppProvider().registerCallback({ ss ->
            scope.launch {
                // The callback's list is read by position: index 0 is the app key, index 1 the
                // client push id.
                val appKey = ss[0];
                val clientPushId = ss[1];
                var currentPushConfigRet = KtCoroutineHelper.runSuspend {
                    ServiceProviders.getSaasProvider().getPushConfig(appKey, clientPushId, 15000)
                }
                // When the read fails, nothing is written back.
                if (!currentPushConfigRet.isSuccess) {
                    loading.value = false
                    soundConfigResult.value = Pair(soundValue, currentPushConfigRet.error)
                    return@launch
                }
                val ddd = currentPushConfigRet.data

                // Starting from the stored sound settings keeps the sound that is not being
                // changed as it was.
                val soundConfig = NotificationSoundConfig.parse(ddd?.sound)
                if (isDoorbell) {
                    soundConfig.callBellEvent = soundValue
                } else{
                    soundConfig.otherEvent = soundValue
                }
                val soundConfigJsonModified = soundConfig.toJson()
                val language = ServiceProviders.getAppProvider().language
                val timezoneOffset = DateUtils.getTimeZoneOffset()
                val result = KtCoroutineHelper.runSuspend {
                    ServiceProviders.getSaasProvider().updatePushConfig(
                        appKey,
                        clientPushId,
                        language,
                        "yyyy-MM-dd HH:mm:ss",
                        soundConfigJsonModified,
                        timezoneOffset,
                        15000
                    )
                }
                if (result.isSuccess) {
                    soundConfigResult.value = Pair(soundValue, null)
                } else {
                    soundConfigResult.value = Pair(soundValue, result.error)
                }
                loading.value = false
            }
        })
    }


}
