/*
 * Backs a notification settings page: three item LiveData start in a loading state, and
 * queryNotificationSetting fills them from a push config fetched with a key delivered by a
 * registered callback. Each item LiveData is mapped into a NotificationItemState, and the two ring
 * rows carry a click action that opens a sound picker preselected with the last fetched sound.
 * normalSound and doorbellSound are shared between the query and those actions, so before any
 * successful query the picker opens with a null selection. On failure the ring rows switch to an
 * error state and the period row falls back to a locally stored time.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alibaba.android.arouter.launcher.ARouter
import app.api.config.ServiceProviders
import com.mm.android.mine.R
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.CommonItemInfo
import com.mm.android.mobilecommon.entity.NotificationItemState
import com.mm.android.mobilecommon.entity.NotificationSoundConfig
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo
import com.mm.android.mobilecommon.entity.toSoundName
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.AppPrefs
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class AccountNotificationVM : BaseViewModel() {
    /**
     * Each item starts in loading so its mapped row shows loading until the query result replaces
     * it.
     */
    var normalMsgRingViewInfo = MutableLiveData<CommonItemInfo>().also {
        it.setValue(CommonItemInfo().loadingState())
    }
    var doorbellMsgRingViewInfo = MutableLiveData<CommonItemInfo>().also {
        it.setValue(CommonItemInfo().loadingState())
    }
    var notificationPeriodViewInfo = MutableLiveData<CommonItemInfo>().also {
        it.setValue(
            CommonItemInfo().loadingState()
        )
    }
    /**
     * Holds the period string after a successful query; it is set before onPeriodResult reads it.
     */
    var periodFromServer: MutableLiveData<String> = MutableLiveData()
    /**
     * Read only when a ring row is clicked, so the picker gets the value of the latest successful
     * query.
     */
    private var normalSound: String? = null
    private var doorbellSound: String? = null

    // The rows of the notification page: the alarm ring, the period and the doorbell ring.
    val normalMsgAlarmViewInfo: LiveData<NotificationItemState> =
        Transformations.map(normalMsgRingViewInfo) { it.toItemState { openSoundPage(false, normalSound) } }
    val periodMsgAlarmViewInfo: LiveData<NotificationItemState> =
        Transformations.map(notificationPeriodViewInfo) { it.toItemState(null) }
    val pluggedSirenViewInfo: LiveData<NotificationItemState> =
        Transformations.map(doorbellMsgRingViewInfo) { it.toItemState { openSoundPage(true, doorbellSound) } }

    /**
     * A null item yields a null desc and false for all three booleans; enabled and loading are
     * true only when the item reports exactly true.
     */
    private fun CommonItemInfo?.toItemState(action: (() -> Unit)?) = NotificationItemState(
        this?.desc, this != null, this?.isEnabled == true, this?.isLoading == true, action
    )

    /**
     * The doorbell flag is added as the string "true" only for the doorbell row and is absent for
     * the normal row.
     */
    private fun openSoundPage(doorbell: Boolean, selected: String?) {
        val postcard = ARouter.getInstance().build("/DHDeviceModule/activity/NotificationSoundActivityPath")
            .withString("KEY_SELECTED_INIT", selected)
        if (doorbell) postcard.withString("KEY_IS_DOORBELL", "true")
        postcard.navigation()
    }

    // period has the form "HH:mm-HH:mm"
    private fun onPeriodResult(
        periodItem: CommonItemInfo?,
        period: String?
    ): CommonItemInfo? {
        // A null item is passed through, so the caller sets the LiveData to null and the mapped
        // row receives a null item.
        if (periodItem == null) return null
        periodItem.setLoading(false)
        periodItem.setEnabled(true)
        periodItem.setArrowVisible(true)
        // Example: "22:00-06:00" splits into "22:00" and "06:00", and the next-day text is used if
        // DateUtils.isCrossDay reports a crossing; only the first two pieces are used, and null or
        // a string without "-" shows 00:00 to 23:59.
        val title: String = if (period != null && period.contains("-")) {
            val startTime = period.split("-")[0]
            val endTime = period.split("-")[1]
            if (DateUtils.isCrossDay(startTime, endTime)) {
                ResProvider.getString(R.string.mine_notification_period_next_day, startTime, endTime)
            } else {
                ResProvider.getString(R.string.mine_notification_period, startTime, endTime)
            }
        } else {
            ResProvider.getString(R.string.mine_notification_period, "00:00", "23:59")
        }
        periodItem.setDesc(title)
        return periodItem
    }

    private fun parseToSoundName(notificationType: String, soundValue: String?): String? {
        // A ring resource id of 0 for this value and type is shown as "System Default"; any other
        // value is named through toSoundName.
        return if (NotificationSoundConfig.getRingResId(soundValue, notificationType) == 0) {
            "System Default"
        } else {
            soundValue.toSoundName()
        }
    }

    fun queryNotificationSetting() {
        // The callback supplies the key array, and key[0] and key[1] are passed to getPushConfig
        // together with 15 * 1000.
        ServiceProviders.getAppProvider().registerCallback { key ->
            scope.launch {
                val callResult = KtCoroutineHelper.execute {
                    ServiceProviders.getSaasProvider().getPushConfig(
                        key[0],
                        key[1],
                        15 * 1000
                    )
                }
                if (callResult.isSuccess) {
                    val config =
                        NotificationSoundConfig.parse((callResult.data as UniPushConfigInfo?)?.sound)
                    // The sounds are stored before the rows update, so a click after success opens
                    // the picker with the fetched selection.
                    normalSound = config.otherEvent
                    doorbellSound = config.callBellEvent
                    // successState is applied to the current item; if that item is null, the
                    // LiveData is set to null.
                    normalMsgRingViewInfo.setValue(
                        normalMsgRingViewInfo.value?.successState(parseToSoundName("otherEvent", config.otherEvent))
                    )
                    doorbellMsgRingViewInfo.setValue(
                        doorbellMsgRingViewInfo.value?.successState(parseToSoundName("callBellEvent", config.callBellEvent))
                    )
                    (callResult.data as UniPushConfigInfo?)?.receiveTime?.firstOrNull().let {
                        // No receiveTime entry, a null one, or one without "-", is published as the
                        // whole-day period "00:00-23:59".
                        if (it != null) {
                            if (it.contains("-")) {
                                periodFromServer.setValue(it)
                            } else {
                                periodFromServer.setValue("00:00-23:59")
                            }
                        } else {
                            periodFromServer.setValue("00:00-23:59")
                        }
                    }

                    // periodFromServer was set just above on every branch, so the value passed
                    // here is never null.
                    notificationPeriodViewInfo.setValue(
                        onPeriodResult(notificationPeriodViewInfo.value, periodFromServer.value)
                    )
                } else {
                    normalMsgRingViewInfo.setValue(
                        normalMsgRingViewInfo.value?.errorState()
                    )
                    doorbellMsgRingViewInfo.setValue(
                        doorbellMsgRingViewInfo.value?.errorState()
                    )
                    notificationPeriodViewInfo.setValue(
                        AppPrefs.getMsgNotifyTime().run {
                            if (isNullOrEmpty()) notificationPeriodViewInfo.value?.errorState() else
                                onPeriodResult(notificationPeriodViewInfo.value, AppPrefs.getMsgNotifyTime())
                        }
                    )
                    // Every failure except error code 23029 shows a toast built from the setting
                    // name and the code.
                    if (callResult.errorCode != 23029) {
                        ToastUtils.showToast(
                            ResProvider.getString(
                                R.string.common_error_code_format,
                                ResProvider.getString(R.string.mine_notification_setting),
                                callResult.errorCode
                            )
                        )
                    }
                }
            }
        }
    }
}
