/*
 * Shows a live preview of one device channel with an editable motion-detection grid laid over it,
 * sized to the preview. initData resolves channel, device and channel list from the arguments,
 * creates the MotionDetectPresenter and asks it for either the motion grid or an AI region,
 * depending on the play type. The presenter answers through applyMotionConfig or setMotionArea,
 * which fill the areas grid and push it into areaView. Player callbacks such as onLoading,
 * onRecordStarted and onDisconnected hide or show the grid and disable or enable the edit and
 * delete controls. Choosing another channel goes through openPage to the channel list with request
 * code 203, and onActivityResult then switches channel, reloads the grid and restarts playback.
 * initView reads device, motionPresenter and the preview size, which only initData sets, so
 * initData has to run first.
 */
package com.mm.android.ralbera.devices.setting.view.playfragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ChannelSource;
import com.mm.android.ralbera.devices.setting.presenter.MotionDetectPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.MotionConfigView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.motionareaview.CustomHScrollView;
import com.mm.android.ralbera.share.views.motionareaview.CustomScrollView;
import com.mm.android.ralbera.share.views.motionareaview.MotionAreaView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.ChannelPlayPresenter;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import app.api.config.ServiceProviders;

import java.util.List;

/**
 * Acts as the encrypt dialog's password callback, the player's VideoHost and the motion
 * presenter's MotionConfigView; every player operation goes through getPresenter() cast to
 * PlaybackView.
 */
@Deprecated
public class MediaRemindRegionFragment extends MediaPlayBaseFragment implements VideoEncryptInputDialog.PasswordCallback, VideoHost, MotionConfigView {
    // @formatter:off
    private final static String INTENT_KEY_channelUuid = "channel_uuid";
    /**
     * Argument key for the play type read in initData; the channel uuid key above it is read the
     * same way.
     */
    private final static String INTENT_KEY_remindRegionPlayType = "remindRegionPlayType";
    /**
     * Play type values: 1 asks the presenter for the AHR region, 2 for ACR, and 0 (the value when
     * the argument is absent) for the plain motion grid.
     */
    public final static int REMINDREGION_AHR = 1;
    public final static int REMINDREGION_ACR = 2;
    // @formatter:on
    private UniChannelInfo channelInfo;
    /**
     * Resolved from the device cache in initData using the channel's device uuid; stays null if
     * that lookup fails.
     */
    protected UniDeviceInfo deviceInfo;
    /**
     * Serial code taken from deviceInfo; used for device and channel lookups and returned by
     * getDeviceSN.
     */
    private String deviceSn;
    private Device device;

    /**
     * Screen width minus 30dp, in pixels; if 30dp is 90px on a 1080px-wide screen, this is 990.
     */
    private int previewWidth;
    /**
     * Four fifths of previewWidth, so 990 gives 792.
     */
    private int previewHeight;

    /**
     * Cloud or local channels of the device, depending on the device platform check in initData.
     */
    private List<Channel> channelList;
    /**
     * Channel whose grid and video are shown; null when the list is empty and the device is not a
     * VTO or door lock.
     */
    private Channel currentChannel;

    /**
     * One of 0, REMINDREGION_AHR or REMINDREGION_ACR; decides what initData requests from the
     * presenter.
     */
    private int remindRegionPlayType;
    /**
     * Number of the shown channel; also returned by getMotionCount and passed to getMotionArea.
     */
    private int channelNum;

    LinearLayout channelSelectedContainer;
    TextView channelSelected;
    TextView motionEdit;
    TextView motionDelete;

    CustomScrollView vScroll;
    CustomHScrollView hScroll;
    FrameLayout windowParent;
    MotionAreaView areaView;

    /**
     * Created in initData and set as click listener on the channel selector and the edit and
     * delete buttons in initView.
     */
    private MotionDetectPresenter motionPresenter;
    /**
     * Last configuration accepted by applyMotionConfig; null until then, and returned by
     * getMotionConfig.
     */
    private CFG_MOTION_INFO motionInfo;
    /**
     * Grid of cells, rows first, one byte per cell; set from the device config or from the
     * presenter's string form.
     */
    private byte[][] areas;

