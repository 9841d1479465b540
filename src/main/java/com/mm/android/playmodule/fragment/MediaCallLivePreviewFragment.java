/*
 * Runs the incoming-call preview: it loops a ringtone, loads the call's channels into the video
 * view, and schedules a 30-second timeout that ends the screen unless the user acts or a talk
 * window is open. Answering goes through requestTalk, which either sends an answer command and
 * waits for the reply (NORMAL talk type) or goes straight to showTalkUi. From there beginTalkUi
 * and openTalkWindow start talk at once, or mark it pending until onLoading or onRecordStarted
 * sees the window start. Player talk results come back through onTalkResultReceived, which either
 * switches the UI to the connected state or hands off to handleTalkError. Play actions go through
 * dispatchAction, whose presenter callback performs them after the network decision. The methods
 * share the selected window's channelInfo and deviceInfo, deviceId and channelId from
 * onBufferStart, the static ringtonePlayer, and the isTalkShown, isTalkRinging and isPendingOpen
 * flags that the layout methods read.
 */
package com.mm.android.playmodule.fragment;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.NotificationSoundConfig;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.base.handler.BaseHandler;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.SinglePlayActivity;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.model.ValueHolder;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.PlayPresenter;
import com.mm.android.playmodule.popupwindow.RingtoneListPopupWindow;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as video host, click listener, password-dialog callback and talk callback for the call
 * preview; the fields below mirror the selected window plus the call's UI flags.
 */
public class MediaCallLivePreviewFragment extends MediaPlayBaseFragment implements VideoHost, View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback {
    /**
     * Action strings sent with the door lock provider's lockDoor (the device command call).
     */
    private static final String ACTION_HANGUP = "hangup";
    /**
     * hangup is sent by the call buttons and by onCallFinishEvent, and only for the NORMAL talk
     * type; refuse is sent only by the bottom_controls click, just before exit.
     */
    private static final String ACTION_REFUSE = "refuse";
    /**
     * Sent only by requestTalk for the NORMAL talk type; the reply's boolean decides whether
     * showTalkUi runs or the timeout is restarted.
     */
    private static final String ACTION_ANSWER = "answer";
    /**
     * Filled by initData from either CHANNEL_UUID or CHANNEL_UUID_ARRAY; loadChannels turns each
     * entry into a play source, and setupPlayer checks whether it holds exactly one.
     */
    private List<String> channelUuids;
    /**
     * Set by onWindowSelected once the selected window has both infos; requestTalk switches on it
     * and the hangup paths compare it with NORMAL.
     */
    private MediaPlayFuncSupportUtils.TalkType talkType;
    /**
     * Copied from the selected window's "channelInfo" serializable in onWindowSelected; the talk
     * start calls read it for the V1 talk ability.
     */
    private UniChannelInfo channelInfo;
    /**
     * Set together with channelInfo in onWindowSelected and cleared to null when the selected
     * window has no source.
     */
    private UniDeviceInfo deviceInfo;
    /**
     * Set in onBufferStart: an L871 channel supplies its own device id, any other device its
     * serial code; every door lock provider call in this class uses it.
     */
    private String deviceId;
    /**
     * "0" unless onBufferStart found an L871 channel, in which case it is that channel's id.
     */
    private String channelId;
    /**
     * Static, so one player is shared by every instance of this fragment; prepareRingtone stops
     * and releases any previous player before creating a new one.
     */
    private static MediaPlayer ringtonePlayer;
    /**
     * Each of these three handlers is released and replaced before its request is sent again, so
     * only the newest handler is passed to the provider.
     */
    private BaseHandler ringtoneSelectHandler;
    private BaseHandler ringtoneHandler;
    private BaseHandler talkHandler;
    /**
     * Rebuilt on each requestAudioEncode call; its reply is ignored if the selected window changed
     * in the meantime.
     */
    private BaseHandler audioEncodeHandler;
    /**
     * Cached by loadRingtones on success; while it is null, a tap on the sound control fetches the
     * list and opens the popup.
     */
    private List<RingstoneConfig.RingBean> ringtones;
    private RingtoneListPopupWindow ringtonePopup;
    /**
     * Stays 0 unless NOTIFICATION_RING_NAME is in the arguments; prepareRingtone skips 0 and -1,
     * so without that argument no ring plays.
     */
    private int ringtoneResId;
    private View topPanel;
    private View talkPanel;
    private TextView statusText;
    private TextView soundLabel;
    private ImageView soundButton;
    private TextView talkLabel;
    private ImageView talkButton;
    private TextView titleText;
    private RelativeLayout bottomBar;
    private TextView landscapeTitleText;
    private ImageView backButton;
    private ImageView muteButton;
    private ImageView portraitCallButton;
    private ImageView portraitTalkButton;
    private View landscapeBar;
    private ImageView landscapeCallButton;
    private ImageView landscapeTalkButton;

    /**
     * Message code for the unanswered-call timeout, handled in handlePlayMessage.
     */
    private final int TIMEOUT_MSG = 1297;
    /**
     * Set to true only in showTalkUi and never cleared here; it makes the layout methods show the
     * talk and hangup buttons instead of the call controls, and onPause and onResume check it.
     */
    private boolean isTalkShown = false;
    /**
     * Set when a talk result reports the call connected while resumed, and cleared by
     * resetTalkButtons; while true the landscape layouts hide talkButton.
     */
    private boolean isTalkRinging = false;
    /**
     * Set by openTalkWindow when the window is not yet playing; onLoading or onRecordStarted
     * consumes it and starts talk with isPendingAudio.
     */
    private boolean isPendingOpen;
    private boolean isPendingAudio;
    /**
     * Mirrors the last value given to updateTalkButton; onRecordStarted restarts a channel window
     * when it is true.
     */
    private boolean isMicOn = false;
    /**
     * Set in onBufferStart for model-group devices other than Lnwdb1, so that updateLayout keeps
     * statusText invisible after a rotation back to portrait.
     */
    private boolean isTitleHidden = false;

    /**
     * Action codes read only by the callbacks that dispatchAction installs.
     */
    private static final int ACTION_START_PLAY = 0x101;
    private static final int ACTION_RESUME = 0x102;
    private static final int ACTION_STOP = 0x103;
    private static final int ACTION_PREVIEW = 0x104;
    private static final int ACTION_PREVIEW_TALK = 0x105;

    /**
     * showControls sets this and hideControls2 clears it; in landscape onWindowSelected uses it to
     * toggle between the two.
     */
    private boolean isBottomBarVisible = true;
    /**
     * prepareRingtone leaves the player null when there is no ring resource, hence the null check
     * before start.
     */
    private void startRingtone() {
        prepareRingtone();
        if (ringtonePlayer != null) {
            ringtonePlayer.start();
        }
    }

