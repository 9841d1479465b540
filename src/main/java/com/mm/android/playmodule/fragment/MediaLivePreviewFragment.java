/*
 * Runs the live preview page and its record playback modes on one LCVideoView. addLivePlayers
 * turns the channel keys from initData into ChannelSource entries. After that, each player
 * callback (onBufferStart, onRecordStarted, onLoading, onPlayError, onPlayFinished and others)
 * writes or reads per-window values such as channelInfo, deviceInfo, MEDIA_CONTROLLER_STATE and
 * the CAN_PLAY flags. doSelectedAction copies the selected window's infos into currentChannelInfo
 * and currentDeviceInfo, and switchMediaControllerState rebuilds the shared toolbars, bars and
 * covers from the window state. Device requests (wake-up, PTZ ability, audio encode, upgrade
 * checks, ringtones, camera switch) reply through handler objects held in fields, which are
 * replaced per request and released on stop or destroy. bindViews and onActivityCreated both read
 * channelKeys, so initData has to have filled it first.
 */
package com.mm.android.playmodule.fragment;

import android.Manifest;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.api.config.ServiceProviders;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayBackPlayer;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.StreamSource;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.RecordSource;
import com.lorreno.videoview.command.SnapPicCommand;
import com.mm.android.messagemodule.ui.activity.DeviceMessagePanel;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.handler.BaseHandler;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.EmptyEvent;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.mobilecommon.eventbus.event.ViewEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.HandlerUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.FlowerPopupView;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.playmodule.DeviceWakeUpActivity;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.adapter.MediaSelectorAdapter;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.GuideArraysTapDialog;
import com.mm.android.playmodule.dialog.MediaPlayGuideTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.PlayControlPresenterImpl;
import com.mm.android.playmodule.play.PlayPresenter;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.RingtoneListPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.playmodule.utils.MediaPlayStatisticsUtil;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import com.mm.android.playmodule.utils.PlaybackSeekUtil;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;
import com.mm.android.playmodule.vm.MediaPlayVM;
import com.mm.android.unifiedapimodule.channel.IChannelCache;
import com.mm.android.unifiedapimodule.device.IDeviceCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.ExceptionsKt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 视频播放页面。
 * 主要提供视频 云台 对讲控制等功能。
 * <p>
 * Live-preview page built on a multi-window videoView. Per-window state is kept in videoView
 * properties under string keys such as "channelInfo", "deviceInfo" and
 * "lc.player.property.CAN_PLAY", and the methods below read and write those keys.
 * <p>
 * Preview and playback screen built on one LCVideoView. It answers the player's window callbacks
 * (camera added, tap, long press, drag end, snapshot, speed change), and it keeps the vertical and
 * horizontal toolbars and the message playback controller in step with the selected window.
 * <p>
 * Window callbacks here mostly change shared controls only when they concern the selected window.
 * Delayed UI work comes back through handlePlayMessage.
 */
