package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Extends ProgressContract, so restoreState, commit and getText are part of this presenter too.
 */
public interface DeviceVideoContract {
    /**
     * Most view calls come in show and hide pairs; keep both halves when adding or removing one.
     */
    interface View2 extends ProgressContract.View2 {
        void onPlayClick();

        void onStatusChange();

        void showPlayButton();

        void hidePlayButton();

        void onRecordClick();

        void onSnapClick();

        void onTalkClick();

        void onAudioClick();

        void onStreamChange();

        void showPlayStatus();

        void hidePlayStatus();

        void showStatusBar();

        void hideStatusBar();

        void showPresetView();

        void hidePresetView();

        void showToolBar();

        void hideToolBar();

        void showChannelList();

        void hideChannelList();

        void showStreamMenu();

        void hideStreamMenu();

        void showTimeline();

        void hideTimeline();

        void showFullScreen();

        void exitFullScreen();

        void showPtzPanel();

        void hidePtzPanel();

        void initVideoView();

        void showErrorView();

        void onErrorRetry();

        void hideErrorView();

        void showRecordButton();

        void hideRecordButton();

        void showSnapButton();

        void hideSnapButton();

        void showTalkButton();

        void hideTalkButton();

        void showAudioButton();

        void hideAudioButton();

        void showVideoLoading();

        void hideVideoLoading();

        void showAlarmIcon();

        void hideAlarmIcon();

        void onAlarmClick();

        void onChannelClick();

        void onTimelineClick();

        void onPresetClick();

        void onPtzClick();

        void onFullScreenClick();
    }

    interface Presenter extends ProgressContract.Presenter {
        boolean isRecording();

        void setMute(boolean status);

        void setAudioEnabled(boolean status);

        boolean isPlaying();

        /**
         * onStart and onStop take no arguments; the presenter holds the channel and device,
         * exposed by the getters below.
         */
        void onStop();

        void onStart();

        DHChannel getChannel();

        DHDevice getDevice();

        void release();
    }
}