    /**
     * Nulls the field after release so that repeated calls from the many exit paths do nothing.
     */
    private void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * Called after busy or child-through talk errors; it clears the ringing flag and shows the
     * talk control that suits the current orientation.
     */
    private void resetTalkButtons() {
        isTalkRinging = false;
        if (useAltDialogTheme) {
            talkButton.setVisibility(View.VISIBLE);
        } else {
            talkLabel.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The controller is bound to the selected window first, so talk results reach this fragment
     * even when the start is deferred below.
     */
    private void openTalkWindow(boolean playAudio) {
        int currentId = videoView.getSelectedWinID();
        TalkController.getInstance().bind(getActivity(), this, currentId);
        // The talk is deferred until the window has started playing
        if (videoView.getWindowSource(currentId).getStreamType() == 1 &&
                (PlayState.LOADING == videoView.getPlayState(currentId) ||
                        PlayState.STOPPED == videoView.getPlayState(currentId))) {
            isPendingOpen = true;
            isPendingAudio = playAudio;
            return;
        }
        // Talk starts now, so any earlier pending request is dropped.
        isPendingOpen = false;
        isPendingAudio = playAudio;
        // The same multi-device and V1-ability flags are computed again in onLoading and
        // onRecordStarted for deferred starts.
        boolean isMultiDevice = deviceInfo != null && deviceInfo.isMultiDevice();
        boolean hasAudioTalkV1Ability = MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(channelInfo, deviceInfo);
        videoView.startTalk(currentId, isMultiDevice, hasAudioTalkV1Ability, playAudio);
    }

    /**
     * Consecutive channels of one multi-device share a DeviceSource: with uuids A and B both on
     * multi-device serial "X", A creates the source and B reuses it. A channel whose info is
     * missing resets the run, so the next channel gets a new source.
     */
    private void loadChannels() {
        List<ChannelSource> commandList = new ArrayList<>();
        DeviceSource deviceSource = null;
        String lastSnCode = "";
        for (String channelUuid : channelUuids) {
            try {
                UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
                UniDeviceInfo deviceInfo = null;
                if (channelInfo != null) {
                    deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceSnCode());
                }
                // A missing channel or device breaks the run; without the reset, a later channel
                // of the same device would pick up a null deviceSource.
                if (channelInfo == null || deviceInfo == null) {
                    lastSnCode = "";
                    deviceSource = null;
                    continue;
                }
                if (deviceInfo.isMultiDevice() && deviceInfo.getSnCode().equals(lastSnCode)) {
                    commandList.add(PlayParamFactory.createPlayParams(deviceSource, channelInfo, deviceInfo));
                } else {
                    // The encrypted flag is true only when the channel's encrypt value is exactly
                    // 1.
                    deviceSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
                    commandList.add(PlayParamFactory.createPlayParams(deviceSource, channelInfo, deviceInfo));
                }
                lastSnCode = deviceInfo.getSnCode();
            } catch (BusinessException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The list is handed over even when it is empty, for example when every lookup failed.
        videoView.setChannelList(commandList);
    }
    /**
     * Applies the infos to the currently selected window, stores them as window serializables, and
     * then decides whether it may play. An offline channel without the ignore flag gets the
     * offline cover; otherwise a channel that needs a password gets the lock cover; otherwise the
     * cell restarts with CAN_PLAY true. The offline check comes before the password check.
     */
    private void applyChannelState(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {
        if (videoView == null) {
            return;
        }
        LivePreviewWindowController livePreviewWindowController = (LivePreviewWindowController) getCoverView();
        final int currentWindowId = videoView.getSelectedWinID();
        PlayerSource sourceTemp = videoView.getWindowSource(currentWindowId);
        if (sourceTemp == null) {
            return;
        }
        // Assumes the source is a RecordSource; its stream index becomes the channel's share state
        // before the info is stored.
        channelInfo.setShareState(((RecordSource) sourceTemp).getStreamIndex());
        videoView.setWindowSerializable(currentWindowId, "channelInfo", channelInfo);
        videoView.setWindowSerializable(currentWindowId, "deviceInfo", deviceInfo);
        ((PlaybackView) getPresenter()).applyDeviceState((ChannelSource) sourceTemp, deviceInfo);
        livePreviewWindowController.setCellUrl(currentWindowId, channelInfo.getBackgroudImgURL());

        // applyEncryption is called both for its effect on the source and for its result, which
        // says whether a password is still needed.
        final boolean needPassword = MediaPlayFuncSupportUtils.applyEncryption(channelInfo, deviceInfo, sourceTemp);
        final boolean isOnline = channelInfo.getState() != UniChannelInfo.ChannelState.Offline;
        videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.PROPERTY_CHANNEL_ONLINE", isOnline);

        // onBufferStart sets this property to true on channel sources just before calling here.
        final boolean isIgnoreOffline = videoView.hasWindowProperty(currentWindowId, "OFF_LINE_STATE_IGNORE");
        if (!(isOnline || isIgnoreOffline)) {
            videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.CAN_PLAY", false);
            livePreviewWindowController.showOffline(currentWindowId);
            return;
        } else if (needPassword) {
            videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.CAN_PLAY", false);
            livePreviewWindowController.updateLockButton(currentWindowId);
            return;
        }
        livePreviewWindowController.restartCell(currentWindowId);
        videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.CAN_PLAY", true);
    }

    /**
     * Does nothing unless handleAudio is true; toggleMute passes false and showControls passes
     * true.
     */
    private void setAudioState(boolean handleAudio, boolean playPrimary) {
        if (handleAudio) {
            MediaPlayUtils.postPrimaryAndSecondary(getHandler(), playPrimary);
        }
    }

    /**
     * Swaps the ring controls for the hangup and talk buttons of the current orientation.
     * isTalkShown is set before beginTalkUi so that a rotation during the open keeps the talk
     * layout, and the status text changes to the in-call text.
     */
    private void showTalkUi(boolean enableAudio) {
        talkPanel.setVisibility(View.GONE);
        topPanel.setVisibility(View.GONE);
        soundLabel.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        talkLabel.setVisibility(View.GONE);
        talkButton.setVisibility(View.GONE);
        landscapeCallButton.setVisibility(View.GONE);
        if (useAltDialogTheme) {
            landscapeBar.setVisibility(View.VISIBLE);
            landscapeTalkButton.setVisibility(View.VISIBLE);
        } else {
            portraitCallButton.setVisibility(View.VISIBLE);
            portraitTalkButton.setVisibility(View.VISIBLE);
        }
        clearOrientationSuppression();
        hideControls();
        statusText.setText(R.string.lc_play_shop_hook_text);
        isTalkShown = true;
        beginTalkUi(enableAudio);
    }
    /**
     * Closes talk on the window, restores video sound and the cover, and leaves both talk buttons
     * unselected and enabled; used by toggleTalk and by onPause.
     */
    private void stopTalkWindow(int currentId) {
        videoView.closeTalk(currentId);
        onTalkStateChanged(currentId);
        videoView.resumeSound();
        ((LivePreviewWindowController) coverView).resetPreview(currentId);
        toastInCenter(getString(R.string.lc_video_talk_talk_closed));
        portraitTalkButton.setSelected(false);
        portraitTalkButton.setEnabled(true);
        landscapeTalkButton.setSelected(false);
        landscapeTalkButton.setEnabled(true);
    }

    /**
     * Uses 0 as the error resource, so the password dialog opens with no error message.
     */
    private void startPreview(int currentWinId, boolean needTalk) {
        playWindow(currentWinId, 0, needTalk);
    }

    /**
     * In landscape the orientation lock is released and portrait requested before finishing; talk
     * is closed even if the fragment has already lost its activity.
     */
    private void exit() {
        if (useAltDialogTheme) {
            setOrientationLocked(false);
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        }
        final int currentId = videoView.getSelectedWinID();
        videoView.closeTalk(currentId);
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    /**
     * Reacts only for the selected window. In portrait it always hides the landscape bar; in
     * landscape it toggles the bar. It then copies the window's infos into the fields and derives
     * talkType, the title and the sound control visibility, which needs hasCareAbility and is
     * hidden again once talk is shown.
     */
    private void onWindowSelected(int windowId, boolean isDragEvent) {
        if (windowId != videoView.getSelectedWinID()) {
            return;
        }
        if (!useAltDialogTheme || isBottomBarVisible) {
            hideControls2();
        } else {
            showControls();
        }
        PlayerSource source = videoView.getWindowSource(windowId);
        LogUtils.debug("PlayBackManager_tag", "doSelectedAction: " + source);
        if (source == null) {
            deviceInfo = null;
            return;
        }
        UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
        UniDeviceInfo deviceInfoTemp = (UniDeviceInfo) videoView.getWindowSerializable(windowId, "deviceInfo");
        channelInfo = channelInfoTemp;
        deviceInfo = deviceInfoTemp;
        // A window without stored infos keeps the nulls just assigned and leaves talkType and the
        // title unchanged.
        if (channelInfo == null || deviceInfo == null) {
            return;
        }
        this.talkType = MediaPlayFuncSupportUtils.getTalkType(deviceInfo, channelInfo);
        setTitle(channelInfo.getName());
        if (useAltDialogTheme) {
            soundLabel.setVisibility(View.GONE);
            soundButton.setVisibility(hasCareAbility() ? View.VISIBLE : View.GONE);
        } else {
            soundLabel.setVisibility(hasCareAbility() ? View.VISIBLE : View.GONE);
            soundButton.setVisibility(View.GONE);
        }
        if (isTalkShown) {
            soundLabel.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the device provider for the audioEncodeControl switch of the selected channel. A what
     * of 1 with true turns the mic state on and restarts the window; false shows a dialog. When
     * shouldNotRedirect is false the dialog offers the device settings page; otherwise it only has
     * a confirm button.
     */
    private void requestAudioEncode(final boolean shouldNotRedirect) {
        final int currentId = videoView.getSelectedWinID();
        showProgressDialog(R.layout.lc_process_operation);
        setProgressDialogCancelable(true);
        audioEncodeHandler = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message message) {
                MediaCallLivePreviewFragment.this.dissmissProgressDialog();
                // currentId is captured when the request is sent, so a reply for a window that is
                // no longer selected is dropped.
                if (!isFragmentActive() || videoView.getSelectedWinID() != currentId) {
                    return;
                }
                if (message.what == 1) {
                    boolean audioEncodeControl = (boolean) message.obj;
                    if (audioEncodeControl) {
                        updateTalkButton(true);
                        videoView.restartWindow(currentId);
                    } else {
                        LCAlertDialog.Builder builder;
                        if (!shouldNotRedirect) {
                            builder = new LCAlertDialog.Builder(getActivity());
                            refreshLayout();
                            builder.setMessageRes(R.string.lc_play_audio_closed_tips)
                                    .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean isChecked) {
                                            hideControls();
                                        }
                                    }).setRightButton(R.string.common_open, new LCAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean isChecked) {
                                            hideControls();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("device_id", deviceInfo.getSnCode());
                                            bundle.putString("channel_id", String.valueOf(channelInfo.getIndex()));
                                            // Opens the general device settings page for this
                                            // device and channel, with request code 0.
                                            bundle.putInt("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SETTING.ordinal());
                                            bundle.putInt("request_code", 0);
                                            ServiceProviders.getAppProvider().startDeviceSettingPage(getActivity(), bundle);
                                        }
                                    });
                        } else {
                            builder = new LCAlertDialog.Builder(getActivity());
                            refreshLayout();
                            builder.setMessageRes(R.string.lc_play_opposite_unbind)
                                    .setLeftButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean isChecked) {
                                            hideControls();
                                        }
                                    });
                        }
                        builder.build().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
                    }
                }
            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(deviceInfo.getSnCode(), String.valueOf(channelInfo.getIndex()), "audioEncodeControl", audioEncodeHandler.getHandler());
    }

