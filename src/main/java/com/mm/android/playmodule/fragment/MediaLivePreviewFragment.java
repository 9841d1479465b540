package com.mm.android.playmodule.fragment;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.SpliteMode;
import com.mm.android.messagemodule.ui.activity.MessageActivityHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ClickUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkCallback;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;
import com.mm.android.unifiedapimodule.channel.IChannelCache;
import com.mm.android.unifiedapimodule.device.IDeviceCache;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener,
        ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkCallback,
        View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener,
        MessageActivityHelper.OnActionListener, RecordProgressBar.RecordProgressBarListener {
  /**
   * Request code for channel selection. It must stay distinct from REQUEST_CODE so results can be
   * told apart.
   */
  public static final int REQUEST_CHANNEL_SELECT = 516;
  public static final int REQUEST_CODE = 517;
  public static boolean isDebugMode = false;

  private boolean isInitialized = false;
  private boolean isControlsShown = false;
  private boolean isSinglePlay = false;
  private UniDeviceInfo currentDeviceInfo;
  private UniChannelInfo currentChannelInfo;
  private UniAlarmMessageInfo alarmMessageInfo;
  private com.mm.android.playmodule.popupwindow.OptionPopupWindow popupWindow;
  private VerticalToolBar verticalToolBar;
  private HorizontalToolBar horizontalToolBar;
  private List<String> channelKeys;
  /**
   * Channel number of the channel to show first. At -1 no channel is moved to the front and single
   * play starts at window 0.
   */
  private int selectedChannelIndex = -1;
  /**
   * Defaults to the nine-window count. addLivePlayers overwrites it from any device with the
   * SplitScreen ability.
   */
  private int maxWindowCount = SpliteMode.NINE_WINDOW.getCount();
  private int pageCellCount;
  private Direction lastDirection;
  private UniDeviceInfo lastDeviceInfo;
  public boolean isCloseCameraAllowed = true;
  private String currentSnCode;
  private LCAlertDialog alertDialog;
  private boolean inPreviewMode = true;

  private MediaLivePreviewVM playViewModel;
  private RecordInfo recordInfo;
  private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

  private LiveSoundCameraController liveControl;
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
   * Cell count taken just before freezePreview maximizes the window, so the earlier layout can be
   * restored.
   */
  private int savedPageCellCount;

  private final int WINDOW_STATE_E;

  /**
   * Builds one ChannelSource per channel key and hands the list to the video view. It also applies
   * the saved channel order and any split-screen limits.
   */
  private void addLivePlayers() {
    isDebugMode = false;
    List<ChannelSource> playArgs = new ArrayList<ChannelSource>();

    String devSnCode = "";
    boolean isMultiDevice = false;
    UniChannelInfo channelInfo = null;
    UniDeviceInfo deviceInfo = null;

    IChannelCache<UniChannelInfo> cacheProvider = ServiceProviders.getChannelCacheProvider();
    IDeviceCache<UniDeviceInfo> deviceCacheProvider = ServiceProviders.getDeviceCacheProvider();

    if (cacheProvider == null || deviceCacheProvider == null) {
      toast("ARoute Error!!!");
      return;
    }

    DeviceSource videoSource = null;
    for (int i = 0; i < channelKeys.size(); i++) {
      try {
        channelInfo = cacheProvider.getChannelById(channelKeys.get(i));

        if (channelInfo != null) {
          deviceInfo = deviceCacheProvider.getDeviceDetail(channelInfo.getDeviceUuid());
        }

        // Clearing devSnCode and videoSource here stops the next channel from reusing a source
        // from before the gap.
        if (channelInfo == null || deviceInfo == null) {
          devSnCode = "";
          videoSource = null;
          continue;
        }

        isMultiDevice = deviceInfo.isMultiDevice();
        if (deviceInfo.hasAbility(UniDeviceInfo.Abilitys.SplitScreen.name())) {
          // The last channel whose device has the SplitScreen ability decides the window limit for
          // the whole list.
          maxWindowCount = deviceInfo.getSplitScreenCount();
        }

        // channels of one multi-channel device share the same device source
        DeviceSource currentSource;
        // Only a channel following another channel of the same device in channelKeys reuses its
        // source. If other channels come in between, a new DeviceSource is created.
        if (deviceInfo.isMultiDevice() && deviceInfo.getSnCode().equals(devSnCode)) {
          currentSource = videoSource;
        } else {
          currentSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                  channelInfo.getDeviceSnCode());
        }

        ChannelSource liveParam = PlayParamFactory.createPlayParams(currentSource, channelInfo, deviceInfo);

        // The selected channel goes to the front and the rest keep key order. For selected 2 and
        // keys for channels 1, 2, 3, the list is [2, 1, 3].
        if (liveParam.getChannelNo() == selectedChannelIndex) {
          playArgs.add(0, liveParam);
        } else {
          playArgs.add(liveParam);
        }
        devSnCode = deviceInfo.getSnCode();
        videoSource = currentSource;
        refreshChannelState(true, channelInfo);
      } catch (BusinessException e) {
        e.printStackTrace();
      } catch (NumberFormatException e) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment",
                "mediaPlayUUID convert error,resultStrings[1] is not pure number");
        e.printStackTrace();
      }
    }
    // The saved order is stored per user id joined with the device serial. devSnCode holds the
    // serial of the last channel that resolved.
    if (isMultiDevice && maxWindowCount > 1) {
      videoView.setInitSinglePlay(isSinglePlay);
      currentSnCode = devSnCode;
      // Without a context nothing is handed to the video view, so no windows open.
      if (getContext() == null) {
        return;
      }
      PrefsStore prefsStore = PrefsStore.getInstance(getContext());
      String userId = ServiceProviders.getUserProvider().getUserId() + devSnCode;
      List<UniChannelInfo> channelInfos = prefsStore.getList(userId, new ArrayList<>());
      List<ChannelSource> channelSources = new ArrayList<>();
      List<UniChannelInfo> channelSets = new ArrayList<>();

      // Rebuilds playArgs in the saved order. Each channel number is taken once, and saved
      // channels no longer present are dropped. After the last saved entry, new channels are
      // appended in their current order. For saved [3, 1] and current [1, 2, 3], the result is [3,
      // 1, 2]. This replaces the selected-first order built above.
      if (channelInfos != null && !channelInfos.isEmpty()) {   //如果非第一次显示
        Set<Integer> listSet = new HashSet<>();
        for (int i = 0; i < channelInfos.size(); i++) {
          LogUtils.debug("330840", " 已保存列表通道号= " + channelInfos.get(i).getIndex());
          for (ChannelSource source : playArgs) {
            if (channelInfos.get(i).getIndex() == source.getChannelNo()) {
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
        playArgs.clear();
        playArgs.addAll(channelSources);   //  添加第次序列表

      } else {  //  如果是第一次播放此设备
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
      // The order actually used is written back, so added or removed channels show up in the next
      // saved list.
      prefsStore.putList(userId, channelSets);
    }

    this.videoView.setChannelList(playArgs);
    // In single play, the window holding the selected channel is maximized, or window 0 if there
    // is no match. That window is then moved to page 0.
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
      // Shrinks the page when it shows more cells than the device allows. A limit above 4 gives
      // nine cells, 2 to 4 gives four, and 1 or less gives one. For a limit of 4 and 9 cells, the
      // page drops to 4.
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
    // Devices limited to a single window get both split controls disabled.
    if (maxWindowCount <= 1) {
      verticalToolBar.setFourSplitImgResource(ResourceIds.Dimens.splitFourDisabled);
      verticalToolBar.setSplitEnabled(false);
      splitModeIcon.setImageResource(ResourceIds.Dimens.splitDisabled);
      splitModeIcon.setEnabled(false);
    }
  }

  /**
   * Computes visibility and enabled state for the light and audio controls of one channel. Any
   * exception is only printed, so the controls keep their previous state.
   */
  private void updateChannelControls(int currentWinID, UniChannelInfo channelInfo, boolean bForceDisable) {
    try {
      UniDeviceInfo deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider()
              .getDeviceDetail(channelInfo.getDeviceUuid());

      boolean bOnline = channelInfo.getState() != UniChannelInfo.ChannelState.Offline;

      boolean bCloseNotPlay = videoView.hasWindowProperty(videoView.getSelectedWinID(),
              "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");

      boolean hasLightControl = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo,
              deviceInfo);

      // Disabled when the channel has the standby ability and cameraCloseFlag is not set, or when
      // the window state is 5. && binds tighter than ||, so the state check stands alone.
      boolean bEnableCameraClose = !(MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo) && !cameraCloseFlag
              || PlayWindowHelper.getWindowState(currentWinID) == 5);

      final boolean alarmEnable = !bForceDisable && bOnline && !bCloseNotPlay
              && MediaPlayFuncSupportUtils.hasSharePermission(channelInfo, deviceInfo) && bEnableCameraClose;

      // The audio controls count as visible only in the alternate theme with fullScreenButton2
      // selected.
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

  private void showDefinitionPopup() {

    if (definitionPopView == null) {
      definitionPopView = new DefinitionPopView(getContext());
    }
    // A panel built for another orientation is removed from the root view and replaced. Otherwise
    // its layout would not fit.
    if (definitionPopView.getScreenOrientation() != getResources().getConfiguration().orientation) {
      if (definitionPopView.getParent() != null) {
        ((ViewGroup) getRootView()).removeView(this.definitionPopView);
      }
      definitionPopView = new DefinitionPopView(getContext());
    }

    final int windowId = videoView.getSelectedWinID();
    // For windows that fail the panorama check, the panel opens in mode 0 with auto adapt off.
    int mode = 0;
    boolean bAutoAdapt = false;
    if (isWindowPlayingPanorama(windowId)) {
      final ChannelSource channel = (ChannelSource) videoView.getWindowSource(windowId);
      UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
              windowId, "channelInfo");
      bAutoAdapt = channelInfo.hasAbility("StreamAutoAdapt");
      if (isChannelAutoDefinition(windowId)) {
        // 100 is the panel's auto-definition level. It is not mapped to a stream type.
        mode = 100;
      } else {
        mode = DefinitionPopView.streamTypeToIndex(channel.getStreamType());
      }

      definitionPopView.setDefinitionSelectListener(new DefinitionPopView.DefinitionSelectListener() {
        @Override
        public void onDefinitionSelected(int definitionLevel) {
          // The window is closed before the stream type changes and reopened afterwards, so
          // playback restarts on the new stream.
          videoView.closeWindow(windowId);
          if (definitionLevel != 100) {
            int streamType = DefinitionPopView.indexToStreamType(definitionLevel);
            channel.setStreamType(streamType);
          }
          verticalToolBar.setDefinition(definitionLevel);
          // With auto definition chosen, the stream type is left unchanged and that value is
          // stored.
          MediaPlayUtils.saveScopedPrefWithSuffix("MEDIA_DEFINATION", channel.getDeviceAddress(), String.valueOf(channel.getChannelNo()), String.valueOf(channel.getStreamType()));
          MediaPlayUtils.saveScopedPrefWithSuffix(
                  "CHANNEL_AUTO_DEFINITION",
                  channel.getDeviceAddress(),
                  String.valueOf(channel.getChannelNo()),
                  String.valueOf(definitionLevel == 100));
          definitionPopView.toggleSlide();
          videoView.openWindow(windowId);
        }
      });
    }
    definitionPopView.slideIn((ViewGroup) getRootView(), bAutoAdapt);
    definitionPopView.setDefinitionMode(mode);
  }

  private void startRecordPlayback(RecordInfo recordInfo, long startSec, int windowID) {
    UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
            windowID, "channelInfo");
    PlayWindowHelper.setPlaybackWindow(windowID);
    // Without channel info in the window, the playback runs with share state 0.
    int shareState = 0;
    if (null != channelInfo) {
      shareState = channelInfo.getShareState();
    }
    playRecordAtPosition(recordInfo, startSec, shareState);
  }

  private boolean isPtzSupportedOnSelected() {
    UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
            videoView.getSelectedWinID(), "channelInfo");
    UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(
            videoView.getSelectedWinID(), "deviceInfo");
    // The result is the siren/light ability of the selected window's channel and device.
    return MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo, deviceInfo);
  }

  //云台水平垂直的
  private void sendPtzMove(Direction direction, PtzReqParams.Duration speed, boolean stop) {
    // The event is reported even when no channel is current and no command is sent.
    ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),"A04_realPlay_PTZ","A04_realPlay_PTZ");
    PtzReqParams control = new PtzReqParams(PtzReqParams.Operation.Move,
            MediaPlayUtils.toPtzDirection(direction));
    control.setDurationType(speed);
    // The operation passed to the constructor is replaced here, so stop wins over move.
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

  private void freezePreview() {
    // Repeated taps within the double-click window are ignored so the layout is not saved twice.
    if (ClickUtils.isFastDoubleClick()) {
      return;
    }
    playViewModel.getEnableSpeedControl().q(false);
    isCloseCameraAllowed = false;
    // Both fields are read before maximizeOrResume changes the page cell count.
    pageCellCount = videoView.getCurPageCellCount();
    savedPageCellCount = videoView.getCurPageCellCount();
    videoView.maximizeOrResume();
    videoView.setFreezeMode(true);
    updateWindowStatus(4, videoView.getSelectedWinID());
    videoView.setWindowBoolProperty(videoView.getSelectedWinID(), "lc.player.property.STOP_BY_USER", false);
    setControlsEnabled(false, false);
    applyToolBarState(false, false);
    inPreviewMode = false;
  }

  private void applyVisibilityAndEnabled(View view, Pair<Boolean, Boolean> flags) {
    // Hidden views use GONE, so they give up their layout space.
    view.setVisibility(flags.component1() ? View.VISIBLE : View.GONE);
    view.setEnabled(flags.component2());
  }

  private void showPlayControls() {
    int windowID;
    boolean hasRudder;
    int isZoom;
    showControllerTemporarily();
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
      // Without device info, the window counts as not playable and the rudder stays hidden.
      boolean isPlay = deviceInfo == null ? false :MediaPlayFuncSupportUtils.isPlayable(channelInfo,
              deviceInfo);
      if (useAltDialogTheme) {
        // The rudder shows only when the zoom state is not 1, the PTZ button property is set, and
        // the channel is playable.
        getRudder().setVisibility(isZoom != 1 && hasRudder && isPlay ? View.VISIBLE : View.GONE);
      }
    }
    setToolbarState(true, true);
  }

  private Pair<Boolean, Boolean> getMediaControlFlags(UniDeviceInfo info, UniChannelInfo channel) {
    int cloudState = ServiceProviders.getAppProvider().getAppMode();
    // In app mode 1, DVR and XVRLOREX devices hide talk, and with it share.
    boolean supportCloudTalk =
            cloudState == 1 && info != null && (info.getType() == UniDeviceInfo.DeviceType.DVR || info.getType() == UniDeviceInfo.DeviceType.XVRLOREX);
    boolean showTalk = MediaPlayFuncSupportUtils.hasAudioTalkAbility(channel, info) && !supportCloudTalk;
    boolean showShare = showTalk && MediaPlayFuncSupportUtils.hasSharePermission(channel, info);
    // First is talk visibility, second is share visibility. Share also needs talk.
    return new Pair<>(showTalk, showShare);
  }

  private void onStreamSwitchClicked() {
    // A second tap on the switch closes the panel instead of reopening it.
    if (definitionPopView != null && definitionPopView.isPanelShown()) {
      dismissDefinitionPopView();
      return;
    }
    // openSnapshotSetting toggles, so this deselects fullScreenButton2 and hides its options
    // first.
    if (fullScreenButton2.isSelected()) {
      openSnapshotSetting();
    }
    hideOtherPanels();
    showDefinitionPopup();
    ServiceProviders.getStatisticsProvider().reportEvent(getActivity(),"A08_realPlay_stream_switch","A08_realPlay_stream_switch");
  }

  private void showUpgradeDialog(UpgradeInfo info) {
    // Prevents stacking a second upgrade dialog while one is shown.
    if (null != alertDialog && alertDialog.isVisible()) {
      return;
    }

    if (!isFragmentActive()) {
      return;
    }
    alertDialog = new LCAlertDialog.Builder(getContext())
            .setTitle(ResourceIds.ErrorText.upgradeTitle).setContentCenter(true)
            .setMessage(info.getAppForcedDecs()).setCancelable(false)
            .setPositiveButton(ResourceIds.ErrorText.upgradeNow, new LCAlertDialog.ButtonClickListener() {
              @Override
              public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                // Depends on lastDeviceInfo still being set when the button is pressed.
                openCloudUpgrade(lastDeviceInfo.getSnCode());
              }
            }).create();
    // The dialog is built but not shown if the fragment has no manager.
    if (null != getFragmentManager()) {
      alertDialog.show(getFragmentManager(), null);
    }
  }

  /**
   * Arguments are drawable resource ids. Each one is set as the top compound drawable of its view.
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

  private void openSnapshotSetting() {
    // Toggles fullScreenButton2. Record is visible only while it is selected and the current
    // channel has the Ccrp ability.
    boolean isSelected = !fullScreenButton2.isSelected();
    fullScreenButton2.setSelected(isSelected);
    setRecordVisible(isSelected && DeviceHelper.hasCcrpAbility(currentChannelInfo));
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

  private void showMoreMenu() {
    ChannelPopupWindow menu = getMoreMenuPopup();
    // The menu is shown at the top end first, then resized to 800 px wide and the full display
    // height.
    menu.showAtLocation(getRootView(), Gravity.END | Gravity.TOP, 0, 0);
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    menu.setSizeAndGravity(800, metrics.heightPixels, Gravity.END);
  }

}
