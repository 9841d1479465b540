/*
 * Shows live video from one channel of a device and lets the user edit a polygon detection region
 * for "human" or "car" detection on top of it. The arguments supply a channel uuid and a region
 * type. initData resolves the channel, device and channel list from caches, sizes a drawing area
 * from the screen width and builds a six-point default region. Region text fetched through
 * AiRegionPresenter arrives in setRegion, is scaled from a 0–8191 range to screen pixels and
 * handed to ChooseArea; getChannelInfoList scales edited points back for saving. Player callbacks
 * show the area and enable the reset, clear and save buttons when playback starts, and hide or
 * disable them on loading, disconnect or privacy mode.
 */
package com.mm.android.ralbera.devices.setting.view.playfragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.mm.android.ralbera.devices.setting.presenter.AiRegionPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceSettingView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.motionareaview.ChooseArea;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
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
import com.mm.android.mobilecommon.widget.ChoosePoint;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the view for both the playback presenter (VideoHost) and the region presenter
 * (DeviceSettingView), and as the password callback for the encrypted-video dialog, so most public
 * methods are invoked by those collaborators.
 */
@Deprecated
public class MediaRemindAIRegionFragment extends MediaPlayBaseFragment implements VideoEncryptInputDialog.PasswordCallback, VideoHost, DeviceSettingView {

    LinearLayout channelContainer;
    TextView channelSelectedText;
    TextView resetButton;
    TextView clearButton;
    TextView saveButton;

    private View rootView;
    private ChooseArea chooseArea;
    private RelativeLayout windowLayout;
    private Channel selectedChannel;

    /**
     * Created in initData only after the channel, region type and device all resolve; it stays
     * null otherwise, which is why onDestroy and initView check it. It is also the click listener
     * for the channel row and all three buttons.
     */
    private AiRegionPresenter motionAreaHelper;


    private String deviceSn;
    private Device device;
    private List<Channel> channelList;
    private int channelNum;
    /**
     * Drawing area size in pixels: the screen width minus padding on both sides, with a height of
     * four fifths of that width. The default points, parseRegionPoints and getChannelInfoList all
     * depend on it, so they must agree.
     */
    private int areaWidth;
    private int areaHeight;
    /**
     * Pixel offset of the drawing area from the top-left corner; it is added when mapping region
     * values to the screen and subtracted when mapping back.
     */
    private int edgePadding;

    /**
     * Null until the first setRegion call; onRefreshClick and onRecordStarted treat null as
     * "region not loaded yet" and request it again.
     */
    List<ChoosePoint> regionPoints;
    /**
     * Filled by initDefaultPoints and shown again after each successful save.
     */
    List<ChoosePoint> defaultPoints = new ArrayList<>();

    /**
     * Compared case-insensitively with "human" and "car" for the title and in setRegion; any other
     * value keeps the default title and yields an empty region.
     */
    private String regionType;
    protected UniDeviceInfo deviceInfo;
    private UniChannelInfo channelInfo;

