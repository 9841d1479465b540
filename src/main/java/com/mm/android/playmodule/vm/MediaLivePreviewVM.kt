/*
 * Derives live-preview page UI flags from isLivePreview and the selected window's playback events,
 * using MediatorLiveData so each flag recomputes whenever one of its sources emits. Speed,
 * recording and sound flags only change while the page is in playback rather than live preview,
 * and the toolbar hides when the speed choices slide in.
 */
package com.mm.android.playmodule.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment

class MediaLivePreviewVM : MediaPlayVM() {
    val isLivePreview = MutableLiveData<Boolean>()

    /**
     * True while the page is resumed; a channel is selected from outside only then.
     */
    val fragmentVisible = MutableLiveData<Boolean>()

    /**
     * Toggled by the preview-state tool of the toolbars.
     */
    val previewStateVisible = MutableLiveData<Boolean>()

    /**
     * Forwards the playBegin value only when isLivePreview is not true, so an unset isLivePreview
     * counts as playback here.
     */
    val resetSpeed = MediatorLiveData<Int>().apply {
        addSource(selectedWindow.playBegin) {
            if (isLivePreview.value != true) {
                value = it
            }
        }
    }

    /**
     * 非直播预览时，仅正常速度可用
     */
    val recordVideoEnable = MediatorLiveData<Boolean>().apply {
        addSource(selectedWindow.playSpeed) {
            // Needs isLivePreview to be exactly false, so while it is still unset, speed changes
            // leave this flag unchanged.
            if (isLivePreview.value == false) {
                value = it == MediaPlayBaseFragment.NORMAL_SPEED
            }
        }
    }

    val soundEnable = MediatorLiveData<Boolean>().apply {
        addSource(selectedWindow.playSpeed) {
            if (isLivePreview.value == false) {
                value = it == MediaPlayBaseFragment.NORMAL_SPEED
            }
        }
    }

    val showSpeedControl = MediatorLiveData<Boolean>().apply {
        addSource(isLivePreview) {
            this.value = it.not()
        }
    }

    /**
     * Loading or a camera add disables speed control, a later playBegin re-enables it outside live
     * preview, and the latest emission wins.
     */
    val enableSpeedControl = MediatorLiveData<Boolean>().apply {
        addSource(onCameraAdded) {
            this.value = false
        }
        addSource(selectedWindow.onLoading) {
            this.value = false
        }
        addSource(selectedWindow.playBegin) {
            if (isLivePreview.value != true) {
                this.value = true
            }
        }
    }

    val slideEnterSpeedChoices = MediatorLiveData<Boolean>().apply {
        addSource(onWindowSelectedFromUser) {
            value = false
        }
    }

    /**
     * This flag can only be set to false here, since no source in this class sets it true.
     */
    val showHorizontalToolbar = MediatorLiveData<Boolean>().apply {
        addSource(slideEnterSpeedChoices) {
            if (it) {
                value = false
            }
        }
    }

    /**
     * 当窗口为回放，且窗口处于异常速率播放
     */
    val isAbnormalSpeedPlayBack: Boolean
        get() = !(isLivePreview.value ?: true) && !selectedWindow.isNormalSpeed()
}
