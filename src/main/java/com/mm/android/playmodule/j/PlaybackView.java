/*
 * Declares the operations a playback view performs on LCVideoView instances: starting live,
 * recorded, encrypted or positioned playback, stopping, muting, setting source text and controls,
 * binding channel and device data, and showing cover overlays. It extends PlaybackLifecycle, so
 * implementers also handle startPlayback and onDestroy. Most methods take the LCVideoView they act
 * on as a parameter, so one implementation can drive several video views.
 */
package com.mm.android.playmodule.j;

import android.os.Handler;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlaybackListener;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;

public interface PlaybackView extends PlaybackLifecycle {

    void showPasswordDialog(VideoEncryptInputDialog.PasswordCallback callback, int res, boolean isLecloud);

    /**
     * Takes a varargs list, so a caller may pass no icon, one icon or several.
     */
    void updateStatusIcons(Integer... errorIcon);

    void setWindowLayout(int realWidthPixels, int realHeightPixels,boolean hasFocus);

    void stopVideo(LCVideoView videoView);

    void setVideoSource(LCVideoView videoView, String message);

    void setVideoControls(LCVideoView videoView, boolean isNotRecord, boolean show);

    /**
     * startLivePreview and startLivePlay both take a Handler, and only startLivePlay also takes a
     * window position.
     */
    void startLivePreview(LCVideoView videoView,Handler handler, UniChannelInfo entry, String pwd, boolean visibleTime);

    void attachVideoView(UniChannelInfo videoItem, UniDeviceInfo device, LCVideoView videoView);

    void setVideoMuted(LCVideoView videoView, boolean muted);

    /**
     * startPlaybackAt, startEncryptedPlayback and startRecordPlayback each take both the device
     * and the channel entity, plus a password or string argument.
     */
    void startPlaybackAt(LCVideoView videoView, int position, UniDeviceInfo device, UniChannelInfo videoItem, String mPwd);

    void startLivePlay(LCVideoView videoView, int position, Handler handler, UniChannelInfo videoItem, String mPwd);

    void releaseVideo();



    void startEncryptedPlayback(LCVideoView videoView, int index, UniDeviceInfo device, UniChannelInfo videoItem, String Pwd,boolean visibleTime);

    void startRecordPlayback(LCVideoView videoView, int index, UniDeviceInfo device, UniChannelInfo videoItem, String s);

    void applyVideoState(LCVideoView videoView, PlaybackListener listener, boolean visible, boolean isDragging);

    /**
     * Takes a ChannelSource rather than a video view, so it applies device state to a channel's
     * source.
     */
    void applyDeviceState(ChannelSource source, UniDeviceInfo device);

    void showCoverOverlay(LivePreviewWindowController mWindowController, String offlineInfo, String s, int index, boolean cover);

    void bindChannelView(UniChannelInfo channel, UniDeviceInfo device, LCVideoView videoView);

    void setPlayerCallback(PlayerCallback playerCallback);
}
