/*
 * Derives playback page UI flags from the selected window's playBegin, playSpeed and loading
 * events, plus orientation and user taps, through MediatorLiveData sources. Playback start enables
 * playing, snapshots and speed control, while recording and sound also need normal speed and a
 * playback that has begun. The landscape toolbar and the portrait progress hint toggle on taps and
 * appear on events, and each calls delayToResetValue with DELAY_MILLS after becoming visible.
 */
package com.mm.android.playmodule.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment

/**
 * 回放共用
 */
class MediaPlaybackBaseVM : MediaPlayVM() {
    companion object {
        /**
         * 5 * 1000L gives 5000 ms, the delay passed to delayToResetValue.
         */
        const val DELAY_MILLS = 5 * 1000L
    }

    val showSpeedControl = MediatorLiveData<Boolean>()

    /**
     * Unlike the live preview VM, playBegin re-enables speed control here without checking any
     * mode.
     */
    val enableSpeedControl = MediatorLiveData<Boolean>().apply {
        addSource(onCameraAdded) {
            this.value = false
        }
        addSource(selectedWindow.onLoading) {
            this.value = false
        }
        addSource(selectedWindow.playBegin) {
            this.value = true
        }
    }

    /**
     * Sound is offered again when playback starts, at normal speed only.
     */
    val resetSpeed = MediatorLiveData<Boolean>().apply {
        addSource(selectedWindow.playBegin) {
            this.value = selectedWindow.isNormalSpeed()
        }
    }

    val playEnable = MediatorLiveData<Boolean>().apply {
        addSource(selectedWindow.playBegin) {
            this.value = true
        }
    }

    val snapshotEnable = MediatorLiveData<Boolean>().apply {
        addSource(selectedWindow.playBegin) {
            this.value = true
        }
    }

    /**
     * 仅正常速度播放时可用
     */
    val recordVideoEnable = MediatorLiveData<Boolean>().apply {
        addSource(selectedWindow.playSpeed) {
            // A non-null playBegin value means playback began at least once, so a speed change
            // before that yields false, for example NORMAL_SPEED before any playBegin gives false.
            this.value = (it == MediaPlayBaseFragment.NORMAL_SPEED) && selectedWindow.playBegin.value != null
        }
        addSource(selectedWindow.playBegin) {
            // This flag is also recomputed on playBegin, so whichever of speed change or playback
            // start emits last decides it.
            this.value = selectedWindow.isNormalSpeed()
        }
    }

    val soundEnable: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Unlike recordVideoEnable, this has no playBegin source, so it only updates when the
        // speed changes.
        addSource(selectedWindow.playSpeed) {
            this.value = (it == MediaPlayBaseFragment.NORMAL_SPEED) && selectedWindow.playBegin.value != null
        }
    }

    val soundOpened = MediatorLiveData<Boolean>()

    /**
     * Whether the played channel supports the fish-eye (LRRF) view.
     */
    val lrrfSupport = MutableLiveData<Boolean>()

    val playedTimeAdjusting = MutableLiveData<Boolean>()

    val slideEnterSpeedChoices: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            addSource(onWindowSelectedFromUser) {
                this.value = false
            }
        }


    /**
     * 横屏时点击切换显示，显示后延时隐藏
     */
    val showLandscapeToolBar: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            // Any orientation change hides the toolbar.
            addSource(isLandscape) {
                this.value = false
            }
            addSource(slideEnterSpeedChoices) {
                if (it) {
                    this.value = false
                }
            }
            addSource(onWindowSelectedFromUser) {
                // Taps toggle the toolbar only in landscape, and an unset value counts as hidden,
                // so the first tap shows it and calls the delayed reset.
                if (isLandscape.value ?: false) {
                    this.value = !(this.value ?: false)
                    if (this.value ?: false) {
                        delayToResetValue(false, DELAY_MILLS)
                    }
                }
            }
            addSource(playedTimeAdjusting) {
                // Adjusting the played time forces the toolbar visible in landscape and calls the
                // delayed reset again.
                if (isLandscape.value ?: false) {
                    this.value = true
                    delayToResetValue(false, DELAY_MILLS)
                }
            }
        }

    /**
     * 点击切换显示，显示后延时隐藏
     */
    val showVerticalPlayProgressHint: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(isLandscape) {
            this.value = false
        }
        addSource(onWindowSelectedFromUser) {
            // Toggles on every tap regardless of orientation, unlike the landscape toolbar.
            this.value = !(this.value ?: false)
            if (this.value ?: false) {
                delayToResetValue(false, DELAY_MILLS)
            }
        }
        addSource(selectedWindow.playBegin) {
            // Each playback start shows the hint and calls its delayed reset.
            this.value = true
            delayToResetValue(false, DELAY_MILLS)
        }
    }

}
