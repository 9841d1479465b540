/*
 * Loads a device's snooze state from the device cache when an intent arrives and hands it to the
 * view, and saves a new snooze setting for a device channel. setSnoozeMode turns the time string
 * into an index, then subscribes on IO to requestSetSnoozeMode, which waits for the app provider's
 * callback and passes its first string to the SaaS request on a new thread. On success the cache
 * is updated and an ActionEvent is posted; either way the view gets a toast and onSaveResult.
 * onNewIntent should run before setSnoozeMode so the posted event carries the intended mDeviceId.
 */
package com.mm.android.devicemodule.devicemanager.presenter

import android.content.Intent
import android.os.Bundle
import app.api.config.ServiceProviders
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.contract2.SnoozeModeSettingContract
import com.mm.android.mobilecommon.base.mvp.BasePresenter
import com.mm.android.mobilecommon.entity.PushAlertStatus
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.thread.RxThread
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscriber
import kotlin.concurrent.thread

/**
 * 消息免打扰
 */
class SnoozeModePresenter(view: SnoozeModeSettingContract.View?) :
        BasePresenter<SnoozeModeSettingContract.View>(view),
        SnoozeModeSettingContract.Presenter {

    /**
     * Replaced by the "device_id" extra in onNewIntent; the success event posts this value,
     * not the device argument.
     */
    var mDeviceId: String? = ""
    val rxThread = RxThread()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // These defaults reach the view unchanged when the intent is null or the id is not found
        // in the device cache.
        var snoozeMode = "on"
        var snoozeDuration = 0
        intent?.run {
            mDeviceId = getStringExtra("device_id")
            ServiceProviders.getDeviceCacheManager().getDeviceById(mDeviceId)?.run {
                snoozeMode = snoozeStatus
                snoozeDuration = this.snoozeDuration
            }
        }
        viewRef.get()?.initSnoozeMode(snoozeMode, snoozeDuration)
    }

    override fun setSnoozeMode(device: String?, channel: String?, snoozeTime: String?, enable: String?) {
        // Computed once on the caller's thread, so the cache update and the event bundle use the
        // same index.
        val durationIndex = PushAlertStatus.snoozeDurationStringToIndex(snoozeTime)
        rxThread.subscribeOnIo(object : Subscriber<Any?>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(any: Any?) {
                // The producer only emits the Boolean from setSnoozeModeWithToken, so this cast
                // matches what is sent.
                val result = any as Boolean
                val view = viewRef.get()
                if (result) {
                    val actionEvent = ActionEvent("update_snooze_status")
                    val bundle = Bundle()
                    bundle.putString("device_id", mDeviceId)
                    bundle.putString("SNOOZE_STATUS", enable)
                    bundle.putInt("SNOOZE_DURATION", durationIndex)
                    actionEvent.bundle = bundle
                    EventBus.getDefault().post(actionEvent)
                    view?.showToastInfo(R.string.snooze_mode_set_success)
                } else {
                    view?.showToastInfo(R.string.snooze_mode_set_failed)
                }
                view?.onSaveResult(result)
            }
        }, Observable.OnSubscribe<Any> { subscriber ->
            requestSetSnoozeMode(device, channel, snoozeTime, enable, durationIndex, subscriber)
        })
    }
}

/**
 * Nothing is emitted until the provider invokes this callback, so the IO subscription waits on it.
 */
private fun requestSetSnoozeMode(device: String?, channel: String?, snoozeTime: String?, enable: String?, duration: Int, subscriber: Subscriber<in Any>) {
    ServiceProviders.getAppProvider().registerCallback {
        setSnoozeModeWithToken(device, channel, snoozeTime, enable, duration, subscriber, it)
    }
}

private fun setSnoozeModeWithToken(device: String?, channel: String?, snoozeTime: String?, enable: String?, duration: Int,
                                   subscriber: Subscriber<in Any>, it: Array<String>) {
    // The request runs on its own thread, so onNext, and the view updates it triggers, are called
    // from that thread; onCompleted is not called here.
    thread {
        var result: Boolean = false
        try {
            result = ServiceProviders.getSaasProvider().setChannelSnoozeStatus(device, channel, it[0], "Android", snoozeTime, enable, 15 * 1000)
        } catch (e: BusinessException) {
            // a failed request is reported as false
        }
        if (result) {
            // Updating only after success lets a later onNewIntent read the saved state from the
            // cache.
            ServiceProviders.getDeviceCacheManager().updateSnoozeStatus(device, channel, enable, duration)
        }
        subscriber.onNext(result)
    }
}