    /**
     * Builds the popup once and reuses it. Picking a ring sends setDoorLockMode with the ring's
     * index. A what of 1 means success; otherwise arg1 picks the message, and arg1 14800 also ends
     * the preview through exit.
     */
    private RingtoneListPopupWindow getRingtonePopup() {
        if (ringtonePopup == null) {
            ringtonePopup = new RingtoneListPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ringtonePopup.setRingSelectListener(new RingtoneListPopupWindow.RingSelectListener() {
                @Override
                public void onRingSelected(RingstoneConfig.RingBean ringInfo) {
                    if (ringInfo == null) {
                        return;
                    }
                    // Any earlier selection handler is released first, so only the newest one is
                    // given to the provider.
                    if (ringtoneSelectHandler != null) {
                        ringtoneSelectHandler.release();
                        ringtoneSelectHandler = null;
                    }
                    ringtoneSelectHandler = new BaseHandler() {
                        @Override
                        public void handleMessageSafely(Message msg) {
                            if (!isFragmentActive()) {
                                return;
                            }
                            dissmissProgressDialog();
                            if (msg.what == 1) {
                                if (ringtonePopup != null) {
                                    ringtonePopup.dismiss();
                                }
                                toast(R.string.lc_setring_success);
                                updateSoundButton(false);
                            } else {
                                // For arg1 12 and 11 the obj holds a BusinessException whose text
                                // is shown; the other codes map to fixed strings.
                                if (msg.arg1 == 12 || msg.arg1 == 11) {
                                    toastInCenter(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                                } else {
                                    if (msg.arg1 == 13803) {
                                        toastInCenter(R.string.lc_sdcard_no_sdcard);
                                    } else if (msg.arg1 == 14800) {
                                        toastInCenter(R.string.common_talk_child_through);
                                        exit();
                                    } else if (msg.arg1 == 14801) {
                                        toastInCenter(R.string.common_talk_device_busy);
                                    } else {
                                        toast(R.string.lc_doorbell_save_ring_error);
                                    }
                                    updateSoundButton(false);
                                }
                            }
                            // The popup is dismissed on every outcome, including errors.
                            if (ringtonePopup != null) {
                                ringtonePopup.dismiss();
                            }
                        }
                    };

                    showProgressDialog(R.layout.lc_process_operation);
                    ServiceProviders.getDoorLockProvider().setDoorLockMode(deviceId, channelId, ringInfo.getIndex(), ringtoneSelectHandler.getHandler());
                }
            });
        }
        return ringtonePopup;
    }

    /**
     * Fetches the ring list through the provider's unlockDoor call. Success caches it and, when
     * showSelectDialog is true, opens the popup; failures toast only in that interactive case.
     * onBufferStart calls this with false to prefetch without any UI.
     */
    private void loadRingtones(final boolean showSelectDialog) {
        if (ringtoneHandler != null) {
            ringtoneHandler.release();
            ringtoneHandler = null;
        }
        if (showSelectDialog) {
            showProgressDialog(R.layout.lc_process_operation);
        }

        ringtoneHandler = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (!isFragmentActive()) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    ringtones = new ArrayList<>();
                    ringtones.addAll(((RingstoneConfig) msg.obj).getList());
                    if (showSelectDialog) {
                        showRingtonePopup(((RingstoneConfig) msg.obj).getList());
                    }
                } else {
                    if (showSelectDialog) {
                        toastInCenter(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    }
                }
            }
        };
        ServiceProviders.getDoorLockProvider().unlockDoor(deviceId, channelId, ringtoneHandler.getHandler());
    }

    /**
     * True if the device has any of CAV2, CustomReply or CCRPS, or the channel has CCAREV2 or
     * CCARE; deviceInfo must not be null here, while channelInfo may be.
     */
    private boolean hasCareAbility() {
        if (deviceInfo.hasAbility("CAV2")
                || deviceInfo.hasAbility("CustomReply")
                || deviceInfo.hasAbility("CCRPS")) {
            return true;
        }
        return (channelInfo != null && channelInfo.hasAbility("CCAREV2")) ||
                (channelInfo != null && channelInfo.hasAbility("CCARE"));
    }


    @Override
    protected LCVideoView createVideoView(final View v) {
        return v.findViewById(R.id.video_view);
    }

    /**
     * Hides the landscape bar and its buttons and sets the cell volume to 0; besides the selection
     * and portrait paths, it runs from message 8192, which the back button click posts 5000 ms
     * ahead.
     */
    private void hideControls2() {
        isBottomBarVisible = false;
        bottomBar.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        coverView.setCellVolume(videoView.getSelectedWinID(), 0);
        soundButton.setVisibility(View.GONE);
        talkButton.setVisibility(View.GONE);
        landscapeBar.setVisibility(View.GONE);
        landscapeCallButton.setVisibility(View.GONE);
        landscapeTalkButton.setVisibility(View.GONE);
    }

    /**
     * The player loops on STREAM_MUSIC until stopRingtone; -1 and 0 both mean no ring resource.
     */
    private void prepareRingtone() {
        stopRingtone();
        if (ringtoneResId != -1 && ringtoneResId != 0) {
            ringtonePlayer = MediaPlayer.create(getContext(), ringtoneResId);
            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ringtonePlayer.setLooping(true);
        }
    }


    /**
     * Needs a network connection. The handler dims and disables talkPanel during the request and
     * restores it on any reply. For NORMAL it sends answer and waits; for CALL_BY_RTSP and
     * CALL_BY_HTTP it goes straight to showTalkUi(true), and the progress dialog is then dismissed
     * by the talk result.
     */
    private void requestTalk() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            toast(R.string.common_net_error);
            return;
        }
        if (talkHandler != null) {
            talkHandler.release();
            talkHandler = null;
        }
        talkHandler = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (!isFragmentActive()) {
                    return;
                }
                talkPanel.setAlpha(1f);
                talkPanel.setEnabled(true);
                dissmissProgressDialog();
                if (msg.what == 1) {
                    if ((boolean) msg.obj) {
                        showTalkUi(false);
                    } else {
                        toastInCenter(R.string.common_talk_child_through);
                        if (getHandler() != null) {
                            getHandler().removeMessages(TIMEOUT_MSG);
                            // Removing the pending message first keeps only one timeout queued.
                            getHandler().sendEmptyMessageDelayed(TIMEOUT_MSG, 30 * 1000);
                        }
                    }
                } else {
                    // Any failed answer also restarts the timeout before its message is shown.
                    if (getHandler() != null) {
                        getHandler().removeMessages(TIMEOUT_MSG);
                        getHandler().sendEmptyMessageDelayed(TIMEOUT_MSG, 30 * 1000);
                    }

                    if (msg.arg1 == 14800) {
                        toastInCenter(R.string.common_talk_child_through);
                    } else if (msg.arg1 == 14801) {
                        toastInCenter(R.string.common_talk_device_busy);
                    } else {
                        toastInCenter(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    }
                }
            }
        };
        showProgressDialog(R.layout.lc_process_operation);
        setProgressDialogCancelable(true);
        talkPanel.setEnabled(false);
        talkPanel.setAlpha(0.3f);
        switch (talkType) {
            case NORMAL: {
                ServiceProviders.getDoorLockProvider().lockDoor(deviceId, ACTION_ANSWER, talkHandler.getHandler());
                break;
            }
            case CALL_BY_RTSP:
            case CALL_BY_HTTP: {
                showTalkUi(true);
                break;
            }
        }
    }

    /**
     * setAudioState(false, …) does nothing here. The button's selected state and the orientation
     * lock both take the negation of the current lock, so they end up equal.
     */
    private void toggleMute() {
        setAudioState(false, true);
        muteButton.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }
    /**
     * A busy window gets the mic state turned off and is switched. Otherwise a channel source
     * whose infos show the audio encode control ability first asks the device through
     * requestAudioEncode, passing true for shared channels or devices. Any other window turns the
     * mic state on and restarts at once.
     */
    private void toggleSound() {
        final int currentId = videoView.getSelectedWinID();
        ServiceProviders.getStatisticsProvider().reportEvent
                (getActivity().getApplicationContext(), "A07_realPlay_soundSwitch"
                        , "A07_realPlay_soundSwitch");

        if (videoView.isWindowBusy(currentId)) {
            updateTalkButton(false);
            videoView.switchWindow(currentId);
        } else {
            final UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(currentId, "channelInfo");
            final UniDeviceInfo deviceInfoTemp = (UniDeviceInfo) videoView.getWindowSerializable(currentId, "deviceInfo");
            if (MediaPlayFuncSupportUtils.hasAudioEncodeControlAbility(channelInfoTemp, deviceInfoTemp)
                    && videoView.getWindowSource(currentId) instanceof ChannelSource) {
                final boolean shouldNotReDirect = channelInfoTemp.isShare() || deviceInfoTemp.isShareFrom();
                requestAudioEncode(shouldNotReDirect);
            } else {
                updateTalkButton(true);
                videoView.restartWindow(currentId);
            }
        }
    }
    /**
     * An open talk window is closed and its flag cleared. Otherwise, given a network, the controls
     * are disabled and the video sound closed before talk is opened without audio;
     * onTalkResultReceived re-enables them.
     */
    private void toggleTalk() {
        final int currentId = videoView.getSelectedWinID();
        if (videoView.isWindowOpen(currentId)) {
            videoView.setWindowBoolProperty(currentId, "TALK_OPENED", false);
            stopTalkWindow(currentId);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                toast(R.string.common_net_error);
                return;
            }
            videoView.setWindowBoolProperty(currentId, "TALK_OPENED", false);
            showProgressDialog(R.layout.lc_lecheng_opening_talk);
            setProgressDialogCancelable(true);
            talkPanel.setEnabled(false);
            talkPanel.setAlpha(0.3f);
            videoView.closeSound();
            portraitTalkButton.setSelected(false);
            portraitTalkButton.setEnabled(false);
            landscapeTalkButton.setSelected(false);
            landscapeTalkButton.setEnabled(false);
            openTalkWindow(false);
        }
    }

    /**
     * Clears TALK_OPENED, resets both talk buttons, and then closes talk, resumes video sound and
     * resets the cover. Messages appear only when isDirectChange is true; for example status 14
     * with "204013" shows the busy text and also calls resetTalkButtons, while line-fail and
     * unknown codes do not reset them.
     */
    private void handleTalkError(int talkId, String message, int status, boolean isDirectChange) {
        videoView.setWindowBoolProperty(talkId, "TALK_OPENED", false);
        portraitTalkButton.setEnabled(true);
        portraitTalkButton.setSelected(false);
        landscapeTalkButton.setSelected(false);
        landscapeTalkButton.setEnabled(true);
        if (isDirectChange) {
            switch (status) {
                case 0:
                    if (TextUtils.equals(message, "11")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_child_through));
                        resetTalkButtons();
                    } else if (TextUtils.equals(message, "7")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_linefail));
                    } else if (TextUtils.equals(message, "10")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_device_busy));
                        resetTalkButtons();
                    } else {
                        toastInCenter(videoView.getResources().getString(R.string.common_failed));
                    }
                    break;
                case 14:
                    if (TextUtils.equals(message, "204013")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_device_busy));
                        resetTalkButtons();
                    } else if (TextUtils.equals(message, "209009")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_linefail));
                    } else {
                        toastInCenter(videoView.getResources().getString(R.string.common_failed));
                    }
                    break;
                case 5:
                    if (TextUtils.equals(message, "1000005")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_linefail));
                    } else if (TextUtils.equals(message, "503009")) {
                        toast(R.string.common_talk_device_busy);
                        resetTalkButtons();
                    } else if (TextUtils.equals(message, "503008")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_child_through));
                        resetTalkButtons();
                    } else {
                        toast(R.string.common_failed);
                    }
                    break;
                case 99:
                    if (TextUtils.equals(message, "13800")) {
                        toastInCenter(videoView.getResources().getString(R.string.common_talk_child_through));
                        resetTalkButtons();
                    } else if (TextUtils.equals(message, "13801")) {
                        toastInCenter(R.string.common_talk_device_busy);
                        resetTalkButtons();
                    } else {
                        toast(R.string.common_failed);
                    }
                    break;
                default:
                    toastInCenter(videoView.getResources().getString(R.string.common_failed));
                    break;
            }
        }
        videoView.closeTalk(talkId);
        onTalkStateChanged(talkId);
        videoView.resumeSound();
        ((LivePreviewWindowController) coverView).resetPreview(talkId);
    }

    /**
     * Every action goes through the presenter's network check. onPlayConfirmed, onWifiConnected and
     * onMobileDataConnected all run the same switch.
     */
    private void dispatchAction(final int action, final int targetId) {
        ((PlaybackView) getPresenter()).setPlayerCallback(new PlayerCallback() {
            // Each call replaces the presenter's callback, so only the latest action runs.
            // onPlayConfirmed, onWifiConnected and onMobileDataConnected share one mapping:
            // START_PLAY refreshes the window, RESUME stops all windows, STOP opens the window,
            // and the PREVIEW codes open the password dialog.
            @Override
            public void onPlayConfirmed() {
                switch (action) {
                    case ACTION_START_PLAY: {
                        videoView.refreshWindow(targetId);
                        break;
                    }
                    case ACTION_RESUME: {
                        videoView.stopAllWindows();
                        break;
                    }
                    case ACTION_STOP: {
                        videoView.openWindow(targetId);
                        break;
                    }
                    case ACTION_PREVIEW: {
                        startPreview(targetId, false);
                        break;
                    }
                    case ACTION_PREVIEW_TALK:
                        startPreview(targetId, true);
                        break;
                    default:
                        break;
                }
                // Only a confirmed play clears GeofenceEvent.pending; the network cases leave it set.
                GeofenceEvent.pending = false;
            }

            @Override
            public void onNetworkUnavailable() {
                if (action == ACTION_START_PLAY) {
                    videoView.refreshWindow(targetId);
                } else {
                    toast(R.string.common_net_error);
                }
            }

            @Override
            public void onPromptShown() {
                hideControls();
            }

            @Override
            public void onPromptDismissed() {
                refreshLayout();
            }

            @Override
            public void onPlayCancelled() {
                if (action != ACTION_PREVIEW) {
                    refreshWindowState(videoView);
                }
            }

            @Override
            public void onWifiConnected() {
                switch (action) {
                    case ACTION_START_PLAY: {
                        videoView.refreshWindow(targetId);
                        break;
                    }
                    case ACTION_RESUME: {
                        videoView.stopAllWindows();
                        break;
                    }
                    case ACTION_STOP: {
                        videoView.openWindow(targetId);
                        break;
                    }
                    case ACTION_PREVIEW: {
                        startPreview(targetId, false);
                        break;
                    }
                    case ACTION_PREVIEW_TALK:
                        startPreview(targetId, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMobileDataConnected() {
                switch (action) {
                    case ACTION_START_PLAY: {
                        videoView.refreshWindow(targetId);
                        break;
                    }
                    case ACTION_RESUME: {
                        videoView.stopAllWindows();
                        break;
                    }
                    case ACTION_STOP: {
                        videoView.openWindow(targetId);
                        break;
                    }
                    case ACTION_PREVIEW: {
                        startPreview(targetId, false);
                        break;
                    }
                    case ACTION_PREVIEW_TALK:
                        startPreview(targetId, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Portrait shows the title, status and call button, hides the landscape bar, and picks the
     * talk button or the talk panel from isTalkShown before leaving full screen. Landscape enters
     * full screen and shows the bar, with the sound button only when hasCareAbility is true and
     * talk is not shown. The final isTalkRinging check decides talkButton whatever the isTalkShown
     * branch set.
     */
    private void updateLayout(final Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            landscapeCallButton.setVisibility(View.GONE);
            landscapeTalkButton.setVisibility(View.GONE);
            landscapeBar.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
            talkButton.setVisibility(View.GONE);
            portraitCallButton.setVisibility(View.VISIBLE);
            soundLabel.setVisibility(hasCareAbility() ? View.VISIBLE
                    : View.GONE);
            bottomBar.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            // Keeps the status text hidden for model-group devices that onBufferStart flagged.
            if (isTitleHidden) {
                statusText.setVisibility(View.INVISIBLE);
            }
            if (isTalkShown) {
                portraitTalkButton.setVisibility(View.VISIBLE);
                talkPanel.setVisibility(View.GONE);
                soundLabel.setVisibility(View.GONE);
                talkLabel.setVisibility(View.GONE);
            } else {
                portraitTalkButton.setVisibility(View.GONE);
                talkPanel.setVisibility(View.VISIBLE);
                talkLabel.setVisibility(View.VISIBLE);
            }
            ScreenUtils.exitFullScreen(getActivity());
            hideControls2();
        } else {
            ScreenUtils.enterFullScreen(getActivity());
            titleText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            talkPanel.setVisibility(View.GONE);
            portraitTalkButton.setVisibility(View.GONE);
            portraitCallButton.setVisibility(View.GONE);
            soundLabel.setVisibility(View.GONE);
            talkLabel.setVisibility(View.GONE);
            landscapeBar.setVisibility(View.VISIBLE);
            soundButton.setVisibility(hasCareAbility() ? View.VISIBLE
                    : View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            if (isTalkShown) {
                landscapeTalkButton.setVisibility(View.VISIBLE);
                landscapeCallButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
            } else {
                landscapeTalkButton.setVisibility(View.GONE);
                landscapeCallButton.setVisibility(View.VISIBLE);
                talkButton.setVisibility(View.VISIBLE);
            }
            if (isTalkRinging) {
                talkButton.setVisibility(View.GONE);
            } else {
                talkButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * needTalk picks the talk-locked cover over the plain locked one. errorResId is passed straight to the encrypt
     * dialog, and startPreview always passes 0.
     */
    private void playWindow(final int currentId, int errorResId, boolean needTalk) {
        if (!isFragmentActive()) {
            return;
        }
        if (needTalk) {
            coverView.showLockButton(currentId);
        } else {
            coverView.updateLockButton(currentId);
        }
        // The ring stops and the pending timeout is removed, so the 30 s countdown cannot end the
        // preview while the password dialog is open.
        stopRingtone();
        if (getHandler() != null) {
            getHandler().removeMessages(TIMEOUT_MSG);
        }
        MediaPlayUtils.showEncryptDialogAt(getActivity(), this, currentId, needTalk, errorResId);
    }

    /**
     * Makes the same offline, password and play decision as applyChannelState, but reads the infos
     * stored on the selected window. When either info is missing, the cell shows the device-id
     * error image.
     */
    private void refreshWindowState(final LCVideoView videoView) {
        LivePreviewWindowController livePreviewWindowController = (LivePreviewWindowController) getCoverView();
        final int currentWindowId = videoView.getSelectedWinID();
        final UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(currentWindowId, "channelInfo");
        final UniDeviceInfo deviceInfoTemp = (UniDeviceInfo) videoView.getWindowSerializable(currentWindowId, "deviceInfo");

        final boolean needPassword = MediaPlayFuncSupportUtils.applyEncryption(channelInfoTemp, deviceInfoTemp, videoView.getWindowSource(currentWindowId));
        if (channelInfoTemp != null && deviceInfoTemp != null) {
            livePreviewWindowController.setCellUrl(currentWindowId, channelInfoTemp.getBackgroudImgURL());
            final boolean isOnline = channelInfoTemp.getState() != UniChannelInfo.ChannelState.Offline;
            final boolean isIgnoreOffline = videoView.hasWindowProperty(currentWindowId, "OFF_LINE_STATE_IGNORE");
            if (isOnline || isIgnoreOffline) {
                if (needPassword) {
                    videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.CAN_PLAY", false);
                    livePreviewWindowController.updateLockButton(currentWindowId);
                } else {
                    videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.CAN_PLAY", true);
                    livePreviewWindowController.restartCell(currentWindowId);
                }
            } else {
                videoView.setWindowBoolProperty(currentWindowId, "lc.player.property.CAN_PLAY", false);
                livePreviewWindowController.showOffline(currentWindowId);
            }
        } else {
            livePreviewWindowController.setCellProgress(currentWindowId, R.drawable.error_dev_id_null);
        }
    }

    /**
     * Swaps the sound label's top drawable and the button icon, and sets both views' enabled state
     * to the given value.
     */
    private void updateSoundButton(boolean enable) {
        Drawable drawableLeft = getResources().getDrawable(
                enable ? R.drawable.lc_play_control_top_icon_voiceon_normal
                        : R.drawable.lc_play_control_top_icon_voiceoff_disabled);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        soundLabel.setCompoundDrawables(null, drawableLeft, null, null);
        soundButton.setImageResource(
                enable ? R.drawable.lc_play_control_top_icon_disablevoiceon_normal
                        : R.drawable.lc_play_control_top_icon_disablevoiceoff_disabled);
        soundButton.setEnabled(enable);
        soundLabel.setEnabled(enable);
    }

    /**
     * Records the mic state and swaps the talk label and button icons to match.
     */
    private void updateTalkButton(boolean talk) {
        isMicOn = talk;
        Drawable drawableLeft = getResources().getDrawable(
                talk ? R.drawable.lc_play_control_top_icon_audioon_normal
                        : R.drawable.lc_play_control_top_icon_audiooff_disabled);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        talkLabel.setCompoundDrawables(null, drawableLeft, null, null);
        talkButton.setImageResource(
                talk ? R.drawable.lc_play_control_top_icon_audioon_normal
                        : R.drawable.lc_play_control_top_icon_audiooff_disabled);
    }

    /**
     * Keeps the portrait and landscape titles in sync.
     */
    private void setTitle(String title) {
        titleText.setText(title);
        landscapeTitleText.setText(title);
    }

    /**
     * Acts only when the selected window is playing: the cover is re-evaluated first, then the
     * player is stopped.
     */
    @Override
    protected void onNetworkDisconnected(final String oldNet) {
        final int currentId = videoView.getSelectedWinID();
        if (videoView.getPlayState(currentId) != PlayState.PLAYING) {
            return;
        }
        refreshWindowState(videoView);
        videoView.stopPlayer(currentId);
    }

    /**
     * Shows the landscape bar and mute button, posts the audio state and passes the bar's height
     * to the cell, where hideControls2 passes 0. The talk and call buttons follow isTalkShown, and
     * talkButton stays hidden while ringing.
     */
    private void showControls() {
        isBottomBarVisible = true;
        bottomBar.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        setAudioState(true, true);
        coverView.setCellVolume(videoView.getSelectedWinID(), bottomBar.getHeight());
        landscapeBar.setVisibility(View.VISIBLE);
        soundButton.setVisibility(hasCareAbility() ? View.VISIBLE
                : View.GONE);
        if (isTalkShown) {
            soundButton.setVisibility(View.GONE);
            landscapeTalkButton.setVisibility(View.VISIBLE);
            landscapeCallButton.setVisibility(View.GONE);
        } else {
            landscapeTalkButton.setVisibility(View.GONE);
            landscapeCallButton.setVisibility(View.VISIBLE);
        }

        if (isTalkRinging) {
            talkButton.setVisibility(View.GONE);
        } else {
            talkButton.setVisibility(View.VISIBLE);
        }
    }

    private void showRingtonePopup(List<RingstoneConfig.RingBean> ringInfos) {
        RingtoneListPopupWindow ringtonePopup = getRingtonePopup();
        ringtonePopup.setRingList(ringInfos);
        // Anchored at the bottom-start corner of the root view, with no offset.
        ringtonePopup.showAtLocation(getRootView(), Gravity.START | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Clears TALK_OPENED, shows the opening dialog, disables the talk controls and mutes the video
     * before openTalkWindow; needPlay becomes the talk's playAudio flag.
     */
    private void beginTalkUi(boolean needPlay) {
        int currentId = videoView.getSelectedWinID();
        videoView.setWindowBoolProperty(currentId, "TALK_OPENED", false);
        showProgressDialog(R.layout.lc_lecheng_opening_talk);
        setProgressDialogCancelable(true);
        talkPanel.setEnabled(false);
        talkPanel.setAlpha(0.3f);
        portraitTalkButton.setEnabled(false);
        portraitTalkButton.setSelected(false);
        landscapeTalkButton.setSelected(false);
        landscapeTalkButton.setEnabled(false);
        videoView.closeSound();
        openTalkWindow(needPlay);
    }

    @Override
    public void onDragStart(int windowId, float dragX, float dragY) {
        // A drag counts as selecting the window.
        onWindowSelected(windowId, true);
    }

    /** The channel's camera is in the window (LCVideoView reports ADD_CAMERA_SUCCESS here). */
    @Override
    public void onBufferStart(int windowId) {
        // Resolves the channel and device from the caches by the source's device id and channel
        // index; any failure, such as a failed cast, shows the error image and clears the title of
        // the selected window.
        PlayerSource source = videoView.getWindowSource(windowId);
        if (source == null) {
            return;
        }
        try {
            String sn = ((RecordSource) source).getDeviceId2();
            String chn = "" + ((RecordSource) source).getChannelIndex();
            UniChannelInfo channelInfoTemp = ServiceProviders.getChannelCacheProvider().getChannelInfo(sn, chn);
            if (channelInfoTemp != null) {
                UniDeviceInfo deviceInfoTemp = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfoTemp.getDeviceSnCode());
                if (deviceInfoTemp != null) {
                    DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(sn, chn);
                    // An L871 channel supplies its own device and channel ids; any other device
                    // uses its serial code and channel "0".
                    if (channel != null && DeviceHelper.isL871Device(channel.getDhDevice())) {
                        deviceId = channel.getDeviceId();
                        channelId = channel.getChannelId();
                    } else {
                        deviceId = deviceInfoTemp.getSnCode();
                        channelId = "0";
                    }
                    if (source instanceof ChannelSource) {
                        // Set before applyChannelState, which reads it when deciding whether an
                        // offline channel may still play.
                        videoView.setWindowBoolProperty(windowId, "OFF_LINE_STATE_IGNORE", true);
                        applyChannelState(channelInfoTemp, deviceInfoTemp, videoView);
                        if (windowId == videoView.getSelectedWinID()) {
                            onWindowSelected(windowId, false);
                        }
                    }
                    // Model-group devices other than Lnwdb1 hide the status text and record that
                    // in isTalkRinging's sibling flag isTitleHidden for later rotations.
                    if (channel != null && DeviceHelper.isModelGroupDevice(channel.getDhDevice())) {
                        if (!DeviceHelper.isLnwdb1Device(channel.getDhDevice())) {
                            isTitleHidden = true;
                            statusText.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Prefetches the ring list without any UI, so a later tap can open the popup
                    // at once.
                    loadRingtones(false);
                }
            }
        } catch (Exception e) {
            coverView.setCellProgress(windowId, R.drawable.error_dev_id_null);
            if (windowId == videoView.getSelectedWinID()) {
                setTitle("");
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onStartPlayClick(int windowId) {
        // Acts only on empty or channel windows; STOP_BY_USER is cleared before ACTION_STOP, which
        // opens the window.
        PlayerSource source = videoView.getWindowSource(windowId);
        if (source == null || source instanceof ChannelSource) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.STOP_BY_USER", false);
            dispatchAction(ACTION_STOP, windowId);
        }
    }

    @Override
    public void onCloseClick(int windowId, final String message) {
    }

    @Override
    public void onRecordStarted(int windowId) {
        // Playback has started, so the password dialog for this window is closed and any key-error
        // flag is cleared.
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);
        PlayerSource source = videoView.getWindowSource(windowId);
        if (source == null) {
            return;
        }
        String password = ((Encryptable) source).getPassword();
        String snCode = ((RecordSource) source).getDeviceId2();

        if (videoView.hasWindowProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR")) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", false);
        }
        if (source instanceof ChannelSource) {
            // A non-empty password that differs from the serial code is saved to the cloud for
            // this device.
            if (!TextUtils.isEmpty(password) && !password.equals(snCode)) {
                ServiceProviders.getDeviceProvider().saveCloudPassword(snCode, password);
            }

            // If the mic state is on, the window restarts.
            if (isMicOn) {
                videoView.restartWindow(windowId);
            }
        }

        // Completes a talk deferred by openTalkWindow, binding the controller to this window
        // before starting.
        if (isPendingOpen) {
            isPendingOpen = false;
            videoView.closeSound();
            TalkController.getInstance().bind(getActivity(), this, windowId);
            videoView.startTalk(windowId, deviceInfo != null && deviceInfo.isMultiDevice(), MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(channelInfo, deviceInfo), isPendingAudio);
        }
    }

    @Override
    public void onSmartLocateClick(int windowId) {
    }

    @Override
    protected void setupPlayer(LCVideoView videoView) {
        ((PlaybackView) getPresenter()).applyVideoState(videoView, this, true, channelUuids.size() == 1);
    }

    @Override
    public void onLockClick(int windowId) {
        // ACTION_PREVIEW leads to playWindow with needTalk false.
        dispatchAction(ACTION_PREVIEW, windowId);
    }

    @Override
    public void onAudioToggled(int windowId, boolean audioOpened) {
        // When audioOpened is false, a channel source's password is cleared. The window is then
        // blocked from playing and marked with RTSP_AUTH_FAILED or VIDEO_KEY_ERROR from
        // audioOpened; the dialog title changes only if the visible dialog belongs to this window.
        PlayerSource source = videoView.getWindowSource(windowId);
        if (source instanceof ChannelSource) {
            if (!audioOpened) {
                ((Encryptable) source).setPassword("");
            }
            UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
            coverView.setCellUrl(windowId, channelInfoTemp == null ? null : channelInfoTemp.getBackgroudImgURL());
        }
        videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", audioOpened);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", !audioOpened);
        VideoEncryptInputDialog encryptDialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
        if (encryptDialog != null && encryptDialog.isVisible() && windowId == encryptDialog.getCallbackId()) {
            MediaPlayUtils.updateEncryptDialogTitle(getActivity(), windowId, audioOpened);
        }
    }

    @Override
    protected void handlePlayMessage(Message msg) {
        // The timeout ends the preview unless the selected window's talk is open; message 8192,
        // posted 5000 ms after a back button click, hides the landscape controls.
        if (msg.what == TIMEOUT_MSG) {
            if (!isFragmentActive()) {
                return;
            }
            int currentId = videoView.getSelectedWinID();
            if (videoView.isWindowOpen(currentId)) {
                return;
            } else {
                exit();
            }
        } else if (msg.what == 8192) {
            hideControls2();
        }
    }

    @Override
    public void onTalkResultReceived(int windowId, String message, int error) {
        if (!isFragmentActive()) {
            return;
        }
        // Error 5 with "4000" is ignored, and the opening dialog stays up.
        if (error == 5 && TextUtils.equals(message, "4000")) {
            return;
        }
        dissmissProgressDialog();
        UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
        UniDeviceInfo deviceInfoTemp = (UniDeviceInfo) videoView.getWindowSerializable(windowId, "deviceInfo");
        talkPanel.setEnabled(true);
        talkPanel.setAlpha(1f);
        // The pairs ("4", 0), ("0", 3) and ("1000", 5) count as connected; any other pair goes to
        // handleTalkError with messages.
        if ((TextUtils.equals(message, "4") && error == 0) ||
                ((TextUtils.equals(message, "0") &&
                        error == 3) ||
                        (TextUtils.equals(message, "1000") && error == 5))) {
            ((LivePreviewWindowController) coverView).setTalkMode(windowId, LCSDK_Talk.getCurStreamMode() == 0);
            // A result that arrives while the fragment is not resumed tears the talk down without
            // a message.
            if (!isResumed()) {
                handleTalkError(windowId, message, error, false);
            } else {
                isTalkRinging = true;
                toastWithImg(getString(R.string.common_calling), R.drawable.deviceinit_icon_right);
                // The calling state is shown first; audio sampling and the selected buttons are
                // set up only for the selected channel window.
                if (windowId != videoView.getSelectedWinID()) {
                    return;
                } else if (!(videoView.getWindowSource(windowId) instanceof ChannelSource)) {
                    return;
                }
                boolean hasAudioAbility = MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(channelInfoTemp, deviceInfoTemp);
                videoView.setWindowFlags(windowId, hasAudioAbility, true);
                LCSDK_Talk.playSound();
                LCSDK_Talk.startSampleAudio();
                // TALK_OPENED true lets onResume reopen talk after a pause.
                videoView.setWindowBoolProperty(windowId, "TALK_OPENED", true);
                landscapeTalkButton.setSelected(true);
                landscapeTalkButton.setEnabled(true);
                portraitTalkButton.setSelected(true);
                portraitTalkButton.setEnabled(true);
                soundButton.setVisibility(View.GONE);
                talkLabel.setVisibility(View.GONE);
            }
        } else {
            handleTalkError(windowId, message, error, true);
        }
    }

    @Override
    public void onAuthLockClick(int windowId) {
        // ACTION_PREVIEW_TALK leads to playWindow with needTalk true.
        dispatchAction(ACTION_PREVIEW_TALK, windowId);
    }

    @Override
    protected BasePlayPresenter createPresenter() {
        return new PlayPresenter(this);
    }

    @Override
    public void onLoading(int windowId) {
        // A paused window is stopped once it reports loading.
        if (videoView.isWindowPaused(windowId)) {
            videoView.stopWindow(windowId);
        }
        // Starts a deferred talk; openTalkWindow already bound the controller, so it is not bound
        // again here.
        if (isPendingOpen) {
            isPendingOpen = false;
            videoView.closeSound();
            videoView.startTalk(windowId, deviceInfo != null && deviceInfo.isMultiDevice(), MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(channelInfo, deviceInfo), isPendingAudio);
        }
    }

    @Override
    public void onStatusChanged(int windowId, String message, int error) {
        // Any status change closes this window's password dialog.
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);
    }

    @Override
    protected void initData() {
        channelUuids = new ArrayList<>();
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // A single CHANNEL_UUID takes precedence over CHANNEL_UUID_ARRAY.
            if (arguments.containsKey("CHANNEL_UUID")) {
                channelUuids.add(arguments.getString("CHANNEL_UUID"));
            } else if (arguments.containsKey("CHANNEL_UUID_ARRAY")) {
                channelUuids.addAll(arguments.getStringArrayList("CHANNEL_UUID_ARRAY"));
            }

            if (arguments.containsKey("NOTIFICATION_RING_NAME")) {
                String ringName = arguments.getString("NOTIFICATION_RING_NAME",
                        null);
                String fileName = "callBellEvent";
                // A ring name that resolves to 0 falls back to R.raw.vto.
                ringtoneResId = NotificationSoundConfig.Companion.getRingResId(ringName, fileName);
                if (ringtoneResId == 0) {
                    ringtoneResId = R.raw.vto;
                }
            }
        }
        // Ringing starts and the global in-call flag is set before the timeout is queued;
        // onDestroyView undoes all three.
        startRingtone();
        LCConfiguration.isInCallPreview = true;
        // 30 * 1000 ms = 30 s without an answer ends the preview through handlePlayMessage.
        getHandler().sendEmptyMessageDelayed(TIMEOUT_MSG, 30 * 1000);
    }

    @Override
    protected View onInflateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied.
        return inflater.inflate(R.layout.play_fragment_single_play, null);
    }

    @Override
    protected void initViews(View root) {
        // The view with id bottom_controls is topPanel, and its click refuses the call.
        topPanel = root.findViewById(R.id.bottom_controls);
        talkPanel = root.findViewById(R.id.call_button);
        soundLabel = root.findViewById(R.id.audio_play_label);
        soundButton = root.findViewById(R.id.audio_play_button);
        talkLabel = root.findViewById(R.id.audio_talk_label);
        talkButton = root.findViewById(R.id.audio_talk_button);
        titleText = root.findViewById(R.id.dev_name);
        bottomBar = root.findViewById(R.id.subwin_live_layout_bottom_bar_ex);
        ImageView fullscreenButton = root.findViewById(R.id.subwin_live_layout_btn_fullscreen);
        landscapeTitleText = root.findViewById(R.id.subwin_live_layout_t_pos);
        muteButton = root.findViewById(R.id.subwin_live_layout_btn_mute);
        backButton = root.findViewById(R.id.back_button);
        portraitCallButton = root.findViewById(R.id.call_button_imageview);
        portraitTalkButton = root.findViewById(R.id.call_talk_button_imageview);
        landscapeCallButton = root.findViewById(R.id.subwin_live_layout_btn_video_port);
        landscapeBar = root.findViewById(R.id.subwin_live_layout_top_content_ex);
        landscapeTalkButton = root.findViewById(R.id.subwin_live_layout_btn_talk_port);
        statusText = root.findViewById(R.id.message_status_text);

        // Every control routes to onClick, which branches on the view id.
        muteButton.setOnClickListener(this);
        topPanel.setOnClickListener(this);
        talkPanel.setOnClickListener(this);
        portraitCallButton.setOnClickListener(this);
        portraitTalkButton.setOnClickListener(this);
        landscapeBar.setOnClickListener(this);
        landscapeCallButton.setOnClickListener(this);
        landscapeTalkButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        soundLabel.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        talkLabel.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        // Shows the ringing text until showTalkUi replaces it.
        statusText.setText(R.string.lc_play_shop_ring_text);
    }

    @Override
    protected CommonTitle createCommonTitle(View root) {
        // No common title; the layout supplies its own title views.
        return null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen starts in portrait without full screen, and the video is released before the
        // channels load.
        ScreenUtils.exitFullScreen(getActivity());
        refreshLayout();
        // 仍然是Portrait
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        ((PlaybackView) getPresenter()).releaseVideo();
        // Portrait is assumed from here on until onConfigurationChanged reports landscape.
        useAltDialogTheme = false;
        loadChannels();
    }
    @Override
    public boolean onBackPressed() {
        // An open password dialog is closed first. In landscape the orientation lock is released
        // and the screen returns to portrait; back is always consumed while the fragment is added.
        if (MediaPlayUtils.isEncryptDialogVisible(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        } else if (!isAdded()) {
            return false;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOrientationLocked()) {
                toggleMute();
            }
            ServiceProviders.getStatisticsProvider().reportEvent("A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
            switchToPortrait();
        }
        return true;
    }

    @Subscribe
    public void onCallFinishEvent(ValueHolder value) {
        // A value other than SinglePlayActivity's class name means the call was handled elsewhere:
        // the device is told to hang up for NORMAL talk, audio sampling stops and the preview
        // ends.
        if (!value.getValue().equals(SinglePlayActivity.class.getName())) {
            toast(R.string.lc_device_call_been_connected);
            if (MediaPlayFuncSupportUtils.TalkType.NORMAL == talkType) {
                ServiceProviders.getDoorLockProvider().lockDoor(deviceId, ACTION_HANGUP, null);
            }
            LCSDK_Talk.stopSampleAudio();
            exit();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Fast repeated taps are dropped before anything else runs.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        final int vId = R.id.back_button;
        // Any control but the back button stops the ringing.
        if (vId != v.getId()) {
            stopRingtone();
        }
        final int mdId = R.id.audio_talk_label;
        if (getHandler() != null) {
            // Talk, sound, back and mute taps leave the 30 s timeout running; every other tap
            // cancels it.
            if (mdId != v.getId() &&
                    R.id.audio_talk_button != v.getId() &&
                    R.id.audio_play_label != v.getId() &&
                    R.id.audio_play_button != v.getId() &&
                    vId != v.getId() &&
                    R.id.subwin_live_layout_btn_mute != v.getId()) {
                getHandler().removeMessages(TIMEOUT_MSG);
            }
        }

        // Hangup: only NORMAL talk sends the hangup command; sampling stops in every case.
        if (id == R.id.call_button_imageview || id == R.id.subwin_live_layout_top_content_ex) {
            if (MediaPlayFuncSupportUtils.TalkType.NORMAL == talkType) {
                ServiceProviders.getDoorLockProvider().lockDoor(deviceId, ACTION_HANGUP, null);
            }
            LCSDK_Talk.stopSampleAudio();
            exit();
            return;
        } else if (id == R.id.bottom_controls) {
            ServiceProviders.getDoorLockProvider().lockDoor(deviceId, ACTION_REFUSE, null);
            exit();
            return;
        } else if (id == R.id.call_button || id == R.id.subwin_live_layout_btn_video_port) {
            new PermissionHelper(this).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    new PermissionHelper.PermissionListener() {
                        @Override
                        public void onGranted() {
                            requestTalk();
                        }

                        @Override
                        public boolean onDenied() {
                            return false;
                        }

                        @Override
                        public void onGiveUp() {
                        }
                    });
            return;
        } else if (id == R.id.call_talk_button_imageview || id == R.id.subwin_live_layout_btn_talk_port) {

            new PermissionHelper(this).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    new PermissionHelper.PermissionListener() {
                        @Override
                        public void onGranted() {
                            toggleTalk();
                        }

                        @Override
                        public boolean onDenied() {
                            return false;
                        }
                        @Override
                        public void onGiveUp() {
                        }
                    });
            return;
        }
        if (R.id.subwin_live_layout_btn_fullscreen == v.getId()) {
            if (isOrientationLocked()) {
                toggleMute();
            }
            ServiceProviders.getStatisticsProvider().reportEvent("A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
            switchToPortrait();
        } else if (R.id.subwin_live_layout_btn_mute == v.getId()) {
            toggleMute();
        } else if (vId == v.getId()) {
            getHandler().sendEmptyMessageDelayed(8192, 5000L);
            switchToLandscape();
        } else if (R.id.audio_play_label == v.getId() || R.id.audio_play_button == v.getId()) {
            // Uses the cached ring list when present; otherwise it fetches the list and shows the
            // popup.
            if (ringtones != null) {
                showRingtonePopup(ringtones);
            } else {
                loadRingtones(true);
            }
        } else if (mdId == v.getId() || R.id.audio_talk_button == v.getId()) {
            toggleSound();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The landscape flag is updated before the relayout so the other methods see the new
        // orientation.
        useAltDialogTheme = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayout(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onDestroy() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        // Unbinds the shared talk controller only if it is bound to this activity.
        if (TalkController.getInstance().isBoundTo(getActivity())) {
            TalkController.getInstance().unbind();
        }
        if (ringtonePopup != null) {
            ringtonePopup.dismiss();
            ringtonePopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels the timeout, stops the ring and clears the global in-call flag that initData
        // set.
        getHandler().removeMessages(TIMEOUT_MSG);
        stopRingtone();
        LCConfiguration.isInCallPreview = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        stopRingtone();
        // All windows are released on pause. If talk is shown, an open talk is stopped with its
        // toast; otherwise talk is just closed.
        videoView.releaseAllWindows();
        DialogUtils.dismissAlertDialog(getActivity());
        if (isTalkShown) {
            int currentId = videoView.getSelectedWinID();
            if (videoView.isWindowOpen(currentId)) {
                stopTalkWindow(currentId);
            } else {
                videoView.closeTalk(currentId);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        int currentId = videoView.getSelectedWinID();
        // ACTION_RESUME is dispatched only when the current page needs playback.
        if (videoView.isCurPageNeedToPlayAny()) {
            dispatchAction(ACTION_RESUME, currentId);
        }
        if (isTalkShown) {
            int level = videoView.getSelectedWinID();
            // A window that had TALK_OPENED set reopens talk without audio, with the controls
            // disabled until the result arrives.
            if (videoView.hasWindowProperty(level, "TALK_OPENED")) {
                portraitTalkButton.setSelected(false);
                portraitTalkButton.setEnabled(false);
                landscapeTalkButton.setSelected(false);
                landscapeTalkButton.setEnabled(false);
                showProgressDialog(R.layout.lc_lecheng_opening_talk);
                setProgressDialogCancelable(true);
                videoView.closeSound();
                openTalkWindow(false);
            }
        }
        super.onResume();
    }

    @Override
    public void onRefreshClick(final int windowId) {
        // Only a playing window is refreshed, through ACTION_STOP, which reopens it.
        if (videoView.getPlayState(windowId) != PlayState.PLAYING) {
            return;
        }
        dispatchAction(ACTION_STOP, windowId);
    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    @Override
    public void onConfirm(int targetWindowId, String passwordInput) {
        ServiceProviders.getStatisticsProvider().reportEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        // Starts playback with the typed password only if the window has both infos; otherwise the
        // input is dropped.
        UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(targetWindowId, "channelInfo");
        UniDeviceInfo deviceInfoTemp = (UniDeviceInfo) videoView.getWindowSerializable(targetWindowId, "deviceInfo");
        if (channelInfoTemp != null && deviceInfoTemp != null) {
            ((PlaybackView) getPresenter()).startRecordPlayback(videoView, targetWindowId, deviceInfoTemp, channelInfoTemp, passwordInput);
        }
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void onTalkStateChanged(int windowId) {
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        // The cover view doubles as the player's item adapter.
        return getCoverView();
    }

    @Override
    protected void onNetworkConnected(String oldNet, String currentNet) {
        ((PlaybackView) getPresenter()).setVideoControls(videoView, false, false);
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        // The cover controller takes this fragment both as host and as callback.
        return new LivePreviewWindowController(videoView, this, this);
    }

    @Override
    public void onTalkVolume(int windowId, int volumeLevel) {
    }
}
