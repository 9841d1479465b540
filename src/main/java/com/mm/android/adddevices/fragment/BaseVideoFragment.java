/*
 * Plays a guide video inside the add-device flow and routes the user onward when they tap the next
 * button. Subclasses supply the video URL and extra video setup. init finds the views, installs
 * the listeners, and loads the URL only on the first play tap. A 200 ms timer then keeps the play
 * button and cover image in step with playback on the UI thread, while setView maps buffering,
 * playing, stopped and paused states onto the loading spinner and play button. The remaining
 * methods answer AddDeviceFlowView callbacks by opening the matching page through
 * AddDeviceNavigator.
 */
package com.mm.android.adddevices.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.addinterface.AddDeviceFlowView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseVideoFragment extends BaseAddDeviceFragment implements View.OnClickListener, AddDeviceFlowView {

    public static final String TAG = "DoorbellVideoFragment";
    ProgressBar mLoading;
    MediaController mMediaController;
    ImageView mPlayImg;
    ImageView mVideoCover;
    VideoView videoView;
    /**
     * The video states accepted by setView.
     */
    public static final int VIDEO_BUFFERING = 1;
    public static final int VIDEO_PLAYING = 2;
    public static final int VIDEO_STOP = 3;
    public static final int VIDEO_PAUSE = 4;
    /**
     * isFirstPlay stays true until the timer sees playback once; after that the cover is no longer
     * shown when playback stops. isSetVideoUrl marks that the path is loaded and the timer is
     * running.
     */
    protected boolean isFirstPlay = true;
    protected boolean isSetVideoUrl = false;
    protected Timer timer;
    public String deviceSn;

    protected abstract String getVideoUrl();

    /**
     * Must run after the view exists because it looks views up through getView(). initVideoView is
     * called before the media controller is attached.
     */
    protected void init() {
        videoView = getView().findViewById(R.id.video_view);
        mLoading = getView().findViewById(R.id.pb_video_loading);
        mPlayImg = getView().findViewById(R.id.iv_video_play);
        mVideoCover = getView().findViewById(R.id.iv_video_cover);
        getView().findViewById(R.id.btn_video_next).setOnClickListener(this);
        mVideoCover.setImageResource(R.drawable.video_cover);
        initVideoView();
        mPlayImg.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mMediaController = new MediaController(getActivity());
        mMediaController.setPadding(ViewUtils2.dpToPx(getContext(), 15.0F), 0,
                ViewUtils2.dpToPx(getContext(), 15.0F), 0);
        videoView.setMediaController(mMediaController);
        mVideoCover.setVisibility(View.VISIBLE);
        // Only info codes 701 and 702 are acted on. 701 shows buffering only if the video is
        // already playing, and 702 settles on playing or stopped. Returning true reports the event
        // as handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (what == 701) {
                    if (videoView.isPlaying()) {
                        setView(VIDEO_BUFFERING);
                    }
                } else if (what == 702) {
                    setView(videoView.isPlaying() ? VIDEO_PLAYING : VIDEO_STOP);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the video is prepared, the spinner hides and the play button reflects
                // whether playback has started.
                mLoading.setVisibility(View.GONE);
                setView(mp.isPlaying() ? VIDEO_PLAYING : VIDEO_STOP);
            }
        });

        mPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is set and the timer started only on the first tap after a reset; later
                // taps just resume playback.
                if (!isSetVideoUrl) {
                    videoView.setVideoPath(getVideoUrl());
                    mLoading.setVisibility(View.VISIBLE);
                    isSetVideoUrl = true;
                    timer = new Timer();
                    // First run at once, then every 200 ms on the timer's own thread.
                    timer.schedule(getTimerTask(), 0, 200);
                }
                videoView.start();
                mPlayImg.setVisibility(View.GONE);
                mVideoCover.setVisibility(View.GONE);
            }
        });
    }

    private TimerTask getTimerTask() {
        return new TimerTask() {

            // Runs on the UI thread. While playing, both overlays hide. When not playing, the play
            // button returns, and the cover returns only if playback has never been seen.
            Runnable uiUpdater = new Runnable() {
                @Override
                public void run() {
                    if (videoView == null) {
                         return;
                    }
                    if (videoView.isPlaying()) {
                        isFirstPlay = false;
                        mPlayImg.setVisibility(View.GONE);
                        mVideoCover.setVisibility(View.GONE);
                    } else {
                        if (!isFirstPlay) {
                            mVideoCover.setVisibility(View.GONE);
                        } else {
                            mVideoCover.setVisibility(View.VISIBLE);
                        }
                        mPlayImg.setVisibility(View.VISIBLE);
                    }
                }
            };

            @Override
            public void run() {
                // Skips updates while the spinner is visible. Once the activity is gone, the timer
                // is cancelled instead of posting to it.
                if (mLoading.getVisibility() == View.GONE) {
                    if (BaseVideoFragment.this.getActivity() == null) {
                        cancelTimer();
                    } else {
                        BaseVideoFragment.this.getActivity().runOnUiThread(uiUpdater);
                    }
                }
            }
        };
    }

    protected abstract void initVideoView();

    /**
     * Resets isSetVideoUrl so the next play tap reloads the path and starts a fresh timer, then
     * stops playback.
     */
    protected void cancelTimer() {
        isSetVideoUrl = false;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        if (v.getId() == R.id.btn_video_next) {
            isSetVideoUrl = false;
            // These models go to the not-flashing doorbell page with deviceSn; every other model
            // goes to the reset page with flag 0. Playback and the timer stop after the navigation
            // call.
            if (DeviceUtils.isDb6iModel(deviceInfo.getDeviceSerial()) || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel()) || DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())
                    || DeviceUtils.isDb11Model(deviceInfo.getDeviceSerial())
                    || DeviceHelper.isUnsupportedVideoModel(deviceInfo.getDeviceModel())) {
                AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
            } else {
                AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
            }
            cancelTimer();
        }
    }

    /**
     * Trace: BUFFERING shows the spinner and hides play; PLAYING hides both; STOP or PAUSE hides
     * the spinner and shows play; any other value changes nothing.
     */
    public void setView(int state) {
        if (state != VIDEO_BUFFERING) {
            if (state != VIDEO_PLAYING) {
                if (state == VIDEO_STOP || state == VIDEO_PAUSE) {
                    mLoading.setVisibility(View.GONE);
                    mPlayImg.setVisibility(View.VISIBLE);
                }
                return;
            }
            mLoading.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.VISIBLE);
        }
        mPlayImg.setVisibility(View.GONE);
    }

    @Override
    public void gotoAPAddDoorbell(String apModel) {
        // Opens the hotspot page with GONE as its visibility argument and the given AP model.
        AddDeviceNavigator.showDoorbellOpenHot(this, View.GONE, apModel, false);
    }

    @Override
    public void networkGuideStep(boolean isBLE) {

    }

    @Override
    public void gotoDeviceEdit() {
        AddDeviceNavigator.showDeviceEdit(this, false);
    }

    @Override
    public void gotoDeviceTypePage() {
        // Passes the serial from getDeviceSN() to the type chooser.
        AddDeviceNavigator.showTypeChoose(this, this.getDeviceSN());
    }

    @Override
    public void gotoSelector() {
        AddDeviceNavigator.showNetworkSelector(this, false);
    }

    @Override
    public void gotoNewSelectorPage() {

    }

    @Override
    public void gotoDB6IOldoorbell(String deviceSN) {
        AddDeviceNavigator.showDoorbellTurnoffPower(this, deviceSN);
    }

    @Override
    public void nav2DS11MountGuidePage(String deviceSN) {
        AddDeviceNavigator.showDb11MountGuide(this, deviceSN);
    }

    @Override
    public void gotoAddDevResult(int flag, String deviceSN) {
        // The result page is shown through the parent, carrying the result flag and serial
        // unchanged.
        AddDeviceNavigator.showAddDevResultInParent(this, flag, deviceSN);
    }

    @Override
    public void gotoF421(String code) {

    }

    @Override
    public void gotoDB6IVideo(String deviceSN) {
        AddDeviceNavigator.showDoorbellVideo(this, deviceSN);
    }


    @Override
    public void gotoWatchVideo(String deviceSN, String channelId) {
        // Opens the watch-video page for the given serial and channel.
        AddDeviceNavigator.showDeviceWatchVideo(this, deviceSN, channelId);
    }


}
