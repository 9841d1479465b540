/*
 * Holds playback UI state as LiveData for observers of this ViewModel, plus helpers that post a
 * LiveData value after a delay. Each delayed update runs as a coroutine in scope. map keeps the
 * latest job per LiveData so that delayToResetValue can cancel a pending update before scheduling
 * another.
 */
package com.mm.android.playmodule.vm

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment
import com.mm.android.playmodule.liveplaybackmix.entity.CellWindowState

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class MediaPlayVM : BaseViewModel() {

    val isLandscape = MutableLiveData<Boolean>()

    val onCameraAdded = MutableLiveData<Int>()

    val onWindowSelectedFromUser = MutableLiveData<Int>()

    val selectedWindow = SelectedWindow()

    inner class SelectedWindow {
        val onLoading = MutableLiveData<Int>()
        val playBegin = MutableLiveData<Int>()
        val playSpeed = MutableLiveData<Float>()
        val cellWindowState = MutableLiveData<CellWindowState>()

        fun isNormalSpeed(): Boolean {
            return MediaPlayBaseFragment.NORMAL_SPEED == playSpeed.value
        }

    }

    companion object {
        @JvmStatic
        fun Float.correctSpeed(): Float {
            // Maps 0 and -1 to speed 1; any other value, e.g. 2f, is returned unchanged.
            return if (this == 0f || this == -1f) 1f else this
        }
    }

    /**
     * Keyed by LiveData instance with one job each; a newer job replaces the older entry.
     */
    val map = ArrayMap<MutableLiveData<*>, Job>()

    /**
     * Overwrites the map entry without cancelling the earlier job, so two calls on the same
     * LiveData both fire, each after its own delay.
     */
    fun <T> MutableLiveData<T>.delayToSetValue(newValue: T, millis: Long) {
        map.put(
            this, scope.launch {
                delay(millis)
                this@delayToSetValue.value = newValue
            }
        )
    }

    // Cancels the pending job for this LiveData before scheduling a new one
    fun <T> MutableLiveData<T>.delayToResetValue(newValue: T, millis: Long) {
        // Cancelling a job that already finished does nothing; nothing here removes entries, so
        // map keeps one job for every LiveData ever delayed.
        map.get(this)?.cancel()
        map.put(
            this, scope.launch {
                // With repeated calls only the last value lands: calls at 0 ms and 300 ms with a
                // 500 ms delay set the value once, at 800 ms.
                delay(millis)
                this@delayToResetValue.value = newValue
            }
        )
    }
}