    /**
     * Copies the detection grid out of motionInfo into a fresh array and hands it to areaView;
     * motionInfo must be non-null.
     */
    private void loadMotionAreas() {
        if (motionInfo.abDetectRegion) {
            // region 区域范围
            int nMotionRow = motionInfo.stuRegion[0].nMotionRow;
            int nMotionCol = motionInfo.stuRegion[0].nMotionCol;
            areas = new byte[nMotionRow][nMotionCol];
            for (int i = 0; i < areas.length; i++) {
                // Copies nMotionCol bytes per row, so each source row needs at least that many
                // bytes and at least nMotionRow rows, or arraycopy throws.
                System.arraycopy(motionInfo.stuRegion[0].byRegion[i], 0, areas[i], 0, areas[i].length);
            }
        } else {
            int nMotionRow = motionInfo.nMotionRow;
            int nMotionCol = motionInfo.nMotionCol;
            areas = new byte[nMotionRow][nMotionCol];
            for (int i = 0; i < areas.length; i++) {
                System.arraycopy(motionInfo.byRegion[i], 0, areas[i], 0, areas[i].length);
            }
        }
        // With zero rows there is no areas[0] to size the columns from, so the view is cleared
        // instead.
        if (areas.length > 0) {
            areaView.setGridSize(areas.length, areas[0].length);
            areaView.setAreas(areas);
        } else {
            areaView.clearAllAreas();
        }
    }
    /**
     * Delegates through setupView to initView.
     */
    @Override
    public void initViews(View rootView) {
        //播放器初始化
        setupView(rootView);
    }

    /**
     * Binds the channel to the video view only when both infos exist and window 0 holds a
     * ChannelSource; in every other case it shows the default cover. Reached from onDoubleClick.
     */
    private void tryOpenVideo() {
        if (null == channelInfo || null == deviceInfo) {
            showDefaultCover();
            return;
        }
        PlayerSource source = videoView.getWindowSource(getWindowIndex());
        if (source == null) {
            showDefaultCover();
            return;
        }
        if (!(source instanceof ChannelSource)) {
            showDefaultCover();
            return;
        }
        ((PlaybackView) getPresenter()).bindChannelView(channelInfo, deviceInfo, videoView);
    }

    private void setupView(View rootView) {
        initView(rootView);
    }

    /**
     * The layout has one player window, so every window lookup here uses index 0.
     */
    public int getWindowIndex() {
        return 0;
    }