public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarListener,
        ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback,
        View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener,
        DeviceMessagePanel.OnActionListener, RecordProgressBar.RecordProgressBarListener {
  /**
   * Request code 516 is one of the codes onActivityResult accepts. For it, as for the other
   * accepted codes, the current page's players are refreshed and played again once the result
   * arrives.
   */
  public static final int REQUEST_CHANNEL_SELECT = 516;
  public static final int REQUEST_CODE = 517;
  /**
   * Static, so every instance shares it. addLivePlayers and onPanoramaClosed clear it and
   * switchSplitMode sets it. bindViews reads it only once, to decide whether the device info label
   * is VISIBLE or INVISIBLE.
   */
  public static boolean isDebugMode = false;

  /**
   * One-shot flag. onChannelSelected and openLocalRecordList set it, so the next onBufferStart
   * marks the camera as added in the channel menu and starts it with playByType 259. onBufferStart
   * clears it at its end, but its early returns for a missing source, channel or device leave it
   * set.
   */
  private boolean isInitialized = false;
  /**
   * True while the controls count as shown. showPlayControls and showControllerTemporarily set it,
   * and hideControls3 and setControlsVisible(false) clear it. doSelectedAction reads it to choose
   * between hiding and showing the controls on a tap.
   */
  private boolean isControlsShown = false;
  /**
   * Comes from the InitSingleCellPlay argument. When true, addLivePlayers maximises the requested
   * channel's window instead of keeping the split layout, and for a multi-channel device the flag
   * is also passed to the video view.
   */
  private boolean isSinglePlay = false;
  private UniDeviceInfo currentDeviceInfo;
  private UniChannelInfo currentChannelInfo;
  private UniAlarmMessageInfo alarmMessageInfo;
  private RingtoneListPopupWindow popupWindow;
  private VerticalToolBar verticalToolBar;
  private HorizontalToolBar horizontalToolBar;
  /**
   * Channel cache keys from the arguments, in argument order; onChannelSelected appends keys the
   * user picks later. refreshUpgradeIcon expects each key to split on '$' into three parts, the
   * last being the channel index. bindViews uses the count to choose the first split mode and the
   * page text.
   */
  private List<String> channelKeys;
  /**
   * Channel number from the channelNum argument, or -1 when none was given. addLivePlayers moves
   * the matching channel to the front and, in single play, maximises its window.
   * refreshUpgradeIcon treats -1 as channel 0.
   */
  private int selectedChannelIndex = -1;
  /**
   * Upper bound on windows per page. It starts at the nine-window count. addLivePlayers overwrites
   * it with the split-screen count of every device that has the SplitScreen ability, so the last
   * such device in channelKeys wins. switchSplitMode and the split icons respect it.
   */
  private int maxWindowCount = SpliteMode.NINE_WINDOW.getCount();
  /**
   * Cell count saved when the page leaves its live split view (freezePreview, switchToPlayback,
   * onThumbClick). refreshOnResume restores the layout from it: 4 or 9 resumes that split, 1
   * rechecks the single layout, and any other value, including the initial 0, leaves the layout
   * alone. startChannelWakeUp also reads it.
   */
  private int pageCellCount;
  /**
   * Direction last sent to the PTZ while the rudder is held. When the rudder later reports null,
   * onDirectionChanged sends a stop for this direction. A new move is sent only when the direction
   * really changes, so holding one direction sends a single long move.
   */
  private Direction lastDirection;
  /**
   * Device that observeDeviceUpgrade checked last. Both upgrade dialogs take the serial for the
   * upgrade page and the remind key from it, not from the current selection, which may have moved
   * by the time the reply arrives.
   */
  private UniDeviceInfo lastDeviceInfo;
  /**
   * Cleared when the page enters a playback layout (freezePreview, switchToPlayback) and set again
   * by openLocalRecordList. updatePtzState shows the camera on/off entry (audioText2) only while
   * it is true.
   */
  public boolean isCloseCameraAllowed = true;
  /**
   * Serial of the multi-channel device whose window order addLivePlayers saved. onSwapWindowEvent
   * builds the same preference key from it and ignores swap events while it is empty.
   */
  private String currentSnCode;
  /**
   * Upgrade prompt currently built. Both upgrade dialogs and observeDeviceUpgrade check isVisible
   * on it, so only one prompt is up at a time.
   */
  private LCAlertDialog alertDialog;
  /**
   * True while the page shows live preview. freezePreview and switchToPlayback clear it and
   * openLocalRecordList sets it again. While it is false, updateChannelControls hides the siren,
   * light and cloud-tip views.
   */
  private boolean inPreviewMode = true;
  /**
   * Orientation read once in onActivityCreated. setToolbarState posts the toolbar messages only
   * when this is true or the caller forces it.
   */
  private boolean isLandscape;

  /**
   * View model behind the observers set up in bindViews. Selected-window speed, the speed choice
   * panel, the horizontal toolbar flag, record enablement, fragment visibility and camera-added
   * events all pass through it.
   */
  private MediaLivePreviewVM playViewModel;
  /**
   * Record being played in the message playback panel. playRecordInfo sets it.
   * onMessagePlaybackClosed, onRecordStopped and onAlarmMessageSelected clear it. onSeekEnd,
   * onProgressUpdated and playWindowOrStop change their behaviour when it is set.
   */
  private RecordInfo recordInfo;
  /**
   * Resized by adjustLayoutForOrientation: match parent in portrait, and 55 percent of the screen
   * width in landscape. Example: a 1080 px wide screen gives 1080 * 55 / 100 = 594 px.
   */
  private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

  /**
   * Created lazily by doSelectedAction or prepareSelectedWindow, and only for a channel with siren
   * or light ability. It stays null on pages without such channels, which is why every caller
   * checks it first.
   */
  private LiveSoundCameraController liveControl;
  /**
   * Cleared at the start of playChannel and startChannelWakeUp, and set when the device answers
   * the wake-up. While it is false, updateChannelControls and updateRecordAndCaptureEnabled treat
   * a standby-capable channel as not ready and disable its controls.
   */
  private boolean cameraCloseFlag = false;
  private ImageView splitModeIcon;
  private TextView titleText;
  private TextView timeText;
  private TextView flowerAnchorView;
  private TextView mCloudTipView;
  private TextView alarmText;
  private TextView audioText;
  private TextView talkButton;
  private TextView recordText;
  private TextView leftOptionText;
  private ChannelPopupWindow moreMenuPopup;
  private DefinitionPopView definitionPopView;
  private ImageView mMuteView;

  private ImageView audioButton;
  private ImageView fullScreenButton2;
  private TextView mSpeedView;

  private RelativeLayout bottomLayout;
  private RelativeLayout bottomLayout2;

  /**
   * Split count saved together with pageCellCount when playback is entered. When going back to
   * live, openLocalRecordList resumes a four- or nine-window page from it and otherwise opens only
   * the selected window.
   */
  private int savedPageCellCount;

  private final int WINDOW_STATE_E = 5;

  /**
   * Turns channelKeys into the video view's channel list. Keys whose channel or device is not
   * cached are skipped and the requested channel is put first. For a multi-channel device with
   * more than one window, that order is then replaced by the order saved for this user and device,
   * and the result is written back. Finally the layout is fitted to maxWindowCount, and the split
   * controls are disabled for single-window devices. onActivityCreated calls it after the views
   * are bound.
   */
  private void addLivePlayers() {
    isDebugMode = false;
    List<ChannelSource> playArgs = new ArrayList<ChannelSource>();

    // Serial of the last channel built successfully; videoSource holds that channel's
    // DeviceSource. Together they let the next channel of the same multi-channel device share that
    // source.
    String devSnCode = "";
    boolean isMultiDevice = false;
    UniChannelInfo channelInfo = null;
    UniDeviceInfo deviceInfo = null;

    IChannelCache<UniChannelInfo> cacheProvider = ServiceProviders.getChannelCacheProvider();
    IDeviceCache<UniDeviceInfo> deviceCacheProvider = ServiceProviders.getDeviceCacheProvider();

    // Without both cache providers no key can be resolved, so after the toast the page is left
    // with no channels.
    if (cacheProvider == null || deviceCacheProvider == null) {
      toast("ARoute Error!!!");
      return;
    }

    DeviceSource videoSource = null;
    for (int i = 0; i < channelKeys.size(); i++) {
      try {
        channelInfo = cacheProvider.getChannelInfo(channelKeys.get(i));

        if (channelInfo != null) {
          deviceInfo = deviceCacheProvider.getDeviceInfo(channelInfo.getDeviceUuid());
        }

        // A key that misses the cache resets devSnCode and videoSource. The next channel then
        // builds a new DeviceSource even if it belongs to the same device as the channel before
        // the gap.
        if (channelInfo == null || deviceInfo == null) {
          devSnCode = "";
          videoSource = null;
          continue;
        }

        isMultiDevice = deviceInfo.isMultiDevice();
        // Devices without the SplitScreen ability leave maxWindowCount as it was, so a mixed page
        // keeps the count of the last device that has it.
        if (deviceInfo.hasAbility(UniDeviceInfo.Abilitys.SplitScreen.name())) {
          maxWindowCount = deviceInfo.getSplitScreenCount();
        }

        // channels of one multi-channel device share the same device source
        DeviceSource currentSource;
        // Only neighbouring keys are compared. For keys A1, A2, B1, A3 the first two share one
        // source, while A3 gets a new one because devSnCode then holds B's serial.
        if (deviceInfo.isMultiDevice() && deviceInfo.getSnCode().equals(devSnCode)) {
          currentSource = videoSource;
        } else {
          currentSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                  channelInfo.getDeviceSnCode());
        }

        ChannelSource liveParam = PlayParamFactory.createPlayParams(currentSource, channelInfo, deviceInfo);

        // Matching uses the channel number only. If channels of different devices share that
        // number, each match is inserted at index 0 and the last one ends up first.
        if (liveParam.getChannelNo() == selectedChannelIndex) {
          playArgs.add(0, liveParam);
        } else {
          playArgs.add(liveParam);
        }
        devSnCode = deviceInfo.getSnCode();
        videoSource = currentSource;
        // Marks the channel as added in the channel menu's adapter. refreshChannelState creates
        // the popup on first use so the adapter exists.
        refreshChannelState(true, channelInfo);
      } catch (BusinessException e) {
        e.printStackTrace();
      } catch (NumberFormatException e) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment",
                "mediaPlayUUID convert error,resultStrings[1] is not pure number");
        e.printStackTrace();
      }
    }
    // Order persistence applies only when the last channel built belongs to a multi-channel device
    // and the split limit allows more than one window. isMultiDevice and devSnCode hold that last
    // channel's values.
    if (isMultiDevice && maxWindowCount > 1) {
      videoView.setInitSinglePlay(isSinglePlay);
      currentSnCode = devSnCode;
      // Without a context the method returns here, before setChannelList, so the video view
      // receives no channels at all.
      if (getContext() == null) {
        return;
      }
      PrefsStore prefsStore = PrefsStore.getInstance(getContext());
      // The preference key is the user id with the device serial appended. onSwapWindowEvent
      // rebuilds the same key to edit this list, so the two places must keep the same format.
      String userId = ServiceProviders.getUserProvider().getUserId() + devSnCode;
      List<UniChannelInfo> channelInfos = (List<UniChannelInfo>) prefsStore.getList(userId, new ArrayList<>());
      List<ChannelSource> channelSources = new ArrayList<>();
      List<UniChannelInfo> channelSets = new ArrayList<>();

      if (channelInfos != null && !channelInfos.isEmpty()) {   //如果非第一次显示
        Set<Integer> listSet = new HashSet<>();
        // Saved numbers are walked in saved order, and each takes the first channel in playArgs
        // with that number. After the last saved entry, channels missing from the saved list
        // follow in their current order. Example: saved [3, 1] and playArgs [1, 2, 3] give [3, 1,
        // 2].
        for (int i = 0; i < channelInfos.size(); i++) {
          LogUtils.debug("330840", " 已保存列表通道号= " + channelInfos.get(i).getIndex());
          for (ChannelSource source : playArgs) {
            if (channelInfos.get(i).getIndex() == source.getChannelNo()) {
              // listSet stops a channel from being added twice when the saved list repeats a
              // number.
              if (listSet.contains(source.getChannelNo())) {
                continue;
              }
              channelSources.add(source);
              UniChannelInfo channelSet = new UniChannelInfo();
              channelSet.setDeviceSnCode(source.getDeviceAddress());
              channelSet.setIndex(source.getChannelNo());
              channelSets.add(channelSet);
              listSet.add(source.getChannelNo());
              break;
            }
          }

          // Runs once, on the last saved entry, so channels added since the list was saved go to
          // the end instead of being dropped.
          if (i == channelInfos.size() - 1) {
            for (ChannelSource source : playArgs) {
              if (!listSet.contains(source.getChannelNo())) {
                channelSources.add(source);
                UniChannelInfo channelSet = new UniChannelInfo();
                channelSet.setDeviceSnCode(source.getDeviceAddress());
                channelSet.setIndex(source.getChannelNo());
                channelSets.add(channelSet);
                listSet.add(source.getChannelNo());
              }
            }
          }
        }
        // The saved order replaces the requested-channel-first order built above, so the requested
        // channel keeps its saved position.
        playArgs.clear();
        playArgs.addAll(channelSources);   //  添加第次序列表

      } else {  //  如果是第一次播放此设备
        // First visit for this device: the current order, with the requested channel first,
        // becomes the saved order.
        for (ChannelSource source : playArgs) {
          UniChannelInfo channelSet = new UniChannelInfo();
          channelSet.setDeviceSnCode(source.getDeviceAddress());
          channelSet.setIndex(source.getChannelNo());
          channelSets.add(channelSet);
          LogUtils.debug("330840", " 本地数据为空，需要保存的列表通道号= " + source.getChannelNo());
        }
      }

      for (UniChannelInfo channelSet : channelSets) {
        LogUtils.debug("330840", " 最终列表通道号= " + channelSet.getIndex());
      }
      // Written back every time, so channels added since the last visit join the saved order.
      prefsStore.putList(userId, channelSets);
    }

    this.videoView.setChannelList(playArgs);
    // initWinID is the list position of the first channel whose number matches
    // selectedChannelIndex, or 0 when none does. Example: with the order [3, 1, 2] and
    // selectedChannelIndex 1 it is 1. That window is maximised, then the windows are laid out from
    // page 0 with maxWindowCount cells per page.
    if (isSinglePlay) {
      int initWinID = 0;
      for (ChannelSource source : playArgs) {
        if (selectedChannelIndex == source.getChannelNo()) {
          initWinID = playArgs.indexOf(source);
          break;
        }
      }
      LogUtils.debug("330840", " addLivePlayer() initWinID= " + initWinID);
      videoView.maximizeWindow(initWinID);
      videoView.moveWindowsToPage(videoView, 0, maxWindowCount);
    } else {
      // A page with more cells than the device allows is reduced. A limit above 4 gives nine
      // windows, a limit of 2 to 4 gives four, and a limit of 1 or less gives one. Example: limit
      // 4 and a nine-cell page switch to four windows.
      if (videoView.getCurPageCellCount() > maxWindowCount) {
        int curWinCount = 1;
        if (maxWindowCount > 4 || maxWindowCount <= 1) {
          if (maxWindowCount > 4) {
            SpliteMode mode = SpliteMode.NINE_WINDOW;
            curWinCount = mode.getCount();
          }
        } else {
          SpliteMode mode = SpliteMode.FOUR_WINDOW;
          curWinCount = mode.getCount();
        }
        this.videoView.maximizeOrResumeWindow(curWinCount);
      }
    }
    // A single-window device cannot split, so both split controls show the disabled image and
    // ignore taps.
    if (maxWindowCount <= 1) {
      verticalToolBar.setFourSplitImgResource(R.drawable.splitFourDisabled);
      verticalToolBar.setSplitEnabled(false);
      splitModeIcon.setImageResource(R.drawable.splitDisabled);
      splitModeIcon.setEnabled(false);
    }
  }

  /**
   * Decides whether the siren, light and cloud-tip group and the mute and audio group show and are
   * enabled. Enabled needs: no forced disable, an online channel, the selected window not marked
   * camera-closed, share permission 1, and a camera not waiting for a standby wake-up. Showing
   * needs the siren or light ability and preview mode; the second group also needs the landscape
   * full-screen selection. An exception from the lookups, such as a null channelInfo, is swallowed
   * and leaves every view unchanged.
   */
  private void updateChannelControls(int currentWinID, UniChannelInfo channelInfo, boolean bForceDisable) {
    try {
      UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider()
              .getDeviceInfo(channelInfo.getDeviceUuid());

      boolean bOnline = channelInfo.getState() != UniChannelInfo.ChannelState.Offline;

      // The camera-close property is read from the selected window, not from currentWinID.
      boolean bCloseNotPlay = videoView.hasWindowProperty(videoView.getSelectedWinID(),
              "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");

      boolean hasLightControl = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo,
              deviceInfo);

      // False while a standby-capable channel has not finished waking up (cameraCloseFlag still
      // false), or while the window state is 5. Because && binds tighter than ||, the expression
      // reads !((standby && !cameraCloseFlag) || state == 5).
      boolean bEnableCameraClose = !(MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo) && !cameraCloseFlag
              || PlayWindowHelper.getWindowState(currentWinID) == 5);

      final boolean alarmEnable = !bForceDisable && bOnline && !bCloseNotPlay
              && MediaPlayFuncSupportUtils.hasSharePermission1(channelInfo, deviceInfo) && bEnableCameraClose;

      // onConfigurationChanged sets useAltDialogTheme from landscape orientation. So the mute and
      // audio group can show only in landscape, and only with fullScreenButton2 selected.
      final boolean talkBtnVisibility = useAltDialogTheme && fullScreenButton2.isSelected();

      //标签是否显示
      setViewsVisibleAndEnabled(hasLightControl, inPreviewMode, alarmEnable, flowerAnchorView,
              alarmText, mCloudTipView);
      //屏幕控制标签时候显示
      setViewsVisibleAndEnabled(hasLightControl, inPreviewMode && talkBtnVisibility, alarmEnable,
              mMuteView, audioButton, audioText);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds or reuses the definition panel and slides it into the root view. A panel built for the
   * other orientation is detached and replaced, because it was laid out for the old screen size.
   * The mode is 100 for automatic definition and otherwise the index of the channel's stream type.
   */
  private void showDefinitionPopup() {

    if (definitionPopView == null) {
      definitionPopView = new DefinitionPopView(getContext());
    }
    if (definitionPopView.getScreenOrientation() != getResources().getConfiguration().orientation) {
      if (definitionPopView.getParent() != null) {
        ((ViewGroup) getRootView()).removeView(this.definitionPopView);
      }
      definitionPopView = new DefinitionPopView(getContext());
    }

    final int windowId = videoView.getSelectedWinID();
    int mode = 0;
    boolean bAutoAdapt = false;
    // Only a live window with channel info gets a mode and a new selection listener. For a
    // recording the panel still slides in, with mode 0.
    if (isLiveChannelWindow(windowId)) {
      final ChannelSource channel = (ChannelSource) videoView.getWindowSource(windowId);
      UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
              windowId, "channelInfo");
      bAutoAdapt = channelInfo.hasAbility("StreamAutoAdapt");
      if (isChannelAutoDefinition(windowId)) {
        mode = 100;
      } else {
        mode = DefinitionPopView.streamTypeToIndex(channel.getStreamIndex2());
      }

      definitionPopView.setDefinitionSelectListener(new DefinitionPopView.DefinitionSelectListener() {
        @Override
        public void onDefinitionSelected(int definitionLevel) {
          // The stream is closed before its stream index changes and reopened at the end, so the
          // chosen definition applies to a new connection.
          videoView.closeWindow(windowId);
          // Level 100 is automatic: the stream index stays as it was and only the auto flag
          // changes.
          if (definitionLevel != 100) {
            int streamType = DefinitionPopView.indexToStreamType(definitionLevel);
            channel.setStreamIndex2(streamType);
          }
          verticalToolBar.setDefinition(definitionLevel);
          // The stream index and the auto flag are both stored per device and channel.
          // doSelectedAction, onRecordStarted and the trackFollow event read them back, so the
          // channel reopens later with the same definition.
          MediaPlayUtils.saveScopedPrefWithSuffix("MEDIA_DEFINATION", channel.getDeviceAddress(), String.valueOf(channel.getChannelNo()), String.valueOf(channel.getStreamIndex2()));
          MediaPlayUtils.saveScopedPrefWithSuffix(
                  "CHANNEL_AUTO_DEFINITION",
                  channel.getDeviceAddress(),
                  String.valueOf(channel.getChannelNo()),
                  String.valueOf(definitionLevel == 100));
          // toggleSlide is the same call dismissDefinitionPopView uses; here it closes the open
          // panel.
          definitionPopView.toggleSlide();
          videoView.openWindow(windowId);
        }
      });
    }
    // bAutoAdapt tells the panel whether to offer the automatic level. It is true only for a live
    // channel with the StreamAutoAdapt ability.
    definitionPopView.slideIn((ViewGroup) getRootView(), bAutoAdapt);
    definitionPopView.setDefinitionMode(mode);
  }

  /**
   * Marks the window as the app-wide playback window and plays the record from startSec. The
   * channel's share state, or 0 when the window has no channel info, goes in as
   * playRecordAtPosition's third argument. playRecordAtPosition always adds the record to the
   * selected window.
   */
  private void startRecordPlayback(RecordInfo recordInfo, long startSec, int windowID) {
    UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
            windowID, "channelInfo");
    PlayWindowHelper.setPlaybackWindow(windowID);
    int shareState = 0;
    if (null != channelInfo) {
      shareState = channelInfo.getShareState();
    }
    playRecordAtPosition(recordInfo, startSec, shareState);
  }

  /**
   * The answer comes from hasSirenOrLightAbility for the selected window's channel and device.
   * hideControls3 uses it to decide whether bottomLayout stays visible.
   */
  private boolean isPtzSupportedOnSelected() {
    UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
            videoView.getSelectedWinID(), "channelInfo");
    UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(
            videoView.getSelectedWinID(), "deviceInfo");
    return MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo, deviceInfo);
  }

  //云台水平垂直的
  private void sendPtzMove(Direction direction, PtzReqParams.Duration speed, boolean stop) {
    // The statistics event is reported on every call, stops included. The operation given to the
    // constructor is overwritten below from stop, so one request shape serves both move and stop.
    // The rudder passes Short for taps and Long for held directions. With no current channel
    // nothing is sent.
    ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),"A04_realPlay_PTZ","A04_realPlay_PTZ");
    PtzReqParams control = new PtzReqParams(PtzReqParams.Operation.Move,
            MediaPlayUtils.toPtzDirection(direction));
    control.setDurationType(speed);
    if (stop) {
      control.setOperation(PtzReqParams.Operation.Stop);
    } else {
      control.setOperation(PtzReqParams.Operation.Move);
    }

    if (null != currentChannelInfo) {
      ServiceProviders.getChannelProvider().controlPtz(
              currentChannelInfo.getUuid(), control, null);
    }
  }

  /**
   * Enters the message playback layout (media controller state 4) for the selected window. Like
   * switchToPlayback, it saves the cell counts, maximises the window and freezes the view so the
   * page stays on one window. It clears STOP_BY_USER so playback may start, and disables live and
   * record play until the panel plays something.
   */
  private void freezePreview() {
    // A quick second tap is ignored, so the layout change does not run twice.
    if (ViewUtils2.isFastDoubleClick()) {
      return;
    }
    playViewModel.getEnableSpeedControl().setValue(false);
    isCloseCameraAllowed = false;
    pageCellCount = videoView.getCurPageCellCount();
    savedPageCellCount = videoView.getCurPageCellCount();
    videoView.maximizeOrResume();
    videoView.setFreezeMode(true);
    switchMediaControllerState(4, videoView.getSelectedWinID());
    videoView.setWindowBoolProperty(videoView.getSelectedWinID(), "lc.player.property.STOP_BY_USER", false);
    setControlsEnabled(false, false);
    applyToolBarState(false, false);
    inPreviewMode = false;
  }

  /**
   * The pair's first value is visibility, either VISIBLE or GONE, and the second is enabled.
   * getMediaControlFlags builds such a pair for the talk button.
   */
  private void applyVisibilityAndEnabled(View view, Pair<Boolean, Boolean> flags) {
    view.setVisibility(flags.component1() ? View.VISIBLE : View.GONE);
    view.setEnabled(flags.component2());
  }

  /**
   * Shows the controls and restarts their auto-hide timer. In landscape it also shows both bottom
   * layouts and the horizontal toolbar. The rudder shows only outside record playback (state 1),
   * with the window's PTZ button on and a playable channel. setToolbarState(true, true) then posts
   * the toolbar messages whatever the orientation.
   */
  private void showPlayControls() {
    int windowID;
    boolean hasRudder;
    int isZoom;
    showControllerTemporarily();
    // The record date line is shown only while a message record is loaded.
    if (null != recordInfo) {
      updateRecordInfoVisible(true);
    }
    if (useAltDialogTheme) {
      isControlsShown = true;

      bottomLayout2.setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.VISIBLE);
      horizontalToolBar.setVisibility(View.VISIBLE);

      windowID = videoView.getSelectedWinID();
      hasRudder = videoView.hasWindowProperty(windowID, "PTZ_BTN_STATE");
      isZoom = videoView.getWindowIntByKey(windowID, "MEDIA_CONTROLLER_STATE");
      UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
              windowID, "channelInfo");
      UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(
              windowID, "deviceInfo");
      boolean isPlay = deviceInfo == null ? false :MediaPlayFuncSupportUtils.isPlayable(channelInfo,
              deviceInfo);
      if (useAltDialogTheme) {
        getRudder().setVisibility(isZoom != 1 && hasRudder && isPlay ? View.VISIBLE : View.GONE);
      }
    }
    setToolbarState(true, true);
  }

  /**
   * First value: the talk button shows when the channel has audio talk and the cloud-talk case
   * does not apply. Second value: it is enabled, which also needs share permission 1. The
   * cloud-talk case is app mode 1 with a DVR or the other recorder type tested next to it.
   * Example: app mode 1 with a DVR gives (false, false) whatever the abilities.
   */
  private Pair<Boolean, Boolean> getMediaControlFlags(UniDeviceInfo info, UniChannelInfo channel) {
    int cloudState = ServiceProviders.getAppProvider().getAppMode();
    boolean supportCloudTalk =
            cloudState == 1 && info != null && (info.getType() == UniDeviceInfo.DeviceType.DVR || info.getType() == UniDeviceInfo.DeviceType.XVRLOREX);
    boolean showTalk = MediaPlayFuncSupportUtils.hasAudioTalkAbility(channel, info) && !supportCloudTalk;
    boolean showShare = showTalk && MediaPlayFuncSupportUtils.hasSharePermission1(channel, info);
    return new Pair<>(showTalk, showShare);
  }

  /**
   * Works as a toggle: a second tap while the panel is up only closes it. Otherwise a selected
   * fullScreenButton2 is turned off first (openSnapshotSetting flips it), the menu and flower
   * popups are closed, and the panel is shown.
   */
  private void onStreamSwitchClicked() {
    if (definitionPopView != null && definitionPopView.isPanelShown()) {
      dismissDefinitionPopView();
      return;
    }
    if (fullScreenButton2.isSelected()) {
      openSnapshotSetting();
    }
    hideOtherPanels();
    showDefinitionPopup();
    ServiceProviders.getStatisticsProvider().reportEvent(getActivity(),"A08_realPlay_stream_switch","A08_realPlay_stream_switch");
  }

  /**
   * Plain upgrade prompt with no cancel button. It is skipped when a prompt is already visible or
   * the fragment is not active. The positive button opens the cloud upgrade page for
   * lastDeviceInfo's serial.
   */
  private void showUpgradeDialog(UpgradeInfo info) {
    if (null != alertDialog && alertDialog.isVisible()) {
      return;
    }

    if (!isFragmentActive()) {
      return;
    }
    alertDialog = new LCAlertDialog.Builder(getContext())
            .setTitle(R.string.upgradeTitle).setContentCenter(true)
            .setMessage(info.getAppForcedDecs()).setCancelable(false)
            .setPositiveButton(R.string.upgradeNow, new LCAlertDialog.ButtonClickListener() {
              @Override
              public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                openCloudUpgrade(lastDeviceInfo.getSnCode());
              }
            }).create();
    // Without a fragment manager the dialog is built but never shown. alertDialog still points to
    // it, and it does not report isVisible.
    if (null != getFragmentManager()) {
      alertDialog.show(getFragmentManager(), null);
    }
  }

  /**
   * Puts the three drawables on top of the option buttons: the first on leftOptionText, the second
   * on talkButton, the third on recordText. TransitionHandler.storeAndNotify calls it and keeps
   * the ids so endTransition can apply them again after an animation.
   */
  private void setOptionIcons(int siren, int talk, int record) {
    Drawable compareDrawable = ResourcesCompat.getDrawable(getResources(), siren, null);
    leftOptionText.setCompoundDrawablesWithIntrinsicBounds(null, compareDrawable, null, null);
    Drawable failureCtrlDrawable = ResourcesCompat.getDrawable(getResources(), talk, null);
    talkButton.setCompoundDrawablesWithIntrinsicBounds(null, failureCtrlDrawable, null, null);
    Drawable effectiveCtrlDrawable = ResourcesCompat.getDrawable(getResources(), record,
            null);
    recordText.setCompoundDrawablesWithIntrinsicBounds(null, effectiveCtrlDrawable, null,
            null);
  }

  /**
   * Flips fullScreenButton2's selection and updates the extra views. ptzIconFive shows only when
   * the button is selected and the channel has the CCRP ability. The sound-camera views are
   * restored when selected and hidden otherwise.
   */
  private void openSnapshotSetting() {
    boolean isSelected = !fullScreenButton2.isSelected();
    fullScreenButton2.setSelected(isSelected);
    setRecordVisible(isSelected && DeviceHelper.hasCcrpAbility(currentChannelInfo));
    // Record and capture enablement is recomputed, with the standby check, only while a channel is
    // selected.
    if (null != currentChannelInfo && null != currentDeviceInfo) {
      updateRecordAndCaptureEnabled(false);
    }
    if (liveControl != null) {
      if (isSelected) {
        liveControl.restoreViewState();
      } else {
        liveControl.hideSirenIcons();
      }
    }
  }

  /**
   * Landscape variant of the channel menu: anchored top-end, 800 px wide and as tall as the
   * display. Example: a display 1080 px high gives an 800 by 1080 menu. onPanoramaClosed chooses
   * between this and showMorePopup by orientation.
   */
  private void showMoreMenu() {
    ChannelPopupWindow menu = getMoreMenuPopup();
    menu.showAtLocation(getRootView(), Gravity.END | Gravity.TOP, 0, 0);
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    menu.setSizeAndGravity(800, metrics.heightPixels, Gravity.END);
  }
    private ConstraintLayout rootLayout;
    private LinearLayout bottomBar2;
    private FlowerPopupView flowerPopup;
    private TextView captureButton;
    private DateSeekBar dateSeekBar;
    private View alarmButton;
    private ThumbImageView thumbView;
    private ImageView audioIcon;
    private DeviceMessagePanel audioController;
    private ImageView ptzIconFive;
    private LiveShareController liveMixHelper;
    private PlayBackManager mPlaybackController;

    /**
     * Window that doSelectedAction handled last. It is compared with the new window to tell a
     * repeated tap from a switch. onProgressUpdated, startChannelWakeUp and onAlarmMessageSelected
     * use it instead of videoView.getSelectedWinID().
     */
    private int selectedWinId = 0;

    /**
     * Tells the user the device already has its allowed number of channels on screen. The format
     * string takes the count first and the name second; onChannelSelected passes the device name.
     * The confirm button only closes the dialog.
     */
    private void showMaximumCapabilityDialog(String channelName, int num) {
        String message;
        message = String.format(getString(R.string.maximum_capability_tip), num, channelName);
        BaseDialogFragment lcAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(message)
                .setCancelable(false).setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                    }
                }).build();
        if (getActivity() != null) {
            lcAlertDialog.show(getActivity().getSupportFragmentManager(), "showMaximumCapabilityDialog");
        }
    }

    /**
     * Enables captureButton and ptzIconFive together; with no selection both are disabled.
     * Otherwise the channel must be configurable, allowed the videoMonitor function, online and
     * not camera-closed. Unless skipStandbyCheck is true, a standby channel still waking up, or a
     * cell in status 5, also blocks them. requestCloseCamera and refreshPlayingViews pass true.
     */
    private void updateRecordAndCaptureEnabled(boolean skipStandbyCheck) {
        if (currentChannelInfo == null || currentDeviceInfo == null) {
            captureButton.setEnabled(false);
            ptzIconFive.setEnabled(false);
            return;
        }
        DHChannel dhChannelById = ServiceProviders.getDeviceCacheManager().getChannel(currentDeviceInfo.getSnCode(), "" + currentChannelInfo.getIndex());
        // States are compared by enum name, ignoring case, so only Online counts. Any other state
        // disables both buttons.
        boolean isOnline = UniChannelInfo.ChannelState.Online.name().equalsIgnoreCase(currentChannelInfo.getState().name());

        boolean basicCapturePermission = DeviceHelper.isChannelConfigurable(dhChannelById)
                && DeviceHelper.isChannelFunctionAllowed(dhChannelById, DHDevice.Function.videoMonitor.name())
                && isOnline && !dhChannelById.isCameraClose();
        if (!skipStandbyCheck) {
            // a sleeping standby channel or a cell in state 5 blocks capture
            boolean cameraClosedStandby = MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo) && !cameraCloseFlag
                    || coverView.getCellStatus(videoView.getSelectedWinID()) == 5;
            basicCapturePermission = basicCapturePermission && !cameraClosedStandby;
        }
        captureButton.setEnabled(basicCapturePermission);
        ptzIconFive.setEnabled(basicCapturePermission);
    }

    /**
     * Shows the thumbnail of a saved snapshot or recording. The split mode comes from the page's
     * cell count: 4 gives FOUR_WINDOW, 9 gives NINE_WINDOW and anything else ONE_WINDOW. The local
     * variable has the enum's own name, so inside this block the enum has to be written with its
     * package.
     */
    private void showSavedFile(String filePath, int winId) {
        if (thumbView != null) {
            SpliteMode SpliteMode = com.lorreno.videoview.SpliteMode.ONE_WINDOW;
            int windowSplit = videoView.getCurPageCellCount();
            if (windowSplit == com.lorreno.videoview.SpliteMode.FOUR_WINDOW.getCount()) {
                SpliteMode = com.lorreno.videoview.SpliteMode.FOUR_WINDOW;
            } else if (windowSplit == com.lorreno.videoview.SpliteMode.NINE_WINDOW.getCount()) {
                SpliteMode = com.lorreno.videoview.SpliteMode.NINE_WINDOW;
            }
            // The position passed is 11 when videoView.isReady() is true, and the window's
            // position on the page otherwise.
            thumbView.loadThumb(filePath, videoView, SpliteMode, videoView.isReady() ? 11 : videoView.getWindowPosByWinID(winId));
        }
        // The tertiary message is posted even when there is no thumb view.
        MediaPlayUtils.postTertiaryMessage(getHandler());
    }

    private void setRecordVisible(boolean isRecord) {
        ptzIconFive.setVisibility(isRecord ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses between the two upgrade prompts. showUpgradeDialog2, with cancel and the optional
     * no-more-remind box, handles an app-forced upgrade, and also the case where the version
     * contains the fixed marker and the device check in MediaPlayFuncSupportUtils passes. Every
     * other upgrade gets showUpgradeDialog.
     */
    private void handleUpgrade(UpgradeInfo upgradeInfo) {
        boolean isC26EI = upgradeInfo.getUpgradeVersion().contains("191031")
                && MediaPlayFuncSupportUtils.isC26EIInCanada(lastDeviceInfo);
        // Only the text "true", in any case, marks a forced upgrade; null or any other text does
        // not.
        boolean enforcedUpgrade = "true".equalsIgnoreCase(upgradeInfo.getIsAppForced());
        if (isC26EI || enforcedUpgrade) {
            showUpgradeDialog2(upgradeInfo);
        } else {
            showUpgradeDialog(upgradeInfo);
        }
    }

    private void setCaptureVisible(boolean isCapture) {
        captureButton.setVisibility(isCapture ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the upgrade variant of the settings icon when the requested channel can be upgraded.
     * Each key's third '$' part is matched against selectedChannelIndex, with -1 meaning channel
     * 0. This method only switches the icon to the upgrade variant; doSelectedAction is where it
     * switches back.
     */
    private void refreshUpgradeIcon() {
        if (!channelKeys.isEmpty()) {
            int channelIndex = selectedChannelIndex;
            if (channelIndex == -1) {
                channelIndex = 0;
            }
            for (String key : channelKeys) {
                // a key holds three '$'-separated parts, the last one being the channel index
                String[] parts = key.split("\\$");
                if (parts.length == 3) {
                    // Index parse errors and cache misses are caught for each key, so one bad key
                    // does not stop the loop.
                    try {
                        if (Integer.parseInt(parts[2]) == channelIndex) {
                            UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(key);
                            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(channelInfo.getDeviceSnCode());
                            DHChannel dhChannel = ServiceProviders.getDeviceCacheManager()
                                    .getChannel(dhDevice.getDeviceId(), String.valueOf(channelInfo.getIndex()));
                            // Shared or offline devices never show the upgrade icon, and the
                            // channel must also report isCanBeUpgrade.
                            if (!dhDevice.isShare() && !isUpgradeBlocked(dhDevice) && dhChannel != null && dhChannel.isCanBeUpgrade()) {
                                getCommonTitle().setIconRight(R.drawable.title_settings_upgrade);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * True shows the second right title icon; false clears it with resource 0.
     */
    private void setFullScreenUi(boolean show) {
        getCommonTitle().setIconRight2(show ? R.drawable.title_extra_icon : 0);
    }

    /**
     * Delegates to setPageSelection with title resource 0. True shows the window's lock button,
     * false refreshes it, and either way the password dialog opens for the window. playByType's
     * 260 and 261 cases come here.
     */
    private void setWindowSound(int wnd, boolean isEnabled) {
        setPageSelection(wnd, 0, isEnabled);
    }

    /**
     * Turns the selected camera on or off. state holds the current state ("off" when the camera is
     * closed), and requestCloseCamera sends closeCamera true only for "on". So an open camera is
     * closed after a confirmation dialog. A closed camera is reopened at once, with the cover's
     * page control turned off until the reply turns it back on.
     */
    private void openRecordMenu() {
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "deviceInfo");
        if (channelInfo == null || deviceInfo == null) {
            return;
        }
        String state = channelInfo.isCameraClose() ? "off" : "on";
        BaseDialogFragment lcAlertDialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.camera_switch_title)
                .setMessageRes(R.string.camera_switch_message)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                        requestCloseCamera(channelInfo, state);
                    }
                }).build();
        // Only closing asks for confirmation; without an activity the dialog is not shown and
        // nothing is sent.
        if (state.equals("on")) {
            if (getActivity() != null)
                lcAlertDialog.show(getActivity().getSupportFragmentManager(), "MediaLivePreviewFragment");
        } else {
            ((LivePreviewWindowController) coverView).setPageControl(videoView.getSelectedWinID(), false);
            requestCloseCamera(channelInfo, state);
        }
    }

    /**
     * Restarts a stopped window. An earlier RTSP authentication failure gives state 261, an
     * encrypted source without password gives 260, and anything else gives 259 with CAN_PLAY set
     * to true. A live window whose current channel is standby-capable goes through a device
     * wake-up instead, and plays when the device answers. The source must implement Encryptable.
     */
    private void handleReplay(int wnd, PlayerSource source) {
        Encryptable encryptsource = (Encryptable) source;
        String password = encryptsource.getPassword();
        // 261: authentication failed, 260: password required, 259: normal play
        int state;
        if (videoView.hasWindowProperty(wnd, "lc.player.property.RTSP_AUTH_FAILED")) {
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", false);
            state = 261;
        } else if (TextUtils.isEmpty(password) && encryptsource.isEncrypted()) {
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", false);
            state = 260;
        } else {
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", true);
            state = 259;
        }
        boolean isrecord = false;
        // Recordings never take the wake-up path, even on a standby channel.
        if (source instanceof DevRecordCamera || source instanceof CloudRecordCamera) {
            isrecord = true;
        }
        // The standby check reads currentChannelInfo, the selected window's channel, not the
        // channel of wnd.
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo) && !isrecord) {
            LogUtils.debug("Acme.MediaLivePreviewFragment", "onReplayClick:::");
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(wnd, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(wnd);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            playChannel(wnd, currentChannelInfo);
        } else playByType(state, wnd);
    }

    /**
     * Makes wnd the window that drives the page's shared controls. sendtoMain is true for user
     * actions such as a drag start and false when a camera was just added; only user actions reach
     * the view model and use the tap toggle. The window's channel and device then become
     * currentChannelInfo and currentDeviceInfo. Title icons, sound-camera views, PTZ, definition,
     * talk and record controls are rebuilt from them, stopping early for empty windows, missing
     * infos or recordings.
     */
    private void doSelectedAction(final int wnd, boolean sendtoMain) {
        if (sendtoMain) {
            playViewModel.getOnWindowSelectedFromUser().setValue(wnd);
        }
        LogUtils.debug("Acme.MediaLivePreviewFragment", "doSelectedAction:::" + wnd + " " + selectedWinId + ",stack:" + ExceptionsKt.stackTraceToString(new Throwable()));
        // For a user action while any controls are up (the shown flag, the second bottom layout or
        // the vertical progress bar mode): tapping the window already selected hides them, and
        // tapping another shows them. Otherwise the shown flag alone decides. Example: controls up
        // and window 2 tapped while 0 was selected, so they stay shown.
        boolean isConSame = (sendtoMain && (isControlsShown() || bottomLayout2.isShown() || isVerticalProgressBarMode())) ? (wnd == this.selectedWinId) : isControlsShown;
        if (isConSame) {
            hideControls3();
        } else {
            showPlayControls();
        }
        dismissDefinitionPopView();
        // The flower popup acts on the previous window's lights, so it is closed when the
        // selection moves.
        boolean isAnother = (wnd != this.selectedWinId);
        if (isAnother) {
            if (flowerPopup != null)
                flowerPopup.dismiss();
        }
        this.selectedWinId = wnd;

        int windowStatus;

        // A window without a camera is treated like a camera being added: onDoubleClick clears the
        // selection state and disables the controls.
        if (!videoView.isCameraExist(wnd)) {
            onDoubleClick(wnd);
        } else {
            PlayerSource source = videoView.getWindowSource(wnd);
            LogUtils.debug("PlayBackManager_tag", "doSelectedAction: " + source);

            // A camera with no source leaves no channel to show. The current infos are cleared so
            // other handlers see no selection.
            if (source == null) {
                currentChannelInfo = null;
                currentDeviceInfo = null;
                return;
            }

            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(wnd, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(wnd, "deviceInfo");
            currentChannelInfo = channelInfo;
            currentDeviceInfo = deviceInfo;
            // The right title icon shows the upgrade variant for an upgradable channel of an own,
            // online device, and the plain variant otherwise. Errors, including a null
            // currentDeviceInfo, are swallowed and leave the icon as it was.
            try {
                DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(currentDeviceInfo.getSnCode());
                DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(dhDevice.getDeviceId(), String.valueOf(channelInfo.getIndex()));
                if (!dhDevice.isShare() && !isUpgradeBlocked(dhDevice) && dhChannel != null && dhChannel.isCanBeUpgrade()) {
                    getCommonTitle().setIconRight(R.drawable.title_settings_upgrade);
                } else {
                    getCommonTitle().setIconRight(R.drawable.title_settings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing below works without both infos, so the method stops after the title icon.
            if (channelInfo == null || deviceInfo == null) {
                return;
            }
            bindChannelInfo(wnd, channelInfo);
            // The second right icon shows only when the device is in the device cache and
            // deviceInfo.isShareFrom() is false.
            setFullScreenUi(!isSettingsIconHidden(ServiceProviders.getDeviceCacheManager().getDevice(channelInfo.getDeviceSnCode())) && !deviceInfo.isShareFrom());

            // The playback controller follows the selected device, so its record queries use this
            // serial.
            if (mPlaybackController != null) {
                mPlaybackController.setDeviceSnCode(channelInfo.getDeviceSnCode());
            }
            boolean hasSirenOrLightAbility = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo, deviceInfo);
            // The sound-camera controller is created on the first siren or light channel and kept
            // afterwards. It is bound once to the shared views.
            if (hasSirenOrLightAbility) {
                if (liveControl == null) {
                    liveControl = new LiveSoundCameraController(this, videoView, getHandler());
                    liveControl.bindViews(alarmText, mCloudTipView, flowerAnchorView, audioButton, mSpeedView, mMuteView, fullScreenButton2, splitModeIcon);
                }
            }

            updateChannelControls(wnd, channelInfo, false);

            setCaptureVisible(DeviceHelper.hasCcrpAbility(channelInfo) || DeviceHelper.hasCcrpsAbility(channelInfo));

            updateRecordAndCaptureEnabled(false);

            // The device's siren or light state is queried only when it can matter and has not
            // just been shown. That needs share function bit 1, the siren or light ability, a
            // camera that is not closed, and either a camera-added call or a switch to another
            // window. Repeated taps on the same window send no query.
            boolean needRefreshSoundCameraView = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 1)
                    && hasSirenOrLightAbility && ((!sendtoMain) || isAnother) && !channelInfo.isCameraClose();

            if (needRefreshSoundCameraView) {
                LogUtils.debug("32752", " goto query siren SoundCamera info");
                liveControl.refreshSoundCameraView(false);
            }
            setTitleText(channelInfo.getName());

            // Recordings stop here once their overlay is hidden. The PTZ, definition and talk
            // controls below apply to live channels only.
            if (!(source instanceof ChannelSource)) {
                ((LivePreviewWindowController) getCoverView()).hideOverlay(wnd);
                return;
            }

            boolean isShowPtzUI = MediaPlayFuncSupportUtils.hasPtzAbility(channelInfo, deviceInfo);
            boolean isControlEnabled = MediaPlayFuncSupportUtils.isPlayable(channelInfo, deviceInfo);
            boolean isSmallPtzDevice = deviceInfo.getType() == UniDeviceInfo.DeviceType.CE_TC5S;
            boolean isNumberStatEnable = MediaPlayFuncSupportUtils.hasNumberStatAbility(channelInfo, deviceInfo);
            // bottomBar2's background priority: number statistics first, then PTZ (the small-PTZ
            // background for the small-PTZ device type), then none.
            if (isNumberStatEnable) {
                bottomBar2.setBackgroundResource(R.drawable.number_stat_bar_bg);
            } else {
                if (isShowPtzUI) {
                    bottomBar2.setBackgroundResource(isSmallPtzDevice ? R.drawable.small_ptz_bar_bg : R.drawable.ptz_bar_bg);
                } else {
                    bottomBar2.setBackgroundResource(0);
                }
            }

            windowStatus = videoView.getWindowIntByKey(wnd, "MEDIA_CONTROLLER_STATE");
            ViewUtils2.setViewEnabled(audioIcon, isControlEnabled);
            // The PTZ entry icon is VISIBLE with PTZ, GONE on the small-PTZ type without PTZ, and
            // INVISIBLE otherwise, which keeps its space in the row.
            audioIcon.setVisibility(isShowPtzUI ? View.VISIBLE : (isSmallPtzDevice ? View.GONE : View.INVISIBLE));

            // PTZ is hidden in record playback (state 1) and in message playback (state 4).
            horizontalToolBar.setPTZVisibility(windowStatus == 1 ||
                    windowStatus == 4 || !isShowPtzUI ? View.GONE : View.VISIBLE);
            // Applying the window's own state rebuilds the layout for it, so a window in state 1
            // or 4 gets its playback layout back.
            switchMediaControllerState(windowStatus, wnd);

            boolean hasPtzBtn = videoView.hasWindowProperty(wnd, "PTZ_BTN_STATE");
            updatePtzState(wnd, hasPtzBtn);

            // In landscape the rudder shows only outside record playback, with the PTZ button on
            // and a playable channel.
            if (useAltDialogTheme) {
                getRudder().setVisibility((windowStatus != 1 && hasPtzBtn && isControlEnabled) ? View.VISIBLE : View.GONE);
            }
            // A window in record playback reloads the day's records for its stored calendar and
            // record type, searching from time 0.
            if (windowStatus == 1) {
                RecordInfo.RecordType recordtype = (RecordInfo.RecordType) videoView.getWindowSerializable(wnd, RecordInfo.RecordType.class.getSimpleName());

                playRecordFromCalendar(getCalendarForDay(wnd), 0L, wnd, recordtype, true);
            }

            getCommonTitle().setItemEnabled(true, CommonTitle.ID_RIGHT);
            // Sharing is enabled only for an online device that isSharedOrIhg does not flag.
            getCommonTitle().setItemEnabled(!MediaPlayUtils.isSharedOrIhg(deviceInfo, channelInfo) && deviceInfo.isOnline(), CommonTitle.ID_RIGHT_2);

            boolean enabled = MediaPlayFuncSupportUtils.isShareFunctionAvailable(channelInfo, deviceInfo);
            ViewUtils2.setViewsEnabledWithAnimation(enabled, timeText);
            ViewUtils2.setViewsEnabledWithAnimation(MediaPlayFuncSupportUtils.hasSharePermission4(deviceInfo, channelInfo), alarmButton);
            rootLayout.setEnabled(enabled);
            horizontalToolBar.setZoomEnabled(enabled);
            int frontDefinitionCode;
            // 100 is the automatic level; the flag is stored per device serial and channel index.
            if ("true".equalsIgnoreCase(MediaPlayUtils.getScopedStringPref("CHANNEL_AUTO_DEFINITION", channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex())))) {
                frontDefinitionCode = 100;
            } else {
                frontDefinitionCode = DefinitionPopView.streamTypeToIndex(((ChannelSource) source).getStreamIndex2());
            }
            verticalToolBar.setDefinition(frontDefinitionCode);
            horizontalToolBar.setDefinition(frontDefinitionCode);
            PlayState playState = videoView.getPlayState(wnd);

            // In portrait live state, bottomBar2 shows when the device has number statistics or
            // PTZ, or is the small-PTZ type.
            if (windowStatus == 0) {
                if ((!useAltDialogTheme) && (videoView.getWindowIntByKey(wnd, "MEDIA_CONTROLLER_STATE") != 1)) {
                    bottomBar2.setVisibility((isNumberStatEnable || isShowPtzUI || isSmallPtzDevice) ? View.VISIBLE : View.GONE);
                } else if (!useAltDialogTheme) {
                    bottomBar2.setVisibility(View.GONE);
                }
            }

            // The talk button's visibility and enabled state come straight from the pair.
            // isTalkbackVisible is kept for the toolbar calls below.
            Pair<Boolean, Boolean> conditionPair = getMediaControlFlags(currentDeviceInfo, currentChannelInfo);
            boolean isTalkbackVisible = conditionPair.component1();
            applyVisibilityAndEnabled(talkButton, conditionPair);
            // A playing window gets all controls. Definition is locked while track-and-follow is
            // on; the trackFollow event picks the stream for that mode.
            if (playState == PlayState.PLAYING) {
                if (liveMixHelper != null) {
                    liveMixHelper.updateShareUi(wnd, channelInfo, deviceInfo);
                }
                applyToolBarState(true, true);
                setControlsEnabled(true, true);
                verticalToolBar.setDefinitionEnabled(!channelInfo.isTrackAndFollow());
                verticalToolBar.updateRecordState(channelInfo.isTrackAndFollow());
                horizontalToolBar.setDefinitionEnabled(!channelInfo.isTrackAndFollow());
                horizontalToolBar.updateDefinitionVisibility(channelInfo.isTrackAndFollow());
                horizontalToolBar.setPTZEnabled(isControlEnabled);
                getRudder().setControlEnabled(isControlEnabled);
                refreshPlayingViews();
                updateSoundState(wnd, channelInfo, deviceInfo);
                // Talk selection follows isWindowOpen and record selection follows isWindowPaused,
                // the same checks toggleTalk and onLongPress use for talking and recording.
                boolean isTalking = videoView.isWindowOpen(wnd);
                talkButton.setSelected(isTalking);
                horizontalToolBar.setTalk(isTalking ? 1 : 0);
                boolean isRecording = videoView.isWindowPaused(wnd);
                recordText.setSelected(isRecording);
                if (isPlaybackWindow(wnd)) {
                    audioController.setRecordState(isRecording);
                }
                horizontalToolBar.setRecord(isRecording ? 1 : 0);
                // Talk needs both the talk ability and share permission 1. Snapshot and record
                // stay enabled while playing.
                setRecordButtonsEnabled(true, isTalkbackVisible && MediaPlayFuncSupportUtils.hasSharePermission1(currentChannelInfo, currentDeviceInfo), true);
                setHorizontalToolBarState(true, isTalkbackVisible, true);
            } else {
                // A window that is not playing gets its toolbars reset with code 259 and all three
                // option buttons disabled.
                setRecordButtonsEnabled(false, false, false);
                verticalToolBar.resetToolBarState(259, channelInfo.isTrackAndFollow());
                horizontalToolBar.resetState(259);
                boolean hasOnline = videoView.hasWindowProperty(wnd, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
                boolean cameraClose = videoView.hasWindowProperty(wnd, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
                boolean notInStandby = !(MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo) && !cameraCloseFlag);
                // When not loading, live play is enabled only for an online, open camera not
                // waiting for a wake-up. Record play is enabled only for an online channel outside
                // message playback (state 4). While loading both stay enabled, so tool 8 can stop
                // the load.
                if (playState != PlayState.LOADING) {
                    boolean isCloudRecodPlayState = windowStatus == 4 ? true : false;
                    setControlsEnabled(hasOnline && !cameraClose && notInStandby, false);
                    applyToolBarState(channelInfo.getState() != UniChannelInfo.ChannelState.Offline && !isCloudRecodPlayState, false);
                } else {
                    setControlsEnabled(true, true);
                }
            }

        }
    }

    /**
     * Play/stop toggle for the selected window, chosen by play state. PAUSE goes through
     * playByType 257. No state, STOPPED or FINISHED go through handleReplay. PLAYING closes the
     * window, and LOADING does nothing. A stored password first marks the window as playable. The
     * source must implement Encryptable.
     */
    private void toggleSelectedPlay() {
        int win = videoView.getSelectedWinID();
        if (!TextUtils.isEmpty(((Encryptable) videoView.getWindowSource(win)).getPassword())) {
            videoView.setWindowBoolProperty(win, "lc.player.property.CAN_PLAY", true);
        }

        PlayState state = videoView.getPlayState(win);
        if (state == PlayState.PAUSE) {
            handlePausedWindow(win);
        } else {
            if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
                handleReplay(win, videoView.getWindowSource(win));
            } else if (state == PlayState.PLAYING) {
                videoView.closeWindow(win);
            }
        }
    }

    /**
     * Portrait variant of the channel menu: anchored at the bottom, full screen width, and as tall
     * as the space left under the title, video and toolbar. Example: root 2000 px with title 150,
     * video 600 and toolbar 200 gives 1050 px.
     */
    private void showMorePopup() {
        ChannelPopupWindow morePopup = getMoreMenuPopup();
        morePopup.showAtLocation(getRootView(), Gravity.START | Gravity.BOTTOM, 0, 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        morePopup.setSizeAndGravity(width,
                getRootView().getHeight() - getCommonTitle().getHeight() - videoView.getHeight() - verticalToolBar.getHeight(),
                Gravity.CENTER | Gravity.BOTTOM);
    }

    /**
     * 0x201 is 513, the same value as the settings and wake-up request code that onActivityResult
     * handles.
     */
    public static final int SHARE_REQUEST_CODE = 0x201;

    private ViewGroup mContainerView;
    private RelativeLayout mediaControllerLayout;
    private LinearLayout toolbarLayout;

    private FrameLayout overlayFrame;

    /**
     * Fills its parent. switchMediaControllerState gives it to mediaControllerLayout in record
     * playback (state 1).
     */
    private final ConstraintLayout.LayoutParams contentLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
    private LinearLayout controlBarLayout;
    private ImageView cloudRecordButton;
    private TextView dateTextView;

    private ViewGroup flowerParentView;

    private TextView audioText2;
    /**
     * Default day for record playback. getCalendarForDay hands out clones of it for windows
     * without their own calendar. onActivityResult replaces it with the day picked in the record
     * manager.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Runnable built in bindViews that sets the page index and hint texts to GONE when run.
     */
    private Runnable hideViewsTask;
    /**
     * Set by gotoRecordManager before the record manager opens. While set, playRecord returns
     * early for a live window without a record, and onPlayerTime stops updating lastPlayTime.
     * refreshOnResume seeks back to lastPlayTime and clears it.
     */
    private boolean isPlaybackBlocked = false;

    /**
     * Called when a woken channel may play again. A live or empty window has STOP_BY_USER cleared
     * and live play re-enabled, then asks for playback with playByType 259. A recording is toggled
     * through toggleSelectedPlay instead.
     */
    private void showCameraUnavailable(int winId) {
        PlayerSource source = this.videoView.getWindowSource(winId);
        if (source == null || source instanceof ChannelSource) {
            videoView.setWindowBoolProperty(winId,
                "lc.player.property.STOP_BY_USER", false);
            verticalToolBar.setLivePlayEnabled(true);
            horizontalToolBar.setLivePlayEnabled(true);
            setControlsEnabled(true, true);
            playByType(259, winId);
        } else {
            toggleSelectedPlay();
        }
    }

    /**
     * Asks the panorama fragment, when one is in the container, to refresh its controls.
     */
    private void refreshPanoramaControls() {
        PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager()
            .findFragmentById(R.id.panorama_container);
        if (fragment != null) {
            fragment.refreshControls();
        }
    }

    /**
     * Acts only on a selected window that holds a recording: the player is stopped and the window
     * returns to the live state 0. Live windows keep playing.
     */
    private void stopSelectedWindowIfNotChannel() {
        if (isSelectedWindowPlaying()) {
            PlayerSource source = this.videoView.getWindowSource(this.videoView.getSelectedWinID());
            if (!(source instanceof ChannelSource)) {
                videoView.stopPlayer(videoView.getSelectedWinID());
                onWindowPlayStarted(this.videoView.getSelectedWinID());
            }
        }
    }

    /**
     * Always reports the back press as handled. If a panorama is being built on any window, a
     * dialog asks first, and confirming stops every build before finishing the activity. Otherwise
     * the fragment back stack is popped when it holds more than one entry, or the activity is
     * finished.
     */
    private boolean handleBackPressed() {
        if (!isFragmentActive()) {
            return true;
        }
        final ArrayList<PlayerSource> buildingSources =
            videoView.getPlayerSourcesByState("BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Building.name());
        // Sources are matched by a BUILD_PANORAMA_STATE equal to the Building name; a null list
        // counts as none.
        if ((buildingSources != null ? buildingSources.size() : 0) > 0) {
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
            hideControls();
            builder.setTitleRes(R.string.panorama_building_exit_title).setLeftButton(R.string.panorama_exit_cancel,
                new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        dialog.dismiss();
                    }
                }).setRightButton(R.string.panorama_exit_confirm, new LCAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {

                    for (PlayerSource recordSource : buildingSources) {
                        RecordSource source = (RecordSource) recordSource;
                        // The panorama build of the source's device is stopped.
                        ServiceProviders.getChannelProvider().stopBuildPanorama(source.getDeviceId2(), null);
                    }
                    MediaLivePreviewFragment.this.getActivity().finish();
                }
            });
            builder.build().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
        } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Popping leaves this page, so the activity's currentFragment reference is cleared;
            // onResume sets it again when the page comes back.
            getActivity().getSupportFragmentManager().popBackStack();
            if (getActivity() instanceof MediaPlayActivity) {
                (((MediaPlayActivity) getActivity())).currentFragment = null;
            }
        } else {
            getActivity().finish();
        }
        return true;
    }

    private void setVerticalProgressBarMode(boolean expanded) {
        this.verticalToolBar.setProgressBarMode(expanded);
    }

    /**
     * Opens the device share page for the selected channel with request code 0x201. Nothing
     * happens without a selected channel.
     */
    private void shareDevice() {
        if (currentChannelInfo != null) {
            ServiceProviders.
                getStatisticsProvider().reportEvent("A13_realPlay_device_share", "A13_realPlay_device_share");
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", currentChannelInfo.getUuid());
            bundle.putString("device_id", currentChannelInfo.getDeviceSnCode());
            bundle.putInt("request_code", SHARE_REQUEST_CODE);
            ServiceProviders.getAppProvider().openDeviceShare(getActivity(), bundle);
        }
    }

    /**
     * Sound switch for the selected window. If isWindowBusy reports the window busy (the check
     * updateSoundState shows as sound on), switchWindow is called. Otherwise a live channel with
     * audio-encode control first asks the device whether audio encoding is on, through
     * requestAudioEncodeControl. Any other window is restarted with restartWindow.
     */
    private void toggleSound() {
        if (getActivity() == null) {
            return;
        }


        int windowId = videoView.getSelectedWinID();
        ServiceProviders.
            getStatisticsProvider().reportEvent
            (getActivity().getApplicationContext(), "A07_realPlay_soundSwitch", "A07_realPlay_soundSwitch");

        // Open sound is closed. Neither audio control nor a restart is attempted then.
        if (videoView.isWindowBusy(windowId)) {
            videoView.switchWindow(windowId);

        } else {

            UniChannelInfo c = (UniChannelInfo) videoView.getWindowSerializable(windowId,
                "channelInfo");
            UniDeviceInfo d = (UniDeviceInfo) videoView.getWindowSerializable(windowId,
                "deviceInfo");

            if (MediaPlayFuncSupportUtils.hasAudioEncodeControlAbility(c, d)
                && videoView.getWindowSource(windowId) instanceof ChannelSource) {
                // The flag passed is true for channels shared to or from this account. It selects
                // the dialog without a settings button.
                requestAudioEncodeControl(c.isShare() || d.isShareFrom());
            } else {
                videoView.restartWindow(windowId);
            }
        }
    }

    /**
     * Applies one page layout to the shared views and stores the state on the window: 0 live
     * preview, 1 record playback, 2 the panorama/PTZ page, 3 only stores the value, 4 message
     * playback. Each case sets the toolbar mode, which option views show and how mContainerView is
     * sized and constrained. States 0, 1 and 2 also set the option icons through
     * TransitionHandler. The state is written before the layout, so methods called inside already
     * read the new value.
     */
    private void switchMediaControllerState(final int mediaState, final int winId) {

        LogUtils.debug("PlayBackManager_tag", "switchToMediaControllerState:  " + mediaState);
        final UniChannelInfo channelInfo =
            (UniChannelInfo) this.videoView.getWindowSerializable(winId, "channelInfo");
        final UniDeviceInfo deviceInfo =
            (UniDeviceInfo) this.videoView.getWindowSerializable(winId, "deviceInfo");

        int type = ServiceProviders.getAppProvider().getLoginType();
        boolean isLocalDevice = false;

        // With login type 1, a DVR or the second recorder type tested here counts as local, and
        // talk is hidden in states 0 and 2.
        if (type == 1 && deviceInfo != null) {
            UniDeviceInfo.DeviceType deviceType = deviceInfo.getType();

            if (UniDeviceInfo.DeviceType.DVR == deviceType || UniDeviceInfo.DeviceType.XVRLOREX == deviceType) {
                isLocalDevice = true;
            }
        }
        // Switching to the state a window already has is only logged; the layout is still applied
        // again.
        if (mediaState == this.videoView.getWindowIntByKey(winId, "MEDIA_CONTROLLER_STATE")) {
            LogUtils.debug("PlayBackManager_tag", " the same  switchToMediaControllerState:  " + mediaState);
        }
        this.videoView.setWindowStringInt(winId, "MEDIA_CONTROLLER_STATE", mediaState);
        switch (mediaState) {
            case 0:
                this.horizontalToolBar.setToolBarMode(1);
                this.horizontalToolBar.setTalkVisible(!isLocalDevice);
                this.mContainerView.setVisibility(View.VISIBLE);
                this.mContainerView.findViewById(R.id.portrait_bar).setVisibility(View.VISIBLE);
                verticalToolBar.setProgressBarVisible(false);

                this.cloudRecordButton.setVisibility(View.GONE);
                if (this.liveControl != null) {
                    this.liveControl.hideAllSoundCameraViews();
                }

                this.splitModeIcon.setVisibility(View.VISIBLE);
                setCaptureVisible(DeviceHelper.hasCcrpAbility(channelInfo) ||
                    DeviceHelper.hasCcrpsAbility(channelInfo));
                setRecordVisible(this.fullScreenButton2.isSelected() &&
                    DeviceHelper.hasCcrpAbility(channelInfo));
                // In live state the siren and light views show only when the current channel
                // supports them and the controller already exists.
                if (MediaPlayFuncSupportUtils.hasSirenOrLightAbility
                    (this.currentChannelInfo, this.currentDeviceInfo)) {
                    if (this.liveControl != null) {
                        this.liveControl.updateExpandState();
                        this.flowerAnchorView.setVisibility(View.VISIBLE);
                        this.alarmText.setVisibility(View.VISIBLE);
                        mCloudTipView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.flowerAnchorView.setVisibility(View.GONE);
                    this.alarmText.setVisibility(View.GONE);
                    mCloudTipView.setVisibility(View.GONE);
                }


                boolean isPTZAvailable = MediaPlayFuncSupportUtils.hasPtzAbility(channelInfo,
                    deviceInfo);
                boolean isAudioEnabled = MediaPlayFuncSupportUtils.isPlayable(channelInfo,
                    deviceInfo);
                boolean isTC5S = (deviceInfo != null) && UniDeviceInfo.DeviceType.CE_TC5S == deviceInfo.getType();
                this.leftOptionText.setText(R.string.live_option_left);
                this.talkButton.setText(R.string.live_option_talk);
                this.recordText.setText(R.string.live_option_record);
                getTransitionListener().
                    storeAndNotify(R.drawable.ic_live_option_left, R.drawable.ic_live_option_talk,
                        R.drawable.ic_live_option_record);
                if (this.useAltDialogTheme) {
                    setOptionIcons(R.drawable.ic_live_option_left, R.drawable.ic_live_option_talk,
                        R.drawable.ic_live_option_record);
                }
                // Live layout: the container sits below top_anchor and ends at the PTZ layout when
                // PTZ is available, else at the parent bottom. bottomToBottom = 0 is
                // ConstraintLayout's PARENT_ID.
                ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                containerParams.topToBottom = R.id.top_anchor;
                if (isPTZAvailable) {

                    containerParams.bottomToTop = R.id.ptz_layout;
                } else {
                    containerParams.bottomToBottom = 0;
                }
                this.mContainerView.setLayoutParams(containerParams);
                this.mContainerView.findViewById(R.id.fullscreen_bar).setVisibility(View.GONE);
                this.mContainerView.setBackgroundColor(getResources().getColor(R.color.play_container_bg));
                this.mediaControllerLayout.setVisibility(View.GONE);
                this.rootLayout.setVisibility(View.VISIBLE);
                this.bottomBar2.setVisibility(View.VISIBLE);
                View barView = this.mContainerView.findViewById(R.id.live_bar);
                ViewGroup.MarginLayoutParams liveParams = (ConstraintLayout.LayoutParams)
                    barView.getLayoutParams();
                // Height 0 is MATCH_CONSTRAINT in ConstraintLayout, so the live bar takes its size
                // from its constraints. The other states set -1, which is MATCH_PARENT.
                liveParams.height = 0;
                barView.setLayoutParams(liveParams);
                this.audioIcon.setSelected(true);
                ViewUtils2.setViewEnabled(this.audioIcon, isAudioEnabled);
                int audioIconVisibility = View.INVISIBLE;
                if (isPTZAvailable) {
                    audioIconVisibility = View.VISIBLE;
                } else if (isTC5S) {
                    audioIconVisibility = View.GONE;
                }
                this.audioIcon.setVisibility(audioIconVisibility);
                // Landscape shows the rudder when the horizontal toolbar's PTZ is on and the
                // channel is playable; portrait never shows it.
                if (this.useAltDialogTheme) {
                    getRudder().setVisibility(this.horizontalToolBar.getPTZ() && isAudioEnabled ? View.VISIBLE : View.GONE);
                } else {
                    getRudder().setVisibility(View.GONE);
                }

                this.horizontalToolBar.setPTZVisibility(isPTZAvailable ? View.VISIBLE : View.GONE);
                this.horizontalToolBar.setPTZEnabled(isAudioEnabled);
                // The camera on/off entry shows only with the CloseCamera ability and the PTZ
                // button off. updatePtzState applies the same rule, plus isCloseCameraAllowed.
                boolean needAdd = this.videoView.hasWindowProperty(winId,
                    "PTZ_BTN_STATE");
                boolean hasCloseCameraAbility = channelInfo != null &&
                    channelInfo.hasAbility("CloseCamera");
                this.audioText2.setVisibility(hasCloseCameraAbility && !needAdd ? View.VISIBLE : View.GONE);
                // Search-light devices force bottomBar2 visible with their own background.
                // Otherwise the background depends on PTZ and the small-PTZ type.
                if (MediaPlayFuncSupportUtils.hasSearchLightAbility
                    (channelInfo, deviceInfo)) {
                    this.bottomBar2.setVisibility(View.VISIBLE);
                    this.bottomBar2.setBackgroundResource(R.drawable.bg_bottom_bar_search_light);
                } else {
                    this.bottomBar2.setBackgroundResource(isPTZAvailable
                        ? isTC5S ? R.drawable.bg_bottom_bar_ptz_tc5s : R.drawable.bg_bottom_bar_ptz : 0);
                }

                this.overlayFrame.setVisibility(View.GONE);
                if (this.mPlaybackController != null) {
                    this.mPlaybackController.resetSeekTime();
                }
                break;

            case 1:
                // Record playback: the window stops taking taps, the container becomes a 40 dp bar
                // at the bottom with the full-screen bar, and mediaControllerLayout fills the
                // space.
                this.horizontalToolBar.setToolBarMode(2);
                LiveSoundCameraController liveSoundCameraController = this.liveControl;
                if (liveSoundCameraController != null) {
                    liveSoundCameraController.hideAllSoundCameraViews();
                    mCloudTipView.setVisibility(View.GONE);
                }
                setCaptureVisible(false);
                verticalToolBar.setProgressBarVisible(false);

                this.splitModeIcon.setVisibility(View.GONE);
                this.cloudRecordButton.setVisibility(View.GONE);

                this.leftOptionText.setText("");
                this.talkButton.setText("");
                this.recordText.setText("");
                getTransitionListener().
                    storeAndNotify(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);

                if (this.useAltDialogTheme) {
                    setOptionIcons(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);

                }
                this.videoView.setWindowEnabled(winId, false);
                this.rootLayout.setVisibility(View.GONE);
                this.bottomBar2.setVisibility(View.GONE);
                // 40 dp converted for the screen density; at density 3 it is 120 px.
                int height2 = ScreenUtils.dp2px(this.mContainerView.getContext(), 40);

                ConstraintLayout.LayoutParams containerParams2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height2);

                containerParams2.bottomToBottom = 0;

                this.mContainerView.setLayoutParams(containerParams2);
                this.mContainerView.findViewById(R.id.fullscreen_bar).setVisibility(View.VISIBLE);
                this.mContainerView.setBackgroundColor(getResources().getColor(R.color.play_container_bg_alt));
                this.mediaControllerLayout.setLayoutParams(this.contentLayoutParams);
                this.mediaControllerLayout.setVisibility(View.VISIBLE);
                this.mContainerView.findViewById(R.id.portrait_bar).setVisibility(View.GONE);
                View barView2 = this.mContainerView.findViewById(R.id.live_bar);
                ViewGroup.MarginLayoutParams liveParams2 = (ConstraintLayout.LayoutParams)
                    barView2.getLayoutParams();
                liveParams2.height = -1;
                barView2.setLayoutParams(liveParams2);
                // The date seek bar moves into controlBarLayout in landscape and into the
                // horizontal toolbar's holder in portrait, the same targets
                // adjustLayoutForOrientation uses.
                moveSeekBarToView(this.useAltDialogTheme ? this.controlBarLayout :
                    this.horizontalToolBar.getDataSeekBar(),
                    !this.useAltDialogTheme ? this.controlBarLayout :
                        this.horizontalToolBar.getDataSeekBar());
                break;

            case 2:
                // Panorama/PTZ page: a 40 dp bar at the top, overlayFrame visible, and the
                // PanoramaViewFragment added or reconfigured for the window.
                this.horizontalToolBar.setToolBarMode(1);
                this.horizontalToolBar.setTalkVisible(!isLocalDevice);
                if (MediaPlayFuncSupportUtils.hasSirenOrLightAbility
                    (this.currentChannelInfo, this.currentDeviceInfo)) {
                    if (this.liveControl != null) {
                        mCloudTipView.setVisibility(View.GONE);
                    }
                } else {
                    this.flowerAnchorView.setVisibility(View.GONE);
                    this.alarmText.setVisibility(View.GONE);
                    mCloudTipView.setVisibility(View.GONE);
                }
                setCaptureVisible(false);
                // The split icon hides while fullScreenButton2 is visible.
                this.splitModeIcon.setVisibility(this.fullScreenButton2.
                    getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                this.cloudRecordButton.setVisibility(View.GONE);
                // 清除oldViewText.
                this.leftOptionText.setText("");
                this.talkButton.setText("");
                this.recordText.setText("");
                getTransitionListener().
                    storeAndNotify(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);
                if (this.useAltDialogTheme) {
                    setOptionIcons(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);
                }
                this.rootLayout.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams containerParams3 = new ConstraintLayout.LayoutParams
                    (-1, ScreenUtils.dp2px(this.mContainerView.getContext(), 40));
                containerParams3.topToTop = 0;
                this.mContainerView.setLayoutParams(containerParams3);
                this.mContainerView.findViewById(R.id.fullscreen_bar).setVisibility(View.GONE);
                this.mContainerView.setBackgroundColor(getResources().getColor(R.color.play_container_bg_alt));
                this.mContainerView.findViewById(R.id.portrait_bar).setVisibility(View.GONE);
                this.mediaControllerLayout.setVisibility(View.GONE);
                this.overlayFrame.setVisibility(View.VISIBLE);
                this.bottomBar2.setVisibility(View.GONE);
                View barView3 = this.mContainerView.findViewById(R.id.live_bar);
                ViewGroup.MarginLayoutParams liveParams3 = (ConstraintLayout.LayoutParams)
                    barView3.getLayoutParams();
                liveParams3.height = -1;
                barView3.setLayoutParams(liveParams3);
                this.audioIcon.setSelected(false);
                // The panorama view state is read from the selected window, while the fragment is
                // configured for winId.
                int panoViewState = this.videoView.getWindowIntByKey
                    (this.videoView.getSelectedWinID(), "PANORAMA_VIEW_STATE");
                PanoramaViewFragment fragment = (PanoramaViewFragment) this.getFragmentManager().findFragmentById
                    (R.id.panorama_container);
                boolean hasAbilityPanorama = MediaPlayFuncSupportUtils.hasPanoramaAbility
                    (channelInfo, deviceInfo);
                boolean hasAbilityTimedCruise = MediaPlayFuncSupportUtils.hasTimedCruiseAbility
                    (channelInfo, deviceInfo);
                // The fragment is created on the first visit; later visits only reconfigure and
                // show it. clearWindowRecord and removePanoramaView remove it again.
                if (fragment == null) {
                    // 嵌入全景fragment
                    fragment = PanoramaViewFragment.newInstance
                        (hasAbilityPanorama, false, hasAbilityTimedCruise, panoViewState, winId);
                    this.getFragmentManager().beginTransaction().
                        add(R.id.panorama_container, fragment).commit();
                } else {
                    fragment.setPanoramaConfig(hasAbilityPanorama,
                        false, hasAbilityTimedCruise, panoViewState, winId);
                    this.getFragmentManager().beginTransaction().show(fragment).commit();
                }
                // The fragment reports mode changes back through onModeChanged, which stores
                // PANORAMA_VIEW_STATE and sets the PTZ state.
                fragment.setPreviewFragment(this);
                fragment.setModeListener(this);
                if (this.mPlaybackController != null) {
                    this.mPlaybackController.resetSeekTime();
                }
                LiveSoundCameraController liveSoundCameraController2 = this.liveControl;
                if (liveSoundCameraController2 != null) {
                    liveSoundCameraController2.restoreViewState();
                    break;
                }
                break;

            case 3:
                break;

            case 4:

                // Message playback: both toolbars go to mode 3, the window stops taking taps, and
                // the container is hidden so the DeviceMessagePanel can sit in flowerParentView.
                this.verticalToolBar.setToolBarMode(3);
                this.horizontalToolBar.setToolBarMode(3);
                LiveSoundCameraController liveSoundCameraController3 = this.liveControl;

                if (liveSoundCameraController3 != null) {
                    liveSoundCameraController3.hideAllSoundCameraViews();
                }

                setCaptureVisible(false);

                this.splitModeIcon.setVisibility(View.GONE);
                this.cloudRecordButton.setVisibility(View.GONE);
                // 清除oldViewText.

                this.leftOptionText.setText("");
                this.talkButton.setText("");
                this.recordText.setText("");

                this.videoView.setWindowEnabled(winId, false);
                this.rootLayout.setVisibility(View.GONE);
                this.bottomBar2.setVisibility(View.GONE);
                // The panel and its speed observer are created once; later visits reuse them and
                // only rebind the host.
                if (this.audioController == null) {
                    this.audioController = new DeviceMessagePanel(this, this);
                    // 倍速变化时同步面板状态，仅正常倍速下可用
                    this.playViewModel.getSelectedWindow().getPlaySpeed().observe(this, new Observer<Float>() {
                        @Override
                        public void onChanged(Float speed) {
                            MediaLivePreviewFragment.this.audioController.setNormalSpeed(
                                speed.floatValue() == MediaPlayBaseFragment.NORMAL_SPEED);
                        }
                    });
                }

                this.audioController.bindHost(this);
                // State 4 needs channel and device info on the window; both are used here without
                // null checks.
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceBySn(deviceInfo.getSnCode());
                final String deviceName = DeviceHelper.resolveDeviceName(ServiceProviders.getAppProvider().getLoginType() == 1,
                    device, false, channelInfo.getName());
                this.mContainerView.setVisibility(View.GONE);
                if (!this.audioController.isShowing()) {
                    // The panel is shown from a posted runnable, on a later main-loop turn after
                    // the visibility changes above, and only if it is not already showing.
                    this.flowerParentView.post(new Runnable() {

                        @Override
                        public void run() {
                            MediaLivePreviewFragment.this.audioController.show(MediaLivePreviewFragment.this.flowerParentView,
                                new DeviceMessagePanel.Params(deviceInfo.getSnCode(),
                                    String.valueOf(channelInfo.getIndex()),
                                    "",
                                    deviceName));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Set when RECORD_AUDIO has just been granted. startPreviewOnSelectedWindow then defers the
     * talk start once, through WAIT_PREVIEW, and clears the flag.
     */
    private boolean audioPermissionRequested = false;
    /**
     * Device addresses whose upgrade check has started since the last onStop. onRecordStarted
     * checks each address once. A failed check removes the address so a later start retries, and
     * onStop clears the list.
     */
    private List<String> cachedStrings;

    /**
     * Handler for the pending upgrade check. It is released before a new check and in onStop.
     */
    private BaseHandler deviceUpgradeCallback;
    /**
     * Handler for the pending upgrade-status query. It is released before a new query and in
     * onStop.
     */
    private BaseHandler basePresenter;

    /**
     * Asks the device whether audio encoding is on before sound is turned on. A reply that arrives
     * after the fragment became inactive or the selection moved is dropped. With encoding on, the
     * window is restarted. With it off, a dialog explains this: own devices get a button to the
     * device settings, and shared ones (alternate true) only a confirm button. Replies other than
     * what == 1 only close the progress dialog.
     */
    private void requestAudioEncodeControl(final boolean alternate) {
        final int winId = videoView.getSelectedWinID();
        showProgressDialog(R.layout.loadingTip);
        setProgressDialogCancelable(true);
        audioEncodeCallback = null;
        audioEncodeCallback = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message msg) {
                LCAlertDialog.Builder builder;
                dissmissProgressDialog();
                if (!MediaLivePreviewFragment.this.isFragmentActive() || videoView.getSelectedWinID() != winId) {
                    return;
                }
                if (msg.what == 1) {
                    boolean supportAudioEncoding = ((Boolean) msg.obj).booleanValue();

                    if (supportAudioEncoding){
                        videoView.restartWindow(winId);
                    } else {
                        if (!alternate) {
                            builder = new LCAlertDialog.Builder(getActivity());
                            refreshLayout();
                            builder.setMessageRes(R.string.audioEncodeOffTip).setLeftButton(R.string.cancelText, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean fromUser) {
                                    hideControls();
                                }
                            }).setRightButton(R.string.goSettingText, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean fromUser) {
                                    hideControls();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", currentDeviceInfo.getSnCode());
                                    bundle.putString("channel_id", String.valueOf(currentChannelInfo.getIndex()));
                                    bundle.putInt("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SETTING.ordinal());
                                    bundle.putInt("request_code", 0);
                                    ServiceProviders.getAppProvider().startDeviceSettingPage(MediaLivePreviewFragment.this.getActivity(), bundle);
                                }
                            });
                        } else {
                            builder = new LCAlertDialog.Builder(getActivity());
                            refreshLayout();
                            builder.setMessageRes(R.string.audioEncodeOffAlternateTip).setLeftButton(R.string.confirmText, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean fromUser) {
                                    hideControls();
                                }
                            });
                        }
                        builder.build().show(MediaLivePreviewFragment.this.getActivity().getSupportFragmentManager(), "mForegroundDialog");
                    }
                }
            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(this.currentDeviceInfo.getSnCode(), String.valueOf(this.currentChannelInfo.getIndex()), DHDevice.AbilitysSwitch.audioEncodeControl.name(), audioEncodeCallback.getHandler());
    }

    /**
     * Examples of the cycle: with maxWindowCount 4 it goes 1, 4, 1; with 9 it goes 1, 4, 9, 1;
     * with 1 the page stays single. Any other cell count is left as it is. Cell covers are
     * switched before the video view, so both agree. The call also sets isDebugMode and reports
     * the switch.
     */
    private void switchSplitMode() {
        if (!ViewUtils2.isFastDoubleClick()) {
            isDebugMode = true;
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "A09_realPlay_switchover_frames", "A09_realPlay_switchover_frames");
            // Cycles 1 -> 4 -> 9 -> 1 windows, limited by maxWindowCount
            int curPageCellCount = videoView.getCurPageCellCount();
            if (curPageCellCount == 1) {
                if (maxWindowCount > 1) {
                    coverView.applyToAllCells(SpliteMode.FOUR_WINDOW.getCount());
                    videoView.maximizeOrResumeWindow(SpliteMode.FOUR_WINDOW.getCount());
                }
            } else if (curPageCellCount == SpliteMode.FOUR_WINDOW.getCount()) {
                if (maxWindowCount <= SpliteMode.FOUR_WINDOW.getCount()) {
                    coverView.applyToAllCells(1);
                    videoView.restoreLayout();
                } else {
                    coverView.applyToAllCells(SpliteMode.NINE_WINDOW.getCount());
                    videoView.maximizeOrResumeWindow(SpliteMode.NINE_WINDOW.getCount());
                }
            } else if (curPageCellCount == SpliteMode.NINE_WINDOW.getCount()) {
                coverView.applyToAllCells(1);
                videoView.restoreLayout();
            }
        }
    }

    /**
     * Starts talk on the selected window after binding TalkController to it. If the stream type is
     * 1 and the window is stopped, or RECORD_AUDIO was just granted, the start is deferred
     * instead: WAIT_PREVIEW is set, and onRecordStarted starts talk once the window plays.
     */
    private void startPreviewOnSelectedWindow() {
        int selectedWndId = this.videoView.getSelectedWinID();
        TalkController.getInstance().bind(getActivity(), this, selectedWndId);
        if ((this.videoView.getWindowSource(selectedWndId).getStreamType() == 1 && PlayState.STOPPED == this.videoView.getPlayState(selectedWndId)) || this.audioPermissionRequested) {
            this.audioPermissionRequested = false;
            this.videoView.setWindowBoolProperty(selectedWndId, "WAIT_PREVIEW", true);
            return;
        }
        this.videoView.setWindowBoolProperty(selectedWndId, "WAIT_PREVIEW", false);
        this.videoView.startTalk(selectedWndId, (this.currentDeviceInfo != null && this.currentDeviceInfo.isMultiDevice()), MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(this.currentChannelInfo, this.currentDeviceInfo), false);
    }
 

    /**
     * Creates the channel menu once and refreshes its channel list on every call, so each showing
     * lists the current channels.
     */
    private ChannelPopupWindow getMoreMenuPopup() {
        if (this.moreMenuPopup == null) {
            this.moreMenuPopup = new ChannelPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.moreMenuPopup.setOnChannelSelectedListener(this);
        }
        moreMenuPopup.refreshChannels();
        return this.moreMenuPopup;
    }
     
    /**
     * Marks a channel as added (true) or removed (false) in the channel menu. The popup is also
     * created here, because addLivePlayers calls this before the menu has ever been shown.
     */
    private void refreshChannelState(boolean checkBoolean, UniChannelInfo channelInfo) {
        if (this.moreMenuPopup == null) {
            this.moreMenuPopup = new ChannelPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.moreMenuPopup.setOnChannelSelectedListener(this);
        }
        MediaSelectorAdapter choicesAdapter = this.moreMenuPopup.getAdapter();
        if (choicesAdapter != null && channelInfo != null) {
            choicesAdapter.setAddedState(channelInfo, checkBoolean);
        }
    }

    /**
     * Zoom replies go to the panorama fragment's zoom focus handler. The result is null when no
     * fragment is in the container, and onZoomTypeChanged then passes null.
     */
    private Handler getPanoramaHandler() {
        PanoramaViewFragment panoramaViewFragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(R.id.panoramaContainer);
        if (panoramaViewFragment != null) {
            return panoramaViewFragment.getZoomFocusHandler();
        }
        return null;
    }

    /**
     * Light control behind the anchor view (mute false) and the mute view (mute true). Lights that
     * are on are switched off, and the controller is told whether there are several. With several
     * lights off, the flower popup lets the user pick; a single light is switched on directly.
     * Quick double taps and a missing controller do nothing.
     */
    private void setAudioEnabled(boolean mute) {
        if (!ViewUtils2.isFastDoubleClick() && this.liveControl != null) {
            Pair<Boolean, Integer> lightState = this.liveControl.getLightStatePair();
            boolean lightOpened = lightState.getFirst().booleanValue();
            boolean hasMultipleLights = lightState.getSecond().intValue() != 0;
            if (lightOpened) {
                this.liveControl.switchLightOrSiren(false, hasMultipleLights);
            } else if (this.liveControl.hasMultipleLights()) {
                showFlowerPopup(mute);
            } else {
                this.liveControl.switchLight(true);
            }
        }
    }

    /**
     * Resizes fullLayoutParams and moves the date seek bar for the orientation. Portrait: match
     * parent, seek bar into the horizontal toolbar's holder. Landscape: 55 percent of the screen
     * width, seek bar into controlBarLayout. Example: a 2340 px wide screen gives 2340 * 55 / 100
     * = 1287 px.
     */
    private void adjustLayoutForOrientation(Configuration newConfig) {
        ViewGroup sourceView;
        ViewGroup targetView;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.fullLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.fullLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            targetView = this.horizontalToolBar.getDataSeekBar();
            sourceView = this.controlBarLayout;
        } else {
            this.fullLayoutParams.width = (getResources().getDisplayMetrics().widthPixels * 55) / 100;
            this.fullLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            sourceView = this.horizontalToolBar.getDataSeekBar();
            targetView = this.controlBarLayout;
        }
        moveSeekBarToView(targetView, sourceView);
    }

    private TransitionHandler getTransitionListener() {
        return this.transitionListener;
    }

    /**
     * Hands a PlayerCallback to the presenter; nothing is played here directly. The presenter
     * calls back according to the network and prompt it shows, and the action code decides the
     * effect. 257 refreshes the window, 258 stops all windows and 259 opens the window. 260 opens
     * the password dialog with the lock refreshed, and 261 with the lock button shown.
     */
    private void playByType(final int actionType, final int targetIndex) {
        LogUtils.debug("PlayApp.MediaLivePreviewFragment", "playByType: type " + actionType);
        ((PlaybackView) getPresenter()).setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlayCancelled() {
                // A cancelled password prompt (260) leaves the covers as they are; any other
                // cancel redraws every cover.
                if (actionType != 260) {
                    MediaLivePreviewFragment.this.refreshWindowCovers();
                }
            }

            @Override
            public void onWifiConnected() {
                // onWifiConnected and onMobileDataConnected act the same way for each type, so a change to one
                // must be mirrored in the other.
                switch (actionType) {
                    case 257:
                        MediaLivePreviewFragment.this.videoView.refreshWindow(targetIndex);
                        return;
                    case 258:
                        MediaLivePreviewFragment.this.videoView.stopAllWindows();
                        return;
                    case 259:
                        MediaLivePreviewFragment.this.videoView.openWindow(targetIndex);
                        return;
                    case 260:
                        MediaLivePreviewFragment.this.setWindowSound(targetIndex, false);
                        return;
                    case 261:
                        MediaLivePreviewFragment.this.setWindowSound(targetIndex, true);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onMobileDataConnected() {
                switch (actionType) {
                    case 257:
                        MediaLivePreviewFragment.this.videoView.refreshWindow(targetIndex);
                        return;
                    case 258:
                        MediaLivePreviewFragment.this.videoView.stopAllWindows();
                        return;
                    case 259:
                        MediaLivePreviewFragment.this.videoView.openWindow(targetIndex);
                        return;
                    case 260:
                        MediaLivePreviewFragment.this.setWindowSound(targetIndex, false);
                        return;
                    case 261:
                        MediaLivePreviewFragment.this.setWindowSound(targetIndex, true);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onPromptShown() {
                MediaLivePreviewFragment.this.hideControls();
            }

            @Override
            public void onPlayConfirmed() {
                // Confirmation covers only the three play codes; 260 and 261 do nothing here.
                // GeofenceEvent.pendingAction is cleared for every code.
                switch (actionType) {
                    case 257:
                        MediaLivePreviewFragment.this.videoView.refreshWindow(targetIndex);
                        break;
                    case 258:
                        MediaLivePreviewFragment.this.videoView.stopAllWindows();
                        break;
                    case 259:
                        MediaLivePreviewFragment.this.videoView.openWindow(targetIndex);
                        break;
                }
                GeofenceEvent.pendingAction = false;
            }

            @Override
            public void onPromptDismissed() {
                MediaLivePreviewFragment.this.refreshLayout();
            }

            @Override
            public void onNetworkUnavailable() {
                // Without network only a refresh (257) still runs; every other code shows the
                // failure toast.
                if (actionType == 257) {
                    MediaLivePreviewFragment.this.videoView.refreshWindow(targetIndex);
                } else {
                    MediaLivePreviewFragment.this.toast(R.string.actionFailedTip);
                }
            }
        });
    }

    /**
     * Opens the window unless a message record (recordInfo set) comes from an encrypted device
     * recording without a password; then the password dialog shows when showPrompt is true. The
     * DevRecordCamera cast runs only when checkEncryption is true, and onSeekEnd passes true only
     * for DevRecordCamera sources.
     */
    private void playWindowOrStop(int targetIndex, boolean checkEncryption, final String newPassword, final PlayerSource source, boolean showPrompt) {
        if (recordInfo == null || !(TextUtils.isEmpty(newPassword) && checkEncryption && ((DevRecordCamera) source).isEncrypted())) {
            videoView.openWindow(targetIndex);
        } else if (showPrompt) {
            setWindowSound(targetIndex, true);
        }
    }

    private boolean isVerticalProgressBarMode() {
        return this.verticalToolBar != null && this.verticalToolBar.getProgressBarMode();
    }

    /**
     * Shows the tap-guide dialog with the guides for viewType. 0 loads the playback guides with
     * the negation of needsMultiDeviceHint, the record guide view id loads the record guides, and
     * the zoom guide view id loads the zoom guides. A dialog already registered under the tag is
     * reused. Its show listener refreshes the layout and its dismiss listener hides the controls.
     */
    private synchronized void showGuideDialog(final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo, int viewType) {
        if (getFragmentManager() == null) {
            return;
        }
        GuideArraysTapDialog arraysTapDialog = (GuideArraysTapDialog) getFragmentManager().findFragmentByTag("GuideArraysTapDialog");
        if (arraysTapDialog == null) {
            arraysTapDialog = GuideArraysTapDialog.newInstance();
        }
        arraysTapDialog.setListeners(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                MediaLivePreviewFragment.this.refreshLayout();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MediaLivePreviewFragment.this.hideControls();
            }
        });
        if (viewType == 0) {
            arraysTapDialog.loadPlaybackGuides(this.channelKeys, channelInfo, deviceInfo, this.videoView, !needsMultiDeviceHint());
        } else if (viewType == R.id.recordGuideView) {
            // The cloud hint is requested only for public cloud records, when cloud storage is not
            // open and the channel is not shared.
            boolean cloudStorageNotOpen = MediaPlayFuncSupportUtils.isCloudStorageNotOpen(channelInfo, deviceInfo);
            boolean share = channelInfo.isShare();
            arraysTapDialog.loadRecordGuides(
                    this.videoView.getWindowSerializable(this.videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName())
                            == RecordInfo.RecordType.PublicCloud && cloudStorageNotOpen && !share);
        } else if (viewType == R.id.zoomGuideView) {
            arraysTapDialog.loadZoomGuides(channelInfo, deviceInfo);
        }
        arraysTapDialog.show(getChildFragmentManager(), "GuideArraysTapDialog");
    }

    private Rudder getRudder() {
        return this.rudder;
    }

    /**
     * Starts an upgrade check for deviceId when no prompt is visible and the current device is not
     * offline with share state 4. A reply with what == 1 continues to the status check if the
     * fragment is still active. Any other reply removes the address from cachedStrings, so the
     * next stream start can try again.
     */
    private void observeDeviceUpgrade(String deviceId) {
        if (this.currentDeviceInfo == null) {
            return;
        }
        if (this.alertDialog == null || !this.alertDialog.isVisible()) {
            if (!UniDeviceInfo.DeviceState.Offline.equals(this.currentDeviceInfo.getState()) && 4 == this.currentDeviceInfo.getShareState()) {
                this.lastDeviceInfo = this.currentDeviceInfo;
                if (this.deviceUpgradeCallback != null) {
                    this.deviceUpgradeCallback.release();
                    this.deviceUpgradeCallback = null;
                }
                this.deviceUpgradeCallback = new BaseHandler() {
                    @Override
                    public void handleMessageSafely(Message msg) {
                        if (msg.what == 1) {
                            if (MediaLivePreviewFragment.this.isFragmentActive()) {
                                UpgradeInfo upgradeInfo = (UpgradeInfo) msg.obj;
                                checkUpgrade(deviceId, upgradeInfo);
                            }
                        } else if (MediaLivePreviewFragment.this.cachedStrings != null) {
                            MediaLivePreviewFragment.this.cachedStrings.remove(deviceId);
                        }
                    }
                };
                ServiceProviders.getDeviceProvider().checkDeviceUpgrade(deviceId, this.deviceUpgradeCallback.getHandler());
            }
        }
    }

    private CommonTitle getCommonTitle() {
        return getTitleView();
    }

    /**
     * Second step of the upgrade flow: only the status "idle", in any case, leads to a prompt, and
     * any other status shows nothing. A failed query frees the address for a later retry.
     */
    private void observeUpgradeStatus(final String deviceId, final UpgradeInfo upgradeInfo) {
        if (this.basePresenter != null) {
            this.basePresenter.release();
            this.basePresenter = null;
        }
        this.basePresenter = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (msg.what == 1) {
                    UpgradeStatusInfo upgradeStatusInfo = (UpgradeStatusInfo) msg.obj;
                    if (upgradeStatusInfo != null && "idle".equalsIgnoreCase(upgradeStatusInfo.getStatus())) {
                        handleUpgrade(upgradeInfo);
                    }
                } else if (MediaLivePreviewFragment.this.cachedStrings != null) {
                    MediaLivePreviewFragment.this.cachedStrings.remove(deviceId);
                }
            }
        };
        ServiceProviders.getDeviceProvider().queryUpgradeStatus(deviceId, this.basePresenter.getHandler());
    }

    /**
     * Popup with two choices next to the anchor (light) or the mute view. Left calls
     * switchLightOrSiren(true, false) and right calls switchLightOrSiren(true, true). For the
     * anchor, a pending tag and icon are set while the popup is open. If the tag is still set when
     * the popup closes, it is cleared and the icons are restored from the anchor's selection.
     */
    private void showFlowerPopup(final boolean mute) {
        if (!mute) {
            this.flowerAnchorView.setTag(LiveSoundCameraController.pendingTagKey, Boolean.TRUE);
            this.liveControl.setLightDrawable(R.drawable.lightPendingIcon);
        }
        View turnOnSoundView = mute ? this.mMuteView : this.flowerAnchorView;
        int leftIcon = mute ? R.drawable.muteFlowerLeftIcon : R.drawable.anchorFlowerLeftIcon;
        int rightIcon = mute ? R.drawable.muteFlowerRightIcon : R.drawable.anchorFlowerRightIcon;

        this.flowerPopup = new FlowerPopupView(getContext(), turnOnSoundView, leftIcon, rightIcon);
        this.flowerPopup.setFlowerListener(new FlowerPopupView.FlowerListener() {
            @Override
            public void onLeftIconClick() {
                MediaLivePreviewFragment.this.flowerPopup.fall();
                MediaLivePreviewFragment.this.liveControl.switchLightOrSiren(true, false);
            }

            @Override
            public void onRightIconClick() {
                MediaLivePreviewFragment.this.flowerPopup.fall();
                MediaLivePreviewFragment.this.liveControl.switchLightOrSiren(true, true);
            }
        });
        this.flowerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MediaLivePreviewFragment.this.flowerPopup = null;
                if (!mute && MediaLivePreviewFragment.this.flowerAnchorView.getTag(LiveSoundCameraController.pendingTagKey) != null) {
                    MediaLivePreviewFragment.this.flowerAnchorView.setTag(LiveSoundCameraController.pendingTagKey, null);
                    MediaLivePreviewFragment.this.liveControl.updateLightIcons(MediaLivePreviewFragment.this.flowerAnchorView.isSelected());
                }
            }
        });
        this.flowerPopup.showAsDropDown(
                (ViewGroup) MediaLivePreviewFragment.this.getRootView(),
                mute ? MediaLivePreviewFragment.this.getRootView() : MediaLivePreviewFragment.this.flowerParentView);
    }

    /**
     * Opens the cloud upgrade activity for the serial through ARouter, as a new task.
     */
    private void openCloudUpgrade(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        ARouter.getInstance().build("/DHDeviceModule/activity/CloudUpgradeActivity")
                .with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Detaches and drops the definition panel, so the next showDefinitionPopup builds a new one.
     * hideControls3 calls it as well as onConfigurationChanged.
     */
    private void refreshLayoutAfterConfigChange() {
        if (this.definitionPopView != null) {
            if (this.definitionPopView.getParent() != null) {
                ((ViewGroup) getRootView()).removeView(this.definitionPopView);
            }
            this.definitionPopView = null;
        }
    }
    private Rudder rudder;
    /**
     * Handler for the PTZ ability query in onPreviewStateClick, released before each new query.
     */
    private BaseHandler deviceInfoCallback;
    private BaseHandler audioEncodeCallback;
    /**
     * One listener for every layout transition; it also keeps the last option icons, so they can
     * be applied again after an animation.
     */
    private final TransitionHandler transitionListener = new TransitionHandler();
    private TextView pageIndexTextView;
    private TextView hintText;

    /**
     * Handler of the last startChannelWakeUp request.
     */
    private HandlerProvider channelWakeUpListener;

    private LinearLayout bottomBar;
    /**
     * Last playback position in seconds from onPlayerTime; it stops updating while
     * isPlaybackBlocked is set. refreshOnResume seeks back to it after the record manager.
     */
    private long lastPlayTime = 0L;
    /**
     * Handler of the last playChannel wake-up; each call replaces it and onDestroy releases it.
     */
    private HandlerProvider deviceWakeUpListener;

    /**
     * Opens the selected channel's settings with request code 513. An online standby channel goes
     * through DeviceWakeUpActivity first; other channels open the settings page directly. The
     * statistics event is reported even for an empty window, where nothing opens.
     */
    private void PopDevSettingButton() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "E06_realPlay_deviceSettings", "E06_realPlay_deviceSettings");
        int selectedWinID = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(selectedWinID)) {
            return;
        }
        if ((currentDeviceInfo != null) && (currentChannelInfo != null)) {
            // The channel index is parsed from the channel uuid, not taken from getIndex.
            int index = MediaPlayUtils.parseChannelIndex(currentChannelInfo.getUuid());
            if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo) && currentChannelInfo.isOnline()) {
                Intent intent = new Intent(getActivity(), DeviceWakeUpActivity.class);
                intent.putExtras(MediaPlayUtils.buildDeviceSettingsArgs(Constants.ChildType.CHANNEL, currentChannelInfo.getDeviceSnCode(), String.valueOf(index), Constants.DeviceSettingType.DEV_SETTING, 513));
                getActivity().startActivityForResult(intent, 513);
            } else {
                ServiceProviders.getAppProvider().startDeviceSettingPage(getActivity(),
                    MediaPlayUtils.buildDeviceSettingsArgs(Constants.ChildType.CHANNEL, currentChannelInfo.getDeviceSnCode(), String.valueOf(index), Constants.DeviceSettingType.DEV_SETTING, 513));
            }
        }
    }

    /**
     * Builds a device record source starting at timeMs and puts it in the selected window. The
     * third argument is passed only to the factory.
     */
    private void playRecordAtPosition(RecordInfo record, long timeMs, int windowIndex) {
        DevRecordCamera devRecordCamera = PlayParamFactory.createRecordParamsAtTime(record, timeMs, windowIndex);
        videoView.addCloudRecordCameraToWindow(videoView.getSelectedWinID(), devRecordCamera);
    }

    /**
     * Posts a "share_device" ShareEvent. onShareFunc receives it and calls shareDevice, so the
     * second title icon leads to the share page.
     */
    private void openPlaybackPage() {
        EventBus.getDefault().post(new ShareEvent("share_device"));
    }

    private void hideToolBars() {
        verticalToolBar.resetProgressBars();
        horizontalToolBar.resetRecordProgress();
    }

    /**
     * Talk on/off for the selected window. The statistics event is reported before the double-tap
     * guard, so ignored taps count too. Closing talk resumes sound, re-enables the sound switch
     * when audio encoding is allowed and resets the talk UI. Opening talk closes any other talk on
     * the page and the sound, and shows progress (onTalkResultReceived or onLoading dismiss it)
     * before starting.
     */
    private void toggleTalk() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "A11_realPlay_talk;", "A11_realPlay_talk;");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        int selectedWinID = videoView.getSelectedWinID();
        if (videoView.isWindowOpen(selectedWinID)) {
            videoView.closeTalk(selectedWinID);
            videoView.resumeSound();
            if (MediaPlayFuncSupportUtils.isAudioEncodeAllowed(currentChannelInfo, currentDeviceInfo)) {
                verticalToolBar.setSoundEnabled(true);
                horizontalToolBar.setSoundEnabled(true);
            }
            ((LivePreviewWindowController) coverView).resetPreview(selectedWinID);
            talkButton.setSelected(false);
            talkButton.setEnabled(true);
            horizontalToolBar.setTalk(0);
            horizontalToolBar.setTalkEnabled(true);
            toastWithImg(getString(R.string.PT), R.drawable.yr);
        } else {
            showProgressDialog(R.layout.q7);
            if (videoView.isCurPageTalkOpened()) {
                int curTalkWinID = videoView.getCurTalkWinID();
                videoView.closeTalk(curTalkWinID);
            }

            videoView.closeSound();
            startPreviewOnSelectedWindow();
        }
    }

    /**
     * Applies the orientation to the title, vertical toolbar, status bar and flower area. Portrait
     * hides the bottom bars and turns PTZ off unless the window is on the panorama page (state 2).
     * Landscape applies the stored PTZ state again. The seek bar is then moved and the channel
     * menu closed.
     */
    private void applyOrientationLayout(Configuration configuration) {
        int selectedWinID = videoView.getSelectedWinID();
        int controllerState = videoView.getWindowIntByKey(selectedWinID, "MEDIA_CONTROLLER_STATE");
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getCommonTitle().setVisibility(View.VISIBLE);
            verticalToolBar.setVisibility(View.VISIBLE);
            verticalToolBar.setProgressBarVisible(true);
            flowerParentView.setVisibility(View.VISIBLE);
            ScreenUtils.showStatusBar(getActivity());
            hideBottomBars();
            if (controllerState != 2) {
                updatePtzState(selectedWinID, false);
            }
        } else {
            ScreenUtils.hideStatusBar(getActivity());
            getCommonTitle().setVisibility(View.GONE);
            verticalToolBar.setVisibility(View.GONE);
            verticalToolBar.setProgressBarVisible(false);
            flowerParentView.setVisibility(View.GONE);
            boolean ptzOpened = videoView.hasWindowProperty(selectedWinID, "PTZ_BTN_STATE");
            updatePtzState(selectedWinID, ptzOpened);
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(selectedWinID, "deviceInfo");
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(selectedWinID, "channelInfo");
            boolean ptzSupported = deviceInfo != null && MediaPlayFuncSupportUtils.hasPtzAbility(channelInfo, deviceInfo);
            // the rudder only shows in landscape when PTZ is on and supported
            getRudder().setVisibility(controllerState == 1 || !ptzOpened || !ptzSupported ? View.GONE : View.VISIBLE);
        }
        adjustLayoutForOrientation(configuration);
        dismissPopupMenu();
    }

    /**
     * Stores the reminder choice in a preferences file named after the user id, under the serial
     * plus a suffix. Example: serial ABC gives the keys ABC_NoMoreRemind and ABC_UpgradeVersion.
     * Mode 0 is MODE_PRIVATE, and apply writes in the background.
     */
    private void saveUpgradeRemind(String key, boolean noMoreRemind, String upgradeVersion) {
        String prefsName = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        if (getContext() == null) {
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean(key + "_NoMoreRemind", noMoreRemind);
        editor.putString(key + "_UpgradeVersion", upgradeVersion);
        editor.apply();
    }

    /**
     * Redraws the covers after a cancelled prompt. On a live page each window from 0 up to the
     * cell count is checked. Offline windows cannot play and show the offline cover, windows
     * needing a password are refreshed, and the rest may play and restart their cover; windows
     * without infos get the progress image. With a recording selected, only that window is
     * redrawn, without a background image.
     */
    private void refreshWindowCovers() {
        PlayerSource playerSource = videoView.getWindowSource(videoView.getSelectedWinID());
        boolean isCloudRecord = playerSource instanceof CloudRecordCamera;
        boolean isDevRecord = playerSource instanceof DevRecordCamera;
        if (!isCloudRecord && !isDevRecord) {
            for (int winId = 0; winId <= videoView.getCurPageCellCount(); winId++) {
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
                UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(winId, "deviceInfo");
                if (channelInfo != null && deviceInfo != null) {
                    coverView.setCellUrl(winId, channelInfo.getBackgroudImgURL());
                    if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        ((LivePreviewWindowController) coverView).showOffline(winId);
                    } else if (MediaPlayFuncSupportUtils.applyEncryption(channelInfo, deviceInfo, videoView.getWindowSource(winId))) {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        coverView.refreshCell(winId);
                    } else {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
                        coverView.restartCell(winId);
                    }
                } else {
                    coverView.setCellProgress(winId, R.drawable.Gn);
                }
            }
        } else {
            int selectedWinID = videoView.getSelectedWinID();
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(selectedWinID, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(selectedWinID, "deviceInfo");
            coverView.setCellUrl(videoView.getSelectedWinID(), null);
            if (isDevRecord) {
                if (MediaPlayFuncSupportUtils.applyEncryption(channelInfo, deviceInfo, playerSource)) {
                    coverView.refreshCell(selectedWinID);
                } else {
                    coverView.restartCell(selectedWinID);
                }
                // Devices without filename playback play by time, so the local path is emptied.
                if (!deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                    ((DevRecordCamera) playerSource).setLocalPath("");
                }
            } else {
                coverView.restartCell(selectedWinID);
            }
        }
    }

    /**
     * Goes on to the status check only for upgradable info that carries a version.
     */
    private void checkUpgrade(String key, UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        if (upgradeInfo.isCanBeUpgrade() && upgradeInfo.getUpgradeVersion() != null) {
            observeUpgradeStatus(key, upgradeInfo);
        }
    }

    /**
     * Runs after each resume, posted from onResume. It restores the split saved in pageCellCount,
     * then sets the app-wide playback mark and restarts the selected window. Live windows replay,
     * or wake a standby channel. Recordings resume from pause or replay, and a message record that
     * is still loading is stopped. Finally it seeks back to lastPlayTime when returning from the
     * record manager.
     */
    private void refreshOnResume() {
        LogUtils.debug("112559", "LCVideoView: " + videoView.getCurPageCellCount() + ", cellCount: " + pageCellCount);
        // Four and nine resume that split directly; only a saved count of 1 needs the device check
        // below.
        if (pageCellCount != SpliteMode.FOUR_WINDOW.getCount() && pageCellCount != SpliteMode.NINE_WINDOW.getCount()) {
            if (pageCellCount == 1) {
                try {
                    UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelKeys.get(0));
                    IDeviceCache<UniDeviceInfo> deviceCache = ServiceProviders.getDeviceCacheProvider();
                    if (channelInfo != null) {
                        UniDeviceInfo deviceInfo = deviceCache.getDeviceInfo(channelInfo.getDeviceUuid());
                        // restore the single-window layout when it no longer matches the device's split count
                        if (deviceInfo != null && videoView.getCellWindowSize() != deviceInfo.getSplitScreenCount()) {
                            videoView.maximizeOrResumeWindow(pageCellCount);
                            videoView.restoreLayout();
                            verticalToolBar.setFourSplit(SpliteMode.ONE_WINDOW.getCount());
                            splitModeIcon.setImageResource(R.drawable.ts);
                            if (maxWindowCount <= 1) {
                                verticalToolBar.setFourSplitImgResource(R.drawable.Ys);
                                verticalToolBar.setSplitEnabled(false);
                                splitModeIcon.setImageResource(R.drawable.us);
                                splitModeIcon.setEnabled(false);
                            }
                            // Evaluation runs left to right, so 1 is added to the page index
                            // before the string starts. Page index 0 of 3 pages gives "1/3".
                            String indicatorText = videoView.getCurPageIndex() + 1 + "/" + videoView.getPageSize();
                            if (!TextUtils.isEmpty(indicatorText)) {
                                pageIndexTextView.setText(indicatorText);
                                hintText.setText(indicatorText);
                            }
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            videoView.maximizeOrResumeWindow(pageCellCount);
        }
        int selectedWinID = videoView.getSelectedWinID();
        PlayerSource playerSource = videoView.getWindowSource(selectedWinID);
        // The app keeps one record mark: the page that comes back sets it to its own window again.
        PlayWindowHelper.setPlaybackWindow(playerSource instanceof DevRecordCamera || playerSource instanceof CloudRecordCamera ? selectedWinID : -1);
        // Live window that is not the message playback window.
        if (!(playerSource instanceof DevRecordCamera) && !(playerSource instanceof CloudRecordCamera) && !isPlaybackWindow(selectedWinID)) {
            // Only a page with windows left to play is touched. playByType 258's callbacks stop
            // all windows.
            if (videoView.isCurPageNeedToPlayAny()) {
                LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onResume");
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
                if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo) && !channelInfo.isCameraClose()) {
                    LogUtils.debug("LorreNo.MediaLivePreviewFragment", "resumePlay:::  " + channelInfo.isCameraClose());
                    videoView.setWindowBoolProperty(selectedWinID, "lc.player.property.CAN_PLAY", false);
                    videoView.setWindowBoolProperty(selectedWinID, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
                    ((LivePreviewWindowController) coverView).showWakingUp(selectedWinID);
                    coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
                    playChannel(selectedWinID, channelInfo);
                } else {
                    playByType(258, selectedWinID);
                }
            }
        } else {
            PlayState state = videoView.getPlayState(selectedWinID);
            if (state == PlayState.PAUSE) {
                handlePausedWindow(selectedWinID);
            } else if (state != null && state != PlayState.FINISHED) {
                // A message record that is still loading is stopped rather than replayed.
                if (isPlaybackWindow(selectedWinID) && audioController.getViewModel().getPlayState().getValue() == PreviewMsgPlaybackVM.PlayState.LOADING) {
                    stopCurrentWindow();
                } else {
                    handleReplay(selectedWinID, playerSource);
                }
            }
        }
        // The global refresh request is consumed here, whatever branch ran.
        LCConfiguration.needRefreshPreview = false;
        // Set by gotoRecordManager. Once back, playback seeks to where it was and the block is
        // lifted.
        if (isPlaybackBlocked) {
            if (mPlaybackController != null) {
                mPlaybackController.seekToTime(lastPlayTime);
            }
            isPlaybackBlocked = false;
        }
    }

    /**
     * Only an attached panel is toggled closed.
     */
    private void dismissDefinitionPopView() {
        if (definitionPopView == null) {
            return;
        }
        if (definitionPopView.getParent() == null) {
            return;
        }
        definitionPopView.toggleSlide();
    }

    /**
     * A paused window resumes through playByType 257, whose callbacks refresh the window.
     */
    private void handlePausedWindow(int windowId) {
        playByType(257, windowId);
    }

    /**
     * Hides the controls and cancels their auto-hide timer. bottomLayout stays visible in
     * landscape full screen when the selected channel has siren or light ability. The definition
     * panel is dropped as well.
     */
    private void hideControls3() {
        isControlsShown = false;
        bottomLayout2.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.GONE);
        if (isPtzSupportedOnSelected() && this.fullScreenButton2.isSelected() && this.fullScreenButton2.getVisibility() == View.VISIBLE) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
        this.horizontalToolBar.setVisibility(View.GONE);
        this.pageIndexTextView.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        refreshLayoutAfterConfigChange();
        setControlsVisible(false);
    }

    /**
     * Wakes a standby channel and plays it once the device answers. Unless the window is in record
     * playback (state 1), its channel controls are refreshed, and live play is disabled on the
     * selected window while waiting. The reply is not checked for success. The window equal to
     * windowIndex is marked awake and playable, replayed through showCameraUnavailable when
     * selected or on a multi-cell page, and its controls are refreshed.
     */
    private void playChannel(int windowIndex, UniChannelInfo channelInfo) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "setDeviceWakeUp:::" + windowIndex + "  mSelectedWindID:::" + videoView.getSelectedWinID());
        // cameraCloseFlag false makes the standby checks block the controls until the reply sets
        // it to true.
        cameraCloseFlag = false;
        boolean hasDevice = isWindowStateOne(windowIndex);
        if (!hasDevice) {
            updateChannelControls(windowIndex, channelInfo, false);
            bindChannelInfo(windowIndex, channelInfo);
            if (windowIndex == videoView.getSelectedWinID()) {
                verticalToolBar.setLivePlayEnabled(false);
                horizontalToolBar.setLivePlayEnabled(false);
            }
        }
        // Each call replaces deviceWakeUpListener without releasing the previous one; onDestroy
        // releases the last.
        deviceWakeUpListener = new HandlerProvider() {
            @Override
            public void handleBusinessMessage(Message msg) {
                for (int i = 0; i <= videoView.getCellWindowSize(); i++) {
                    UniChannelInfo ch = (UniChannelInfo) videoView.getWindowSerializable(i, "channelInfo");
                    if (ch != null && ch.getIndex() == channelInfo.getIndex()) {
                        if (windowIndex == i) {
                            videoView.setWindowBoolProperty(windowIndex, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                            videoView.setWindowSerializable(windowIndex, "channelInfo", channelInfo);
                            videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
                            if (windowIndex == videoView.getSelectedWinID() || videoView.getCurPageCellCount() != 1) {
                                showCameraUnavailable(windowIndex);
                            }
                            if (windowIndex == videoView.getSelectedWinID() && !hasDevice) {
                                verticalToolBar.setLivePlayEnabled(true);
                                horizontalToolBar.setLivePlayEnabled(true);
                            }
                            coverView.updateCell(windowIndex);
                            cameraCloseFlag = true;
                            if (windowIndex == videoView.getSelectedWinID() && !hasDevice) {
                                updateChannelControls(windowIndex, channelInfo, false);
                                bindChannelInfo(windowIndex, channelInfo);
                            }
                        }
                    }
                }
            }
        };
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), deviceWakeUpListener.getHandler());
    }

    private void hideBottomBars() {
        getRudder().setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    private void startChannelWakeUp(int windowIndex, UniChannelInfo channelInfo) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "setDeviceWakeUp:::" + windowIndex + "  mSelectedWindID" + videoView.getSelectedWinID());
        cameraCloseFlag = false;
        boolean hasDevice = isPlaybackWindow(windowIndex) || isWindowStateOne(windowIndex);
        if (!hasDevice) {
            updateChannelControls(windowIndex, channelInfo, false);
            bindChannelInfo(windowIndex, channelInfo);
            if (windowIndex == videoView.getSelectedWinID()) {
                verticalToolBar.setLivePlayEnabled(false);
                horizontalToolBar.setLivePlayEnabled(false);
            }
        }
        channelWakeUpListener = new HandlerProvider() {
            @Override
            public void handleBusinessMessage(Message msg) {
                videoView.setWindowBoolProperty(windowIndex, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                videoView.setWindowSerializable(windowIndex, "channelInfo", channelInfo);
                videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
                if (windowIndex == selectedWinId || pageCellCount != 1) {
                    ((PlayControlPresenterImpl) getPresenter()).restartPlayback(videoView, (LivePreviewWindowController) coverView, videoView.getSelectedWinID(), channelInfo.getDeviceSnCode(), channelInfo.getIndex());
                }

                if (windowIndex == videoView.getSelectedWinID()) {
                    verticalToolBar.setLivePlayEnabled(true);
                    horizontalToolBar.setLivePlayEnabled(true);
                }
                coverView.updateCell(windowIndex);
                cameraCloseFlag = true;
                if (windowIndex == videoView.getSelectedWinID()) {
                    updateChannelControls(windowIndex, channelInfo, false);
                    bindChannelInfo(windowIndex, channelInfo);
                }
            }
        };
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), channelWakeUpListener.getHandler());
    }
    public static final String INVALID_ID = "-2";
    private ImageView lockIcon;
    private RelativeLayout leftActionLayout;
    private RelativeLayout mDeviceLayout;

    private int closedWindowId = -1;
    private UniDeviceInfo selectedDeviceInfo;

    private void clearWindowRecord(int windowId) {
        if (liveControl != null) {
            liveControl.hideAllSoundCameraViews();
        }
        switchMediaControllerState(0, windowId);
        PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(R.id.panorama_container);
        if (fragment != null && fragment.isVisible()) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
            fragment.setModeListener(null);
        }
    }

    private void setHorizontalToolBarState(boolean talk, boolean sound, boolean record) {
        horizontalToolBar.setSnapshotEnabled(talk);
        horizontalToolBar.setTalkEnabled(sound);
        horizontalToolBar.setRecordEnabled(record);
    }

    private void dismissPopupMenu() {
        if (null != moreMenuPopup && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
    }

    private void setControlsEnabled(boolean... enable) {
        if (enable.length > 0) {
            verticalToolBar.setLivePlayEnabled(enable[0]);
            horizontalToolBar.setLivePlayEnabled(enable[0]);
        }

        if (enable.length > 1) {
            verticalToolBar.setLivePlay(enable[1]);
            horizontalToolBar.setLivePlay(enable[1]);
        }
    }

    private void addTransitionListeners(ViewGroup... viewGroup) {
        if (viewGroup == null || viewGroup.length == 0) {
            return;
        }

        TransitionHandler _transitionHandler = getTransitionListener();
        for (ViewGroup vg : viewGroup) {
            LayoutTransition transition = vg.getLayoutTransition();
            if (transition != null) {
                transition.addTransitionListener(_transitionHandler);
            }
        }
    }

    private void setRecordButtonsEnabled(boolean enabled1, boolean enabled2, boolean enabled3) {
        leftOptionText.setEnabled(enabled1);
        talkButton.setEnabled(enabled2);
        recordText.setEnabled(enabled3);
    }

    private void prepareSelectedWindow(int winID) {
        if (videoView == null) {
            return;
        }
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winID, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(winID, "deviceInfo");
        if (channelInfo == null || deviceInfo == null) {
            LogUtils.debug("32752", "channelInfo == null || deviceInfo == null");
            return;
        }

        boolean isSupportSoundLightCamera = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo, deviceInfo);
        LogUtils.debug("32752", "isSoundLightCamera->" + isSupportSoundLightCamera);
        updateChannelControls(winID, channelInfo, false);
        boolean hasLight = MediaPlayFuncSupportUtils.hasLightAbility(channelInfo, deviceInfo);
        boolean hasSiren = MediaPlayFuncSupportUtils.hasSirenAbility(channelInfo, deviceInfo);
        if(alarmText != null && flowerAnchorView != null) {
            alarmText.setVisibility(hasSiren ? View.VISIBLE : View.GONE);
            flowerAnchorView.setVisibility(hasLight ? View.VISIBLE : View.GONE);
            if (liveControl != null) {
                liveControl.updateLightViews(hasLight, hasSiren);
            }
        }

        if (isSupportSoundLightCamera) {
            if (liveControl == null) {
                liveControl = new LiveSoundCameraController(this, videoView, getHandler());
                liveControl.bindViews(alarmText, mCloudTipView, flowerAnchorView, audioButton, mSpeedView, mMuteView, fullScreenButton2, splitModeIcon);
            }
        }
    }

    private void setOnClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }


    private void setupLayoutTransition() {
        LayoutTransition _transition = new LayoutTransition();
        _transition.setAnimateParentHierarchy(false);
        ObjectAnimator showAnimator1 = ObjectAnimator.ofFloat(null, "alpha", new float[]{0f, 1f}).setDuration(500);
        ObjectAnimator hideAnimator1 = ObjectAnimator.ofFloat(null, "alpha", new float[]{1f, 0f}).setDuration(500);
        _transition.setAnimator(LayoutTransition.APPEARING, showAnimator1);
        _transition.setAnimator(LayoutTransition.CHANGE_APPEARING, showAnimator1);
        _transition.setAnimator(LayoutTransition.DISAPPEARING, hideAnimator1);
        _transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, hideAnimator1);
        ViewGroup vg = (ViewGroup) mContainerView.findViewById(R.id.transition_layout);
        vg.setLayoutTransition(_transition);
    }

    private void updatePtzState(int windowID, boolean newPtzState) {
        UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(windowID, "channelInfo");
        UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(windowID, "deviceInfo");
        boolean isSupportCloseCamera = uniChannelInfo != null && uniChannelInfo.hasAbility("CloseCamera");
        audioText2.setVisibility(isSupportCloseCamera && !newPtzState && isCloseCameraAllowed ? View.VISIBLE : View.GONE);
        videoView.setWindowBoolProperty(windowID, "PTZ_BTN_STATE", newPtzState);
        boolean hasZoomFocusPTZ = MediaPlayFuncSupportUtils.hasZoomFocusAbility(uniChannelInfo, uniDeviceInfo);
        boolean isPlayable = uniDeviceInfo != null && MediaPlayFuncSupportUtils.isPlayable(uniChannelInfo, uniDeviceInfo);

        horizontalToolBar.setPTZ(newPtzState ? 1 : 0);




        if (useAltDialogTheme) {
            //云台
            getRudder().setVisibility(newPtzState && isPlayable ? View.VISIBLE : View.GONE);

            if (newPtzState && hasZoomFocusPTZ) {

                ImageView reduceViewZoomView = (ImageView) bottomBar.findViewById(R.id.zoom_reduce_button);
                ImageView increaseViewZoomView = (ImageView) bottomBar.findViewById(R.id.zoom_increase_button);

                reduceViewZoomView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
		                if(ViewUtils2.isFastDoubleClick()) {
			                return;
		                }
		                if(getFragmentManager() == null) {
			                return;
		                }
		                PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(R.id.panorama_container);
		                if (fragment != null) {
			                fragment.stepZoom(true);
		                }
	                }
                });

                increaseViewZoomView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
		                if(ViewUtils2.isFastDoubleClick()) {
			                return;
		                }
		                if(getFragmentManager() == null) {
			                return;
		                }
		                PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(R.id.panorama_container);
		                if (fragment != null) {
			                fragment.stepZoom(false);
		                }
	                }
                });
                bottomBar.setVisibility(View.VISIBLE);

                // zoom buttons are only usable while the window is playing
                boolean isPlaying = videoView.getPlayState(windowID) == PlayState.PLAYING;
                increaseViewZoomView.setEnabled(isPlaying);
                increaseViewZoomView.setAlpha(isPlaying ? 1f : 0.3f);

                reduceViewZoomView.setEnabled(isPlaying);
                reduceViewZoomView.setAlpha(isPlaying ? 1f : 0.3f);

            }else {
                bottomBar.setVisibility(View.GONE);
            }

        }
    }

    private void playRecordFromCalendar(final Calendar calendar, final long searchTime, int winId, RecordInfo.RecordType recordType, boolean isReset) {
        lockIcon.setEnabled(DateUtils.isBeforeToday(calendar));
        videoView.setWindowSerializable(winId, "RECORD_CALENDAR", calendar);
        videoView.setWindowSerializable(winId, RecordInfo.RecordType.class.getSimpleName(), recordType);

        UniChannelInfo mChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        if(mPlaybackController == null || !isSelectedWindowPlaying() || mChannelInfo == null) {
            return;
        }
        if(!useAltDialogTheme) {
            showGuideDialog(mChannelInfo, currentDeviceInfo, R.id.record_guide_anchor);
        }
        cloudRecordButton.setSelected(recordType == RecordInfo.RecordType.PublicCloud);
        leftActionLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType == RecordInfo.RecordType.PublicCloud ? R.color.record_tab_selected : R.color.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(leftActionLayout, recordType != RecordInfo.RecordType.PublicCloud);
        mDeviceLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType != RecordInfo.RecordType.PublicCloud ? R.color.record_tab_selected :R.color.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(mDeviceLayout, recordType == RecordInfo.RecordType.PublicCloud);
        mPlaybackController.setDate(calendar);
        String dateText = mPlaybackController.getDateKey();
        audioText.setText(dateText);
        mPlaybackController.initRecordsDate(dateText, mChannelInfo, searchTime, recordType, isReset);

    }

    private void updateSoundState(int winID, UniChannelInfo channel, UniDeviceInfo device) {
        boolean isSupportClud = videoView.getWindowSource(winID) instanceof CloudRecordCamera;
        boolean isSupportSound = isSupportClud || MediaPlayFuncSupportUtils.isAudioEncodeAllowed(channel, device);
        boolean clickable = isSupportSound && !videoView.isCurPageTalkOpened();
        boolean sPlay = isSupportSound && videoView.isWindowBusy(winID);

        verticalToolBar.setSound(sPlay ? 1 : 0);
        verticalToolBar.setSoundEnabled(clickable);

        horizontalToolBar.setSound(sPlay ? 1 : 0);
        horizontalToolBar.setSoundEnabled(clickable);
    }

    private void playRecordFromSelection(final Calendar calendar, final long searchTime,
												 int winId, RecordInfo.RecordType recordType, boolean isReset) {
	    lockIcon.setEnabled(DateUtils.isBeforeToday(calendar));
        videoView.setWindowSerializable(winId, "RECORD_CALENDAR", calendar);
	    videoView.setWindowSerializable(winId, RecordInfo.RecordType.class.getSimpleName(),
                recordType);

        UniChannelInfo mChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        if(mPlaybackController == null || !isSelectedWindowPlaying() || mChannelInfo == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if(!useAltDialogTheme) {
            showGuideDialog(mChannelInfo, currentDeviceInfo, R.id.record_guide_anchor);
        }
        cloudRecordButton.setSelected(recordType == RecordInfo.RecordType.PublicCloud);
        leftActionLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType == RecordInfo.RecordType.PublicCloud ? R.color.record_tab_selected : R.color.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(leftActionLayout, recordType != RecordInfo.RecordType.PublicCloud);
        mDeviceLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType != RecordInfo.RecordType.PublicCloud ? R.color.record_tab_selected :R.color.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(mDeviceLayout, recordType == RecordInfo.RecordType.PublicCloud);
        mPlaybackController.setDate(calendar);
        String dateText = mPlaybackController.getDateKey();
        audioText.setText(dateText);
        mPlaybackController.initRecordsDate(dateText, mChannelInfo, searchTime, recordType, isReset);
    }

    private void requestCloseCamera(final UniChannelInfo channelInfo, final String state) {
        showProgressDialog(R.layout.progress_loading);
        ServiceProviders.getDeviceProvider().setAbilitySwitch(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), "closeCamera", state.equals("on"), new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                ((LivePreviewWindowController) coverView).setPageControl(videoView.getSelectedWinID(), true);
                if (msg.what == 1) {
                    boolean privacy = (Boolean) msg.obj;
                    if (!privacy) {
                        MediaLivePreviewFragment.this.showDeviceStatus(R.string.close_camera_failed);
                    } else {
                        videoView.setWindowSerializable(videoView.getSelectedWinID(), "channelInfo", channelInfo);
                        bindChannelInfo(videoView.getSelectedWinID(), channelInfo);
                        final int curWinId = videoView.getSelectedWinID();
                        if (state.equals("off")) {
                            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");

                            if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
                                LogUtils.debug("LorreNo.MediaLivePreviewFragment", "resumePlay:::  " + channelInfo.isCameraClose());
                                videoView.setWindowBoolProperty(curWinId, "lc.player.property.CAN_PLAY", false);
                                videoView.setWindowBoolProperty(curWinId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
                                ((LivePreviewWindowController) coverView).stopStream(curWinId);
                                coverView.refreshCell(curWinId);
                                ((LivePreviewWindowController) coverView).showPendingOverlay(curWinId);
                                coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
                                startChannelWakeUp(curWinId, channelInfo);
                                closedWindowId = curWinId;
                            } else {
                                PlayControlPresenterImpl presenter = (PlayControlPresenterImpl) getPresenter();
                                presenter.restartPlayback(videoView, (LivePreviewWindowController) coverView,
                                        videoView.getSelectedWinID(), channelInfo.getDeviceSnCode(), channelInfo.getIndex());
                            }
                            toast(R.string.camera_opened);
                            updateChannelControls(videoView.getSelectedWinID(), channelInfo, false);
                        } else {
                            MediaLivePreviewFragment.this.toast(R.string.camera_closed);
                            updateChannelControls(videoView.getSelectedWinID(), channelInfo, true);
                        }
                        updateRecordAndCaptureEnabled(true);
                    }

                } else if (msg.arg1 == 12) {
                    MediaLivePreviewFragment.this.showDeviceStatus(R.string.operation_rejected);
                } else {
                    MediaLivePreviewFragment.this.showTitle(ErrorMessageUtils.getMessage((BusinessException) msg.obj));
                }
            }
        });
    }
    private ImageView fullScreenButton;
    private RecyclerView thumbRecyclerView;
    private ChoicesRecyclerView speedChoices;

    static final class HideViewsTask implements Runnable {
        final List<View> views = new ArrayList<>();

        HideViewsTask(View... views) {
            Collections.addAll(this.views, views);
        }

        @Override
        public void run() {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindViews(View root) {
        bottomBar2 = root.findViewById(R.id.bottom_bar2);
        bottomLayout2 = root.findViewById(R.id.bottom_layout2);
        bottomLayout = root.findViewById(R.id.bottom_layout);
        cloudRecordButton = root.findViewById(R.id.cloud_record_button);
        splitModeIcon = root.findViewById(R.id.split_mode_icon);
        fullScreenButton = root.findViewById(R.id.full_screen_button);
        fullScreenButton2 = root.findViewById(R.id.full_screen_button2);
        audioButton = root.findViewById(R.id.audio_button);
        mSpeedView = root.findViewById(R.id.speed_view);
        mMuteView = root.findViewById(R.id.mute_view);
        ptzIconFive = root.findViewById(R.id.ptz_icon);

        playViewModel.getSlideEnterSpeedChoices().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && !aBoolean) {
                    onSpeedChoicesClosed();
                }
            }

        });
        speedChoices = root.findViewById(R.id.speed_choices);
        final List<String> speeds = new ArrayList<>();
        float v = 0.25f;
        while (v <= 8) {
            speeds.add(MediaPlaybackBaseFragment.Companion.toSpeedText(v));
            v *= 2;
        }
        speedChoices.setTextList(speeds);
        speedChoices.setSelectedText(speeds.get(2));
        speedChoices.setItemClickListener(this);
        playViewModel.getResetSpeed().observe(this, aBoolean -> {
            speedChoices.setVisibility(View.GONE);
            playViewModel.getSlideEnterSpeedChoices().setValue(Boolean.FALSE);
        });
        playViewModel.getSlideEnterSpeedChoices().observe(this, aBoolean -> {
            if (aBoolean) {
                WidgetExtensionKt.slidEnter(speedChoices);
            } else {
                WidgetExtensionKt.slidExit(speedChoices);
            }
        });
        playViewModel.getSlideEnterSpeedChoices().setValue(Boolean.FALSE);
        playViewModel.getSelectedWindow().getPlaySpeed().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float speed) {
                LogUtils.debug("SpeedNotChange", " vm.getSelectedWindow().getPlaySpeed()#onChanged,speed:" + speed);
                StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
                for (StackTraceElement testStr : stackTraceElement) {
                    LogUtils.debug("SpeedNotChange", "speedChanged stackTrace:--" + testStr);
                }

                String formatSpeed = MediaPlaybackBaseFragment.Companion.toSpeedText(speed);
                speedChoices.setSelectedText(formatSpeed);
                speedChoices.refresh();
                verticalToolBar.setHintText(formatSpeed);
                horizontalToolBar.setLabelText(formatSpeed);
            }
        });
        playViewModel.getSelectedWindow().getPlaySpeed().setValue(MediaPlayBaseFragment.NORMAL_SPEED);

        playViewModel.getOnCameraAdded().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                if (index == null) return;
                float speed = videoView.getFloatProperty(index, "lc.player.property.PLAY_SPEED");
                videoView.changePlaySpeed(index, MediaPlayVM.correctSpeed(speed));
            }
        });

        playViewModel.getShowSpeedControl().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showControl) {
                verticalToolBar.setSoundEnabled(showControl);
                horizontalToolBar.setSoundEnabled(showControl);
            }
        });
        playViewModel.getShowHorizontalToolbar().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean toolbar) {
                toolbar = toolbar & MediaPlayFuncSupportUtils.hasLrrfAbility(currentChannelInfo, currentDeviceInfo);
                verticalToolBar.getToolView(13).setVisibility(toolbar ? View.VISIBLE : View.GONE);
                horizontalToolBar.getLabelView(13).setVisibility(toolbar ? View.VISIBLE : View.GONE);
            }
        });

        playViewModel.getEnableSpeedControl().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                verticalToolBar.getToolView(13).setEnabled(b);
                horizontalToolBar.getLabelView(13).setEnabled(b);
            }
        });

        playViewModel.getEnableSpeedControl().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // The default speed is pushed only on true; the speed choices flag is pushed as
                // false either way.
                if (b) playViewModel.getSelectedWindow().getPlaySpeed().setValue(MediaPlayBaseFragment.NORMAL_SPEED);
                playViewModel.getSlideEnterSpeedChoices().setValue(Boolean.FALSE);
            }
        });
        playViewModel.getEnableSpeedControl().setValue(Boolean.TRUE);

        playViewModel.getRecordVideoEnable().observe(this, aBoolean -> {
            recordText.setEnabled(aBoolean);
            horizontalToolBar.setRecordEnabled(aBoolean);
        });
        playViewModel.getResetSpeed().observe(this, aBoolean -> {
            if (flowerPopup != null)
                flowerPopup.dismiss();
        });
        pageIndexTextView = root.findViewById(R.id.page_index_text);
        rudder = root.findViewById(R.id.rudder);
        hintText = root.findViewById(R.id.hint_text);
        titleText = root.findViewById(R.id.title_text);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        verticalToolBar = root.findViewById(R.id.vertical_tool_bar);
        horizontalToolBar = root.findViewById(R.id.horizontal_tool_bar);
        flowerParentView = root.findViewById(R.id.flower_parent_view);
        mContainerView = root.findViewById(R.id.container_view);
        leftOptionText = root.findViewById(R.id.left_option_text);
        talkButton = root.findViewById(R.id.talk_button);
        recordText = root.findViewById(R.id.record_text);
        thumbView = root.findViewById(R.id.thumb_view);
        final ImageView bitstreamLabelView = root.findViewById(R.id.bitstream_label);
        final ImageView deviceInfoLabelView = root.findViewById(R.id.device_info_label);
        leftActionLayout = root.findViewById(R.id.left_action_layout);
        mDeviceLayout = root.findViewById(R.id.device_layout);
        audioIcon = root.findViewById(R.id.audio_icon);
        overlayFrame = root.findViewById(R.id.overlay_frame);
        rootLayout = root.findViewById(R.id.root_layout);
        timeText = root.findViewById(R.id.time_text);
        mediaControllerLayout = root.findViewById(R.id.media_controller_layout);
        audioText = root.findViewById(R.id.audio_text);
        dateTextView = root.findViewById(R.id.date_text);
        controlBarLayout = root.findViewById(R.id.control_bar_layout);
        lockIcon = root.findViewById(R.id.lock_icon);
        thumbRecyclerView = root.findViewById(R.id.thumb_recycler_view);
        final ImageView alarmLabelView = root.findViewById(R.id.alarm_label);
        final ImageView setLabelView = root.findViewById(R.id.set_label);
        bottomBar = root.findViewById(R.id.bottom_bar);
        alarmText = root.findViewById(R.id.alarm_text);
        mCloudTipView = root.findViewById(R.id.cloud_tip_view);
        flowerAnchorView = root.findViewById(R.id.flower_anchor_view);
        audioText2 = root.findViewById(R.id.audio_text2);
        captureButton = root.findViewById(R.id.capture_button);
        alarmButton = root.findViewById(R.id.alarm_button);
        setOnClickListeners(talkButton, leftOptionText, recordText, alarmLabelView, fullScreenButton2,
                audioButton, mMuteView, splitModeIcon, cloudRecordButton,
                fullScreenButton, ptzIconFive, captureButton,
                audioIcon, audioText, timeText, bitstreamLabelView, leftActionLayout,
                mDeviceLayout, setLabelView, lockIcon, deviceInfoLabelView,
                alarmText, flowerAnchorView, audioText2, alarmButton);
        horizontalToolBar.setToolBarControl(this);
        horizontalToolBar.setOnRecordProgressBarListener(this);
        horizontalToolBar.setRecordProgressBarTouchable(false);
        verticalToolBar.setToolBarListener(this);
        verticalToolBar.setOnRecordProgressBarListener(this);
        verticalToolBar.setProgressBarTouchAble(false);

        setRecordButtonsEnabled(false, false, false);
        thumbView.hide();
        thumbView.setThumbImageOnClickListener(this);

        verticalToolBar.setFourSplit((channelKeys.size() != 1 ? SpliteMode.NINE_WINDOW : SpliteMode.ONE_WINDOW).getCount());
        splitModeIcon.setImageResource(channelKeys.size() != 1 ? R.drawable.ic_split_nine : R.drawable.ic_split_one);

        String page = "1/" + (videoView.isReady() ? channelKeys.size() : ((channelKeys.size()-1) / 9 + 1));
        pageIndexTextView.setText(page);
        hintText.setText(page);

        hideViewsTask = new HideViewsTask(pageIndexTextView, hintText);

        showControllerTemporarily();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getContext().getApplicationContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbRecyclerView.setLayoutManager(layoutManager);
        DisplayMetrics dm = thumbRecyclerView.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = ((ViewGroup) thumbRecyclerView.getParent()).getLayoutParams();
        // Thumbnail strip: 16:9 items, each two fifths of the screen width
        params.height = dm.widthPixels * 2 / 5 * 9 / 16;
        ((ViewGroup) thumbRecyclerView.getParent()).setLayoutParams(params);
        liveMixHelper = new LiveShareController(this, videoView, getCommonTitle(), getCoverView(), getHandler());
        // The device info label is a debug aid; INVISIBLE keeps its space in the layout otherwise.
        deviceInfoLabelView.setVisibility(isDebugMode ? View.VISIBLE : View.INVISIBLE);
        rudder.setRudderListener(new Rudder.RudderListener() {

            @Override
            public void onDirectionSelected(Direction d) {
                sendPtzMove(d, PtzReqParams.Duration.Short, false);
            }

            @Override
            public void onRudderReleased() {
                hideControls();
                MediaPlayUtils.postSecondaryMessage(getHandler(), true);
            }

            @Override
            public void onDirectionChanged(Direction d) {
                if (d == null && lastDirection != null) {
                    sendPtzMove(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = null;
                } else if (d != lastDirection) {
                    lastDirection = d;
                    sendPtzMove(lastDirection, PtzReqParams.Duration.Long, false);
                }
            }

            @Override
            public void onRudderPressed() {
                MediaPlayUtils.postSecondaryMessage(getHandler(), false);
                refreshLayout();
            }
        });
    }

    private void applyToolBarState(boolean... args) {
        if (args.length > 0) {
            verticalToolBar.setRecordPlayEnabled(args[0]);
            horizontalToolBar.setRecordPlayEnabled(args[0]);
        }
        if (args.length > 1) {
            verticalToolBar.setRecordPlay(args[1]);
            horizontalToolBar.setRecordPlay(args[1]);
        }
    }

    private boolean isChannelAutoDefinition(int window) {
        if (!isLiveChannelWindow(window)) return false;
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(window, "channelInfo");
        String autoDefinition = MediaPlayUtils.getScopedStringPref(
                "CHANNEL_AUTO_DEFINITION",
                channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()));
        return "true".equalsIgnoreCase(autoDefinition);
    }

    private void setProgressBarTouchable(boolean touchable) {
        verticalToolBar.setProgressBarTouchAble(touchable);
        horizontalToolBar.setRecordProgressBarTouchable(touchable);
    }

    @Override
    public void setRecordingActive(boolean active) {
    }

    boolean isSelectedWindowPlaying() {
        return videoView != null && videoView.isCameraExist(videoView.getSelectedWinID());
    }

    /**
     * True for the window that plays the records of the message panel (media controller state 4,
     * where the panel is made). A window that only plays a day's records (state 1) is not one.
     */
    private boolean isPlaybackWindow(int windowId) {
        return videoView.getWindowIntByKey(windowId, "MEDIA_CONTROLLER_STATE") == 4;
    }

    private boolean isRecordWindow(int windowId) {
        return PlayWindowHelper.getWindowState(windowId) == PlayWindowHelper.STATE_PLAYBACK;
    }

    @Override
    public void onDragStart(int position, float startX, float startY) {
        doSelectedAction(position, true);
    }

    public void onAlarmClick() {
        openAlarmPanel();
    }

    /**
     * <p>setEnabled, setSelected, setRecord</p>
     */
    void setRecordControls(int window, boolean enabled, boolean select, int recording) {
        if (window == videoView.getSelectedWinID()) {
            recordText.setEnabled(enabled);
            recordText.setSelected(select);
            horizontalToolBar.setRecord(recording);
        }
    }

    public static final int MAX_PREVIEW_WINDOWS = 4;
    // When set, dormant devices are not woken up on add
    public static boolean skipWakeUp;
    private HandlerProvider handlerProvider;
    private boolean isFullScreen;
    private int mSelectedWindID = 0;

    @Override
    public void onPauseOrResume(int winId) {
        super.onPauseOrResume(winId);
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        boolean isPlaying;
        if (PlayState.PAUSE == videoView.getPlayState(winId)) {
            if (videoView.isWindowPaused(winId)) {
                videoView.stopWindow(winId);
            }
            VerticalToolBar bar = verticalToolBar;
            isPlaying = false;
            bar.setRecordPlay(false);
            verticalToolBar.setSoundEnabled(false);
            DeviceMessagePanel controller = this.audioController;
            if (controller != null) {
                controller.getViewModel().getPlayState().setValue(PreviewMsgPlaybackVM.PlayState.PAUSE);
            }
            recordText.setEnabled(false);
        } else {
            if (PlayState.PLAYING != videoView.getPlayState(winId)) {
                return;
            }
            VerticalToolBar bar = verticalToolBar;
            isPlaying = true;
            bar.setRecordPlay(true);
            verticalToolBar.setSoundEnabled(true);
            DeviceMessagePanel controller = this.audioController;
            if (controller != null) {
                controller.getViewModel().getPlayState().setValue(PreviewMsgPlaybackVM.PlayState.PLAYING);
            }
            // When playing, recording is only enabled if the view model does not report
            // abnormal-speed playback.
            recordText.setEnabled(!playViewModel.isAbnormalSpeedPlayBack());
        }
        horizontalToolBar.setRecordPlay(isPlaying);
        horizontalToolBar.setRecordEnabled(isPlaying);
        horizontalToolBar.setSoundEnabled(isPlaying);
    }

    /**
     * LCVideoView reports a camera added to a window (ADD_CAMERA_SUCCESS) through onBufferStart.
     */
    @Override
    public void onBufferStart(int winId) {
        PlayerSource source = this.videoView.getWindowSource(winId);
        if (source == null) {
            return;
        }
        playViewModel.getOnCameraAdded().setValue(winId);
        try {
            // The cache key is built from serial, channel index as text and the source's stream index (its share state). It has
            // to match the key the channel cache was filled with.
            RecordSource camera = (RecordSource) source;
            String channelKey = DeviceUtils.buildUuidWithIndex(camera.getDeviceId2(), "" + camera.getChannelIndex(),
                    camera.getStreamIndex());
            UniChannelInfo info = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelKey);
            if (info == null) {
                return;
            }
            UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(info.getDeviceUuid());
            info.setShareState(camera.getStreamIndex());
            info.setFromPreview(true);
            if (deviceInfo == null) {
                return;
            }
            boolean isLiveCamera = source instanceof ChannelSource;
            UniChannelInfo.ChannelState state = info.getState();
            UniChannelInfo.ChannelState online = UniChannelInfo.ChannelState.Online;
            videoView.setWindowSerializable(winId, "lc.player.property.PROPERTY_CHANNEL_ONLINE", state == online);
            this.videoView.setWindowSerializable(winId, "channelInfo", info);
            this.videoView.setWindowSerializable(winId, "PANORAMA_URL", deviceInfo.getPano());
            this.videoView.setWindowSerializable(winId, "deviceInfo", deviceInfo);
            if (DeviceHelper.isDeviceFunctionAllowed(ServiceProviders.getDeviceCacheManager().getDevice(info.getDeviceSnCode()), DHDevice.Function.alarmMsg.name())) {
                alarmButton.setEnabled(true);
                alarmButton.setClickable(true);
                ViewUtils2.setEnabledState(true, alarmButton);
            } else {
                alarmButton.setEnabled(false);
                alarmButton.setClickable(false);
                ViewUtils2.setEnabledState(false, alarmButton);
            }
            if (isLiveCamera) {
                initLiveWindow(winId, info);
                ((PlayPresenter) getPresenter()).applyDeviceState((ChannelSource) source, deviceInfo);
                boolean cameraClosed = MediaPlayFuncSupportUtils.isCameraClosed(info, deviceInfo);
                this.videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", cameraClosed);
                LogUtils.debug("LorreNo.MediaLivePreviewFragment",
                        "onaddcameraSuccess:::-isCloseCamera::" + winId + " " + this.videoView.getSelectedWinID() + "   " + cameraClosed
                        + " " + info.isCameraClose() + "  sn::" + info.getName());
                boolean needWakeUp;
                if (MediaPlayFuncSupportUtils.needWakeUp(info) && !info.isCameraClose()) {
                    needWakeUp = true;
                } else {
                    needWakeUp = false;
                }
                verticalToolBar.setToolBarMode(1);
                horizontalToolBar.setToolBarMode(1);
                if (this.isInitialized) {
                    refreshChannelState(true, info);
                }
                if (winId == this.videoView.getSelectedWinID()) {
                    LogUtils.debug("32752", "onAddCameraSuccess");
                    prepareSelectedWindow(winId);
                    doSelectedAction(winId, false);
                }
                PlayState playState = this.videoView.getPlayState(winId);
                int isActive;
                if (playState != PlayState.PLAYING && playState != PlayState.LOADING) {
                    isActive = 0;
                } else {
                    isActive = 1;
                }
                if (isActive == 0) {
                    coverView.setCellUrl(winId, info.getBackgroudImgURL());
                }
                VideoGridAdapter cover;
                if (info.getState() == UniChannelInfo.ChannelState.Offline) {
                    this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                    ((LivePreviewWindowController) coverView).showOffline(winId);
                    if (cameraClosed) {
                        ((LivePreviewWindowController) coverView).showCameraClosed(winId, true, true, true);
                    }
                    cover = coverView;
                    cover.updateCell(winId);
                } else if (!cameraClosed) {
                    if (needWakeUp && !skipWakeUp) {
                        LogUtils.debug("LorreNo.MediaLivePreviewFragment",
                                "onaddcameraSuccess:::" + cameraClosed + "  " + needWakeUp + " winId::" + winId);
                        if (info.getState() == online) {
                            ((LivePreviewWindowController) coverView).showOnlineDormant(winId);
                        }
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", needWakeUp);
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        ((LivePreviewWindowController) coverView).showWakingUp(winId);
                        coverView.layoutCell(winId, false, true, false);
                        coverView.dismissCell(winId);
                        startChannelWakeUp(winId, info);
                    } else if (MediaPlayFuncSupportUtils.applyEncryption(info, deviceInfo, source)) {
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        coverView.updateLockButton(winId);
                    } else {
                        if (info.getState() == online) {
                            ((LivePreviewWindowController) coverView).showOnline(winId);
                        }
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
                        if (isActive == 0) {
                            coverView.restartCell(winId);
                        }
                        if (this.isInitialized) {
                            playByType(259, winId);
                        }
                    }
                } else {
                    this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                    ((LivePreviewWindowController) coverView).showCameraClosed(winId, true, true, false);
                    cover = coverView;
                    cover.updateCell(winId);
                }
            } else {
                if (!this.videoView.isReady()) {
                    this.videoView.maximizeWindow(winId);
                    pageIndexTextView.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    this.videoView.setFreezeMode(true);
                }
                this.videoView.setWindowBoolProperty(winId, "lc.player.property.RTSP_AUTH_FAILED", false);
                this.videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
                if (this.videoView.getWindowIntByKey(winId, "MEDIA_CONTROLLER_STATE") == 4) {
                    verticalToolBar.setToolBarMode(3);
                    horizontalToolBar.setToolBarMode(3);
                    this.videoView.setWindowStringInt(winId, "MEDIA_CONTROLLER_STATE", 4);
                } else {
                    verticalToolBar.setToolBarMode(2);
                    horizontalToolBar.setToolBarMode(2);
                    this.videoView.setWindowStringInt(winId, "MEDIA_CONTROLLER_STATE", 1);
                }
                boolean isCloudRecord = source instanceof CloudRecordCamera;
                boolean isDevRecord = source instanceof DevRecordCamera;
                coverView.setCellUrl(winId, null);
                if (isDevRecord) {
                    if (isPlaybackWindow(winId)) {
                        UniMessageInfo messageInfo = this.alarmMessageInfo;
                        long startTime = PlaybackSeekUtil.clampSeekPosition(messageInfo == null ? ((DevRecordCamera) source).getStartTime() : messageInfo.getTime(),
                                (DevRecordCamera) source);
                        verticalToolBar.setAbsoluteStartTime(startTime);
                        horizontalToolBar.setAbsoluteStartTime(startTime);
                        verticalToolBar.setAbsoluteEndTime(((DevRecordCamera) source).getEndTime());
                        horizontalToolBar.setAbsoluteEndTime(((DevRecordCamera) source).getEndTime());
                    }
                    if (MediaPlayFuncSupportUtils.applyEncryption(info, deviceInfo, source)) {
                        coverView.updateLockButton(winId);
                    } else {
                        coverView.restartCell(winId);
                    }
                    // Devices without filename playback play by time only
                    if (!deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                        ((DevRecordCamera) source).setLocalPath("");
                    }
                } else if (isCloudRecord) {
                    coverView.restartCell(winId);
                }
                initPlaybackWindow(winId, source);
            }
        } catch (BusinessException e) {
            coverView.setCellProgress(winId, R.drawable.play_error_icon);
            if (winId == this.videoView.getSelectedWinID()) {
                setTitleText("");
            }
            e.printStackTrace();
        }
        this.isInitialized = false;
    }

    @Override
    public void onLongPress(int winId) {
        if (isPlaybackWindow(winId)) {
            audioController.setRecording(videoView.isWindowPaused(winId));
        }
        if (videoView.isWindowPaused(winId)) {
            setRecordControls(winId, true, true, 1);
            videoView.setWindowSerializable(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", System.currentTimeMillis());
            playViewModel.getShowHorizontalToolbar().setValue(Boolean.FALSE);
        } else {
            if (videoView.getPlayState(winId) == PlayState.PLAYING || videoView.getPlayState(winId) == PlayState.PAUSE) {
                playViewModel.getShowHorizontalToolbar().setValue(Boolean.TRUE);
            }
            setRecordControls(winId, true, false, 0);
            Long aLong = (Long) videoView.getWindowSerializable(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            showLoadingDialogDefault();
            String[] result = renameRecordFile(aLong == null ? System.currentTimeMillis() : aLong.longValue(),
                    videoView.getWindowString(winId, "lc.player.property.PLAYER_RECORD_PATH"));
            if (!TextUtils.isEmpty(result[1])) {
                showSavedFile(result[1], winId);
            }
        }
    }

    public void onBottomBarStateChanged(int winId, boolean selected) {
        TextView textView = (TextView) toolbarLayout.findViewById(R.id.bottom_bar_text);
        int textRes;
        if (selected) {
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_selected_bg));
            textView.setSelected(true);
            textRes = R.string.bottom_bar_selected_text;
        } else {
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_normal_bg));
            textView.setSelected(false);
            textRes = R.string.bottom_bar_normal_text;
        }
        textView.setText(textRes);
    }

    @Override
    public void onDragEnd(int winId) {
        showLoadingDialogDefault();
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        String filePath = videoView.getWindowString(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        if (!TextUtils.isEmpty(filePath)) {
            showSavedFile(filePath, winId);
            getLoadingHelper().playSound(0, 0);
            // Make the saved image visible in the gallery
            MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null, null);
        }
    }

    public void onReplayClick(int winId) {
        if (MediaPlayFuncSupportUtils.needWakeUp(currentChannelInfo)) {
            LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onReplayClick:::");
            videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.resetCell(winId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            startChannelWakeUp(winId, currentChannelInfo);
        } else {
            playByType(259, winId);
        }
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        super.bindTitle(commonTitle);
        commonTitle.initView(R.drawable.title_left_icon, R.drawable.title_right_icon,
                R.string.title_text);
        setFullScreenUi(!isFullScreen);
        commonTitle.setVisibleBottom(View.GONE);
        updateBottomBar();
    }

    @Override
    public void onThumbClick(int thumbId) {
        pageCellCount = videoView.getCurPageCellCount();
        // Only thumb id 101 turns sound on; any other id turns it off.
        ServiceProviders.getAppProvider().setSoundEnabled(101 == thumbId);
    }

    public boolean isDeviceEncrypted() {
        try {
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
            UniDeviceInfo uniDeviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
            return DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(uniDeviceInfo.getSnCode()));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onMessagePlaybackClosed() {
        recordInfo = null;
        alarmMessageInfo = null;
        setMessagePlaybackVisible(false);
    }

    @Override
    public void onCloseClick(int winId, String path) {
        ((PlaybackView) getPresenter()).startLivePlay(videoView, winId, getHandler(), null, path);
    }

    public void refreshPreview() {
        openLocalRecordList();
    }

    public boolean needsMultiDeviceHint() {
        boolean needsHint = false;
        try {
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
            UniDeviceInfo uniDeviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
            boolean multiDevice = uniDeviceInfo.isMultiDevice();
            boolean isClosed = DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(uniDeviceInfo.getSnCode()));
            if (multiDevice && !isClosed) {
                needsHint = true;
            }
        } catch (Exception e) {
        }
        return needsHint;
    }

    @Override
    public void onSnapshotTaken(int winId) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        toastWithImg(getString(R.string.window_tip_text), R.drawable.toast_tip_icon);
    }

    @Override
    public void onScaleChanged(int winID, float scale) {
        LogUtils.debug("SpeedNotChange",
                "MediaLivePreviewFragment#onPlaybackSpeedChanged,winId:" + winID + ",currentSpeed:" + scale
                + ",mSelectedWindID:" + mSelectedWindID + ",mLCVideoView.getSelectedWinID\uff1a" + videoView.getSelectedWinID());
        playViewModel.getSelectedWindow().getPlaySpeed().setValue(scale);
    }

    @Override
    public void showPageLoading(int winId) {
        showLoading();
        if (2 == videoView.getWindowIntByKey(winId, "MEDIA_CONTROLLER_STATE")) {
            switchMediaControllerState(0, winId);
        }
        ViewUtils2.setViewEnabled(audioIcon, false);
        setControlsEnabled(false, false);
        applyToolBarState(false, false);
    }

    private static final String LOG_TAG = "LorreNo.MediaLivePreviewFragment";
    private PlayBackManager playbackMixFragment;


    @Override
    public void onRecordStarted(int windowId) {
        int selectedWindowId;
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);

        PlayerSource  source= videoView.getWindowSource(windowId);
        if(source==null){
            return;
        }
        String password = ((Encryptable) source).getPassword();
        final String deviceId=((RecordSource)source).getDeviceId2();

        boolean hasKeyError=videoView.hasWindowProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR");
        if(hasKeyError){
            videoView.setWindowBoolProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", false);
        }
        selectedWindowId = videoView.getSelectedWinID();
        if(windowId==selectedWindowId){
            playViewModel.getSelectedWindow().getPlayBegin().setValue(windowId);
        }

        coverView.updateCell(windowId);

        if(source instanceof ChannelSource){
            ((ChannelSource)videoView.getWindowSource(windowId)).setLoaded(false);
            if(ServiceProviders.getFuncControlProvider().isSnapSupported()){
                String streamAddress = ServiceProviders.getAppProvider().getCoverImagePath(deviceId, ((RecordSource) source).getChannelIndex());
                videoView.setWindowCallback(windowId, new StreamSource(streamAddress, false, new SnapPicCommand.SnapPicCallback() {
                    @Override
                    public void onSnapSuccess(int windowId, String path) {
                        String subChannelId = String.valueOf(((RecordSource) source).getChannelIndex());
                        ServiceProviders.getDeviceCacheManager().removeAlarmCover(deviceId,subChannelId);
                        String url = ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(deviceId, subChannelId);
                        ServiceProviders.getImageLoader().removeMemoryCache(url);
                        ServiceProviders.getImageLoader().removeDiskCache(url);

                        Bundle bundle = new Bundle();
                        bundle.putString("device_id",deviceId);
                        bundle.putString("channel_id",((RecordSource) source).getChannelIndex()+"");
                        ActionEvent ae = new ActionEvent(ActionEvent.CHANNEL_COVER_UPDATE_ACTION);
                        ae.setBundle(bundle);
                        EventBus.getDefault().post(ae);
                    }

                    @Override
                    public void onSnapFailed(int windowId) {

                    }
                }));
            }

            if(!TextUtils.isEmpty(password) && !password.equals(deviceId)) {
                ServiceProviders.getDeviceProvider().saveDevicePassword(deviceId, password);
            }

            String strHttpAddress = ((ChannelSource)source).getDeviceAddress();
            if(cachedStrings==null)
                cachedStrings = new ArrayList<String>();
            if (!TextUtils.isEmpty(strHttpAddress) && !cachedStrings.contains(strHttpAddress)
                    && !DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(strHttpAddress))) {
                cachedStrings.add(strHttpAddress);
                observeDeviceUpgrade(strHttpAddress);
            }

            if(windowId==videoView.getSelectedWinID()){
                if(currentChannelInfo ==null||currentDeviceInfo==null){
                    return;
                }
                if (liveMixHelper!=null) {
                    liveMixHelper.refreshShareState(windowId);
                }
                UniChannelInfo windowChannelInfo = (UniChannelInfo)videoView.getWindowSerializable(windowId, "channelInfo");
                ChannelSource ms = (ChannelSource)source;
                int definitionIndex=100;
                String strDefaultDef= MediaPlayUtils.getScopedStringPref("CHANNEL_AUTO_DEFINITION",
                        windowChannelInfo.getDeviceSnCode(), String.valueOf(windowChannelInfo.getIndex()));
                if("true".equalsIgnoreCase(strDefaultDef)){
                    definitionIndex= 100;
                }else{
                    definitionIndex=DefinitionPopView.streamTypeToIndex(ms.getStreamIndex2());
                }
                verticalToolBar.setDefinition(definitionIndex);
                horizontalToolBar.setDefinition(definitionIndex);
                updateSoundState(windowId, currentChannelInfo, currentDeviceInfo);
                boolean audioTalkAbility = MediaPlayFuncSupportUtils.hasAudioTalkAbility(currentChannelInfo, currentDeviceInfo);
                boolean definitionVisibility=!windowChannelInfo.isTrackAndFollow();
                verticalToolBar.setDefinitionEnabled(definitionVisibility);
                verticalToolBar.updateRecordState(!definitionVisibility);
                horizontalToolBar.updateDefinitionVisibility(!definitionVisibility);
                setRecordButtonsEnabled(true, audioTalkAbility&&MediaPlayFuncSupportUtils.hasSharePermission1(currentChannelInfo, currentDeviceInfo), true);
                horizontalToolBar.setDefinitionEnabled(definitionVisibility);
                setHorizontalToolBarState(true, audioTalkAbility, true);
                horizontalToolBar.setTalk(0);
                horizontalToolBar.setRecord(0);
                talkButton.setSelected(false);
                recordText.setSelected(false);
                int controllerState = videoView.getWindowIntByKey(windowId, "MEDIA_CONTROLLER_STATE");
                final boolean hasPtzControl = MediaPlayFuncSupportUtils.hasPtzAbility(currentChannelInfo, currentDeviceInfo);
                final boolean sensorPlayable = MediaPlayFuncSupportUtils.isPlayable(
                        currentChannelInfo, currentDeviceInfo);
                horizontalToolBar.setPTZVisibility((controllerState!=1&&controllerState!=4&&hasPtzControl)?View.VISIBLE:View.GONE);
                horizontalToolBar.setPTZEnabled(sensorPlayable);
                getRudder().setControlEnabled(sensorPlayable);
                refreshControlViews();
                final boolean ptzBtnState = videoView.hasWindowProperty(windowId, "PTZ_BTN_STATE");
                updatePtzState(windowId, ptzBtnState);
                setControlsEnabled(true,true);
                applyToolBarState(true, true);

                if(!MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo)){
                    updateChannelControls(windowId, currentChannelInfo, false);
                }
                updateRecordAndCaptureEnabled(false);

                final boolean waitPreview = videoView.hasWindowProperty(windowId,"WAIT_PREVIEW");
                if(waitPreview){
                    videoView.setWindowBoolProperty(windowId,"WAIT_PREVIEW", false);
                    videoView.closeSound();
                    TalkController.getInstance().bind(getActivity(),this,windowId);
                    videoView.startTalk(windowId,
                            currentDeviceInfo != null && currentDeviceInfo.isMultiDevice(),
                            MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(currentChannelInfo, currentDeviceInfo),
                            false);
                }
            }

            UniChannelInfo chnInfo = (UniChannelInfo)videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
            bindChannelInfo(windowId,chnInfo);

        }else{

            boolean isCloudRecord=source instanceof CloudRecordCamera;
            if(!TextUtils.isEmpty(password)&&!password.equals(deviceId)){
                if(isCloudRecord){
                    ServiceProviders.getDeviceProvider().saveCloudPassword(deviceId, password);
                }else if(source instanceof DevRecordCamera){
                    ServiceProviders.getDeviceProvider().saveDevicePassword(deviceId, password);
                }
            }

            if(isCloudRecord&&playbackMixFragment!=null){
                playbackMixFragment.setDeviceSnCode(deviceId);
            }

            if(windowId==videoView.getSelectedWinID()){

                if(isCloudRecord || MediaPlayFuncSupportUtils.isAudioEncodeAllowed(currentChannelInfo, currentDeviceInfo)){
                    verticalToolBar.setSound(videoView.isWindowBusy(windowId)?1:0);
                    verticalToolBar.setSoundEnabled(!videoView.isCurPageTalkOpened()&!playViewModel.isAbnormalSpeedPlayBack());
                    horizontalToolBar.setSoundEnabled(!videoView.isCurPageTalkOpened()&&!playViewModel.isAbnormalSpeedPlayBack());
                    horizontalToolBar.setSound(videoView.isWindowBusy(windowId)?1:0);
                }
                leftOptionText.setEnabled(true);
                recordText.setEnabled(!playViewModel.isAbnormalSpeedPlayBack());
                horizontalToolBar.setSnapshotEnabled(true);
                horizontalToolBar.setRecordEnabled(!playViewModel.isAbnormalSpeedPlayBack());
                setControlsEnabled(true,true);
                applyToolBarState(true, true);
                if (isPlaybackWindow(windowId) && audioController != null) {
                    verticalToolBar.setProgressBarVisible(true);
                    updateBottomBarVisibility(true);
                    HandlerUtils.sendDelayedMessage(getHandler(), 521, 5000L, true);
                    audioController.getViewModel().getPlayState().setValue(playViewModel.getSelectedWindow().isNormalSpeed() ? PreviewMsgPlaybackVM.PlayState.PLAYING : PreviewMsgPlaybackVM.PlayState.FAST);
                }
                setProgressBarTouchable(true);
            }
        }
    }

    public void onPreviewResumed() {
        openPtzControl();
    }

    @Override
    public void onSmartLocateClick(int windowId) {
        if (!videoView.isCameraExist(windowId)) {
            return;
        }
        LogUtils.debug(LOG_TAG, "onWakeUpClick:::");
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo)) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(windowId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            playChannel(windowId, currentChannelInfo);
        } else {
            if (MediaPlayFuncSupportUtils.hasDormantAbility(currentDeviceInfo)){
                if (videoView.getWindowSource(windowId) instanceof AbstractPlayerSource){
                    final AbstractPlayerSource playerSource = (AbstractPlayerSource) videoView.getWindowSource(windowId);
                    playerSource.setLoaded(true);
                }
            }
            playByType(259, windowId);
            coverView.setCellMode(windowId, 0);
        }
    }

    @Override
    public void onTouchDown(ProgressTimeView progressBar) {
        toast(R.string.seek_unavailable);
    }

    /**
     * A seek is acted on when it ends (onSeekEnd); its start needs nothing here.
     */
    @Override
    public void onSeekStart(ProgressTimeView progressBar) {
    }

    @Override
    protected void setupPlayer(LCVideoView videoView) {
        ((PlaybackView)getPresenter()).applyVideoState(videoView, this, false, channelKeys.size() == 1);
    }

    void openLocalRecordList() {
        if (ViewUtils2.isFastDoubleClick())
            return;
        if (this.audioController != null && this.audioController.isShowing()) {
            this.audioController.dismiss();
        }
        this.inPreviewMode = true;
        this.playViewModel.getEnableSpeedControl().setValue(true);
        this.isCloseCameraAllowed = true;
        int selectedWindowId = this.videoView.getSelectedWinID();
        this.videoView.setFreezeMode(false);
        this.verticalToolBar.setToolBarMode(1);
        this.horizontalToolBar.setToolBarMode(1);
        ((LivePreviewWindowController) this.coverView).unmute(selectedWindowId);
        boolean canPlay = this.isPlaybackWindow(selectedWindowId);
        UniChannelInfo channelInfoSelected = (UniChannelInfo) this.videoView.getWindowSerializable(selectedWindowId, "channelInfo");

        PlayerSource windowSource = this.videoView.getWindowSource(selectedWindowId);
        if (windowSource instanceof ChannelSource && !canPlay) {
            this.switchMediaControllerState(0, selectedWindowId);
        } else {
            this.videoView.stopPlayer(selectedWindowId);
            if (this.videoView.getPlayer(selectedWindowId) instanceof PlayBackPlayer) {
                PlayBackManager playBackManager = this.playbackMixFragment;
                if (playBackManager != null) {
                    playBackManager.reset();
                    this.playbackMixFragment = null;
                }
            }
            this.videoView.putFloatProperty(selectedWindowId, "lc.player.property.PLAY_SPEED", MediaPlayBaseFragment.NORMAL_SPEED);
            if (channelInfoSelected == null) {
                return;
            }
            this.isInitialized = true;
            UniDeviceInfo deviceInfoSelected = (UniDeviceInfo) this.videoView.getWindowSerializable(selectedWindowId, "deviceInfo");
            DeviceSource deviceSource;
            if (deviceInfoSelected.isMultiDevice()) {
                deviceSource = this.videoView.getPicInfo(deviceInfoSelected.getSnCode());
                if (deviceSource == null) {
                    deviceSource = new DeviceSource(deviceInfoSelected.getSnCode(), channelInfoSelected.getEncrypt() == 1, channelInfoSelected.getDeviceSnCode());
                }
            } else {
                deviceSource = new DeviceSource(deviceInfoSelected.getSnCode(), channelInfoSelected.getEncrypt() == 1, channelInfoSelected.getDeviceSnCode());
            }
            ChannelSource channelSource = PlayParamFactory.createPlayParams(deviceSource, channelInfoSelected, deviceInfoSelected);
            this.videoView.setWindowStringInt(selectedWindowId, "MEDIA_CONTROLLER_STATE", 0);
            this.videoView.addCloudRecordCameraToWindow(selectedWindowId, channelSource);
        }
        if (channelInfoSelected != null && channelInfoSelected.isCameraClose()) {
            ((LivePreviewWindowController) this.coverView).startPreviewWithFlags(selectedWindowId, true, true, channelInfoSelected.getState() == UniChannelInfo.ChannelState.Offline);
        } else if (this.savedPageCellCount == SpliteMode.FOUR_WINDOW.getCount() || this.savedPageCellCount == SpliteMode.NINE_WINDOW.getCount()) {
            this.videoView.maximizeOrResumeWindow(this.savedPageCellCount);
        } else {
            this.videoView.openWindow(selectedWindowId);
        }
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        return getCoverView();
    }

    @Override
    public void onProgressUpdated(ProgressTimeView progressBar, int timeValue, boolean fromUser) {
        if (!isPlaybackWindow(selectedWinId))
            return;
        PlayerSource windowSource = videoView.getWindowSource(selectedWinId);
        if (windowSource == null)
            return;
        if (windowSource instanceof DevRecordCamera) {
            DevRecordCamera devRecordCamera = (DevRecordCamera) windowSource;
            if (!TextUtils.isEmpty(devRecordCamera.getLocalPath())){
                devRecordCamera.setRecordType(timeValue);
            } else if (recordInfo != null) {//时间值是相对录像开始时间的偏移量
                devRecordCamera.setStartTime(recordInfo.getStartTime() + timeValue * 1000L);
            } else {
                devRecordCamera.setStartTime(timeValue * 1000L);
            }
        }
    }

    @Override
    public void onLockClick(int windowId) {
        playByType(260, windowId);
    }

    public void onOperationResult(boolean ret, int ec) {
        dissmissProgressDialog();
        if (!ret) {
            LogUtils.debug("Message", "error code:" + ErrorMessageUtils.getErrorMessage(ec, getActivity()));
            toast(R.string.operation_failed);
        }
    }

    @Override
    public void showPageError(int windowId) {
        if (videoView!=null) {
            final UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(windowId, "deviceInfo");
            final boolean playable = MediaPlayFuncSupportUtils.isPlayable((UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo"), deviceInfo);
            ViewUtils2.setViewEnabled(audioIcon, playable);
            setControlsEnabled(true);
        }
    }

    void onFullScreenClick() {
        if (isOrientationLocked()) {
            exitFullScreen();
        }
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
        switchToPortrait();
    }

    void resetPanel() {
        dismissPopups(false, true);
        switchSplitMode();
    }

    public void onRecordStopped() {
        this.recordInfo = null;
        this.alarmMessageInfo = null;
        ((LivePreviewWindowController)this.coverView).stopStream(this.videoView.getSelectedWinID());
        ((LivePreviewWindowController)this.coverView).startLoading(this.videoView.getSelectedWinID());
    }

    public void exitFullScreen() {
        dismissPopups(false, true);
        fullScreenButton.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }

    @Override
    public void onWindowClosed(int windowId) {
        resetWindowState(windowId);
        coverView.resetCell(windowId);
        verticalToolBar.setProgressBarVisible(false);
    }

    void onPreviewStateClick() {
        final int windowId = videoView.getSelectedWinID();
        final int controllerState = videoView.getWindowIntByKey(windowId, "MEDIA_CONTROLLER_STATE");
        final int panoramaViewState = videoView.getWindowIntByKey(windowId, "PANORAMA_VIEW_STATE");
        if (controllerState == 2 && (!useAltDialogTheme || panoramaViewState == R.layout.panorama_ptz_page)) {
            clearWindowRecord(windowId);
            updatePtzState(windowId, false);

        } else {
            if (currentDeviceInfo!=null&&currentDeviceInfo.getDevPlatform() < 2 && ServiceProviders.getFuncControlProvider().isPtzSupported()) {
                showProgressDialog(R.layout.progress_dialog);
                setProgressDialogCancelable(true);
                if (deviceInfoCallback != null) {
                    deviceInfoCallback.release();
                    deviceInfoCallback = null;
                }
                deviceInfoCallback = new HandlerProvider() {

                    @Override
                    public void handleMessageSafely(Message msg) {
                        MediaLivePreviewFragment.this.dissmissProgressDialog();
                        if (MediaLivePreviewFragment.this.isFragmentActive()) {
                            if (MediaLivePreviewFragment.this.videoView.getSelectedWinID() != windowId) {
                                return;
                            }
                            if (msg.what == 1) {
                                boolean supportPTZ = (boolean) msg.obj;
                                if (supportPTZ) {
                                    if (MediaLivePreviewFragment.this.useAltDialogTheme) {
                                        videoView.setWindowStringInt(windowId, "PANORAMA_VIEW_STATE", R.layout.panorama_ptz_page);
                                    }
                                    switchMediaControllerState(2, windowId);
                                    updatePtzState(windowId,true);
                                    if (!MediaLivePreviewFragment.this.useAltDialogTheme && !needsMultiDeviceHint()) {
                                        showGuideDialog(currentChannelInfo, currentDeviceInfo, R.id.ptz_guide);
                                    }
                                } else {
                                    toast(R.string.ptz_not_supported);
                                }
                            } else {
                                toast(ServiceProviders.getAppProvider().getErrorStringId(msg.arg1));
                            }
                        }

                    }
                };
                ServiceProviders.getDeviceProvider().queryPtzAbility(currentDeviceInfo.getSnCode(), deviceInfoCallback.getHandler());
            } else {
                if (useAltDialogTheme) {
                    videoView.setWindowStringInt(windowId, "PANORAMA_VIEW_STATE", R.layout.panorama_ptz_page);
                }
                switchMediaControllerState(2, windowId);
                updatePtzState(windowId,true);
                if (!useAltDialogTheme && !needsMultiDeviceHint()) {
                    showGuideDialog(currentChannelInfo, currentDeviceInfo, R.id.ptz_guide);
                }
            }
        }
    }

    /**
     * handlePlayMessage switches on these codes, so they must stay distinct from each other.
     */
    private static final int MSG_PTZ_AUTO_HIDE = 8192;
    private static final int MSG_HIDE_THUMB = 8193;
    private static final int MSG_UPDATE_LIVE_MIX = 517;
    private static final int MSG_SHOW_SOUND = 519;
    private static final int MSG_LIVE_DIMEN = 521;
    private static final int MSG_SHOW_PROGRESS = 9527;
    private static final int MSG_DISMISS_PROGRESS = 2046;

    private com.mm.android.mobilecommon.base.handler.HandlerProvider ringtoneCallback, replyCallback;

    @Override
    public void onTalkVolume(int windowId, int volume) {
    }

    @Override
    public void onZoomTypeChanged(int winId, ZoomType type) {
        int selectedWinID = winId;
        if (selectedWinID == videoView.getSelectedWinID() && videoView.getPlayState(selectedWinID) == PlayState.PLAYING) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A04_realPlay_PTZ", "A04_realPlay_PTZ");

            PtzReqParams ptzReqParams = new PtzReqParams(PtzReqParams.Operation.Move, type == ZoomType.ZOOM_IN ? PtzReqParams.Direction.ZoomIn : PtzReqParams.Direction.ZoomOut);
            ptzReqParams.setDurationType(PtzReqParams.Duration.Short);
            if (currentChannelInfo != null) {
                if (currentDeviceInfo != null && currentDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.ZoomFocus)) {
                    ServiceProviders.getChannelProvider().zoomCamera(currentChannelInfo.getUuid(), type == ZoomType.ZOOM_IN ? "small" : "large", 0.1, getPanoramaHandler());
                } else {
                    ServiceProviders.getChannelProvider().controlPtz(currentChannelInfo.getUuid(), ptzReqParams, null);
                }
            }
        }
    }

    @Override
    public void onAudioToggled(int winID, boolean isAudioRunning) {
        PlayerSource source = videoView.getWindowSource(winID);
        boolean isChannelSource = source instanceof ChannelSource;
        String password = null;
        if (isChannelSource) {
            if (!isAudioRunning) {
                ((Encryptable) source).setPassword("");
            }
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winID, "channelInfo");
            coverView.setCellUrl(winID, channelInfo == null ? null : channelInfo.getBackgroudImgURL());
        } else {
            coverView.setCellUrl(winID, null);
        }
        videoView.setWindowBoolProperty(winID, "lc.player.property.CAN_PLAY", false);
        videoView.setWindowBoolProperty(winID, "lc.player.property.RTSP_AUTH_FAILED", isAudioRunning);
        videoView.setWindowBoolProperty(winID, "lc.player.property.VIDEO_KEY_ERROR", !isAudioRunning);

        VideoEncryptInputDialog source2 = MediaPlayUtils.findEncryptInputDialog(getActivity());
        if (source2 != null && source2.isVisible() && winID == source2.getCallbackId()) {
            MediaPlayUtils.updateEncryptDialogTitle(getActivity(), winID, isAudioRunning);
        } else if (source != null && !isChannelSource) {
            // Recordings use the password stored for their device or cloud account
            if (source instanceof DevRecordCamera) {
                password = ServiceProviders.getDeviceProvider().getDevicePassword(((RecordSource) source).getDeviceId2());
            } else if (source instanceof CloudRecordCamera) {
                password = ServiceProviders.getDeviceProvider().getCloudPassword(((RecordSource) source).getDeviceId2());
            }
            if (TextUtils.isEmpty(password)) {
                setWindowSound(winID, false);
            } else {
                setPageSelection(winID, R.string.mobile_lorreno_36, false);
            }
        }
    }

    public void stopCurrentWindow() {
        int winId = videoView.getSelectedWinID();
        videoView.stopPlayer(winId);

        setControlsEnabled(false, false);
        applyToolBarState(false, false);
        coverView.setCellProgress(winId, R.drawable.mobile_pub_shape_bg_play_bottom);

        coverView.hideCell(winId);
        coverView.clearCell(winId);
        coverView.updateCell(winId);

    }

    @Override
    public void handlePlayMessage(Message message) {
        LiveShareController liveShareController;
        switch (message.what) {
            case MSG_UPDATE_LIVE_MIX:
                if ((liveShareController = this.liveMixHelper) != null && videoView != null) {
                    liveShareController.refreshShareState(message.arg1);
                    return;
                }
                return;
            case MSG_PTZ_AUTO_HIDE:
                hideControls3();
                return;
            case MSG_HIDE_THUMB:
                if (thumbView != null && thumbView.isVisible()) {
                    thumbView.hide();
                    return;
                }
                return;
            case MSG_SHOW_SOUND:
                setWindowSound(message.arg1, true);
                return;
            case MSG_LIVE_DIMEN:
                updateBottomBarVisibility(false);
                return;
            case MSG_SHOW_PROGRESS:
                showProgressDialog(R.layout.media_play_waiting);
                return;
            case MSG_DISMISS_PROGRESS:
                dissmissProgressDialog();
                return;
            default:
                return;
        }
    }

    public void selectRingtone() {
        if (videoView.isCurPageTalkOpened()) {
            ToastUtils.showToast(R.string.mobile_lorreno_15);
            return;
        }

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
        final UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "deviceInfo");
        if (channelInfo != null && deviceInfo != null) {
            final DHChannel findDhChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceInfo.getSnCode(), String.valueOf(channelInfo.getIndex()));

            showProgressDialog(R.layout.media_play_waiting);
            ringtoneCallback = null;
            ringtoneCallback = new com.mm.android.mobilecommon.base.handler.HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        RingstoneConfig params = (RingstoneConfig) msg.obj;
                        MediaLivePreviewFragment.this.popupWindow = new RingtoneListPopupWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        MediaLivePreviewFragment.this.popupWindow.setRingList(params.getList());
                        MediaLivePreviewFragment.this.popupWindow.setRingSelectListener(new RingtoneListPopupWindow.RingSelectListener() {
                            @Override
                            public void onRingSelected(RingstoneConfig.RingBean ringBean) {
                                if (ringBean == null) {
                                    return;
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                if (replyCallback != null) {
                                    replyCallback.release();
                                    replyCallback = null;
                                }
                                showProgressDialog(R.layout.media_play_waiting);
                                replyCallback = new com.mm.android.mobilecommon.base.handler.HandlerProvider() {
                                    @Override
                                    public void handleMessage(Message message) {
                                        if (!isFragmentActive()) {
                                            return;
                                        }
                                        dissmissProgressDialog();
                                        if (message.what == 1) {
                                            toast(R.string.mobile_lorreno_60);
                                        } else {
                                            toast(R.string.mobile_lorreno_61);
                                        }
                                    }
                                };
                                DHDevice.RelateType type = findDhChannel.hasAbility("CCRPS") ? DHDevice.RelateType.quickReply : DHDevice.RelateType.reply;
                                ServiceProviders.getDeviceProvider().bindRelatedDevice(deviceInfo.getSnCode(), findDhChannel.getChannelId(), ringBean.getIndex(), type, replyCallback.getHandler());
                            }
                        });

                        popupWindow.showAtLocation(getRootView(), Gravity.START | Gravity.BOTTOM, 0, 0);

                    } else {
                        toast(ErrorMessageUtils.getMessage(msg.arg1));
                    }
                }
            };
            ServiceProviders.getDeviceProvider().queryRingtoneConfig(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), ringtoneCallback.getHandler());
        }
    }

    /**
     * LCVideoView reports a camera being added to a window (ADD_CAMERA) through onDoubleClick;
     * the selected window's controls are reset until the camera is ready. Also used for a
     * selected window that holds no camera.
     */
    @Override
    public void onDoubleClick(int winId) {
        if (winId == videoView.getSelectedWinID()) {
            currentChannelInfo = null;
            currentDeviceInfo = null;
            resetTitleBar();

            PlayState playState = videoView.getPlayState(winId);
            if (playState == PlayState.LOADING) {
                setControlsEnabled(true, true);
            } else {
                setControlsEnabled(false, false);
            }
            verticalToolBar.setToolBarMode(257);
            horizontalToolBar.resetState(257);
            hideBottomBars();
            setRecordButtonsEnabled(false, false, false);
            talkButton.setVisibility(View.GONE);


            ViewUtils2.setViewsEnabledWithAnimation(false, timeText);
            ViewUtils2.setViewsEnabledWithAnimation(false, alarmButton);


            rootLayout.setEnabled(false);
            horizontalToolBar.setLivePlayEnabled(false);
            clearWindowRecord(winId);

            updatePtzState(winId, false);

            bottomBar2.setVisibility(View.GONE);
            audioIcon.setVisibility(View.INVISIBLE);
            bottomBar2.setBackgroundResource(0);
            ((LivePreviewWindowController) getCoverView()).hideOverlay(winId);

            if (liveControl != null) {
                liveControl.hideSoundCameraView();
            }

            bindChannelInfo(winId, null);
            setRecordVisible(false);
            setCaptureVisible(false);
        }
    }

    public void openPtzControl() {
        int selectedWinId = videoView.getSelectedWinID();

        if (videoView.isWindowPaused(selectedWinId) || !isChannelAutoDefinition(selectedWinId)) {
            setProgressBarTouchable(videoView.isWindowPaused(videoView.getSelectedWinID()));
            toggleRecording(((RecordSource) videoView.getWindowSource(videoView.getSelectedWinID())).getDeviceId2());
            return;
        }
        new LCAlertDialog.Builder(getContext()).setTitleRes(R.string.mobile_lorreno_535).setMessageRes(R.string.mobile_lorreno_520).setLeftButton(R.string.mobile_pub_qa_cancel, null).setRightButton(R.string.mobile_pub_dm_set_text, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int viewId, boolean isChecked) {
                setProgressBarTouchable(videoView.isWindowPaused(videoView.getSelectedWinID()));
                toggleRecording(((RecordSource) videoView.getWindowSource(videoView.getSelectedWinID())).getDeviceId2());
            }
        }).build().show(getParentFragmentManager(), null);
    }

    @Override
    public void onBufferEnd(int winId) {
        pageIndexTextView.setVisibility(View.GONE);
        hideControls3();
        hideBottomBars();
        hintText.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    public void openAlarmPanel() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A06_realPlay_snapshot", "A06_realPlay_snapshot");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        takeSnapshot(((RecordSource) videoView.getWindowSource(videoView.getSelectedWinID())).getDeviceId2());
    }

    public void onPlayError(int winID, String code, int type) {
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), winID);
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onPlayError::" + code + " type:::" + type);
        if (isPlaybackWindow(winID) && audioController != null) {
            audioController.getViewModel().getPlayState().setValue(PreviewMsgPlaybackVM.PlayState.ERROR);
            applyToolBarState(true);
        }

        if (!TextUtils.equals(code, "16390") && !TextUtils.equals(code, "12")) {
            return;
        }
        coverView.hideCell(winID);

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winID, "channelInfo");
        coverView.setCellUrl(winID, channelInfo == null ? null : channelInfo.getBackgroudImgURL());

        ((LivePreviewWindowController) coverView).stopLocalRecord(winID);
        if (winID == videoView.getSelectedWinID()) {
            if (channelInfo != null) {
                updateChannelControls(winID, channelInfo, true);
            }
            audioText2.setEnabled(false);
            updateRecordAndCaptureEnabled(false);
        }
    }

    @Override
    public void onLoading(int winId) {
        dissmissProgressDialog();
        videoView.setWindowBoolProperty(winId, "WAIT_PREVIEW", false);
        if (videoView.isWindowPaused(winId)) {
            videoView.stopWindow( winId);
        }
        if (videoView.isWindowOpen(winId)) {
            videoView.closeTalk(winId);
            toastWithImg(getString(R.string.mobile_lorreno_334), R.drawable.mobile_pub_icon_dialog_tips_talk);
            videoView.resumeSound();
        }

        if (winId == videoView.getSelectedWinID()) {
            boolean isPlaybackMode = isPlaybackWindow(winId) && audioController != null;

            setControlsEnabled(true, false);
            applyToolBarState(!isPlaybackMode, false);
            setRecordButtonsEnabled(false, false, false);

            verticalToolBar.setToolBarMode(259);
            horizontalToolBar.resetState(259);
            hidePlayingOverlays();
            getRudder().setControlEnabled(false);
            if (isPlaybackMode) {
                audioController.getViewModel().getPlayState().setValue(PreviewMsgPlaybackVM.PlayState.STOPPED);
            }
            setProgressBarTouchable(true);
        }
    }

    @Override
    public void initViews(View view) {
        bindViews(view);
    }
    private PermissionHelper permissionManager;
    private TextView statusText;
    private TextView tipText;
    private Direction ptzDirection;
    private final LinearLayout.LayoutParams matchParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private boolean initialized = false;
    private int playbackWinId = 0;
    private long calendarSelectorPosition = Calendar.getInstance().getTimeInMillis();

    @Override
    public void onSeekEnd(ProgressTimeView timeView, int progress) {
        if (alarmMessageInfo == null || recordInfo == null) {
            return;
        }
        UniChannelInfo channelInfo;
        UniDeviceInfo deviceInfo;
        boolean abilityBit32;
        boolean abilityBit8;
        boolean abilityBit64;

        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(alarmMessageInfo.getDeviceId());
            abilityBit32 = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32);
            abilityBit8 = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8);
            abilityBit64 = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64);
        } catch (BusinessException e) {
            e.printStackTrace();
            abilityBit32 = false;
            abilityBit8 = false;
            abilityBit64 = false;
            deviceInfo = null;
            channelInfo = null;
        }
        boolean found = false;
        if (channelInfo != null && deviceInfo != null) {
            found = true;
        } else {
            // The unavailable-channel toast appears only for a logged-in user.
            if (!TextUtils.isEmpty(ServiceProviders.getAccountProvider().getLoginToken())) {
                toast(R.string.channelUnavailable);
            }
        }
        if (!found) {
            return;
        }
        if (!abilityBit8 && !abilityBit32 && !abilityBit64) {
            toast(R.string.playbackNotSupported);
            return;
        }
        if (!videoView.isCameraExist(playbackWinId)) {
            return;
        }
        int winId = playbackWinId;
        PlayState playState = videoView.getPlayState(winId);
        PlayerSource playerSource = videoView.getWindowSource(winId);
        String localPath = null;
        int retryCount = 0;
        DevRecordCamera devRecordCamera = null;
        if (playerSource == null) {
            return;
        }
        if (playerSource instanceof DevRecordCamera) {
            DevRecordCamera recordCamera = (DevRecordCamera) playerSource;
            devRecordCamera = recordCamera;
            localPath = recordCamera.getLocalPath();
            retryCount = recordCamera.getRetryCount();
        }
        int duration = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000L);
        boolean isEmpty = TextUtils.isEmpty(localPath);
        if (playState == null
                || playState == PlayState.STOPPED
                || playState == PlayState.FINISHED) {
            if (devRecordCamera != null) {
                // keep the restart point at least 3 seconds before the end of the record
                duration -= 3;
                if (progress >= duration) {
                    if (isEmpty) {
                        devRecordCamera.setStartTime(devRecordCamera.getStartTime() - 3000L);
                    } else {
                        devRecordCamera.setRecordType(devRecordCamera.getRecordType() - 3);
                    }
                }
            }
            PlayerSource viewPlayerSource = this.videoView.getWindowSource(winId);
            if (viewPlayerSource == null) return;
            boolean recordMode = viewPlayerSource instanceof DevRecordCamera;
            String password = ((Encryptable) this.videoView
                    .getWindowSource(winId)).getPassword();
            if (!TextUtils.isEmpty(password)) {
                this.videoView
                        .setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
            }
            if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
                if (NetworkUtils.isWifi(this.getActivity())) {
                    this.playWindowOrStop(winId, recordMode, password, viewPlayerSource, true);
                } else {
                    this.playWindowOrStop(winId, recordMode, password, viewPlayerSource, true);
                }
            } else {
                this.toast(R.string.networkUnavailable);
            }
        } else if (playState == PlayState.PAUSE
                || playState == PlayState.PLAYING) {
            int seekTime = 1;
            if (progress != 0) {
                duration -= 3;
                seekTime = Math.min(progress, duration);
            }
            this.videoView.setWindowInt(winId, (isEmpty ? 0 : retryCount) + seekTime);
        }
    }


    void ensureRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            this.toggleTalk();
            return;
        }
        this.permissionManager.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted() {
                        MediaLivePreviewFragment.this.audioPermissionRequested = true;
                        MediaLivePreviewFragment.this.toggleTalk();
                    }

                    @Override
                    public boolean onDenied() {
                        return false;
                    }

                    @Override
                    public void onGiveUp() {
                    }
                });
    }

    @Override
    public void onModeChanged(int mode) {
        this.videoView.setWindowStringInt(
                this.videoView.getSelectedWinID(),
                "PANORAMA_VIEW_STATE",
                mode);
        this.updatePtzState(
                this.videoView.getSelectedWinID(),
                mode == R.layout.panorama_ptz_page);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageChanged(int windowId, int page, int totalPage, PageChange pageChange) {
        this.pageIndexTextView.setText((page + 1) + "/" + totalPage);
        this.hintText.setText((page + 1) + "/" + totalPage);
        this.showPlayControls();
        if (pageChange == PageChange.MaxWindow) {
            this.verticalToolBar
                    .setFourSplit(SpliteMode.ONE_WINDOW.getCount());
            this.coverView.applyToAllCells(1);
            this.splitModeIcon.setImageResource(R.drawable.splitModeSingle);
            if (this.maxWindowCount <= 1) {
                this.verticalToolBar
                        .setFourSplitImgResource(R.drawable.splitModeDisabled);
                this.verticalToolBar.setSplitEnabled(false);
                this.splitModeIcon
                        .setImageResource(R.drawable.splitModeSingleDisabled);
                this.splitModeIcon.setEnabled(false);
            }
        } else if (pageChange == PageChange.ResumeWindow) {
            this.verticalToolBar
                    .setFourSplit(SpliteMode.FOUR_WINDOW.getCount());
            this.coverView.applyToAllCells(
                    SpliteMode.FOUR_WINDOW.getCount());
            this.splitModeIcon.setImageResource(R.drawable.splitModeFour);
        } else if (pageChange == PageChange.NineWindow) {
            this.verticalToolBar
                    .setFourSplit(SpliteMode.NINE_WINDOW.getCount());
            this.coverView.applyToAllCells(
                    SpliteMode.NINE_WINDOW.getCount());
            this.splitModeIcon.setImageResource(R.drawable.splitModeNine);
        }
        if ((!NetworkUtils.isNetworkAvailable(this.getActivity()))
                || !(videoView.isCurPageNeedToPlayAny())) {
            return;
        }
        if (NetworkUtils.isWifi(this.getActivity())) {
            if (pageChange == PageChange.PrePage
                    || pageChange == PageChange.NextPage) {
                this.videoView.stopAllWindows();
            } else if (pageChange == PageChange.ResumeWindow
                    || pageChange == PageChange.NineWindow) {
                this.videoView.playOtherWindowsOfCurPage(windowId);
            }
            return;
        } else {
            if (pageChange == PageChange.PrePage
                    || pageChange == PageChange.NextPage) {
                this.videoView.stopAllWindows();
            } else if (pageChange == PageChange.ResumeWindow
                    || pageChange == PageChange.NineWindow) {
                this.videoView.playOtherWindowsOfCurPage(windowId);
            }
        }
        if (pageChange == PageChange.MaxWindow || pageChange == PageChange.ResumeWindow || pageChange == PageChange.NineWindow) {
            ServiceProviders.getStatisticsProvider().reportEvent(this.getActivity().getApplicationContext(), "A10_realPlay_doubleClick_switchover_frames", "A10_realPlay_doubleClick_switchover_frames");
        }
    }

    @Override
    protected void onNetworkDisconnected(String msg) {
        if (this.videoView != null) {
            ((LivePreviewWindowController) this.coverView)
                    .showErrorMessage(this.videoView.getSelectedWinID(), msg);
            this.videoView.stopAllWindows();
        }
    }

    @Override
    public void onPlayerStopped(int windowId) {
        UniChannelInfo channelInfo = (UniChannelInfo) this.videoView.getWindowSerializable(windowId, "channelInfo");
        refreshChannelState(false, channelInfo);
        if (this.videoView.isWindowPaused(windowId)) {
            this.videoView.stopWindow(windowId);
        }
    }

    public boolean selectChannelBySnAndIndex(String sn, String indexCode) {
        if (sn == null || indexCode == null)
            return false;
        int startIndex = videoView.getCurPageIndex() * videoView.getCurPageCellCount();
        int endIndex = videoView.getCurPageIndex() * videoView.getCurPageCellCount()
                + videoView.getCurPageCellCount() - 1;
        Pair<Integer, UniChannelInfo> result = null;
        for (int index = startIndex; index <= endIndex; index++) {
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(index, "channelInfo");
            if (channelInfo != null) {
                if (sn.equalsIgnoreCase(channelInfo.getDeviceSnCode())
                        && indexCode.equalsIgnoreCase(String.valueOf(channelInfo.getIndex()))) {
                    result = new Pair<Integer, UniChannelInfo>(Integer.valueOf(index), channelInfo);
                    break;
                }
            }
        }
        boolean selectResult = playViewModel.getFragmentVisible().getValue() != null
                && playViewModel.getFragmentVisible().getValue()
                && result != null;
        if (selectResult) {
            if (videoView.getSelectedWinID() != result.getFirst()) {
                videoView.selectWindow(result.getFirst());
            }
            if (videoView.getCurPageCellCount() != 1) {
                coverView.applyToAllCells(1);
                videoView.maximizeOrResumeWindow(1);
            }
            int winId = result.getFirst();
            if (videoView.getPlayState(winId) != PlayState.PLAYING
                    && videoView.getPlayState(winId) != PlayState.LOADING) {
                videoView.setWindowBoolProperty(winId, "lc.player.property.STOP_BY_USER", false);
                handleReplay(winId, videoView.getWindowSource(winId));
                setControlsEnabled(true, true);
            }
        }
        return selectResult;
    }

    @Override
    public void setToolbarState(boolean forceSet, boolean enable) {
        if (isLandscape || forceSet) {
            MediaPlayUtils.postPrimaryAndSecondary(this.getHandler(), enable);
        }
    }

    @Override
    public Calendar getCalendarForDay(int windowId) {
        Calendar calendar = (Calendar) this.videoView.getWindowSerializable(windowId, "RECORD_CALENDAR");
        return calendar == null ? (Calendar) this.calendar.clone() : calendar;
    }

    @Override
    public void onToolClick(View view, int id) {
        setToolbarState(false, true);
        int selectedWinID = this.videoView.getSelectedWinID();
        PlayerSource source = this.videoView.getWindowSource(selectedWinID);
        switch (id) {
            case 0: {
                this.switchSplitMode();
                break;
            }
            case 1: {
                this.onStreamSwitchClicked();
                break;
            }
            case 2: {
                ServiceProviders.getStatisticsProvider().reportEvent("A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
                this.switchToLandscape();
                break;
            }
            case 3: {
                this.toggleSound();
                break;
            }
            case 4: {
                this.onPreviewStateClick();
                break;
            }
            case 5: {
                this.ensureRecordAudioPermission();
                break;
            }
            case 6: {
                this.openPtzControl();
                break;
            }
            case 7: {
                this.openAlarmPanel();
                break;
            }
            case 8: {
                if (videoView.getPlayState(selectedWinID) == PlayState.PLAYING) {
                    videoView.stopWindow(selectedWinID);
                } else if (videoView.getPlayState(selectedWinID) == PlayState.LOADING) {
                    videoView.stopWindow(selectedWinID);
                    ((LivePreviewWindowController) coverView).stopStream(selectedWinID);
                    this.setControlsEnabled(true, false);
                } else {
                    videoView.setWindowBoolProperty(selectedWinID, "lc.player.property.STOP_BY_USER", false);
                    handleReplay(selectedWinID, videoView.getWindowSource(selectedWinID));
                    this.setControlsEnabled(true, true);
                }
                break;
            }
            case 9: {
                int winId = videoView.getSelectedWinID();
                if (source == null || source instanceof ChannelSource) {
                    if (videoView.getPlayState(winId) == PlayState.PLAYING) {
                        videoView.stopWindow(winId);
                    } else if (videoView.getPlayState(selectedWinID) == PlayState.LOADING) {
                        videoView.stopWindow(selectedWinID);
                        ((LivePreviewWindowController) coverView).stopStream(selectedWinID);
                        this.setControlsEnabled(true, false);
                    } else {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.STOP_BY_USER", false);
                        handleReplay(winId, source);
                        this.setControlsEnabled(true, true);
                    }
                } else {
                    this.toggleSelectedPlay();
                }
                break;
            }
            case 10: {
                this.switchToPlayback();
                break;
            }
            case 11: {
                this.openLocalRecordList();
                break;
            }
            case 13: {
                boolean visible = playViewModel.getPreviewStateVisible().getValue() != null
                        && playViewModel.getPreviewStateVisible().getValue();
                playViewModel.getPreviewStateVisible().setValue(!visible);
                break;
            }
            default:
                break;
        }
    }

    public void onPlayStopRequested() {
        int winId = this.videoView.getSelectedWinID();
        this.videoView.closeWindow(winId);
        this.coverView.clearCell(winId);
        this.onWindowPlayStarted(winId);
        this.verticalToolBar.setProgressBarVisible(false);
        this.horizontalToolBar.setToolBarMode(1);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    protected void onNetworkConnected(String prev, String curr) {
        if (this.videoView != null) {
            int winId = this.videoView.getSelectedWinID();
            this.videoView.stopAllWindows();
            if (this.videoView.isCurPageNeedToPlayAny()) {
                this.playByType(258, winId);
            }
        }
    }


    void previousDay() {
        if (!ViewUtils2.isFastClick()) {
            this.calendarSelectorPosition -= 86400000L;
            refreshDateView();
            int winId = this.videoView.getSelectedWinID();
            Calendar cal = this.getCalendarForDay(winId);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            this.playRecordFromCalendar(
                    cal, -1L, winId,
                    (RecordInfo.RecordType) this.videoView.getWindowSerializable(winId,
                            RecordInfo.RecordType.class.getSimpleName()),
                    true);
        }
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_LIST_CHANGED");
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    public void playRecordInfo(RecordInfo recordInfo, long startTime,
                               UniAlarmMessageInfo alarm) {
        int winId = this.videoView.getSelectedWinID();
        if (this.isPlaybackWindow(winId)) {
            this.verticalToolBar.setToolBarMode(VerticalToolBar.ToolBarMode.MODE_PLAYBACK);
            this.horizontalToolBar.setToolBarMode(2);

            LogUtils.debug("PlayBackManager_tag", "playRecordInfo: startTime" + startTime);
            this.coverView.clearCell(winId);
            this.alarmMessageInfo = alarm;
            this.recordInfo = recordInfo;
            this.startRecordPlayback(
                    recordInfo, startTime, winId);
        }
    }

    @Override
    public View findPageView(int viewId) {
        View root = getView();
        return root == null ? null : root.findViewById(viewId);
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new LivePreviewWindowController(videoView, this, this);
    }

    void nextDay() {
        if (!ViewUtils2.isFastClick()) {
            this.calendarSelectorPosition += 86400000L;
            this.refreshDateView();
            int winId = this.videoView.getSelectedWinID();
            Calendar cal = this.getCalendarForDay(winId);
            cal.add(Calendar.DATE, 1);
            this.playRecordFromCalendar(
                    cal, -2L, winId,
                    (RecordInfo.RecordType) this.videoView.getWindowSerializable(winId,
                            RecordInfo.RecordType.class.getSimpleName()),
                    true);
        }
    }

    public void playRecord(RecordInfo recordInfo, long startTime) {
        int selectedWinID = this.videoView.getSelectedWinID();
        int controllerState = this.videoView
                .getWindowIntByKey(selectedWinID, "MEDIA_CONTROLLER_STATE");
        if (1 != controllerState && 4 != controllerState) {
            return;
        }
        boolean isChannelCamera = this.videoView.getWindowSource(selectedWinID) instanceof ChannelSource;
        LogUtils.debug("PlayBackManager_tag", "playRecordInfo: startTime" + startTime);
        videoView.closeWindow(selectedWinID);
        if (recordInfo == null) {
            if (isChannelCamera) {
                RecordInfo.RecordType type;
                type = (RecordInfo.RecordType) this.videoView
                        .getWindowSerializable(selectedWinID,
                                RecordInfo.RecordType.class.getSimpleName());
                if (MediaPlayFuncSupportUtils
                        .canPlayRecordType(currentChannelInfo, currentDeviceInfo, type)) {
                    return;
                }
                if (isPlaybackBlocked) {
                    return;
                }
                this.coverView.setCellProgress(selectedWinID, R.drawable.noRecordCover);
            } else {
                this.coverView.hideCell(selectedWinID);
                ((LivePreviewWindowController) this.coverView)
                        .showNoRecord(selectedWinID);
            }
            this.setControlsEnabled(false, false);
            this.applyToolBarState(false, false);
            if (isChannelCamera) {
                this.verticalToolBar.setToolBarMode(VerticalToolBar.ToolBarMode.MODE_PLAYBACK);
                this.horizontalToolBar.setToolBarMode(2);
            }
            return;
        }
        if (!isChannelCamera) {
            this.coverView.clearCell(selectedWinID);
        }

        long normalizedStartTime = (startTime == 0) ? recordInfo.getStartTime() : startTime;
        this.dateSeekBar.setProgress(
                (normalizedStartTime - this.dateSeekBar.getStartDate().getTime()) / 1000.0F);
        this.dateTextView
                .setText(mPlaybackController.formatTime(normalizedStartTime == 0 ? recordInfo.getStartTime() : normalizedStartTime));
        LogUtils.debug("PlayBackManager_tag", "playRecordInfo: recordTYPE" + recordInfo.getType());
        this.startRecordPlayback(recordInfo, startTime, selectedWinID);
    }

    @Override
    public void onTimeTextChanged(ProgressTimeView timeView, String text, boolean fromUser) {
    }
    private ChannelPopupWindow channelPopupWindow;
    private boolean isHubCamera;


    @Override
    public void onTalkStateChanged(int winId) {

    }

    @Override
    public void onTalkResultReceived(int winId, String resultMessage, int talkType) {

        if (!isFragmentActive()) {
            return;
        }
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "LCSDK onTalkResult winID=" + winId + ",code=" + resultMessage + ",type=" + talkType);
        if (talkType == 5 && TextUtils.equals(resultMessage, "4000")) {
            return;
        }
        dissmissProgressDialog();
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(winId, "deviceInfo");
        // 操作成功
        if (TextUtils.equals(resultMessage, "4") && talkType == 0
                || TextUtils.equals(resultMessage, "0") && talkType == 3
                || TextUtils.equals(resultMessage, "1000") && talkType == 5) {
            if (videoView.getPlayState(winId) != PlayState.PLAYING) {
                toast(R.string.talk_open_failed);
                videoView.closeTalk(winId);
                onTalkStateChanged(winId);
                ((LivePreviewWindowController) coverView).resetPreview(winId);
                if (winId != videoView.getSelectedWinID()) return;
                talkButton.setSelected(false);
                talkButton.setEnabled(true);
                horizontalToolBar.setTalk(0);
                horizontalToolBar.setTalkEnabled(true);
                return;
            }
            // 播放状态开启对讲
            ((LivePreviewWindowController) coverView).setTalkMode(winId, LCSDK_Talk.getCurStreamMode() == 0);
            toastWithImg(getString(R.string.talk_started), R.drawable.talk_started_icon);
            if (winId != videoView.getSelectedWinID()) return;
            if (!(videoView.getWindowSource(winId) instanceof ChannelSource)) {
                return;
            }
            boolean hasV1 = MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(channelInfo, deviceInfo);
            // 关闭声音, 开启对讲
            videoView.setWindowFlags(winId, hasV1, true);
            verticalToolBar.setSoundEnabled(false);
            horizontalToolBar.setSoundEnabled(false);
            talkButton.setSelected(true);
            talkButton.setEnabled(true);
            horizontalToolBar.setTalk(1);
            horizontalToolBar.setTalkEnabled(true);
            LCSDK_Talk.playSound();
            LCSDK_Talk.startSampleAudio();
            if (!MediaPlayFuncSupportUtils.hasSirenAbility(currentChannelInfo, currentDeviceInfo) || !alarmText.isSelected()) return;
            if (null != liveControl) {
                liveControl.startSiren(false);
            }
            return;
        } else {
            int msgResourceId = R.string.talk_open_failed;
            if (TextUtils.equals(resultMessage, "10") || TextUtils.equals(resultMessage, "204013")) {
                toast(R.string.talk_error_busy);
                return;
            } else {
                if (talkType == 99) {
                    if (TextUtils.equals(resultMessage, "13801")) {
                        msgResourceId = R.string.talk_error_unavailable;
                    } else {
                        msgResourceId = R.string.talk_open_failed;
                    }
                } else if (talkType == 5) {
                    if (TextUtils.equals(resultMessage, "1000005")) {
                        msgResourceId = R.string.talk_error_limited;
                    } else if (TextUtils.equals(resultMessage, "503009")) {
                        msgResourceId = R.string.talk_error_unavailable;
                    } else {
                        msgResourceId = R.string.talk_open_failed;
                    }
                } else {
                    msgResourceId = R.string.talk_open_failed;
                }
                toast(msgResourceId);
            }
            videoView.closeTalk(winId);
            onTalkStateChanged(winId);
            videoView.resumeSound();
            ((LivePreviewWindowController) coverView).resetPreview(winId);
            if (winId != videoView.getSelectedWinID()) return;
            if (MediaPlayFuncSupportUtils.isAudioEncodeAllowed(channelInfo, deviceInfo) && videoView.getPlayState(winId) == PlayState.PLAYING) {
                verticalToolBar.setSoundEnabled(true);
                horizontalToolBar.setSoundEnabled(true);
            }

        }
        talkButton.setSelected(false);
        talkButton.setEnabled(true);
        horizontalToolBar.setTalk(0);
        horizontalToolBar.setTalkEnabled(true);
    }

    public void onPtzStateChanged(int winId) {
        if (winId != videoView.getSelectedWinID()) return;
        boolean isPlaying = videoView.isWindowPlaying(winId);
        boolean isPtzEnable = isPlaying;
        getRudder().setVisibility(isPtzEnable ? View.VISIBLE : View.GONE);
        horizontalToolBar.setPTZ(isPlaying ? 1 : 0);
        updatePtzState(winId, isPtzEnable);
    }

    @Override
    public void onAuthLockClick(int winId) {
        playByType(261, winId);
    }

    @Override
    public void onPageSwitched(int curPageIndex, int sumPage, int totalCount, PageChange reason) {
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }
        boolean isTalking = videoView.isCurPageTalkOpened();
        boolean isRecording = videoView.isCurPageRecordingVideo();
        if (!(isTalking || isRecording)) {
            return;
        }
        if (videoView.getCurTalkWinID() == videoView.getSelectedWinID()) {
            if (reason == PageChange.MaxWindow || reason == PageChange.ResumeWindow || reason == PageChange.NineWindow) {
                return;
            }
        }
        if (videoView.isCurPageRecording()) {
            if (reason == PageChange.MaxWindow || reason == PageChange.ResumeWindow || reason == PageChange.NineWindow) {
                return;
            }
        }
        if (!PrefsStore.getInstance(getActivity().getApplicationContext()).getBoolean("media_play_is_page_change_guide_shown")) {
            BaseDialogFragment guideDialog = new MediaPlayGuideTapDialog.GuideTapBuilder().withGravity(49).withMarginTop(videoView.getTop()).withImageResource(R.drawable.page_change_guide).
                    withTipKey("media_play_is_page_change_guide_shown").build();
            guideDialog.show(getFragmentManager(), guideDialog.getClass().getName());
        }
    }

    @Override
    public void onChannelSelected(String channelId) {
        try {
            isInitialized = true;
            UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelId);
            if (channelInfo != null) {
                UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
                DeviceSource deviceSource;
                int maxScreenCount = deviceInfo.getSplitScreenCount();
                if (deviceInfo.isMultiDevice()) {
                    int channelCount = 0;
                    for (int i2 = 0; i2 < videoView.getCellWindowSize(); ++i2) {
                        PlayerSource playerSource = videoView.getWindowSource(i2);
                        if (playerSource instanceof ChannelSource
                                && ((RecordSource) playerSource).getDeviceId2().equals(deviceInfo.getSnCode())) {
                            channelCount++;
                        }
                    }
                    if (deviceInfo.hasAbility(UniDeviceInfo.Abilitys.SplitScreen.name()) && channelCount >= maxScreenCount) {
                        showMaximumCapabilityDialog(deviceInfo.getName(), maxScreenCount);
                        return;
                    } else {
                        deviceSource = videoView.getPicInfo(deviceInfo.getSnCode());
                        if (deviceSource == null) deviceSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
                    }
                } else {
                    deviceSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
                }
                ChannelSource playParams = PlayParamFactory.createPlayParams(deviceSource, channelInfo, deviceInfo);
                LogUtils.debug("330840", " onChannelSelected");
                videoView.setWindowChannel(videoView.getSelectedWinID(), playParams);
                if (!channelKeys.contains(channelId)) {
                    channelKeys.add(channelId);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        } catch (NumberFormatException exception) {
            LogUtils.debug("LorreNo.MediaLivePreviewFragment", "mediaPlayUUID convert error,resultStrings[1] is not pure number");
            exception.printStackTrace();
        }
    }

    @Override
    protected BasePlayPresenter createPresenter() {
        return new PlayControlPresenterImpl(this);
    }

    void gotoRecordManager() {
        if (!ViewUtils2.isFastDoubleClick()) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "E02_realPlay_alarmRecord", "E02_realPlay_alarmRecord");
            UniChannelInfo channel = currentChannelInfo;
            if (channel == null || (currentDeviceInfo == null) || getActivity() == null) {
                return;
            }
            UniDeviceInfo device = currentDeviceInfo;
            boolean hasCloudStorage = device.hasAbility(UniDeviceInfo.Abilitys.CloudStorage);
            boolean isCloudNotOpen = hasCloudStorage && (channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
            Bundle bundle = new Bundle();
            bundle.putString("DEVICE_SNCODE", channel.getDeviceSnCode());
            bundle.putString("CHANNEL_INDEX", String.valueOf(channel.getIndex()));
            bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 32));
            if (MediaPlayFuncSupportUtils.isDefaultPlatform(device)) {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
            } else {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 8));
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 64));
            }
            bundle.putSerializable("calendar", getCalendarForDay(videoView.getSelectedWinID()));
            bundle.putString("CHANNEL_UUID", channel.getUuid());
            bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", device.hasAbility(UniDeviceInfo.Abilitys.HeaderDetect));
            bundle.putBoolean("issharefrom", channel.isShare());
            bundle.putBoolean("cloud_storage_not_open", isCloudNotOpen);
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", (RecordInfo.RecordType) videoView.getWindowSerializable(videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName()) == RecordInfo.RecordType.PublicCloud);
            bundle.putInt("request_code", 514);
            bundle.putLong("calendar_selector_position", calendarSelectorPosition);
            isPlaybackBlocked = true;
            ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(bundle).navigation(getActivity(), bundle.getInt("request_code"));
        }
    }

    @Override
    public void onRetry(int winId) {
        if (winId != videoView.getSelectedWinID()) return;
        toast(R.string.play_retry_tip);
    }

    void switchToPlayback() {
        if (!ViewUtils2.isFastDoubleClick()) {
            playViewModel.getEnableSpeedControl().setValue(false);
            isCloseCameraAllowed = false;
            pageCellCount = videoView.getCurPageCellCount();
            savedPageCellCount = videoView.getCurPageCellCount();
            videoView.maximizeOrResume();
            videoView.setFreezeMode(true);
            if (mPlaybackController == null) {
                mPlaybackController = PlayBackManager.getInstance();
                mPlaybackController.setPreviewFragment(this);
                mPlaybackController.setSeekBar(dateSeekBar);
                mPlaybackController.setTimeLabel(dateTextView);
                mPlaybackController.setRecyclerView(thumbRecyclerView);
            }
            int playingWinId = videoView.getSelectedWinID();
            switchMediaControllerState(1, playingWinId);
            RecordInfo.RecordType recordType = (RecordInfo.RecordType) videoView.getWindowSerializable(playingWinId, RecordInfo.RecordType.class.getSimpleName());
            if (recordType == null) {
                recordType = RecordInfo.RecordType.DeviceLocal;
            }
            videoView.setWindowBoolProperty(videoView.getSelectedWinID(), "lc.player.property.STOP_BY_USER", false);
            playRecordFromCalendar(getCalendarForDay(playingWinId), 0L, playingWinId, recordType, true);
            inPreviewMode = false;
        }
    }

    public void onPanoramaClosed(int windowId) {
        int currentOrientation = getResources().getConfiguration().orientation;
        removePanoramaView();
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            showMoreMenu();
        } else {
            showMorePopup();
        }
        isDebugMode = false;
    }

    public void onWindowLoading(int winId) {
        if (winId != videoView.getSelectedWinID()) return;
        verticalToolBar.resetToolBar(258);
        horizontalToolBar.resetState(258);
        setControlsEnabled(true);
        applyToolBarState(false);
        playViewModel.getSelectedWindow().getOnLoading().setValue(winId);
        if (isPlaybackWindow(winId)) {
            audioController.getViewModel().getPlayState().setValue(PreviewMsgPlaybackVM.PlayState.LOADING);
        }
        setRecordButtonsEnabled(false, false, false);
        setProgressBarTouchable(false);
    }

    public void onTalkClosed(int winId) {}

    @Override
    public void showPageMessage(int winId, String encryptKey) {
        if (winId != videoView.getSelectedWinID()) return;
        if (videoView.getPlayState(winId) == PlayState.PLAYING) return;
        ((PlaybackView) getPresenter()).startPlaybackAt(videoView, winId, currentDeviceInfo, currentChannelInfo, encryptKey);
    }

    @Override
    protected void initData() {
        playViewModel = ViewModelProviders.of(this).get(MediaLivePreviewVM.class);
        channelKeys = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CHANNEL_UUID")) {
                channelKeys.add(bundle.getString("CHANNEL_UUID"));
            } else if (bundle.containsKey("CHANNEL_UUID_ARRAY")) {
                channelKeys.addAll(bundle.getStringArrayList("CHANNEL_UUID_ARRAY"));
            }
            if (bundle.containsKey("InitSingleCellPlay")) {
                isSinglePlay = bundle.getBoolean("InitSingleCellPlay");
            }
            if (bundle.containsKey("channelNum")) {
                selectedChannelIndex = bundle.getInt("channelNum", -1);
                LogUtils.debug("330840", " initData mInitChannelNum = " + selectedChannelIndex);
            }
            if (bundle.containsKey("isHubCamera")) {
                isHubCamera = bundle.getBoolean("isHubCamera", false);
            }
        }
    }

    @Override
    public void onChoose(int index, @NotNull String choiceText) {
        int selectedWindowId = videoView.getSelectedWinID();
        // The speed choices close whenever a speed is picked, even an unchanged one.
        playViewModel.getSlideEnterSpeedChoices().setValue(false);
        if (videoView.isWindowBusy(selectedWindowId)) {
            videoView.selectWindow(selectedWindowId);
        }
        if (videoView.isWindowPaused(selectedWindowId)) {
            videoView.stopWindow(selectedWindowId);
        }
        float parsedSpeed = MediaPlaybackBaseFragment.Companion.toSpeedFloat(choiceText);
        if (parsedSpeed != playViewModel.getSelectedWindow().getPlaySpeed().getValue().floatValue()) {
            videoView.changePlaySpeed(selectedWindowId, parsedSpeed);
        }
    }

    @Override
    public void onReconnecting(int winId) {
        if (winId != videoView.getSelectedWinID()) return;
        horizontalToolBar.setSound(videoView.isWindowBusy(winId) ? 1 : 0);
        verticalToolBar.setSound(videoView.isWindowBusy(winId) ? 1 : 0);
    }

    @Override
    protected CommonTitle createCommonTitle(View rootView) {
        return (CommonTitle) rootView.findViewById(R.id.live_preview_title);
    }

    @Override
    public void onAlarmMessageSelected(UniAlarmMessageInfo alarmMessageInfo) {
        this.alarmMessageInfo = alarmMessageInfo;
        int selectedWindowId = videoView.getSelectedWinID();
        videoView.stop(selectedWindowId);
        recordInfo = null;
        verticalToolBar.setProgressBarVisible(false);
        ((LivePreviewWindowController) coverView).restartStream(selectedWinId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addTransitionListeners(flowerParentView);
        setupLayoutTransition();
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        playViewModel.isLandscape().setValue(isLandscape);
        adjustLayoutForOrientation(getResources().getConfiguration());
        hideControls();
        if (channelKeys.size() == 1) {
            String channelText = getString(R.string.single_channel_page);
            pageIndexTextView.setText(channelText);
            hintText.setText(channelText);
        }
        addLivePlayers();
        showGuideDialog(currentChannelInfo, currentDeviceInfo, 0);
        permissionManager = new PermissionHelper(this);
    }
    private TextView hintTextView;
    private TextView timeTextView;
    private LiveSoundCameraController playbackMixCallback;
    private boolean hasLoaded = false;

    @Override
    protected View onInflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_media_live_preview, null);
        if (this.dateSeekBar == null && getActivity() != null) {
            this.dateSeekBar = new DateSeekBar(getActivity());
            if (ServiceProviders.getAppProvider().getAppType() == 1) {
                this.dateSeekBar.setThumbColor(getActivity().getResources().getColor(R.color.date_seek_bar_thumb));
            }
        }
        return inflate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.debug("PlayModule.MediaLivePreviewFragment", "onActivityResult");
        if (requestCode == 513 || requestCode == 514 || requestCode == 516 || requestCode == 515 || requestCode == 520) {
            int selectedWinID = this.videoView.getSelectedWinID();
            if (resultCode == 30001) {
                this.videoView.setWindowBoolProperty(selectedWinID, "has_weather", false);
            }
            if (requestCode == 514 && resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    return;
                }
                Bundle extras = intent.getExtras();
                this.calendar = (Calendar) extras.getSerializable("calendar");
                Calendar dayCalendar = getCalendarForDay(selectedWinID);
                // 0: same day, -1: picked day is later, -2: picked day is earlier
                long searchTime = 0;
                if (dayCalendar.getTime().getTime() < this.calendar.getTime().getTime()) {
                    searchTime = -1;
                } else if (dayCalendar.getTime().getTime() != this.calendar.getTime().getTime()) {
                    searchTime = -2;
                }
                RecordInfo.RecordType recordType = extras.getBoolean("IS_DEFAULT_SHOW_CLOUD") ? RecordInfo.RecordType.PublicCloud : RecordInfo.RecordType.DeviceLocal;
                playRecordFromSelection(this.calendar, searchTime, this.videoView.getSelectedWinID(), recordType, false);
            } else if (this.playbackMixFragment != null && !(this.videoView.getWindowSource(selectedWinID) instanceof ChannelSource)) {
                playRecordFromSelection(getCalendarForDay(selectedWinID), 0L, selectedWinID, (RecordInfo.RecordType) this.videoView.getWindowSerializable(selectedWinID, RecordInfo.RecordType.class.getSimpleName()), true);
            }
            this.videoView.refreshCurPagePlayersAndPlay();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onBackPressed() {
        if (MediaPlayUtils.isFragmentVisible(getActivity(), RecordCalendarFragment.class.getSimpleName()) || MediaPlayUtils.isFragmentVisible(getActivity(), "typePicker") || MediaPlayUtils.isFragmentVisible(getActivity(), "DatePicker")) {
            if (getFragmentManager() == null || getFragmentManager().getBackStackEntryCount() <= 0) {
                return true;
            }
            getFragmentManager().popBackStack();
            return true;
        } else if (MediaPlayUtils.isEncryptDialogVisible(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        } else {
            Configuration configuration = getResources().getConfiguration();
            LogUtils.debug("back_test", "onBackPressed: " + configuration);
            if (configuration.orientation == 2) {
                if (isOrientationLocked()) {
                    exitFullScreen();
                }
                ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
                switchToPortrait();
                return true;
            }
            return handleBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        UniChannelInfo uniChannelInfo = this.currentChannelInfo;
        if (uniChannelInfo == null || !uniChannelInfo.getIsSleepStatus()) {
            if (id == R.id.talk_button) {
                ensureRecordAudioPermission();
            } else if (id == R.id.left_option_text) {
                openAlarmPanel();
            } else if (id == R.id.record_text) {
                openPtzControl();
            } else if (id == R.id.full_screen) {
                onFullScreenClick();
            } else if (id == R.id.split_mode_icon) {
                resetPanel();
            } else if (id == R.id.full_screen_button) {
                exitFullScreen();
            } else if (id == R.id.audio_icon) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                onPreviewStateClick();
            } else if (id == R.id.time_text) {
                switchToPlayback();
            } else if (id == R.id.local_record_list) {
                openLocalRecordList();
            } else if (id == R.id.fish_eye_mode) {
                openFishEyeMode();
            } else if (id == R.id.lock_icon) {
                nextDay();
            } else if (id == R.id.smart_assist) {
                toggleSmartAssist();
            } else if (id == R.id.freeze_preview) {
                freezePreview();
            } else if (id == R.id.reset_definition) {
                resetDefinition();
            } else if (id == R.id.bitstream_label) {
                onStreamSwitchClicked();
            } else if (id == R.id.device_layout || id == R.id.device_record_full) {
                playRecordFromCalendar(getCalendarForDay(this.videoView.getSelectedWinID()), 0L, this.videoView.getSelectedWinID(), RecordInfo.RecordType.DeviceLocal, false);
            } else if (id == R.id.cloud_record_button || id == R.id.left_action_layout) {
                // This acts as a toggle. A selected cloud button switches to device-local records,
                // and an unselected one switches to cloud records (the cloud tab is only enabled
                // then).
                RecordInfo.RecordType recordType = this.cloudRecordButton.isSelected() ? RecordInfo.RecordType.DeviceLocal : RecordInfo.RecordType.PublicCloud;
                playRecordFromCalendar(getCalendarForDay(this.videoView.getSelectedWinID()), 0L, this.videoView.getSelectedWinID(), recordType, false);
            } else if (id == R.id.audio_text2) {
                openRecordMenu();
            } else if (id == R.id.alarm_text || id == R.id.audio_button) {
                LiveSoundCameraController liveSoundCameraController = this.liveControl;
                if (liveSoundCameraController != null) {
                    liveSoundCameraController.confirmStartSiren(!(id == R.id.audio_button ? this.audioButton.isSelected() : this.alarmText.isSelected()));
                }
            } else if (id == R.id.flower_anchor_view) {
                setAudioEnabled(false);
            } else if (id == R.id.full_screen_button2) {
                openSnapshotSetting();
            } else if (id == R.id.mute_view) {
                setAudioEnabled(true);
            } else if (id == R.id.capture_button || id == R.id.ptz_icon) {
                selectRingtone();
            } else if (id == R.id.alarm_button) {
                gotoRecordManager();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ViewEvent viewEvent) {
        if (viewEvent == null || viewEvent.getView() == null || viewEvent.getView().getId() != R.id.close_playback) {
            return;
        }
        int selectedWinID2 = this.videoView.getSelectedWinID();
        clearWindowRecord(selectedWinID2);
        updatePtzState(selectedWinID2, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(EmptyEvent emptyEvent) {
        if (this.videoView != null) {
            int selectedWinID = this.videoView.getSelectedWinID();
            UniChannelInfo uniChannelInfo = (UniChannelInfo) this.videoView.getWindowSerializable(selectedWinID, "channelInfo");
            if (uniChannelInfo != null) {
                boolean stillOff = true;
                // wasOff records whether cloud storage was off (NoneOpen or Fail) before the refetch,
                // and stillOff whether it is still off after it. Replay happens only on the off-to-on
                // change, so repeated events for a channel that is already open do nothing.
                boolean wasOff = uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
                try {
                    UniChannelInfo refreshedInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(uniChannelInfo.getUuid());
                    if (refreshedInfo.getCloudStorageState() != UniChannelInfo.CloudStorageState.NoneOpen && refreshedInfo.getCloudStorageState() != UniChannelInfo.CloudStorageState.Fail) {
                        stillOff = false;
                    }
                    if (wasOff && !stillOff) {
                        this.videoView.setWindowSerializable(selectedWinID, "channelInfo", refreshedInfo);
                        playRecordFromSelection(getCalendarForDay(selectedWinID), 0L, selectedWinID, (RecordInfo.RecordType) this.videoView.getWindowSerializable(selectedWinID, RecordInfo.RecordType.class.getSimpleName()), true);
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            handleBackPressed();
        } else if (id == CommonTitle.ID_RIGHT) {
            PopDevSettingButton();
        } else if (id == CommonTitle.ID_RIGHT_2) {
            openPlaybackPage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtils.debug("back_test", "onConfigurationChanged: " + configuration);
        this.useAltDialogTheme = configuration.orientation == 2;
        this.fullScreenButton.setSelected(false);
        this.playViewModel.isLandscape().setValue(this.useAltDialogTheme);
        adjustLayoutForOrientation(configuration);
        hideControls();
        ThumbImageView thumbImageView = this.thumbView;
        if (thumbImageView != null) {
            thumbImageView.hide();
        }
        super.onConfigurationChanged(configuration);
        refreshLayoutAfterConfigChange();
    }

    @Override
    public void onDestroy() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        PlayBackManager playBackManager = this.playbackMixFragment;
        if (playBackManager != null) {
            playBackManager.reset();
            this.playbackMixFragment = null;
        }
        if (getRudder() != null) {
            getRudder().releaseBitmaps();
        }
        LiveSoundCameraController liveSoundCameraController = this.liveControl;
        if (liveSoundCameraController != null) {
            liveSoundCameraController.releaseCallbacks();
        }
        if (TalkController.getInstance().isBoundTo(getActivity())) {
            TalkController.getInstance().unbind();
        }
        HandlerProvider handlerProvider = this.deviceWakeUpListener;
        if (handlerProvider != null) {
            handlerProvider.release();
        }
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        if (!(baseEvent instanceof ActionEvent)) {
            return;
        }
        if (ActionEvent.FLOOD_LIGHT_MODE_CHANGE_ACTION.equals(baseEvent.getText())) {
            Bundle bundle = ((ActionEvent) baseEvent).getBundle();
            LiveSoundCameraController liveSoundCameraController = this.playbackMixCallback;
            if (liveSoundCameraController != null) {
                liveSoundCameraController.setSirenModeName(bundle.getString("device_id"), bundle.getString("mode"));
            }
        }
        if (TextUtils.equals("update_calendar_selector_postion", baseEvent.getText())) {
            this.calendarSelectorPosition = ((ActionEvent) baseEvent).getBundle().getLong("calendar_selector_position", -1L);
        }
        int i = 0;
        if ("close_camera_state".equals(baseEvent.getText())) {
            this.closedWindowId = this.selectedWinId;
        } else if ("trackFollow".equals(baseEvent.getText())) {
            Bundle trackBundle = ((ActionEvent) baseEvent).getBundle();
            if (trackBundle == null) {
                return;
            }
            String snCode = trackBundle.getString("sncode", "");
            int channelIndex = trackBundle.getInt("channel_index", -1);
            boolean trackFollow = trackBundle.getBoolean("TRACK_FOLLOW_STATUS_CHANGE", false);
            while (i <= this.videoView.getCurPageCellCount()) {
                UniChannelInfo uniChannelInfo = (UniChannelInfo) this.videoView.getWindowSerializable(i, "channelInfo");
                if (uniChannelInfo != null && uniChannelInfo.getDeviceSnCode().equalsIgnoreCase(snCode) && uniChannelInfo.getIndex() == channelIndex) {
                    if (trackFollow == uniChannelInfo.isTrackAndFollow()) {
                        return;
                    }
                    uniChannelInfo.setTrackAndFollow(trackFollow);
                    this.videoView.setWindowSerializable(i, "channelInfo", uniChannelInfo);
                    ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(uniChannelInfo.getDeviceSnCode(), String.valueOf(uniChannelInfo.getIndex()), "smartDeviceDisplay", false, null);
                    if (isVisible() && this.videoView.getSelectedWinID() == i) {
                        String scopedStringPref = MediaPlayUtils.getScopedStringPref("MEDIA_DEFINATION", snCode, String.valueOf(channelIndex));
                        ChannelSource channelSource = (ChannelSource) this.videoView.getWindowSource(i);
                        int ordinal = DHChannel.StreamType.Extra.ordinal();
                        try {
                            ordinal = Integer.parseInt(scopedStringPref);
                        } catch (Exception unused) {
                        }
                        if (trackFollow) {
                            ordinal = DHChannel.StreamType.Extra2.ordinal();
                        }
                        channelSource.setStreamIndex2(ordinal);
                        this.verticalToolBar.updateRecordState(trackFollow);
                        this.verticalToolBar.setDefinition(DefinitionPopView.streamTypeToIndex(channelSource.getStreamIndex2()));
                        this.videoView.stopWindow(i);
                        this.videoView.openWindow(i);
                    }
                }
                i++;
            }
        } else if (!"audioRecordChanged".equals(baseEvent.getText())) {
        } else {
            Bundle audioBundle = ((ActionEvent) baseEvent).getBundle();
            if (audioBundle == null || audioBundle.getBoolean("audioRecordChanged", false)) {
                return;
            }
            String audioSnCode = audioBundle.getString("sncode", "");
            int audioChannelIndex = audioBundle.getInt("channel_index", -1);
            while (i <= this.videoView.getCurPageCellCount()) {
                UniChannelInfo selectedChannelInfo = (UniChannelInfo) this.videoView.getWindowSerializable(this.videoView.getSelectedWinID(), "channelInfo");
                if (selectedChannelInfo.getDeviceSnCode().equalsIgnoreCase(audioSnCode) && selectedChannelInfo.getIndex() == audioChannelIndex && isVisible() && this.videoView.getSelectedWinID() == i) {
                    if (MediaPlayFuncSupportUtils.hasAudioEncodeControlAbility(selectedChannelInfo, (UniDeviceInfo) this.videoView.getWindowSerializable(i, "deviceInfo"))) {
                        this.videoView.setWindowBoolProperty(i, "lc.player.property.PLAYER_AUDIO", false);
                        return;
                    } else {
                        return;
                    }
                }
                i++;
            }
        }
    }

    @Override
    public void onPause() {
        MediaPlayStatisticsUtil.logMessage("fragment_on_pause_begin_time");
        this.videoView.releaseAllWindows();
        DialogUtils.dismissAlertDialog(getActivity());
        LiveSoundCameraController liveSoundCameraController = this.playbackMixCallback;
        if (liveSoundCameraController != null) {
            liveSoundCameraController.onPauseSiren();
        }
        playViewModel.getFragmentVisible().setValue(false);
        super.onPause();
        MediaPlayStatisticsUtil.logMessage("fragment_on_pause_end_time");
    }

    @Override
    public void onPlayFinished(int winId) {
        super.onPlayFinished(winId);
        this.verticalToolBar.resetProgressBars();
        this.horizontalToolBar.resetRecordProgress();
        applyToolBarState(true, false);
        PlayerSource windowSource = this.videoView.getWindowSource(winId);
        if (windowSource instanceof DevRecordCamera) {
            DevRecordCamera devRecordCamera = (DevRecordCamera) windowSource;
            devRecordCamera.setRecordType(0);
            if (isPlaybackWindow(winId) && this.audioController != null) {
                devRecordCamera.setStartTime(this.recordInfo == null ? 0L : this.recordInfo.getStartTime());
                this.audioController.getViewModel().getPlayState().setValue(PreviewMsgPlaybackVM.PlayState.FINISHED);
            }
            PlayBackManager playBackManager = this.mPlaybackController;
            if (playBackManager != null) {
                RecordInfo findRecordByEndTime = playBackManager.findRecordByEndTime(devRecordCamera.getLength());
                if (findRecordByEndTime == null) {
                    return;
                }
                playRecordAtPosition(findRecordByEndTime, findRecordByEndTime.getStartTime(), devRecordCamera.getStreamIndex());
            }
        }
    }

    private class TransitionHandler implements LayoutTransition.TransitionListener {

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            LogUtils.debug("TransitionListener", "startTransition: transition == " + transition + " container  == "
                    + container.getId() + " view == " + view.getId() + " transitionType = " + transitionType);
            if (container.getId() == R.id.bottom_panel_layout) {
                if (view.getId() == R.id.bottom_panel_content) {
                    mContainerView.setVisibility(View.GONE);
                }
            } else if (container.getId() == R.id.toolbar_option_layout) {
                if (view.getId() == R.id.toolbar_option_item) {
                    if (1 == videoView.getWindowIntByKey(videoView.getSelectedWinID(), "MEDIA_CONTROLLER_STATE")) {
                        mediaControllerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // 记录最后一次状态,在动画结束后在恢复
        private int saved0;
        private int saved1;
        private int saved2;

        private void storeAndNotify(int s0, int s1, int s2) {
            saved0 = s0;
            saved1 = s1;
            saved2 = s2;
            setOptionIcons(s0, s1, s2);
        }

        @Override
        public void endTransition(LayoutTransition transition, final ViewGroup container,
                                  final View view, int transitionType) {
            LogUtils.debug("TransitionListener", "endTransition: transition == " + transition + " container  == "
                    + container.getId() + " view == " + view.getId() + " transitionType = " + transitionType);
            if (!isFragmentActive()) return;
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container.getId() == R.id.toolbar_option_layout) {
                        if (view.getId() == R.id.toolbar_option_item) {
                            setOptionIcons(saved0, saved1, saved2);
                        }
                    } else if (container.getId() == R.id.bottom_panel_layout) {
                        if (view.getId() == R.id.bottom_panel_content) {
                            mContainerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPlayerTime(int windowID, long curTime) {
        super.onPlayerTime(windowID, curTime);
        verticalToolBar.setCurrentTime(curTime);
        horizontalToolBar.setCurrentTime(curTime);
        if (null == mPlaybackController) {
            return;
        }
        if (dateSeekBar == null) {
            return;
        }
        if (dateSeekBar.isPressed()) {
            return;
        }
        if (windowID == videoView.getSelectedWinID()) {
            if (videoView.getWindowSource(windowID) instanceof ChannelSource) {
                return;
            }
            if (videoView.getPlayState(windowID) == PlayState.PLAYING
                    && mPlaybackController.isWindowPlayingRecord(windowID, videoView)) {
                dateSeekBar.setProgress(curTime - dateSeekBar.getStartDate().getTime() / 1000);
                if (null != dateTextView) {
                    if (null != mPlaybackController) {
                        dateTextView.setText(mPlaybackController.formatTime(curTime * 1000));
                    }
                }
                if (!isPlaybackBlocked) {
                    lastPlayTime = curTime;
                }
                PlayerSource source = videoView.getWindowSource(windowID);
                if (source instanceof DevRecordCamera) {
                    DevRecordCamera devRecordCamera = (DevRecordCamera) source;
                    if (!TextUtils.isEmpty(devRecordCamera.getLocalPath())) {
                        long timeTmp;
                        long curTimeTmp = dateSeekBar.getCurTime();
                        int curSeconds = 0;
                        if (0 != curTimeTmp) {
                            timeTmp = curTimeTmp - devRecordCamera.getStartTime() / 1000;
                            curSeconds = (int) timeTmp;
                        }
                        devRecordCamera.setRecordType(curSeconds);
                    } else {
                        devRecordCamera.setStartTime(dateSeekBar.getCurTime() * 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "!!********onReceive" + intent.getAction());
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction())) {
            if (null == intent.getExtras()) {
                return;
            }
            String type = intent.getExtras().getString("msg_type");
            if (UniAlarmMessageType.offline.name().equalsIgnoreCase(type) || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(type)) {
                String deviceId = intent.getStringExtra("sncode");
                for (int wndid = 0; wndid < videoView.getCurPageCellCount(); wndid++) {
                    PlayerSource playerSource = videoView.getWindowSource(wndid);
                    if (playerSource != null && !(playerSource instanceof CloudRecordCamera)) {
                        if (((RecordSource) playerSource).getDeviceId2().equals(deviceId)) {
                            if (videoView.getPlayState(wndid) == PlayState.PLAYING) {
                                videoView.stopPlayer(wndid);
                                coverView.setCellMode(wndid, 0);
                            }
                        }
                    }
                }
            }
        } else if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (null == intent.getExtras()) {
                return;
            }
            boolean closeState = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String deviceSn = intent.getStringExtra("sncode");
            int channelNum = intent.getIntExtra("channel_index", 0);
            UniChannelInfo selectInfo = (UniChannelInfo) videoView.getWindowSerializable(
                    videoView.getSelectedWinID(), "channelInfo");

            for (int windowId = 0; windowId <= videoView.getCurPageCellCount(); windowId++) {
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
                        windowId, "channelInfo");
                if (closedWindowId == windowId && MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
                    videoView.setWindowString(windowId, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL", "-2");
                } else if (channelInfo != null && TextUtils.equals(channelInfo.getDeviceSnCode(), deviceSn)
                        && channelNum == channelInfo.getIndex()) {
                    videoView.setWindowString(windowId, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL", deviceSn);
                } else {
                    videoView.setWindowString(windowId, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL", "-1");
                }
            }

            ((PlaybackView) getPresenter()).showCoverOverlay((LivePreviewWindowController) coverView,
                    "DEVICE_CAMERA_CLOSE_STATE_CHANGE", deviceSn, channelNum, closeState);
            if (null != selectInfo) {
                updateRecordAndCaptureEnabled(false);
                updateChannelControls(videoView.getSelectedWinID(), selectInfo, false);
                bindChannelInfo(videoView.getSelectedWinID(), selectInfo);
            }
            closedWindowId = -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvSoundCameraEvent(MessageEvent messageEvent) {

        if (null == messageEvent || TextUtils.isEmpty(messageEvent.getText()) || !"SoundCameraMessageCenter"
                .equals(messageEvent.getText())) {
            return;
        }
        Bundle bundle = messageEvent.getExtras();
        if (liveControl != null) {
            // 处理推送消息
            liveControl.handleSoundCameraPush(bundle.getString("msgType"),
                    bundle.getString("deviceId"),
                    bundle.getString("cid"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(CalendarEvent calendarEvent) {
        if (null == mPlaybackController) {
            mPlaybackController = PlayBackManager.getInstance();
        }
        UniChannelInfo channelInfo = ((UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(),
                "channelInfo"));
        String cacheDate = mPlaybackController.formatDate(calendarEvent.calendar);
        mPlaybackController.removeCache(null == channelInfo ? "" : channelInfo.getUuid(), cacheDate);
    }

    @Override
    public void onResume() {
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshOnResume();
            }
        }, 0);

        Activity activity = getActivity();
        if (activity instanceof MediaPlayActivity) {
            ((MediaPlayActivity) activity).currentFragment = this;
        }
        playViewModel.getFragmentVisible().setValue(true);
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFunc(ShareEvent event) {
        if ("share_live".equals(event.shareType)) {
            if (liveMixHelper != null) {
                liveMixHelper.onShareClick();
            }
        } else if ("share_device".equals(event.shareType)) {
            shareDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitClick(BaseEvent event) {
        if ("play_split_window".equalsIgnoreCase(event.getText())) {
            switchSplitMode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (cachedStrings != null) {
            cachedStrings.clear();
        }

        if (null != deviceUpgradeCallback) {
            deviceUpgradeCallback.removeCallbacks(null);
            deviceUpgradeCallback.release();
            deviceUpgradeCallback = null;
        }

        if (null != basePresenter) {
            basePresenter.removeCallbacks(null);
            basePresenter.release();
            basePresenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapWindowEvent(ActionEvent event) {
        if (event == null || !"swap_live_window".equalsIgnoreCase(event.getText())) {
            return;
        }

        Bundle bundle = event.getBundle();
        if (bundle == null) {
            return;
        }

        PrefsStore prefs = PrefsStore.getInstance(getContext());
        long loginId = ServiceProviders.getUserProvider().getUserId();
        if (TextUtils.isEmpty(currentSnCode)) {
            return;
        }

        List<UniChannelInfo> targetList = (List<UniChannelInfo>) prefs.getList(
                loginId + currentSnCode, new ArrayList<UniChannelInfo>());
        if (targetList == null) {
            return;
        }

        List<UniChannelInfo> sourceList = new ArrayList<>();
        boolean allChannel = false;

        boolean needSwapAllChannel = bundle.containsKey("channelNum");
        if (needSwapAllChannel) {
            allChannel = true;
        } else {
            if (bundle.containsKey("CHANNEL_INFO")) {
                sourceList = (List<UniChannelInfo>) bundle.getSerializable("CHANNEL_INFO");
                if (sourceList == null) {
                    return;
                }
                Iterator<UniChannelInfo> iterator = sourceList.iterator();
                while (iterator.hasNext()) {
                    if (!currentSnCode.equalsIgnoreCase(iterator.next().getDeviceSnCode())) {
                        iterator.remove();
                    }
                }
            }
        }
        if (!allChannel) {
            List<Integer> channelNumList = new ArrayList<>();
            for (UniChannelInfo channelInfo : sourceList) {
                channelNumList.add(channelInfo.getIndex());
            }

            // 找到第一个被切换通道的位置，找不到时从头开始
            int startIndex = 0;
            Iterator<UniChannelInfo> iterator = targetList.iterator();
            while (iterator.hasNext()) {
                UniChannelInfo channelInfo = iterator.next();

                if (channelNumList.contains(channelInfo.getIndex())) {
                    startIndex = targetList.indexOf(channelInfo);
                    break;
                }
            }

            for (int i = 0; i < targetList.size(); i++) {
                if (i >= startIndex && i < (startIndex + sourceList.size())) {
                    targetList.get(i).setIndex(sourceList.get(i - startIndex).getIndex());
                }
            }
        }

        prefs.putList(loginId + currentSnCode, targetList);

        for (UniChannelInfo info : targetList) {
            LogUtils.debug("330840", " 切换后的列表通道号= " + info.getIndex());
        }
    }

    @Override
    public void onRefreshClick(int windowID) {
        if (!videoView.isCameraExist(windowID)) {
            return;
        }

        if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo)) {
            LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onReplayClick:::");
            videoView.setWindowBoolProperty(windowID, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowID, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(windowID);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            playChannel(windowID, currentChannelInfo);
        } else {
            playByType(259, windowID);
        }
    }

    @Override
    public void onConfirm(int windowIndex, String pwd) {
        ServiceProviders.getStatisticsProvider().reportEvent(this.getActivity(), "common_input_password_unlock_video",
                "common_input_password_unlock_video");

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
                windowIndex, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(
                windowIndex, "deviceInfo");
        if (channelInfo != null && deviceInfo != null) {
            ((PlaybackView) getPresenter()).startRecordPlayback(videoView, windowIndex, deviceInfo, channelInfo, pwd);
        }
    }

    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void setPageSelection(int window, int pageSel, boolean select) {
        if (!isFragmentActive()) {
            return;
        }

        if (select) {
            coverView.showLockButton(window);
        } else {
            coverView.updateLockButton(window);
        }

        MediaPlayUtils.showEncryptDialogAt(getActivity(), MediaLivePreviewFragment.this,
                window, select, pageSel);
    }

    @Override
    public void onEndTimeChanged(ProgressTimeView v, String timeStr) {

    }

    @Override
    protected LCVideoView createVideoView(View rootView) {
        return (LCVideoView) rootView.findViewById(R.id.live_video_view);
    }

    @Override
    public void onWindowFocused(int windowID) {
        showControllerTemporarily();

        toolbarLayout.setVisibility(View.GONE);
    }

    /**
     * True when the window plays a live channel whose channel info is bound to it.
     */
    private boolean isLiveChannelWindow(int windowId) {
        return videoView.getWindowSource(windowId) instanceof ChannelSource
                && videoView.getWindowSerializable(windowId, "channelInfo") != null;
    }

    /**
     * Views are shown only when the ability is there and the mode shows them; enabled follows
     * the last flag.
     */
    private void setViewsVisibleAndEnabled(boolean hasAbility, boolean shown, boolean enabled, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(hasAbility && shown ? View.VISIBLE : View.GONE);
            view.setEnabled(enabled);
        }
    }

    /**
     * Marks the controls as shown and hides them again after CONTROLS_AUTO_HIDE_DELAY unless
     * called again meanwhile.
     */
    private void showControllerTemporarily() {
        isControlsShown = true;
        getHandler().removeMessages(MSG_PTZ_AUTO_HIDE);
        getHandler().sendEmptyMessageDelayed(MSG_PTZ_AUTO_HIDE, CONTROLS_AUTO_HIDE_DELAY);
    }

    private static final long CONTROLS_AUTO_HIDE_DELAY = 5000L;

    private void hideOtherPanels() {
        dismissPopupMenu();
        if (flowerPopup != null) {
            flowerPopup.dismiss();
        }
    }

    /**
     * A device that is offline cannot take an upgrade.
     */
    private static boolean isUpgradeBlocked(DHDevice dhDevice) {
        return DeviceHelper.isDeviceOffline(dhDevice);
    }

    /**
     * The settings icon needs the device in the device cache.
     */
    private static boolean isSettingsIconHidden(DHDevice dhDevice) {
        return dhDevice == null;
    }

    private void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
        if (getCommonTitle() != null) {
            getCommonTitle().setTitleText(text);
        }
    }

    private void resetTitleBar() {
        setTitleText("");
    }

    private void setControlsVisible(boolean visible) {
        isControlsShown = visible;
        if (!visible) {
            getHandler().removeMessages(MSG_PTZ_AUTO_HIDE);
        }
    }

    /**
     * Once the speed choices are closed, the horizontal toolbar they covered is shown again.
     */
    private void onSpeedChoicesClosed() {
        playViewModel.getShowHorizontalToolbar().setValue(Boolean.TRUE);
    }

    private void updateBottomBarVisibility(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshDateView() {
        if (dateTextView != null && mPlaybackController != null) {
            dateTextView.setText(mPlaybackController.formatTime(calendarSelectorPosition));
        }
    }

    /**
     * Second upgrade prompt, for forced upgrades and the special firmware case. A forced upgrade
     * leaves the live page when put off; otherwise putting it off may store "no more remind" for
     * the device.
     */
    private void showUpgradeDialog2(final UpgradeInfo info) {
        if (null != alertDialog && alertDialog.isVisible()) {
            return;
        }
        if (!isFragmentActive() || lastDeviceInfo == null) {
            return;
        }
        final boolean forced = "true".equalsIgnoreCase(info.getIsAppForced());
        final String snCode = lastDeviceInfo.getSnCode();
        alertDialog = new LCAlertDialog.Builder(getContext())
                .setTitle(R.string.upgradeTitle).setContentCenter(true)
                .setMessage(info.getAppForcedDecs()).setCancelable(false)
                .setCheckBoxVisible(!forced).setCheckBoxText(R.string.neverRemindText)
                .setLeftButton(R.string.cancelButton, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        if (forced) {
                            finishHost();
                        } else {
                            saveUpgradeRemind(snCode, checked, info.getUpgradeVersion());
                        }
                    }
                })
                .setPositiveButton(R.string.upgradeNow, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        openCloudUpgrade(snCode);
                    }
                }).create();
        if (null != getFragmentManager()) {
            alertDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * The record date line belongs to a played recording; it shows the playback controller's
     * current time.
     */
    private void updateRecordInfoVisible(boolean visible) {
        if (dateTextView == null) {
            return;
        }
        dateTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            refreshDateView();
        }
    }

    /**
     * Binds the channel of a window to the page. Only the selected window drives the title, the
     * sound-camera views and the share state; null means the window holds no channel any more.
     */
    private void bindChannelInfo(int winId, UniChannelInfo channelInfo) {
        if (videoView == null || winId != videoView.getSelectedWinID()) {
            return;
        }
        if (channelInfo == null) {
            resetTitleBar();
            return;
        }
        setTitleText(channelInfo.getName());
        if (liveControl != null) {
            liveControl.refreshSoundCameraView(false);
        }
        if (liveMixHelper != null) {
            liveMixHelper.refreshShareState(winId);
        }
    }

    /**
     * Refreshes the views that depend on a playing stream: record/capture buttons, sound-camera
     * views and the panorama controls.
     */
    private void refreshPlayingViews() {
        updateRecordAndCaptureEnabled(true);
        if (liveControl != null) {
            liveControl.refreshSoundCameraView(false);
        }
        refreshPanoramaControls();
    }

    /**
     * Refreshes the channel controls of the selected window after its PTZ state changed.
     */
    private void refreshControlViews() {
        if (currentChannelInfo == null || currentDeviceInfo == null) {
            return;
        }
        updateChannelControls(videoView.getSelectedWinID(), currentChannelInfo, false);
        updateRecordAndCaptureEnabled(false);
    }

    /**
     * Moves the date seek bar out of sourceView into targetView.
     */
    private void moveSeekBarToView(ViewGroup targetView, ViewGroup sourceView) {
        if (dateSeekBar == null || targetView == null) {
            return;
        }
        if (sourceView != null && dateSeekBar.getParent() == sourceView) {
            sourceView.removeView(dateSeekBar);
        } else if (dateSeekBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) dateSeekBar.getParent()).removeView(dateSeekBar);
        }
        targetView.addView(dateSeekBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Media controller state 1 is the record playback layout of a window.
     */
    private boolean isWindowStateOne(int windowIndex) {
        return videoView.getWindowIntByKey(windowIndex, "MEDIA_CONTROLLER_STATE") == 1;
    }

    /**
     * A window that gets a live camera is no longer the record playback window.
     */
    private void initLiveWindow(int winId, UniChannelInfo info) {
        if (isRecordWindow(winId)) {
            PlayWindowHelper.setPlaybackWindow(-1);
        }
        if (isWindowStateOne(winId)) {
            videoView.setWindowStringInt(winId, "MEDIA_CONTROLLER_STATE", 0);
        }
        bindChannelInfo(winId, info);
    }

    /**
     * Marks the window as the one that plays a record and shows its record date. The progress bar
     * stays as the media controller state left it (hidden for a day's records, state 1).
     */
    private void initPlaybackWindow(int winId, PlayerSource source) {
        PlayWindowHelper.setPlaybackWindow(winId);
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        cloudRecordButton.setSelected(source instanceof CloudRecordCamera);
        updateRecordInfoVisible(true);
    }

    /**
     * The bottom bar belongs to record playback: it shows for the playback window only.
     */
    private void updateBottomBar() {
        if (bottomBar == null || videoView == null) {
            return;
        }
        updateBottomBarVisibility(isPlaybackWindow(videoView.getSelectedWinID()));
    }

    private void setMessagePlaybackVisible(boolean visible) {
        if (!visible && audioController != null && audioController.isShowing()) {
            audioController.dismiss();
        }
        updateRecordInfoVisible(visible);
    }

    /**
     * First flag: the definition panel; second flag: the menu and flower popups.
     */
    private void dismissPopups(boolean definitionPanel, boolean menus) {
        if (definitionPanel) {
            dismissDefinitionPopView();
        }
        if (menus) {
            hideOtherPanels();
        }
    }

    /**
     * A closed window keeps no playback mark and no PTZ state.
     */
    private void resetWindowState(int windowId) {
        if (isRecordWindow(windowId)) {
            PlayWindowHelper.setPlaybackWindow(-1);
        }
        videoView.setWindowBoolProperty(windowId, "PTZ_BTN_STATE", false);
        if (windowId == videoView.getSelectedWinID()) {
            getRudder().setVisibility(View.GONE);
        }
    }

    private void hidePlayingOverlays() {
        hideToolBars();
        if (thumbView != null && thumbView.isVisible()) {
            thumbView.hide();
        }
        if (mSpeedView != null) {
            mSpeedView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a stopped window to the live layout: it is no longer the playback window and its
     * toolbar is back in live mode.
     */
    private void onWindowPlayStarted(int winId) {
        if (isRecordWindow(winId)) {
            PlayWindowHelper.setPlaybackWindow(-1);
        }
        videoView.setWindowStringInt(winId, "MEDIA_CONTROLLER_STATE", 0);
        verticalToolBar.setToolBarMode(1);
        updateRecordInfoVisible(false);
    }

    private void removePanoramaView() {
        if (getFragmentManager() == null) {
            return;
        }
        PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager()
                .findFragmentById(R.id.panorama_container);
        if (fragment != null) {
            fragment.setModeListener(null);
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The fish-eye (panorama) view is media controller state 2 of the selected window.
     */
    private void openFishEyeMode() {
        switchMediaControllerState(2, videoView.getSelectedWinID());
    }

    /**
     * Switches the channel's track-and-follow display; the device's status push updates the
     * window.
     */
    private void toggleSmartAssist() {
        if (currentChannelInfo == null) {
            return;
        }
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(currentChannelInfo.getDeviceSnCode(),
                String.valueOf(currentChannelInfo.getIndex()), "smartDeviceDisplay",
                !currentChannelInfo.isTrackAndFollow(), null);
    }

    /**
     * Returns the selected live window to automatic definition and restarts its stream.
     */
    private void resetDefinition() {
        final int windowId = videoView.getSelectedWinID();
        if (!isLiveChannelWindow(windowId)) {
            return;
        }
        ChannelSource channel = (ChannelSource) videoView.getWindowSource(windowId);
        videoView.closeWindow(windowId);
        MediaPlayUtils.saveScopedPrefWithSuffix("CHANNEL_AUTO_DEFINITION", channel.getDeviceAddress(),
                String.valueOf(channel.getChannelNo()), String.valueOf(true));
        verticalToolBar.setDefinition(100);
        videoView.openWindow(windowId);
    }

    /**
     * The date seek bar of record playback reports its touches here: while it is touched the
     * controls stay on screen, and when the touch ends their auto-hide timer starts again.
     */
    public void onSeekBarTouchChanged(boolean hideControls, boolean touchEnded) {
        if (hideControls) {
            hideControls3();
        } else if (touchEnded) {
            showControllerTemporarily();
        } else {
            getHandler().removeMessages(MSG_PTZ_AUTO_HIDE);
        }
    }
}