    /**
     * Top edge of the window's visible display frame, measured once after layout and passed to
     * ChooseArea as a vertical offset.
     */
    private int windowTop;



    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new LivePreviewWindowController(videoView, this, this);
    }

    @Override
    protected IntentFilter createBroadCast() {
        // Only the camera close-state broadcast is registered; onReceive handles exactly this
        // action.
        IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    @Override
    protected void initData() {
        LogUtils.debug("32752 MediaRemindAIRegionFragment", " initData");
        // Each early return below leaves motionAreaHelper, the area size and the default points
        // unset, so the screen then has no region and its buttons get no click handler.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if(arguments.containsKey("channel_uuid")) {
            String channelId = arguments.getString("channel_uuid");
            try {
                // A lookup failure is only printed; channelInfo stays null and the null check
                // below ends initialization.
                channelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelId);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        if(arguments.containsKey("remindRegionPlayType")) {
            regionType = arguments.getString("remindRegionPlayType");
        }
        if(channelInfo == null || TextUtils.isEmpty(regionType)) {
            return ;
        }
        try {
            deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (deviceInfo == null) {
            return;
        }
        if(getActivity() == null) {
            return;
        }
        // Padding is 15dp converted to pixels for the current screen density.
        edgePadding = ViewUtils2.dp2px(getActivity() , 15f) ;
        deviceSn = deviceInfo.getSnCode();
        device = DeviceManager.getInstance().getDevice(deviceSn);
        // The cloud or local channel list is chosen by the device's platform type. The list is
        // used later to find a channel by number and to decide whether the channel picker applies.
        if(CommonHelper.isDevPlatform2(device)) {
            channelList = ChannelManager.getInstance().getCloudChannels(deviceSn);
        }else {
            channelList = ChannelManager.getInstance().getLocalChannels(deviceSn);
        }

        channelNum = 0;

        // Fixed-channel devices use the channel index from the arguments; others start on the
        // first listed channel. An empty list leaves selectedChannel null and channelNum 0.
        if(CommonHelper.isFixedChannel(device)) {
            channelNum = channelInfo.getIndex();
            selectedChannel = ChannelManager.getInstance().getChannel(deviceSn , channelNum);
        }else if(channelList.size()>0){
            selectedChannel = channelList.get(0);
            channelNum = selectedChannel.getNum();
        }
        motionAreaHelper = new AiRegionPresenter(this);

        // Example: a 1080-pixel-wide screen with 45-pixel padding gives areaWidth 990 and, by
        // integer math, areaHeight 990*4/5 = 792.
        areaWidth = getActivity().getResources().getDisplayMetrics().widthPixels  -  2*edgePadding;
        areaHeight =  areaWidth * 4/5;
        initDefaultPoints();
    }


    /**
     * Builds six points clockwise from the top-left: both top corners, the middle of the right
     * edge, both bottom corners, then the middle of the left edge, so the default region covers
     * the whole area. With the example sizes these are (45,45), (1035,45), (1035,441), (1035,837),
     * (45,837) and (45,441).
     */
    private void initDefaultPoints(){
        defaultPoints.add(new ChoosePoint(edgePadding  ,  edgePadding));
        defaultPoints.add(new ChoosePoint(edgePadding + areaWidth  ,  edgePadding));
        defaultPoints.add(new ChoosePoint(edgePadding + areaWidth  ,  edgePadding+areaHeight/2));
        defaultPoints.add(new ChoosePoint(edgePadding + areaWidth  ,  edgePadding+areaHeight));
        defaultPoints.add(new ChoosePoint(edgePadding  ,  edgePadding+areaHeight));
        defaultPoints.add(new ChoosePoint(edgePadding   ,  edgePadding+areaHeight/2));
    }

    @Override
    public View onInflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.device_settings_ai_area_settings, null);
    }

    @Override
    public void initViews(View view) {
        setupRootView(view);
    }

    @Override
    public LCVideoView createVideoView(View view) {
        return (LCVideoView) view.findViewById(R.id.video_view);
    }

    @Override
    public void initVideoView(LCVideoView view) {
        view.setNeedRefreshAllCellWindowLayout(false);
        ((PlaybackView) getPresenter()).initPlayer(view, this, true, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Releases any earlier video binding before attaching the channel and device loaded in
        // initData, so the view is bound only to the current channel.
        super.onActivityCreated(savedInstanceState);
        ((PlaybackView) getPresenter()).releaseVideo();
        ((PlaybackView) getPresenter()).attachVideoView(channelInfo, deviceInfo,videoView);
    }

    @Override
    public boolean isFinishing() {
        // Always reports not finishing, whatever the activity's real state.
        return false;
    }

    /**
     * 从通道选择界面返回时，取出channelNum，并重新选择通道
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203 is the request code passed to the channel list in openPage; any other result goes
        // straight to the base class.
        if(requestCode == 203) {
            if(resultCode == Activity.RESULT_OK && data!=null) {
                channelNum = data.getIntExtra("channelNum" ,0);
                // Fixed-channel devices look the channel up by number. Otherwise the list is
                // scanned: if several entries share the number the last one wins, and no match
                // keeps the previous selection.
                if(CommonHelper.isFixedChannel(device)) {
                    selectedChannel = ChannelManager.getInstance().getChannel(deviceSn , channelNum);
                }else {
                    for(int i = 0  ;  i<channelList.size()   ;  i++) {
                        if(channelList.get(i).getNum() == channelNum) {
                            selectedChannel = channelList.get(i);
                        }
                    }
                }
                // The channel uuid is rebuilt as serial, share type and channel number joined by
                // "$". Share type is 1 when the share state is 1 and 4 for any other state, so
                // serial S, share state 0, channel 2 gives "S$4$2". If the lookup throws, the
                // previous channelInfo is kept.
                int shareType =deviceInfo.getShareState() == 1 ? 1 : 4;
                String channelUuid = deviceInfo.getSnCode()+"$"+shareType+"$"+channelNum;
                try {
                    channelInfo  = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                // The label, region request, video binding and playback are all updated together,
                // and only when a channel was found.
                if(selectedChannel!=null) {
                    channelSelectedText.setText(selectedChannel.getName());
                    motionAreaHelper.requestRegion(regionType);
                    ((PlaybackView) getPresenter()).attachVideoView(channelInfo, deviceInfo ,videoView);
                    playSelectedChannel();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open password dialog and consumes the event; otherwise the base
        // class decides.
        if (MediaPlayUtils.isEncryptDialogShowing(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Dismisses any password dialog and clears the presenter's subscriptions so pending
        // results no longer reach this view.
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        if(motionAreaHelper != null) {
            motionAreaHelper.clearSubscriptions();
        }
        super.onDestroy();
    }

    @Override
    protected void onReceive(Context context , Intent intent) {
        LogUtils.debug("" , "!!********onReceive" +intent.getAction());
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            // Without extras the close state and serial can't be read, so the broadcast is
            // ignored.
            if (intent.getExtras() == null)
                return;
            // Passes the new camera-closed state and the broadcast's serial to the presenter's
            // live preview for the current channel.
            boolean state = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sn = intent.getStringExtra("sncode");
            ((PlaybackView) getPresenter()).startLivePreview(videoView, getHandler(), channelInfo, sn, state);
        }
    }

    private void initView(View view) {
        LogUtils.debug("32752 MediaRemindAIRegionFragment" , " initView");
        getCommonTitle2().setVisibleBottom(View.GONE);
        channelContainer = (LinearLayout) view.findViewById(R.id.channel_selected_container);
        channelSelectedText = (TextView) view.findViewById(R.id.channel_selected);
        resetButton = (TextView) view.findViewById(R.id.motion_reset);
        saveButton = (TextView) view.findViewById(R.id.motion_save);
        clearButton = (TextView) view.findViewById(R.id.motion_clear);
        windowLayout = (RelativeLayout) view.findViewById(R.id.motion_window_layout);
        // Looked up from rootView, which setupRootView assigns before calling this method; calling
        // initView without that step would fail here.
        chooseArea = (ChooseArea) rootView.findViewById(R.id.choose_area);

        // If initData stopped early, motionAreaHelper is null and these calls clear the listeners
        // instead of setting them.
        channelContainer.setOnClickListener(motionAreaHelper);
        if(selectedChannel!=null) {
            channelSelectedText.setText(selectedChannel.getName());
            // With one channel or a fixed channel there is nothing to pick, matching the check in
            // openPage, so the label's compound drawables are removed.
            if(channelList.size() == 1 || CommonHelper.isFixedChannel(device)) {
                channelSelectedText.setCompoundDrawables(null, null, null, null);
            }
        }
        resetButton.setOnClickListener(motionAreaHelper);
        saveButton.setOnClickListener(motionAreaHelper);
        clearButton.setOnClickListener(motionAreaHelper);
        // The buttons start disabled and are enabled once playback reports it has started.
        setButtonsEnabled(false);

        // Replaces the center title set in bindTitle with the one for the region type.
        if("human".equalsIgnoreCase(regionType)) {
            getCommonTitle2().setTitleTextCenter(R.string.ai_people_smart_zone);
        }else if("car".equalsIgnoreCase(regionType)) {
            getCommonTitle2().setTitleTextCenter(R.string.ai_vehicle_smart_zone);
        }

        final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        // The listener removes itself on the first layout pass, using the method name available on
        // the running platform version, then records the visible frame's top edge.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                windowTop = r.top;
            }
        });
        // Region loading starts here; the result comes back through setRegion.
        if(motionAreaHelper != null) {
            motionAreaHelper.requestRegion(regionType);
        }
        LogUtils.debug("32752 MediaRemindAIRegionFragment" , " initData getAIMotionAreaAsync");
    }

    private void setupRootView(View view) {
        rootView = view;
        initView(view);
    }


    // 区域坐标以8191为满量程，换算成界面上的坐标
    private List<ChoosePoint> parseRegionPoints(String regionInfo) {
        // Newlines and spaces are removed first so each element splits cleanly on its comma.
        List<ChoosePoint> choosePointList = new ArrayList<>();
        regionInfo = regionInfo.replace("\n" ,  "");
        regionInfo = regionInfo.replace(" " ,  "");
        try {
            // Expects a JSON array of [x,y] pairs. getString on a nested pair yields its text
            // "[x,y]", and the brackets are stripped before splitting on the comma. Elements that
            // don't split into exactly two parts are skipped. Text that is not a JSON array,
            // including an empty string, yields an empty list.
            JSONArray jsonRegonArry=new JSONArray(regionInfo);
            for(int i=0;i<jsonRegonArry.length();i++){
                String pointInfo = jsonRegonArry.getString(i);
                if(pointInfo.endsWith("]")) {
                    pointInfo = pointInfo.replace("]" ,  "");
                }
                if(regionInfo.startsWith("[")) {
                    pointInfo = pointInfo.replace("[" , "");
                }
                String[] point = pointInfo.split(",");
                if(point.length==2){
                    float x , y;
                    // Each value is scaled from the 0–8191 range to the area and shifted by the
                    // padding; values above 8191 are clamped to the far edge. With the example
                    // sizes, x 4096 maps to 4096/8191*990+45 ≈ 540, and x 8191 maps to 1035.
                    if(Float.valueOf(point[0]) / 8191f * areaWidth > areaWidth) {
                        x = edgePadding + areaWidth;
                    }else {
                        x = Float.valueOf(point[0]) / 8191f * areaWidth + edgePadding;
                    }
                    if(Float.valueOf(point[1]) / 8191f * areaHeight>areaHeight) {
                        y = areaHeight + edgePadding;
                    }else {
                        y = Float.valueOf(point[1]) / 8191f * areaHeight + edgePadding;
                    }
                    LogUtils.debug("32752 parseRegionInfo" , "x->" +x  + " y->" +y);
                    ChoosePoint choosePoint = new ChoosePoint(x,y);
                    choosePointList.add(choosePoint);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return choosePointList;
    }

    /**
     * Removes every point from the drawing area.
     */
    @Override
    public void refreshView() {
        chooseArea.clearPoints();
    }

    /**
     * Picks the car or human region text from the response by type; any other type leaves the text
     * empty, which parses to no points. A fresh list is stored so regionPoints is no longer null.
     * The area is positioned against the video window, with windowTop as offset, before the points
     * are drawn.
     */
    @Override
    public void setRegion(String regionType ,  Region region) {
        LogUtils.debug("32752 MediaRemindAIRegionFragment" , " getAIMotionAreaAsync updateSectionByType");
        String regionInfo = "";
        if("car".equalsIgnoreCase(regionType)) {
            regionInfo = region.getCar();
        }else if("human".equalsIgnoreCase(regionType)) {
            regionInfo = region.getHuman();
        }
        regionPoints = new ArrayList<>();
        regionPoints.addAll(parseRegionPoints(regionInfo));
        chooseArea.setBottomViewWithOffset(windowLayout , windowTop);
        chooseArea.setRegion(regionPoints);
    }

    @Override
    public void onSaveComplete() {
        // After a save succeeds, the area returns to the full-size default region, not the saved
        // one.
        chooseArea.setRegion(defaultPoints);
    }

    /**
     * Toggles all three buttons together and dims them to half opacity while disabled.
     */
    private void setButtonsEnabled(boolean isEnable) {
        resetButton.setEnabled(isEnable);
        clearButton.setEnabled(isEnable);
        saveButton.setEnabled(isEnable);
        resetButton.setAlpha(isEnable ? 1.0f : 0.5f);
        clearButton.setAlpha(isEnable ? 1.0f : 0.5f);
        saveButton.setAlpha(isEnable ? 1.0f : 0.5f);

    }

    @Override
    public void onCommonTitleClick(int position) {
        // Ignores rapid repeated taps; only the left title item, position 0, closes the activity.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (0 == position) {
            getActivity().finish();
        }
    }

    private void playOrShowCover() {
        // Shows the default cover unless both infos are loaded and window 0 holds a channel
        // source, in which case the channel is bound to the view again.
        if(channelInfo == null || deviceInfo == null) {
            showDefaultCover();
            return;
        }
        PlayerSource playerSource = videoView.getWindowSource(getWindowIndex());
        if (playerSource == null) {
            showDefaultCover();
            return;
        }
        if (playerSource instanceof ChannelSource) {
            ((PlaybackView) getPresenter()).bindChannelView(channelInfo ,  deviceInfo ,  videoView);
        } else {
            showDefaultCover();
        }

    }

    /**
     * A single player window is used, always index 0; onPause stops the same index.
     */
    public int getWindowIndex() {
        return 0;
    }

    /**
     * Only mutes the video through the presenter; playSelectedChannel and onRefreshClick both
     * route through here.
     */
    @Override
    public void onStartPlayClick(int windowIndex) {
        ((PlaybackView) getPresenter()).setVideoMuted(videoView, true);
    }

    private void showDefaultCover() {
        coverView.setWindowCover(getWindowIndex(), R.drawable.play_module_common_defaultcover_big);
        coverView.showWindowCover(getWindowIndex());
    }

    @Override
    public void onLockClick(int windowIndex) {
        // Lock clicks install password handling with the stream flag false. Auth lock clicks let
        // the base class act first, then install it with the flag true.
        playWithCallback(this, windowIndex, false);
    }

    @Override
    public void onAuthLockClick(int windowIndex) {
        super.onAuthLockClick(windowIndex);
        playWithCallback(this, windowIndex, true);
    }

    /**
     * Starts live play of the current channel on the given window using the supplied password.
     */
    @Override
    public void onCloseClick(int windowIndex, String password) {
        ((PlaybackView) getPresenter()).startLivePlay(videoView, windowIndex, getHandler(), channelInfo, password);
    }

    private void playSelectedChannel() {
        // With no selected channel a toast is shown and nothing plays.
        if(selectedChannel == null) {
            toast(R.string.no_channel);
            return ;
        }
        onStartPlayClick(getWindowIndex());
    }

    /**
     * Replaces the presenter's player callback. A missing or wrong password both reopen the
     * encrypt dialog with the same callback, window and stream flag. Success clears
     * GeofenceEvent.pending, and a finished stream refreshes the layout.
     */
    public void playWithCallback(final VideoEncryptInputDialog.PasswordCallback callback, final int windowIndex, final boolean isRtsp) {
        ((PlaybackView) getPresenter()).setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlaySuccess() {
                GeofenceEvent.pending = false;
            }

            @Override
            public void onNetworkError() {
                showDeviceStatus(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onPlayFailed() {
                hideControls();
            }

            @Override
            public void onPlayFinished() {
                refreshLayout();
            }

            @Override
            public void onPasswordRequired() {
                MediaPlayUtils.showEncryptDialog(getHostActivity(), callback, windowIndex, isRtsp);
            }

            @Override
            public void onPasswordIncorrect() {
                MediaPlayUtils.showEncryptDialog(getHostActivity(), callback, windowIndex, isRtsp);
            }
        });
    }

    @Override
    public void onRefreshClick(int windowIndex) {
        // Refreshes channelInfo from the cache by its uuid. If the lookup throws or returns null,
        // nothing is played. The region is requested again only if it has not been loaded.
        UniChannelInfo cachedChannel;
        try {
            cachedChannel = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelInfo.getUuid());
        }catch (BusinessException e) {
            LogUtils.debug("32752 MediaRemindAIRegionFragment", "onReplayClick->"+e.errorDescription);
            cachedChannel = null;
        }
        if (cachedChannel == null) {
            return;
        }
        channelInfo = cachedChannel;
        onStartPlayClick(windowIndex);
        if(regionPoints == null) {
            motionAreaHelper.requestRegion(regionType);
        }
    }

    @Override
    public void onLoading(int windowIndex) {
        // While video loads, the drawing area is hidden and the buttons are disabled.
        chooseArea.setVisibility(View.GONE);
        setButtonsEnabled(false);
    }

    @Override
    public void onRecordStarted(int windowIndex) {
        PlayerSource ps = videoView.getWindowSource(windowIndex);
        // Marks the window playable and saves the channel source's device password under its
        // address; the casts require window content to be a ChannelSource. It then closes the
        // password dialog, enables editing and fetches a region that was not yet loaded.
        videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
        ServiceProviders.getDeviceProvider().saveDevicePassword(((ChannelSource) ps).getDeviceAddress(), ((ChannelSource) ps).getDevice().getPassword());
        MediaPlayUtils.dismissEncryptDialogInternal(getActivity(), windowIndex, true);
        chooseArea.setVisibility(View.VISIBLE);
        setButtonsEnabled(true);
        if(regionPoints == null) {
            motionAreaHelper.requestRegion(regionType);
        }
    }

    @Override
    public void onDisconnected(int windowIndex) {
        // Hides the area and disables editing when the stream drops.
        setButtonsEnabled(false);
        chooseArea.setVisibility(View.GONE);
    }

    @Override
    public void onConfirm(int windowIndex, String password) {
        // Records the unlock event, then starts playback with the entered password through the
        // presenter.
        ServiceProviders.getStatisticsProvider().reportEvent("common_input_password_unlock_video"
                , "common_input_password_unlock_video");
        ((PlaybackView) getPresenter()).startRecordPlayback(videoView, windowIndex, deviceInfo, channelInfo, password);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    /**
     * 隐藏转圈框
     */
    @Override
    public void hideProgressDialog() {
        dissmissProgressDialog();
    }

    /**
     * 提示隐私遮挡已开启
     */
    private void showPrivacyModeDialog() {
        // The single button's listener is empty, so the dialog only informs.
        LCAlertDialog.ButtonClickListener btnListener = new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int btnId, boolean isChecked) {
            }
        };
        DialogUtils.showSingleButtonDialog(getActivity(), btnListener, getString(R.string.privacy_mode_on), getString(R.string.play_module_operation_cancel_by_mask_tip), getString(R.string.common_confirm));
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Message 12291 reads the window's playability before stopping the video, then refreshes
        // only if it was playable and the message object is not "RECEIVE_CAMERA_OPEN_NOTIFY".
        // Message 12292 hides the area, disables editing and shows the privacy-mode dialog.
        if (msg.what == 12291) {
            boolean refreshClick = videoView.isWindowPlayable(msg.arg1) && (!"RECEIVE_CAMERA_OPEN_NOTIFY".equals((String) msg.obj));
            ((PlaybackView) getPresenter()).stopVideo(videoView);

            if (refreshClick) {
                onRefreshClick(msg.arg1);
            }
        }else if (msg.what == 12292){
            chooseArea.setVisibility(View.GONE);
            setButtonsEnabled(false);
            showPrivacyModeDialog();
        }
    }

    @Override
    public void onAudioToggled(int windowIndex, boolean isNetworkConnected) {
        // Stores the flag as the window's RTSP-auth-failed property, closes the progress dialog
        // and updates the password dialog's title with the same flag.
        videoView.setWindowBoolProperty(windowIndex, "lc.player.property.RTSP_AUTH_FAILED", isNetworkConnected);
        dissmissProgressDialog();
        MediaPlayUtils.updateEncryptDialogTitle(getActivity(), windowIndex, isNetworkConnected);
    }

    @Override
    public void onStatusChanged(int windowIndex, String value, int statusMessage) {
        // Any status change closes the progress dialog and that window's password dialog.
        dissmissProgressDialog();
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowIndex);
    }

    /**
     * Hands the given value to the presenter as the view's video source.
     */
    @Override
    public void onNetworkDisconnected(String value) {
      ((PlaybackView) getPresenter()).setVideoSource(videoView, value);
    }

    /**
     * Unmutes the video; the stream arguments are not used.
     */
    @Override
    public void onNetworkConnected(String selectStream, String defaultStream) {
        ((PlaybackView) getPresenter()).setVideoMuted(videoView, false);

    }

    @Override
    public void onDoubleClick(int windowIndex) {
        // A double click rebinds the channel or shows the default cover.
        playOrShowCover();
    }

    @Override
    public void onDragStart(int windowIndex, float dx, float dy) {

    }

    @Override
    public void openPage(Context context, int windowId) {
        // Only window 0 of a multi-channel device without a fixed channel opens the channel list;
        // its result returns to onActivityResult with request code 203.
        if(windowId == 0 && deviceInfo.isMultiDevice() && !CommonHelper.isFixedChannel(device)) {
            CommonHelper.gotoChannelList(getActivity() , deviceSn , 203);
        }
    }

    @Override
    public void viewFinish() {
    }

    @Override
    protected CommonTitle createCommonTitle(View v) {
        return (CommonTitle) v.findViewById(R.id.common_title);
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        // Sets the back icon and a generic title; initView replaces the title for human or car
        // regions.
        commonTitle.setVisibleRight(View.GONE);
        commonTitle.setTitleLeft(R.drawable.nav_icon_back);
        commonTitle.setTitleCenter(R.string.device_settings_motion_detect);
        commonTitle.setVisibleBottom(View.GONE);
        super.bindTitle(commonTitle);
    }

    /**
     * Unmutes the video before the base class resumes.
     */
    @Override
    public void onResume() {
        ((PlaybackView) getPresenter()).setVideoMuted(videoView, false);
        super.onResume();
    }


    @Override
    public void onPause() {
        // Stops the single player window when leaving the screen.
        videoView.stopWindow2(0);
        super.onPause();
    }

    @Override
    public List<ChoosePoint> getChannelInfoList() {
        // Converts each drawn point back to the 0–8191 range by removing the padding and dividing
        // by the area size, reversing parseRegionPoints; the example pixel 540 returns to about
        // 4096. New points are built, so the area's own points are not changed.
        List<ChoosePoint>  channelInfoList = new ArrayList<>();
        for(ChoosePoint point : chooseArea.getPointList()) {
            channelInfoList.add(new ChoosePoint((point.getX()-edgePadding) / areaWidth * 8191f  , (point.getY()-edgePadding) / areaHeight * 8191f));
        }
        return channelInfoList;
    }

    @Override
    public String getDeviceSN() {
        return deviceSn;
    }

    @Override
    public String getDetectionType() {
        // The region type, "human" or "car".
        return regionType;
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(R.layout.common_progress_dialog_layout);
    }

    @Override
    public void showCancelableProgress(@Deprecated int resId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The message id is ignored; the standard progress layout is shown with the given cancel
        // behavior.
        showProgressDialog(R.layout.common_progress_dialog_layout);
        setProgressDialogCancelable(cancelable);
        setProgressDialogCancelListener(cancelListener);
    }

    @Override
    public void showToast(int msgId, int code) {
        // Returns if the fragment is detached; otherwise it posts to the UI thread so it can be
        // called from any thread. The text is the message followed by the code in parentheses,
        // such as "Failed(5)".
        if (!isAdded()) {
            return ;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() { toast(getString(msgId) + "(" + code + ")");
            }
        });
    }

    @Override
    public void showToast(String info) {
        if (!isAdded()) {
            return ;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() { toast(info);
            }
        });
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        // The cover view doubles as the player's item adapter.
        return getCoverView();
    }

    @Override
    public BasePlayPresenter createPresenter() {
        // Playback is driven by a ChannelPlayPresenter that uses this fragment as its view.
        return new ChannelPlayPresenter(this);
    }

    @Override
    public List<ChoosePoint> getChannelList() {
        // Returns the drawing area's points in screen pixels, without the scaling that
        // getChannelInfoList applies.
        return chooseArea.getPointList();
    }

    @Override
    public int getChannelCount() {
        // Returns the selected channel's number, not the size of the channel list.
        return channelNum;
    }
}
