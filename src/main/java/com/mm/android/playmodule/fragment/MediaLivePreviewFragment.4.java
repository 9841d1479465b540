package com.mm.android.playmodule.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.api.config.ServiceProviders;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.messagemodule.ui.activity.MessageActivityHelper;
import com.mm.android.mobilecommon.base.handler.BaseHandler;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.FlowerPopupView;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.adapter.MediaSelectorAdapter;
import com.mm.android.playmodule.dialog.GuideArraysTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.PlayCallback;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.RingPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements
        ToolBarClickListener,
        ChannelPopupWindow.ChannelSelectListener,
        PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener,
        VideoEncryptInputDialog.PasswordCallback,
        TalkController.TalkCallback,
        View.OnClickListener,
        PlayerPageView,
        ChoicesRecyclerView.ChoiceListener,
        MessageActivityHelper.MessageListener,
        RecordProgressBar.RecordProgressBarListener {
    public static boolean isDebugMode =false;

    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Reused and changed in place on each orientation change, so its values always reflect the
     * current orientation.
     */
    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    private boolean isInitialized = false;
    private boolean audioPermissionRequested = false;
    /**
     * Device ids are removed from this list when an upgrade subscription replies with a failure.
     */
    private List<String> cachedStrings;

    private BaseHandler deviceUpgradeCallback;
    private BaseHandler basePresenter;
    /**
     * Upper bound for the split-mode cycle. It defaults to the nine-window count.
     */
    private int maxWindowCount = SpliteMode.NINE_WINDOW.getCount();

    private void requestAudioEncodeControl(final boolean alternate) {
        final int winId = videoView.getSelectedWinID();
        showProgressDialog(ResourceIds.LayoutIds.loadingTip);
        setProgressDialogCancelable(true);
        audioEncodeCallback = null;
        audioEncodeCallback = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message msg) {
                LCAlertDialog.Builder builder;
                dissmissProgressDialog();
                // Drops a stale reply if the fragment is no longer active or the user picked
                // another window after the query was sent. The progress dialog above is dismissed
                // first, so it closes even when the reply is dropped.
                if (!MediaLivePreviewFragment.this.isFragmentActive() || videoView.getSelectedWinID() != winId) {
                    return;
                }
                // A reply with any other what value shows nothing. The progress dialog has already
                // been dismissed.
                if (msg.what == 1) {
                    boolean supportAudioEncoding = ((Boolean) msg.obj).booleanValue();

                    if (supportAudioEncoding){
                        videoView.restartWindow(winId);
                    } else {
                        if (!alternate) {
                            builder = new LCAlertDialog.Builder(getActivity());
                            refreshLayout();
                            builder.setMessageRes(ResourceIds.ErrorText.audioEncodeOffTip).setLeftButton(ResourceIds.ErrorText.cancelText, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean fromUser) {
                                    hideControls();
                                }
                            }).setRightButton(ResourceIds.ErrorText.goSettingText, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean fromUser) {
                                    hideControls();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", currentDeviceInfo.getSnCode());
                                    bundle.putString("channel_id", String.valueOf(currentChannelInfo.getIndex()));
                                    bundle.putInt("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SETTING.ordinal());
                                    bundle.putInt("request_code", 0);
                                    ServiceProviders.getAppProvider().openDeviceSettings(MediaLivePreviewFragment.this.getActivity(), bundle);
                                }
                            });
                        } else {
                            builder = new LCAlertDialog.Builder(getActivity());
                            refreshLayout();
                            builder.setMessageRes(ResourceIds.ErrorText.audioEncodeOffAlternateTip).setLeftButton(ResourceIds.ErrorText.confirmText, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean fromUser) {
                                    hideControls();
                                }
                            });
                        }
                        // Shown only when the channel has audio encoding turned off. When encoding
                        // is supported, the window is restarted instead.
                        builder.build().show(MediaLivePreviewFragment.this.getActivity().getSupportFragmentManager(), "mForegroundDialog");
                    }
                }
            }
        };
        ServiceProviders.getDeviceProvider().queryAbilitySwitch(this.currentDeviceInfo.getSnCode(), String.valueOf(this.currentChannelInfo.getIndex()), DHDevice.AbilitysSwitch.audioEncodeControl.name(), audioEncodeCallback.getHandler());
    }

    private void switchSplitMode() {
        if (!ViewUtils2.isFastDoubleClick()) {
            isDebugMode = true;
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "A09_realPlay_switchover_frames", "A09_realPlay_switchover_frames");
            // Cycles 1 -> 4 -> 9 -> 1 windows, limited by maxWindowCount
            int curPageCellCount = videoView.getCurPageCellCount();
            if (curPageCellCount == 1) {
                // With maxWindowCount at 1, a single window stays single.
                if (maxWindowCount > 1) {
                    // The cover cells are resized before the video view so the overlay matches the
                    // new layout. A cell count outside 1, 4 and 9 leaves the layout unchanged.
                    coverView.applyToAllCells(SpliteMode.FOUR_WINDOW.getCount());
                    videoView.maximizeOrResumeWindow(SpliteMode.FOUR_WINDOW.getCount());
                }
            } else if (curPageCellCount == SpliteMode.FOUR_WINDOW.getCount()) {
                // When the limit is 4, the cycle goes 1 -> 4 -> 1 and never reaches 9.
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

    private void startPreviewOnSelectedWindow() {
        int selectedWndId = this.videoView.getSelectedWinID();
        TalkController.getInstance().bind(getActivity(), this, selectedWndId);
        // Talk is deferred when the selected window has stream type 1 and is stopped, or when
        // audio permission has been requested. The window is marked WAIT_PREVIEW and startTalk is
        // not called. The talk controller was bound just above, so it is bound on both paths.
        if ((this.videoView.getWindowSource(selectedWndId).getStreamType() == 1 && PlayState.STOPPED == this.videoView.getPlayState(selectedWndId)) || this.audioPermissionRequested) {
            this.videoView.setWindowBoolProperty(selectedWndId, "WAIT_PREVIEW", true);
            return;
        }
        // Clears any earlier deferral so the window is not left marked as waiting once talk
        // starts.
        this.videoView.setWindowBoolProperty(selectedWndId, "WAIT_PREVIEW", false);
        this.videoView.startTalk(selectedWndId, (this.currentDeviceInfo != null && this.currentDeviceInfo.isMultiDevice()), MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(this.currentChannelInfo, this.currentDeviceInfo), false);
    }
 

    /**
     * Created lazily. The channel list is refreshed on every call, not only on creation.
     */
    private ChannelPopupWindow getMoreMenuPopup() {
        if (this.moreMenuPopup == null) {
            this.moreMenuPopup = new ChannelPopupWindow(getActivity(), -1, -1);
            this.moreMenuPopup.setOnChannelSelectedListener(this);
        }
        moreMenuPopup.refreshChannels();
        return this.moreMenuPopup;
    }
     
    /**
     * Builds the popup if needed so the added state can be stored before the popup is first shown.
     * A null adapter or channel skips the update.
     */
    private void refreshChannelState(boolean checkBoolean, UniChannelInfo channelInfo) {
        if (this.moreMenuPopup == null) {
            this.moreMenuPopup = new ChannelPopupWindow(getActivity(), -1, -1);
            this.moreMenuPopup.setOnChannelSelectedListener(this);
        }
        MediaSelectorAdapter choicesAdapter = this.moreMenuPopup.getAdapter();
        if (choicesAdapter != null && channelInfo != null) {
            choicesAdapter.setAddedState(channelInfo, checkBoolean);
        }
    }

    /**
     * Returns null when no panorama fragment is attached to the container.
     */
    private Handler getPanoramaHandler() {
        PanoramaViewFragment panoramaViewFragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(ResourceIds.Ids.panoramaContainer);
        if (panoramaViewFragment != null) {
            return panoramaViewFragment.getZoomFocusHandler();
        }
        return null;
    }

    /**
     * The mute flag only picks the popup anchor and icons. The light action depends on state: an
     * open light is switched off; a closed light with several lights offers a choice popup; a
     * single closed light is switched on directly.
     */
    private void setAudioEnabled(boolean mute) {
        if (!ViewUtils2.isFastDoubleClick() && this.liveControl != null) {
            Pair<Boolean, Integer> lightState = this.liveControl.getLightStatePair();
            boolean lightOpened = ((Boolean) lightState.getFirst()).booleanValue();
            // A non-zero second value of the pair is treated as "several lights".
            boolean hasMultipleLights = ((Integer) lightState.getSecond()).intValue() != 0;
            if (lightOpened) {
                this.liveControl.switchLightOrSiren(false, hasMultipleLights);
            } else if (this.liveControl.hasMultipleLights()) {
                showFlowerPopup(mute);
            } else {
                this.liveControl.switchLight(true);
            }
        }
    }

    private void adjustLayoutForOrientation(Configuration newConfig) {
        ViewGroup sourceView;
        ViewGroup targetView;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.fullLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.fullLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            targetView = this.horizontalToolBar.getDataSeekBar();
            sourceView = this.controlBarLayout;
        } else {
            // The same params object is reused across rotations, so both branches set width and
            // height. Landscape width is 55% of the screen; for example, 1920 px gives 1920 * 55 /
            // 100 = 1056 px. The multiply comes first so integer division does not truncate the
            // ratio to 0.
            this.fullLayoutParams.width = (getResources().getDisplayMetrics().widthPixels * 55) / 100;
            this.fullLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            sourceView = this.horizontalToolBar.getDataSeekBar();
            targetView = this.controlBarLayout;
        }
        // The two views swap roles between portrait and landscape, so rotating back and forth
        // moves the seek bar between the same pair of containers.
        moveSeekBarToView(targetView, sourceView);
    }

    private TransitionHandler getTransitionListener() {
        return this.transitionListener;
    }

    /**
     * Installs the callback on the presenter, replacing the previous one. actionType and
     * targetIndex are captured, so each call fixes which window the later callbacks act on.
     */
    private void playByType(final int actionType, final int targetIndex) {
        LogUtils.debug("PlayApp.MediaLivePreviewFragment", "playByType: type " + actionType);
        ((PlaybackView) getPresenter()).setPlayerCallback(new PlayCallback() {
            @Override
            public void refreshPlayability() {
                // Type 260 skips the playability refresh. Every other type refreshes.
                if (actionType != 260) {
                    MediaLivePreviewFragment.this.refreshWindowPlayability();
                }
            }

            @Override
            public void turnOnSound() {
                // turnOnSound and turnOffSound act the same way for each type, so a change to one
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
            public void turnOffSound() {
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
            public void hideControls() {
                MediaLivePreviewFragment.this.hideControls();
            }

            @Override
            public void doAction() {
                // Types 260 and 261 do nothing here. The static pendingAction flag is cleared for
                // every type, including unknown ones.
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
            public void refreshLayout() {
                MediaLivePreviewFragment.this.refreshLayout();
            }

            @Override
            public void doActionFailed() {
                // Only type 257 retries by refreshing the window. All other types just show the
                // failure toast.
                if (actionType == 257) {
                    MediaLivePreviewFragment.this.videoView.refreshWindow(targetIndex);
                } else {
                    MediaLivePreviewFragment.this.toast(ResourceIds.ErrorText.actionFailedTip);
                }
            }
        });
    }

    private void playWindowOrStop(int targetIndex, boolean checkEncryption, final String newPassword, final PlayerSource source, boolean showPrompt) {
        // The window opens unless all four hold: recordInfo is set, newPassword is empty,
        // checkEncryption is true and the source reports encryption. The cast to DevRecordCamera
        // runs only once the first three hold, so in that case source must be a DevRecordCamera or
        // the cast throws.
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
     * Reuses an existing dialog found by its tag. Listeners are set again on each call so they
     * always refer to this fragment. A viewType that matches no branch still shows the dialog,
     * with no guides loaded.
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
        } else if (viewType == ResourceIds.Ids.recordGuideView) {
            boolean cloudStorageNotOpen = MediaPlayFuncSupportUtils.isCloudStorageNotOpen(channelInfo, deviceInfo);
            boolean share = channelInfo.isShare();
            // The record hint is shown only for a public-cloud record type when cloud storage is
            // not open and the channel is not shared.
            arraysTapDialog.loadRecordGuides(
                    this.videoView.getWindowSerializable(this.videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName())
                            == RecordInfo.RecordType.PublicCloud && cloudStorageNotOpen && !share);
        } else if (viewType == ResourceIds.Ids.zoomGuideView) {
            arraysTapDialog.loadZoomGuides(channelInfo, deviceInfo);
        }
        arraysTapDialog.show(getChildFragmentManager(), "GuideArraysTapDialog");
    }

    private Rudder getRudder() {
        return this.rudder;
    }

    /**
     * Subscribes only when no alert dialog is showing, the device is not Offline and its share
     * state is 4. Otherwise the call does nothing.
     */
    private void observeDeviceUpgrade(String deviceId) {
        if (this.currentDeviceInfo == null) {
            return;
        }
        if (this.alertDialog == null || !this.alertDialog.isVisible()) {
            if (!UniDeviceInfo.DeviceState.Offline.equals(this.currentDeviceInfo.getState()) && 4 == this.currentDeviceInfo.getShareState()) {
                this.lastDeviceInfo = this.currentDeviceInfo;
                // Releases the previous handler before subscribing again, so only one upgrade
                // handler is live at a time.
                if (this.deviceUpgradeCallback != null) {
                    this.deviceUpgradeCallback.release();
                    this.deviceUpgradeCallback = null;
                }
                this.deviceUpgradeCallback = new BaseHandler() {
                    @Override
                    public void handleMessageSafely(Message msg) {
                        // On success the upgrade is checked only while the fragment is active. On
                        // failure the device id is dropped from cachedStrings, if that list
                        // exists.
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
                ServiceProviders.getDeviceProvider().subscribeDeviceUpgrade(deviceId, this.deviceUpgradeCallback.getHandler());
            }
        }
    }

    private CommonTitle getCommonTitle() {
        return getCommonTitle2();
    }

    private void observeUpgradeStatus(final String deviceId, final UpgradeInfo upgradeInfo) {
        // Same pattern as the device-upgrade subscription: the old handler is released first so
        // that a stale status reply cannot trigger handleUpgrade.
        if (this.basePresenter != null) {
            this.basePresenter.release();
            this.basePresenter = null;
        }
        this.basePresenter = new BaseHandler() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (msg.what == 1) {
                    UpgradeStatusInfo upgradeStatusInfo = (UpgradeStatusInfo) msg.obj;
                    // The upgrade proceeds only when the status is "idle" (case-insensitive). A
                    // null status info is ignored.
                    if (upgradeStatusInfo != null && "idle".equalsIgnoreCase(upgradeStatusInfo.getStatus())) {
                        handleUpgrade(upgradeInfo);
                    }
                } else if (MediaLivePreviewFragment.this.cachedStrings != null) {
                    MediaLivePreviewFragment.this.cachedStrings.remove(deviceId);
                }
            }
        };
        ServiceProviders.getDeviceProvider().subscribeUpgradeStatus(deviceId, this.basePresenter.getHandler());
    }

    private void showFlowerPopup(final boolean mute) {
        // While the popup is open, the anchor is tagged as pending and shows the pending icon. The
        // dismiss listener uses the tag to tell whether the icon still has to be restored.
        if (!mute) {
            this.flowerAnchorView.setTag(LiveSoundCameraController.pendingTagKey, Boolean.TRUE);
            this.liveControl.setLightDrawable(ResourceIds.Dimens.lightPendingIcon);
        }
        View turnOnSoundView = mute ? this.mMuteView : this.flowerAnchorView;
        int leftIcon = mute ? ResourceIds.Dimens.muteFlowerLeftIcon : ResourceIds.Dimens.anchorFlowerLeftIcon;
        int rightIcon = mute ? ResourceIds.Dimens.muteFlowerRightIcon : ResourceIds.Dimens.anchorFlowerRightIcon;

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
                // The field is cleared so the next call builds a fresh popup rather than reusing a
                // dismissed one.
                MediaLivePreviewFragment.this.flowerPopup = null;
                // The icon is restored from the anchor's selected state only if the pending tag is
                // still set. In mute mode no tag was set, so nothing is restored.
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

    private void openCloudUpgrade(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // FLAG_ACTIVITY_NEW_TASK is needed because the navigation call is given no activity
        // context, and Android requires this flag to start an activity from a non-activity
        // context.
        ARouter.getInstance().build("/DHDeviceModule/activity/CloudUpgradeActivity")
                .with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Detaches the definition popup only if it is still attached, then drops the reference so it
     * is rebuilt for the new configuration.
     */
    private void refreshLayoutAfterConfigChange() {
        if (this.definitionPopView != null) {
            if (this.definitionPopView.getParent() != null) {
                ((ViewGroup) getRootView()).removeView(this.definitionPopView);
            }
            this.definitionPopView = null;
        }
    }

    private ConstraintLayout rootLayout;
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;
    private TextView titleText;
    private LinearLayout controlBarLayout;
    private ImageView mMuteView;
    private TextView flowerAnchorView;
    private ViewGroup flowerParentView;
    private RingPopupWindow popupWindow;
    private Rudder rudder;
    private ChannelPopupWindow moreMenuPopup;
    private UniDeviceInfo currentDeviceInfo;
    private DefinitionPopView definitionPopView;
    private BaseHandler deviceInfoCallback;
    private BaseHandler audioEncodeCallback;
    private List<String> channelKeys;
    private UniChannelInfo currentChannelInfo;
    private FlowerPopupView flowerPopup;
    private LiveSoundCameraController liveControl;
    private LCAlertDialog alertDialog;
    private RecordInfo recordInfo;
    private UniDeviceInfo lastDeviceInfo;
    private final TransitionHandler transitionListener;
}
