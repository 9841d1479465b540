/*
 * Shows live video of one channel so the user can aim a pan-tilt camera and then save an AP
 * linkage for it. initData resolves the channel and its device from the caches and reads the AP
 * and linkage values from the fragment arguments; onActivityCreated hands the channel and device
 * to the presenter, which drives playback and reports back through the video host callbacks below.
 * The setting button and rudder are unlocked by onRecordStarted and locked again on loading or
 * disconnect, so PTZ moves and saving follow live video. Any PTZ command sets hasPtzChanges, which
 * makes both back paths ask before leaving; a successful save returns the linkage info to the
 * calling activity.
 */
package com.mm.android.ralbera.devices.setting.view.linkagevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.api.config.ServiceProviders;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.PlayPresenter;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;

@Deprecated
public class MediaLinkageVideoFragment extends MediaPlayBaseFragment implements View.OnClickListener, VideoEncryptInputDialog.PasswordCallback,VideoHost {
    /**
     * Linkage settings from the arguments, sent as they are by submitLinkage and returned to the
     * caller on success. Null when the argument is missing or initData stopped early, in which
     * case the setting button does nothing.
     */
    private LinkageInfo linkageInfo;
    private String apUuid;
    private String deviceSn;
    private String apName;
    private String linkDeviceName;
    private Button settingButton;
    /**
     * Channel being previewed, replaced by a fresh cache copy on refresh. Null if the argument or
     * cache lookup failed, which also leaves every later argument unread.
     */
    private UniChannelInfo channelInfo;
    protected UniDeviceInfo deviceInfo;
    /**
     * Device looked up again on double click and bound to the player source; once set, the
     * password dialog uses it instead of deviceInfo.
     */
    private UniDeviceInfo linkDeviceInfo;
    /**
     * Callback of the latest PTZ request; each new command cancels it before sending, so at most
     * one pending callback is tracked.
     */
    private MessageCallback ptzCallback;
    /**
     * Direction currently driven by a long move, or null while the rudder is idle.
     */
    private Direction lastDirection;
    private Rudder rudder;
    /**
     * Set by any PTZ command and never cleared here; the title back button and onBackPressed read
     * it to choose between the exit confirm dialog and finishing directly.
     */
    private boolean hasPtzChanges=false;


    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_linkage_video_layout, null);
    }

    @Override
    protected void initData() {
        // Each stage returns early on failure: no arguments, no cached channel, then no cached
        // device. Cache errors are printed and treated as a miss, so the AP values below are read
        // only when both the channel and its device resolve.
        Bundle bundle = getArguments();

        if(bundle == null){
            return;
        }

        if(bundle.containsKey("channel_uuid")){
            String channel_uuid = bundle.getString("channel_uuid");
            try {
                channelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channel_uuid);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }

        if(channelInfo == null){
            return;
        }

        try {
            deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if(deviceInfo == null){
            return;
        }

        // The remaining arguments are optional; a missing key leaves its field null.
        if(bundle.containsKey("ap_uuid")){
            apUuid = bundle.getString("ap_uuid");
        }

        if(bundle.containsKey("devSN")){
            deviceSn = bundle.getString("devSN");
        }

        if(bundle.containsKey("linkage_info")){
            linkageInfo = (LinkageInfo) bundle.getSerializable("linkage_info");
        }

        if(bundle.containsKey("ap_name")){
            apName = bundle.getString("ap_name");
        }

        if(bundle.containsKey("link_device_name")){
            linkDeviceName = bundle.getString("link_device_name");
        }
    }

    @Override
    protected CommonTitle createCommonTitle(View parent) {
        CommonTitle commonTitle = (CommonTitle) parent.findViewById(R.id.common_title);
        return commonTitle;
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        commonTitle.setTitleLeft(R.drawable.common_title_back);
        commonTitle.setTitleCenter(R.string.setting_linkage_view);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Only id 0, the left back icon set above, is handled; other title ids are
                // ignored.
                if (id==0){
                    if (hasPtzChanges){
                        showExitConfirm();
                    }else{
                        goBack();
                    }
                }
            }
        });
        super.bindTitle(commonTitle);
    }

    @Override
    public void initViews(View rootView) {
        bindViews(rootView);
    }
    private void bindViews(View root){
        settingButton = (Button) root.findViewById(R.id.setting_btn);
        // Both controls start disabled and are enabled by onRecordStarted once video is playing.
        settingButton.setEnabled(false);
        settingButton.setOnClickListener(this);

        rudder = (Rudder) root.findViewById(R.id.rudder);
        rudder.setControlEnabled(false);
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        return getItemAdapter();
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new LivePreviewWindowController(videoView, this, this);
    }

    @Override
    public void setupPlayer(LCVideoView videoView) {
        ((PlaybackView) getPresenter()).initVideoView(videoView,this,true,true);
    }

    @Override
    public void onRecordStarted(int id) {
        // Once the stream starts, the password held by the player source is saved for the device
        // address, the encrypt dialog for this window is dismissed, and the controls unlock.
        PlayerSource source = videoView.getPlayerSource(id);
        videoView.setProperty(id, "lc.player.property.CAN_PLAY", true);
        ServiceProviders.getDeviceProvider().saveDevicePassword(((ChannelSource) source).getDeviceAddress(),((ChannelSource)source).getDevice().getPassword());
        MediaPlayUtils.dismissEncryptDialogInternal(getActivity(), id, true);
        settingButton.setEnabled(true);
        rudder.setControlEnabled(true);
        if(!videoView.isWindowActive(id)){
            videoView.setWindowActive(id, true);
        }
    }

    @Override
    public void onLoading(int id) {
        settingButton.setEnabled(false);
        rudder.setControlEnabled(false);
    }

    @Override
    public void onNetworkDisconnected(String errorMessage){
        // Can arrive before the video view exists; the error and the stop both target the single
        // window 0.
        if(videoView == null){
            return;
        }
        coverView.showErrorMessage(getWindowIndex(),errorMessage);
        videoView.stopPlay(getWindowIndex());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Initialize runs before setPlayInfo, and both run before onResume calls startPlay in the
        // fragment lifecycle; channelInfo and deviceInfo may still be null here if initData
        // stopped early.
        super.onActivityCreated(savedInstanceState);
        ((PlaybackView)getPresenter()).initialize();
        ((PlaybackView)getPresenter()).setPlayInfo(channelInfo,deviceInfo,videoView);
        setupRudderListener();
        // Runs after the rudder view is bound; with no deviceInfo it returns and the layout's
        // default visibility stays.
        updateRudderVisibility();
    }

    @Override
    public BasePlayPresenter createPresenter() {
        return new PlayPresenter(this);
    }

    @Override
    public void onDoubleClick(int id) {
        updatePlayerState();
    }

    private void updatePlayerState() {

        // Only a ChannelSource in window 0 is handled. Example: an offline channel gets CAN_PLAY
        // false and the offline cover; an online channel the support check rejects gets the
        // unsupported cover; otherwise CAN_PLAY is true and the cover is reset.
        if(channelInfo == null){
            return;
        }
        PlayerSource source = videoView.getPlayerSource(getWindowIndex());
        if (source == null || !(source instanceof ChannelSource)) {
            return;
        }
        String backgroudImgURL = channelInfo.getBackgroudImgURL();
        // The device is fetched again from the cache rather than reusing deviceInfo; if that fails
        // the window is marked unplayable and the method stops before binding or setting a cover.
        try {
            linkDeviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if(linkDeviceInfo == null){
            videoView.setProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", false);
            ((LivePreviewWindowController)coverView).resetCover(getWindowIndex());
            return;
        }
        ((PlayPresenter)getPresenter()).bindDevice((ChannelSource)source,linkDeviceInfo);
        // A null or empty background URL falls back to the bundled default cover.
        if (TextUtils.isEmpty(backgroudImgURL)) {
            coverView.setCoverImage(getWindowIndex(), R.drawable.play_module_common_defaultcover_big);
        } else {
            coverView.setCoverImage(getWindowIndex(), backgroudImgURL);
        }

        if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
            videoView.setProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", false);
            ((LivePreviewWindowController) coverView).showOffline(getWindowIndex());
        } else if(MediaPlayFuncSupportUtils.isPlayUnsupported(channelInfo,linkDeviceInfo,source)){
            videoView.setProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", false);
            coverView.showUnsupported(getWindowIndex());
        } else {
            videoView.setProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", true);
            ((LivePreviewWindowController) coverView).resetCover(getWindowIndex());
        }
    }

    @Override
    public void onAuthLockClick(int index) {
        // Both lock paths open the presenter's password dialog with this fragment as callback;
        // they differ only in the boolean passed.
        super.onAuthLockClick(index);
        ((PlaybackView)getPresenter()).showPasswordDialog(this,index,true);
    }

    @Override
    public void onLockClick(int id) {
        ((PlaybackView)getPresenter()).showPasswordDialog(this,id,false);
    }

    @Override
    public void onConfirm(int id, String psw) {
        // The password is tried against linkDeviceInfo once a double click has loaded it,
        // otherwise against the device from initData.
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "common_input_password_unlock_video", "common_input_password_unlock_video");
        ((PlaybackView)getPresenter()).playWithPassword(videoView,id,linkDeviceInfo != null ? linkDeviceInfo : deviceInfo,channelInfo,psw);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void onAudioToggled(int id, boolean audioOpen) {
        // Stores the flag on the window, closes the progress dialog, updates the encrypt dialog
        // title and locks the setting button until onRecordStarted unlocks it again.
        videoView.setProperty(id, "lc.player.property.RTSP_AUTH_FAILED", audioOpen);
        dissmissProgressDialog();
        MediaPlayUtils.updateEncryptDialogTitle(getActivity(), id, audioOpen);
        settingButton.setEnabled(false);
    }

    @Override
    public void onRefreshClick(int id) {
        // Re-reads the channel by its uuid, so channelInfo must already be set. On a cache error
        // the failure is logged and nothing plays; a null result also keeps the old channel. Only
        // a found channel replaces the field before playback restarts.
        UniChannelInfo tmp = null;
        try {
            tmp = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelInfo.getUuid());
        } catch (BusinessException e) {
            LogUtils.log("32752", "medialinkageVideoFragment->"+e.errorDescription);
            return;
        }
        if(tmp == null){
            return;
        }
        channelInfo = tmp;
        onStartPlayClick(id);
    }

    @Override
    public void onNetworkConnected(String netLabel, String netValue) {
        ((PlaybackView)getPresenter()).startPlay(videoView,false,false);
    }

    @Override
    public void onDisconnected(int windowId) {
        // Locks the controls until onRecordStarted reports the stream again.
        settingButton.setEnabled(false);
        rudder.setControlEnabled(false);
    }

    @Override
    protected void handleMessage2(Message message) {}

    @Override
    public void onStatusChanged(int id, String description, int code) {
        dissmissProgressDialog();
        MediaPlayUtils.dismissEncryptDialogById(getActivity(),id);
    }

    @Override
    public void onDragStart(int id, float x, float y) {
    }

    @Override
    public void onDestroy() {

        // Closes any open encrypt dialog before the base class tears down.
        MediaPlayUtils.dismissEncryptDialog(getActivity());

        super.onDestroy();
    }

    public int getWindowIndex() {
        // One window only; every window-indexed call here targets index 0, and onPause stops index
        // 0 directly.
        return 0;
    }

    @Override
    public void onCloseClick(int id, String tag) {

    }

    @Override
    public void onStartPlayClick(int id) {
        ((PlaybackView)getPresenter()).startPlay(videoView,true,false);
    }

    @Override
    public void onPause() {
        // Playback stops before the base pause and is started again in onResume, so leaving and
        // returning restarts the stream.
        videoView.stopPlay(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        ((PlaybackView)getPresenter()).startPlay(videoView,false,false);
        super.onResume();
    }

    @Override
    public LCVideoView createVideoView(View view) {
        return (LCVideoView) view.findViewById(R.id.video_view);
    }

    @Override
    public boolean onBackPressed() {
        // The back key is consumed only while the encrypt dialog is visible: the dialog closes and
        // the fragment leaves, asking first if PTZ moved the camera. Otherwise the base class
        // decides.
        if (MediaPlayUtils.isEncryptDialogVisible(this.getActivity())){
            MediaPlayUtils.dismissEncryptDialog(this.getActivity());
            if (hasPtzChanges){
                showExitConfirm();
            }else{
                goBack();
            }
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn: {
                submitLinkage();
                break;
            }
        }
    }

    private void submitLinkage(){
        // Does nothing without linkage info, so the button is inert if that argument was missing.
        if (linkageInfo == null){
            return;
        }
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "F09_device_ap_linkage", "F09_device_ap_linkage");
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        // The progress dialog cannot be cancelled, so the user waits for the callback, which
        // closes it.
        setProgressDialogCancelable(false);
        ServiceProviders.getApProvider().setApLinkage(deviceSn, apUuid, linkageInfo, new MessageCallback() {
            @Override
            public void onMessage(Message message) {
                // The response can arrive after the fragment is gone; all UI work is skipped then,
                // including closing the progress dialog.
                if(!isFragmentActive()){
                    return;
                }
                dissmissProgressDialog();
                // what 1 carries a Boolean in obj. True returns the linkage info to the calling
                // activity with RESULT_OK and finishes it; false only closes the progress dialog,
                // with no toast.
                if (message.what == 1) {
                    boolean result = (boolean) message.obj;
                    if(result){
                        toast(R.string.ap_linkage_success);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("linkage_info",linkageInfo);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        return;
                    }
                }else{
                    LogUtils.log("TAG", "Error Code:"+String.valueOf(message.arg1));
                    // For the codes listed, the toast shows the message built from the
                    // BusinessException in obj; any other code shows the generic failure text.
                    switch (message.arg1){
                        case 11:
                        case 12:
                            toast(ErrorMessageUtils.getErrorMessage((BusinessException) message.obj));
                            break;
                        case 8003:
                        case 3009:
                            toast(ErrorMessageUtils.getErrorMessage((BusinessException) message.obj));
                            break;
                        default:
                            toast(R.string.ap_linkage_fail);
                            break;
                    }
                }

            }
        });
    }

    private void updateRudderVisibility(){
        if(deviceInfo==null){
            return;
        }
        // INVISIBLE rather than GONE, so the layout keeps the rudder's space on devices without
        // the PTZ or PT ability.
        rudder.setVisibility(deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ) || deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PT) ? View.VISIBLE : View.INVISIBLE);

    }

    private void setupRudderListener(){
        // Only direction events send commands; the press and release callbacks are empty.
        rudder.setRudderListener(new Rudder.RudderListener(){
            @Override
            public void onRudderPressed() {

            }

            @Override
            public void onDirectionChanged(Direction currentDirection) {
                // Example: dragging from Up to Left stops Up with a short command, stores Left and
                // starts a long Left move; letting go then stops Left and clears lastDirection. On
                // the first drag lastDirection is null, so that stop is sent with a null
                // direction.
                if (currentDirection == null && lastDirection != null) { // 松开手
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = null;
                } else if (currentDirection != lastDirection) {
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = currentDirection;
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Long, false);
                }
            }

            @Override
            public void onRudderReleased() {

            }

            @Override
            public void onDirectionSelected(Direction selectedDirection) {
                // A tap sends a single short move with no matching stop.
                sendPtzCommand(selectedDirection, PtzReqParams.Duration.Short, false);
            }

        });
    }

    private void sendPtzCommand(Direction direction, PtzReqParams.Duration duration, boolean isStop) {
        // Flagged before anything else, even when no channel is set and nothing is sent.
        hasPtzChanges=true;
        if (ptzCallback != null) {
            // Cancelling the previous callback leaves only the latest command's callback pending;
            // the new callback ignores its result.
            ptzCallback.cancel();
            ptzCallback = null;
        }
        ptzCallback = new MessageCallback() {
            @Override
            public void onMessage(Message message) {

            }
        };

        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A04_realPlay_PTZ", "A04_realPlay_PTZ");
        PtzReqParams params = new PtzReqParams(PtzReqParams.Operation.Move, MediaPlayUtils.toPtzDirection(direction));
        params.setDurationType(duration);
        // The operation given to the constructor is overwritten here: isStop picks Stop or Move,
        // after the duration type is set.
        params.setOperation(isStop ? PtzReqParams.Operation.Stop : PtzReqParams.Operation.Move);
        // Without a channel the command is dropped with no feedback.
        if (channelInfo != null) {
            ServiceProviders.getChannelProvider().controlPtz(channelInfo.getUuid(), params, ptzCallback);
        }
    }

    private void showExitConfirm(){
        // Cancel just closes the dialog; the exit button finishes the activity without saving the
        // linkage.
        LCAlertDialog dialog = new LCAlertDialog.Builder(getContext())
                .setMessage(R.string.device_manager_not_saved_tip)
                .setNegativeButton(R.string.mobile_common_cancel, null)
                .setPositiveButton(R.string.device_manager_exit, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                        goBack();
                    }
                })
                .create();
        dialog.show(this.getActivity().getSupportFragmentManager(),null);
    }

    private void goBack(){
        // Guards against the fragment being detached when the dialog button or back action fires.
        if (getActivity()!=null){
            getActivity().finish();
        }
    }
}