    private void initView(View rootView) {
        getCommonTitle2().setVisibleBottom(View.GONE);
        // Devices reporting the "AIConfig" ability get the AI smart zone title instead of the
        // motion detection one.
        getCommonTitle2().setTitleCenter(device.hasAbility("AIConfig") ? R.string.ai_motion_smart_zone : R.string.device_settings_motion_detect);
        channelSelectedContainer = (LinearLayout) rootView.findViewById(R.id.channel_selected_container);
        channelSelected = (TextView) rootView.findViewById(R.id.channel_selected);
        motionEdit = (TextView) rootView.findViewById(R.id.motion_edit);
        motionDelete = (TextView) rootView.findViewById(R.id.motion_delete);

        vScroll = (CustomScrollView) rootView.findViewById(R.id.motion_vScroll);
        hScroll = (CustomHScrollView) rootView.findViewById(R.id.motion_hScroll);
        windowParent = (FrameLayout) rootView.findViewById(R.id.motion_window_parent);
        areaView = (MotionAreaView) rootView.findViewById(R.id.motion_areaView);
        // Stays hidden until onRecordStarted confirms the stream is playing.
        areaView.setVisibility(View.GONE);
        // The presenter handles clicks on the selector, edit and delete views, so it must already
        // exist here.
        channelSelectedContainer.setOnClickListener(motionPresenter);
        // Without a current channel the label keeps its layout text and the icon stays.
        if (currentChannel != null) {
            channelSelected.setText(currentChannel.getName());
            // 只有vto一个子通道或者智能门锁隐藏通道选择的图标
            if (channelList.size() == 1 || CommonHelper.isVtoOrDoorLock(device)) {
                channelSelected.setCompoundDrawables(null, null, null, null);
            }
        }
        motionEdit.setOnClickListener(motionPresenter);
        motionDelete.setOnClickListener(motionPresenter);

        // The play node, both scroll views, the window parent and the grid all get the same
        // preview size, so grid cells line up with the video underneath.
        RelativeLayout playNode = (RelativeLayout) rootView.findViewById(R.id.motion_window_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        playNode.setLayoutParams(lp);
        vScroll.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
        hScroll.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));
        windowParent.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));
        areaView.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));

        // The grid is linked to the scroll views and the video view and starts in mode 0.
        areaView.setScrollViews(vScroll, hScroll);
        areaView.setPlayView(videoView);
        areaView.setMode(0);

        // Edit starts selected, but all controls stay disabled until playback begins.
        motionEdit.setSelected(true);
        setControlsEnabled(false);

    }

    /**
     * Disabled controls are drawn at half opacity, enabled ones at full.
     */
    private void setControlsEnabled(boolean enabled){
        motionDelete.setEnabled(enabled);
        motionEdit.setEnabled(enabled);
        motionDelete.setAlpha(enabled ? 1f : 0.5f);
        motionEdit.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Single-button notice whose click listener does nothing beyond closing; shown for message
     * 12292 in handleMessage2.
     */
    private void showPrivacyModeDialog() {
        DialogUtils.showSingleButtonDialog(
                getActivity(),
                new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean doNotInAlert) {
                    }
                },
                getString(R.string.privacy_mode_on),
                getString(R.string.play_module_operation_cancel_by_mask_tip),
                getString(R.string.common_confirm));
    }

    /**
     * Puts the default cover image on window 0 and shows it.
     */
    private void showDefaultCover() {
        coverView.setCoverImage(getWindowIndex(), R.drawable.play_module_common_defaultcover_big);
        coverView.showCover(getWindowIndex());
    }

    /**
     * Without a channel it only toasts; otherwise it calls onStartPlayClick, which in this class
     * mutes the video through the presenter.
     */
    private void playSelectedChannel() {
        if (currentChannel == null) {
            toast(R.string.no_channel);
            return;
        }
        onStartPlayClick(getWindowIndex());
    }

    /**
     * Any status change ends the progress dialog and closes the encrypt dialog of that window.
     */
    @Override
    public void onStatusChanged(int windowIndex, String prompt, int errorCode) {
        dissmissProgressDialog();
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowIndex);
    }

    /**
     * Unmutes the video when the network comes back.
     */
    @Override
    public void onNetworkConnected(String netAlias, String cloudAlias) {
        ((PlaybackView) getPresenter()).setVideoMuted(videoView, false);
    }

    @Override
    public void onStartPlayClick(int windowIndex) {
        ((PlaybackView) getPresenter()).setVideoMuted(videoView, true);
    }

    /**
     * Hides the grid and disables the controls, as onLoading does.
     */
    @Override
    public void onDisconnected(int windowIndex) {
        setControlsEnabled(false);
        areaView.setVisibility(View.GONE);
    }

    @Override
    public CFG_MOTION_INFO getMotionConfig() {
        return motionInfo;
    }


    /**
     * Runs once the stream plays: marks the window playable, saves the device password under the
     * device address, closes the encrypt dialog, then shows the grid and enables the controls.
     * Assumes the window's source is a ChannelSource.
     */
    @Override
    public void onRecordStarted(int windowIndex) {
        PlayerSource source = videoView.getWindowSource(windowIndex);
        videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
        String key = ((ChannelSource) source).getDeviceAddress();
        ServiceProviders.getDeviceProvider().
                saveDevicePassword(key, ((ChannelSource)source).getDevice().getPassword());

        MediaPlayUtils.dismissEncryptDialogInternal(getActivity(), windowIndex, true);

        areaView.setVisibility(View.VISIBLE);
        setControlsEnabled(true);
    }

    @Override
    public void setRegion(String type, Region region) {
        if ("ACR".equalsIgnoreCase(type)) {
            region.getCar();
        } else if ("AHR".equalsIgnoreCase(type)) {
            region.getHuman();
        }
    }

    @Override
    public void onDragStart(int windowIndex, float x, float y) {
    }

    /**
     * Returns the grid as edited in the view, which can differ from the areas field.
     */
    @Override
    public byte[][] getMotionRegions() {
        return areaView.getAreas();
    }

    /**
     * The window index is ignored; one progress dialog is shown with the given cancel settings.
     */
    @Override
    public void showCancelableProgress(@Deprecated int windowIndex, boolean canCancel, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(R.layout.common_progress_dialog_layout);
        setProgressDialogCancelable(canCancel);
        setProgressDialogCancelListener(cancelListener);
    }

    /**
     * While the stream loads, the grid is hidden and the controls are disabled.
     */
    @Override
    public void onLoading(int windowIndex) {
        areaView.setVisibility(View.GONE);
        setControlsEnabled(false);
    }

    /**
     * A double click retries opening the video through tryOpenVideo.
     */
    @Override
    public void onDoubleClick(int windowIndex) {
        tryOpenVideo();
    }

    /**
     * Returns silently when the fragment is detached and posts to the UI thread; the text is the
     * resource string with the code in parentheses, e.g. "Failed(5)".
     */
    @Override
    public void showToast(final int resid, final int errorcode) {
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(getString(resid) + "(" + errorcode + ")");
            }
        });
    }

    /**
     * Returns false, so the guard in applyMotionConfig never stops it.
     */
    @Override
    public boolean isFinishing() {
        return false;
    }

    /**
     * A nonzero seq counts as failure: it shows the message for code 60004 and keeps the previous
     * motionInfo. Only seq 0 stores the config and redraws the grid; both paths close the progress
     * dialog.
     */
    @Override
    public void applyMotionConfig(int seq, CFG_MOTION_INFO info) {
        if (isFinishing()) {
            return;
        }
        if(seq != 0){
            toast(ErrorCodes.getErrorMessage(60004, getActivity()));
            hideProgressDialog();
            return;
        }
        motionInfo = info;
        hideProgressDialog();
        loadMotionAreas();
    }

    /**
     * Removes the current areas from the view, or clears everything when no grid is loaded.
     */
    @Override
    public void refreshMotionView() {
        if (areaView != null) {
            if (areas != null && areas.length > 0) {
                areaView.removeAreas(areas);
            } else {
                areaView.clearAllAreas();
            }
        }
    }

    /**
     * Parses a comma-separated list of decimal numbers, one per row, whose binary digits become
     * the row's cells with the most significant bit in column 0. With colNum 4, "5,15,20" gives
     * rows 0101, 1111 and 1111, since 20 is clamped to 15. An empty string leaves both the grid
     * and the view unchanged.
     */
    @Override
    public void setMotionArea(int rowNum, int colNum, String area) {

        if (area.length() > 0) {
            // 总的值
            long lResult = (long) Math.pow(2, colNum) - 1;
            String[] areaValue = area.split(",");
            areas = new byte[rowNum][colNum];
            byte[] val = new byte[colNum];

            for (int i = 0; i < areaValue.length; i++) {
                // Each entry must be a decimal number or Long.valueOf throws
                // NumberFormatException.
                long l = Long.valueOf(areaValue[i]);
                if (lResult < l) {
                    l = lResult;
                }
                String lh = Long.toBinaryString(l);
                StringBuilder mask = new StringBuilder();

                // Left-pads with zeros so the string has exactly colNum digits, e.g. 5 with colNum
                // 4 becomes 0101.
                for (int j = 0; j < colNum - lh.length(); j++) {
                    mask.append("0");
                }

                lh = mask.toString() + lh;
                for (int k = 0; k < lh.length(); k++) {
                    // Subtracting 48, the code of '0', turns each character into the byte 0 or 1.
                    int digit = lh.charAt(k) - 48;
                    val[k] = (byte) digit;
                }

                // val is reused across rows, but every padded string has colNum digits, so each
                // row overwrites all of it. Rows beyond the entries given stay zero.
                System.arraycopy(val, 0, areas[i], 0, colNum);
            }
            // With rowNum 0 the view is cleared instead of resized.
            if (areas.length > 0) {
                areaView.setGridSize(areas.length, areas[0].length);
                areaView.setAreas(areas);
            } else {
                areaView.clearAllAreas();
            }
        }
    }

    /**
     * Stores the flag as the window's RTSP_AUTH_FAILED property, ends the progress dialog and sets
     * the encrypt dialog title to match.
     */
    @Override
    public void onAudioToggled(int windowIndex, boolean enabled) {
        videoView.setWindowBoolProperty(windowIndex, "lc.player.property.RTSP_AUTH_FAILED", enabled);
        dissmissProgressDialog();
        MediaPlayUtils.updateEncryptDialogTitle(getActivity(), windowIndex, enabled);//通用提示
    }

    /**
     * Returns the current channel number.
     */
    @Override
    public int getMotionCount() {
        return channelNum;
    }

    /**
     * Closes the window through the presenter, passing the handler, the channel info and the
     * reason.
     */
    @Override
    public void onCloseClick(int windowIndex, String disconnect_cause) {
        ((PlaybackView) getPresenter()).closeWindow(videoView, windowIndex, getHandler(), channelInfo, disconnect_cause);
    }

    /**
     * Hands the network loss cause to the presenter for this video view.
     */
    @Override
    public void onNetworkDisconnected(String cause) {
        ((PlaybackView) getPresenter()).handleNetworkDisconnected(videoView, cause);
    }

    @Override
    public void viewFinish() {

    }

    /**
     * Handles the channel list opened by openPage with request 203; without a "channelNum" extra
     * it uses channel 0. The superclass always sees the result as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 203 && resultCode == Activity.RESULT_OK && intent != null) {
            channelNum = intent.getIntExtra("channelNum", 0);
            //vto和智能门锁不需要排序
            if (CommonHelper.isVtoOrDoorLock(device)) {
                // VTO and door lock channels are looked up by number, not taken from the list.
                currentChannel = ChannelManager.getInstance().getChannel(deviceSn, channelNum);

            } else {
                // Linear scan where the last match wins; with no match currentChannel keeps its
                // previous value.
                for (int i = 0; i < channelList.size(); i++) {
                    if (channelList.get(i).getNum() == channelNum) {
                        currentChannel = channelList.get(i);
                    }
                }
            }
            // Share state 1 maps to 1, any other to 4, giving a cache key such as sn$4$2 for
            // channel 2.
            int shareType = deviceInfo.getShareState() == 1 ? 1 : 4;

            // On a lookup failure channelInfo keeps the previous channel's info.
            try {
                channelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(
                        deviceInfo.getSnCode() + '$' + shareType + '$' + channelNum);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // Only with a channel does it relabel, reload the grid for channelNum, attach the
            // video and start playback.
            if (currentChannel != null) {
                channelSelected.setText(currentChannel.getName());
                motionPresenter.getMotionArea(device, channelNum);
                ((PlaybackView) getPresenter()).attachVideoView(channelInfo, deviceInfo, videoView);
                playSelectedChannel();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Rereads the channel from the cache by its uuid; on a failure or null it keeps the old info
     * and does not restart.
     */
    @Override
    public void onRefreshClick(int windowIndex) {
        UniChannelInfo refreshChannelInfo = null;
        try {
            refreshChannelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelInfo.getUuid());
        } catch (BusinessException e) {
            LogUtils.debug("32752", "medialinkageVideoFragment->" + e.errorDescription);
        }
        if (refreshChannelInfo == null) {
            return;
        }

        channelInfo = refreshChannelInfo;
        onStartPlayClick(windowIndex);
    }

    /**
     * The only broadcast this fragment subscribes to; onReceive handles it.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    /**
     * Reads the arguments, then resolves channel, device, channel list and current channel in that
     * order, because each step needs the one before.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(INTENT_KEY_channelUuid)) {
            String channelUuid = bundle.getString(INTENT_KEY_channelUuid);
            try {
                channelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        if (bundle.containsKey(INTENT_KEY_remindRegionPlayType)) {
            remindRegionPlayType = bundle.getInt(INTENT_KEY_remindRegionPlayType);
        }
        // Each early return leaves deviceInfo, device, channelList and motionPresenter unset for the
        // rest of the fragment.
        if (null == channelInfo) {
            return;
        }

        try {
            deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (null == deviceInfo) {
            return;
        }

        deviceSn = deviceInfo.getSnCode();
        device = DeviceManager.getInstance().getDevice(deviceSn);
        // The platform check picks cloud channels; any other device uses local ones.
        if (CommonHelper.isDevPlatform2(device)) {
            channelList = ChannelManager.getInstance().getCloudChannels(deviceSn);

        } else {
            channelList = ChannelManager.getInstance().getLocalChannels(deviceSn);
        }

        // Stays 0 when the list is empty and the device is neither a VTO nor a door lock.
        channelNum = 0;
        if (CommonHelper.isVtoOrDoorLock(device)) {
            // VTO and door lock devices use the channel's own index instead of the first channel
            // in the list.
            channelNum = channelInfo.getIndex();
            currentChannel = ChannelManager.getInstance().getChannel(deviceSn, channelNum);
        } else if (channelList.size() > 0) {
            currentChannel = channelList.get(0);
            channelNum = currentChannel.getNum();
        }

        motionPresenter = new MotionDetectPresenter(this);
        // Room of 30dp is taken off the screen width; the height keeps a 5:4 width to height
        // ratio.
        previewWidth = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils2.dp2px(getActivity(), 30f);
        previewHeight = previewWidth * 4 / 5;

        // Any play type other than 0, 1 or 2 requests nothing from the presenter.
        if (0 == remindRegionPlayType) {
            motionPresenter.getMotionArea(device, channelNum);
        } else if (REMINDREGION_AHR == remindRegionPlayType) {
            motionPresenter.detectAiRegion("AHR");//人形
        } else if (REMINDREGION_ACR == remindRegionPlayType) {
            motionPresenter.detectAiRegion("ACR");//机动车

        }

    }

    /**
     * Used by the presenter to end the progress dialog.
     */
    @Override
    public void hideProgressDialog() {
        dissmissProgressDialog();
    }

    /**
     * Detached fragments skip the toast; otherwise it is posted to the UI thread.
     */
    @Override
    public void showToast(final String res) {
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(res);
            }
        });

    }

    /**
     * Only code 0 on a multi-channel device that is not a VTO or door lock opens the channel list;
     * its result arrives in onActivityResult with request 203.
     */
    @Override
    public void openPage(Context context, int code) {
        if (code == 0
                && deviceInfo.isMultiDevice()
                && !CommonHelper.isVtoOrDoorLock(device)) {
            CommonHelper.gotoChannelList(getActivity(), deviceSn, 203);
        }
    }

    /**
     * Cancelling closes the encrypt dialog.
     */
    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    /**
     * The cover view created in createCoverView serves as the player config.
     */
    @Override
    public ItemAdapter getPlayerConfig() {
        return getCoverView();
    }

    /**
     * Reports the unlock statistics event, then restarts playback of the window with the entered
     * code.
     */
    @Override
    public void onConfirm(int windowIndex, String veryCode) {
        ServiceProviders.getStatisticsProvider().reportEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        ((PlaybackView) getPresenter()).startRecordPlayback(videoView,windowIndex, deviceInfo, channelInfo, veryCode);
    }

    @Override
    public void onAuthLockClick(int windowIndex) {
        // Installs the player callbacks with needCheckIFrame false.
        playWithCallbacks(this, windowIndex, false);
    }

    @Override
    public void onAuthLockClickCompat(int windowIndex) {
        super.onAuthLockClickCompat(windowIndex);
        // Runs the superclass handling first, then installs the callbacks with needCheckIFrame
        // true.
        playWithCallbacks(this, windowIndex, true);
    }

    /**
     * Installs player callbacks on the presenter; a required or rejected key opens the encrypt
     * dialog, whose confirm goes back to callback.onConfirm for the same window.
     */
    public void playWithCallbacks(final VideoEncryptInputDialog.PasswordCallback callback,final int windowIndex, final boolean needCheckIFrame) {
        ((PlaybackView) getPresenter()).setPlayerCallback(new PlayerCallback() {
            @Override
            public void onStart() {
                // Starting playback clears the static GeofenceEvent.active flag.
                GeofenceEvent.active = false;
            }

            @Override
            public void onNetworkUnusual() {//网络不好
                showDeviceStatus(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onHideControls() {
                hideControls();
            }

            @Override
            public void onRefreshLayout() {
                refreshLayout();
            }

            @Override
            public void onEncryptKeyRequired() {
                MediaPlayUtils.showEncryptDialog(getHostActivity(), callback, windowIndex, needCheckIFrame);
            }

            @Override
            public void onEncryptKeyError() {
                MediaPlayUtils.showEncryptDialog(getHostActivity(), callback, windowIndex, needCheckIFrame);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes a visible encrypt dialog and consumes the press; only otherwise does
        // the superclass handle it.
        if (MediaPlayUtils.isEncryptDialogVisible(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_settings_area_settings, null);
    }

    @Override
    protected CommonTitle createCommonTitle(View rootView) {
        return (CommonTitle) rootView.findViewById(R.id.common_title);
    }

    /**
     * Fast repeated clicks are ignored; id 0 finishes the host activity.
     */
    @Override
    public void onCommonTitleClick(int id) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        if (id == 0) {
            getActivity().finish();
        }
    }

    /**
     * Hides the right item and bottom line and sets the back icon and motion detection title
     * before the superclass binds it.
     */
    @Override
    protected void bindTitle(CommonTitle title) {
        title.setVisibleRight(View.GONE);
        title.setTitleLeft(R.drawable.common_title_back);
        title.setTitleCenter(R.string.device_settings_motion_detect);
        title.setVisibleBottom(View.GONE);
        super.bindTitle(title);
    }

    /**
     * Every cast of getPresenter() to PlaybackView relies on the presenter created here
     * implementing it.
     */
    @Override
    public BasePlayPresenter createPresenter() {
        return new ChannelPlayPresenter(this);
    }

    @Override
    public LCVideoView createVideoView(View rootView) {
        LCVideoView videoView = (LCVideoView) rootView.findViewById(R.id.video_view);
        return videoView;
    }

    /**
     * Turns off refreshing every cell's layout and lets the presenter initialise the view with
     * this fragment as host.
     */
    @Override
    public void setupPlayer(LCVideoView videoView) {
        videoView.setNeedRefreshAllCellWindowLayout(false);
        ((PlaybackView) getPresenter()).initVideoView(videoView,this, true, true);
    }

    /**
     * Null until initData has resolved the device info.
     */
    @Override
    public String getDeviceSN() {
        return deviceSn;
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        // The controller gets this fragment as both of its listener arguments.
        return new LivePreviewWindowController(videoView, this, this);
    }

    /**
     * The camera close state and serial code from the broadcast are passed to startLivePreview; a
     * broadcast without extras is ignored.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug("",
                "!!********onReceive" + intent.getAction());
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (intent.getExtras() == null) {
                return;
            }
            boolean cameraCloseState = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sncode = intent.getStringExtra("sncode");
            ((PlaybackView) getPresenter()).startLivePreview(videoView, getHandler(), channelInfo,sncode,cameraCloseState);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the encrypt dialog before the superclass tears the fragment down.
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        // motionPresenter is null when initData returned early.
        if (motionPresenter != null) {
            motionPresenter.clearSubscriptions();
        }
        super.onDestroy();

    }

    /**
     * Message 12291 stops the stream and may retry it; 12292 hides the grid, disables the controls
     * and shows the privacy mode notice.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 12291:
                int index = msg.arg1;
                boolean broadcast = "RECEIVE_CAMERA_OPEN_NOTIFY".equals((String) msg.obj);
                // Both values are read before stopVideo runs; an obj of
                // "RECEIVE_CAMERA_OPEN_NOTIFY" blocks the retry.
                boolean retry = videoView.isWindowPlayable(index) && !broadcast;

                //停止流
                ((PlaybackView) getPresenter()).stopVideo(videoView);

                // retry the stream unless the camera-open broadcast caused the loss
                if (retry) {
                    onRefreshClick(index);
                }
                break;
            case 12292:
                areaView.setVisibility(View.GONE);
                motionDelete.setEnabled(false);
                motionEdit.setEnabled(false);
                showPrivacyModeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        ((PlaybackView) getPresenter()).setVideoMuted(videoView, false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops window 0 whenever the fragment pauses.
        videoView.stopWindow2(0);
        super.onPause();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Releases any previous video, then attaches the current channel; both infos are null when
        // initData returned early.
        super.onActivityCreated(savedInstanceState);
        ((PlaybackView) getPresenter()).releaseVideo();
        ((PlaybackView) getPresenter()).attachVideoView(channelInfo, deviceInfo, videoView);
    }

}
