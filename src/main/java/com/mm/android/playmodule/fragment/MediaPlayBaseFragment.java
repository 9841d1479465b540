/*
 * Abstract base fragment for the playback screens. Subclasses supply the layout, title, video
 * view, cover adapter and presenter through abstract factory hooks, which onCreate and
 * onCreateView call in a fixed order. The handler built in onCreate is shared state. The sensor
 * listener posts orientation messages to it, showLoadingDialog posts its delayed dismiss message
 * to it, and it passes every message on to handlePlayMessage, so it must exist before any
 * orientation or dialog method runs. Player and cover callbacks default to no-ops, apart from
 * error-driven SDK re-login and retry toasts. Encrypt dialogs, snapshots, recording and the wake
 * lock go through shared helpers.
 */
package com.mm.android.playmodule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlaybackListener;
import com.lorreno.videoview.SdkBridge;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.command.StreamSource;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.coverview.CoverViewHolder;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.handler.ActivityHandler;
import com.mm.android.playmodule.j.PlaybackHost;
import com.mm.android.playmodule.j.PlaybackLifecycle;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.utils.MediaPlayStatisticsUtil;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.SoundEffectPlayer;
import com.mm.android.unifiedapimodule.commonApi.IUser;
import app.api.config.ServiceProviders;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaPlayBaseFragment extends BaseFragment implements CommonTitle.OnTitleClickListener, CoverViewHolder.CoverActionListener, PlaybackListener, PlaybackHost {
    /**
     * Lower edge of the portrait band: readings below 10 or above 350 degrees count as upright.
     */
    public static final int DEGREE_MARGIN = 10;
    /**
     * Handler message that closes the loading dialog, posted with a delay by showLoadingDialog.
     */
    public static final int MSG_DISMISS_LOADING = 257;
    /**
     * Used as the handler message code for sensor orientation changes, as the portrait value in
     * switchToPortrait, and as the last StreamSource argument when recording starts.
     */
    public static final int ORIENTATION_FLAG = 1;
    public static final int ORIENTATION_UNSET = -1;
    private static final String TAG = "Acme.MediaPlayBaseFragment";
    public static final float NORMAL_SPEED = 1.0f;
    /**
     * Notified with startPlayback on every registration and with onDestroy when the fragment is
     * destroyed; the presenter is registered here in onCreate.
     */
    private final ArrayList<PlaybackLifecycle> lifecycleListeners = new ArrayList<>();
    private CommonTitle commonTitle;
    private Handler handler;
    protected VideoGridAdapter coverView;
    protected boolean useAltDialogTheme = false;
    private boolean orientationLocked;
    private BasePlayPresenter presenter;
    private View rootView;
    protected SoundEffectPlayer loadingHelper;
    protected Dialog loadingDialog;
    private OrientationEventListener orientationListener;
    private boolean orientationSuppressed = false;
    protected LCVideoView videoView;
    private PowerManager.WakeLock wakeLock;
    /**
     * Last orientation set through switchToLandscape or switchToPortrait: 0 for landscape, 1 for
     * portrait, or -1 for none pending; requestOrientation reads and clears it when sensor events
     * arrive.
     */
    private int requestedOrientation = -1;

    /**
     * 将屏幕旋转角度 映射为屏幕旋转Tag
     *
     * @param rotation 角度
     * @return 屏幕旋转Tag
     */
    private static int mapDegreesToRotation(int rotation) {
        // ORIENTATION_UNKNOWN is -1, which would otherwise fall into the else branch below and be
        // read as portrait.
        if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return -1;
        }
        // Only narrow bands count, so a tilted phone keeps its current orientation. Examples: 95
        // gives reverse landscape, 180 gives reverse portrait, 270 gives landscape, 5 or 355 gives
        // portrait, and 45 or 120 falls through to -1.
        if (rotation >= DEGREE_MARGIN && rotation <= 350) {
            if (rotation < 100 && rotation > 80) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            if (rotation < 190 && rotation > 170) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            if (rotation < 280 && rotation > 260) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return -1;
    }

    /**
     * Each call runs startPlayback on every registered listener, not just the new one, and null
     * entries are skipped. A second registration therefore restarts the first listener too.
     */
    public void addLifecycleListener(PlaybackLifecycle listener) {
        lifecycleListeners.add(listener);
        for (PlaybackLifecycle lis : lifecycleListeners) {
            if (null != lis) {
                lis.startPlayback();
            }
        }
    }

    protected abstract View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setupPlayer(LCVideoView videoView);

    protected abstract LCVideoView createVideoView(View view);

    protected abstract void initViews(View v);

    protected abstract CommonTitle createCommonTitle(View view);

    protected abstract void handlePlayMessage(Message msg);

    protected abstract VideoGridAdapter createCoverView(LCVideoView videoView);

    protected abstract BasePlayPresenter createPresenter();

    protected abstract void onNetworkConnected(String networkName, String networkType);

    protected abstract void onNetworkDisconnected(String networkName);

    protected void bindTitle(CommonTitle title) {
        if (title != null) {
            title.setOnTitleClickListener(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Calls that come from the sensor pass isFromMessage=false, and the switch methods pass true.
     * An explicit switch is stored in requestedOrientation. The next sensor call clears it and, if
     * it was portrait (1), drops a sensor reading of 0 or 1 instead of applying it. Example:
     * switchToPortrait stores 1; a sensor reading of 0 then clears the pending value and returns,
     * so the forced portrait stays.
     */
    protected void requestOrientation(int orientation, boolean isFromMessage) {
        if (!isFragmentActive()) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if(isOrientationLocked()) {
            return;
        }
        if (!isFromMessage) {
            int requested = this.requestedOrientation;
            if (requested != 0) {
                if (requested == 1) {
                    if (orientation == 0) {
                        this.requestedOrientation = -1;
                        return;
                    } else if (orientation == 1) {
                        this.requestedOrientation = -1;
                        return;
                    } else {
                        this.requestedOrientation = -1;
                    }
                }
            } else {
                this.requestedOrientation = -1;
            }
        } else {
            this.requestedOrientation = orientation;
        }
        // Any exception from setRequestedOrientation is swallowed, so a failed request leaves the
        // orientation unchanged.
        try {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(orientation);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPauseOrResume(int index) {
    }

    @Override
    public void onSelected(int index) {
    }

    @Override
    public void onStartPlayClick(int index) {
    }

    @Override
    public boolean onInterceptTouch(int index, int motionEvent) {
        return false;
    }

    @Override
    public void onScaleChanged(int index, float scale) {
    }

    @Override
    public void onScrolled(int index, float deltaX, float deltaY) {
    }

    @Override
    public void onDragStart(int index, float x, float y) {
    }

    @Override
    public void onTranslated(int index, float deltaX, float deltaY) {
    }

    @Override
    public void onDragEnd(int index) {
    }

    @Override
    public void onCheckPreviewClick(int index) {
    }

    @Override
    public void onSnapshotTaken(int index) {
    }

    @Override
    public void onRecordStarted(int index) {
    }

    @Override
    public void onFullScreenChanged(int index, boolean entering) {
    }

    @Override
    public void onAudioToggled(int index, boolean enabled) {
    }

    @Override
    public void onPlayerSeekStart(int index) {
    }

    @Override
    public void onWindowDragEnded(int index) {
    }

    @Override
    public void onPlayerStopped(int index) {
    }

    @Override
    public void onEventDispatched(EventID eventID, int winId, int errorCode, Object obj) {
        // Only the player-error event with code 99 is handled, and its payload must be a String or
        // the cast throws. A recognized error code goes to the auth-error notifier. A message of
        // "-2" re-initializes SDK login off the main thread.
        if(eventID == EventID.PLAYER_ERROR_CALL_BACK && errorCode == 99) {
            String errorMsg = (String) obj;
            if (ErrorCodeUtils.isKnownErrorCode(errorMsg)) {
                AppEventUtils.notifyAuthErrorMessage(ServiceProviders.getAppProvider().getAppContext(), errorMsg);
                return;
            }
            if(TextUtils.equals(errorMsg, "-2")) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ServerInfo> list = ServiceProviders.getP2pProvider().getServerList();
                        IUser user = ServiceProviders.getUserProvider();
                        SdkBridge.LoginHelper.setClientId2(user.getSessionId());
                        String p2pIp = "", pssIp = "";
                        int sn = 0,psPort = 0;
                        if(null != list){
                            // If several entries share a type, the last "p2p" and the last "pss"
                            // entry win. A null list or a missing type leaves the empty IP and
                            // port 0.
                            for(ServerInfo info : list){
                                if(info.getType().equals("p2p")){
                                    p2pIp = info.getIp();
                                    sn = info.getPort();
                                } else if(info.getType().equals("pss")){
                                    pssIp = info.getIp();
                                    psPort = info.getPort();
                                }
                            }
                        }
                        String nickName = user.getNickname();
                        // In app mode 0 a "token/" prefix is removed and a fixed path prefix is
                        // put in front; for example "token/abc" becomes that prefix plus "abc".
                        // Other modes go through convertUserName. The REST init below still
                        // receives the unmodified nickname.
                        if(ServiceProviders.getAppProvider().getAppMode() == 0){
                            if(nickName.startsWith("token/")){
                                nickName = nickName.replace("token/", "");
                                nickName = "LeChange\\Base\\phone\\lcbaseapp\\" + nickName;
                            }
                        } else {
                            nickName = ServiceProviders.getAppProvider().convertUserName(nickName);
                        }
                        LCSDK_Login.getInstance().init(p2pIp, sn, pssIp, psPort, nickName , user.getUserPhone(), false);
                        SdkBridge.RestApiHelper.initRestApi(ServiceProviders.getAppProvider().getRestApiDomain(), user.getNickname(), user.getUserPhone());
                    }
                });
            }
        }
    }

    @Override
    public void onRefreshClick(int index) {
    }

    @Override
    public void onAuthLockClick(int index) {
    }

    @Override
    public void onPageChanged(int playerId, int page, int total, PageChange change) {
    }

    @Override
    public void onPageSwitched(int playerId, int page, int total, PageChange change) {
    }

    @Override
    public void onConnected(int index) {
    }

    @Override
    public void onReconnecting(int index) {
    }

    /**
     * The player retries the selected window's stream on its own; the user is told so.
     */
    @Override
    public void onRetry(int index) {
        if (videoView == null || index != videoView.getSelectedWinID()) {
            return;
        }
        toast(R.string.play_retry_tip);
    }

    @Override
    public void onDisconnected(int index) {
    }

    @Override
    public void onStatusChanged(int index, String message, int code) {
    }

    @Override
    public void onFrameDecoded(int index) {
    }

    @Override
    public void onBadFile(int index) {
    }

    @Override
    public void onPlayFinished(int index) {
    }

    @Override
    public void onPlayerTime(int index, long timestamp) {
    }

    @Override
    public void onFileTime(int index, long startTime, long endTime) {
    }

    @Override
    public void onCaptureStart(int index) {
    }

    @Override
    public void onWindowFocused(int index) {
    }

    public void onSnapshotTakenCommon(int index) {
    }

    @Override
    public void onBufferStart(int index) {
    }

    @Override
    public void onBufferEnd(int index) {
    }

    @Override
    public void onSpeedChanged(int index, float speed) {
    }

    @Override
    public void onVolumeChanged(int index, float volume) {
    }

    @Override
    public void onReceiveData(int index, int bytesReceived) {
    }

    public void onRecordStopped(int index) {
    }

    @Override
    public void onWindowOpened(int index) {
    }

    @Override
    public void onWindowClosed(int index) {
    }

    public void onStreamStarted(int index) {
    }

    @Override
    public void onLoading(int index) {
    }

    public void onLoadingFinished(int index) {
    }

    @Override
    public void onLongPress(int index) {
    }

    @Override
    public void onDoubleClick(int index) {
    }

    @Override
    public void onPtzDirectionStart(int index, Direction direction) {
    }

    @Override
    public void onPtzDirectionChanged(int index, Direction direction) {
    }

    @Override
    public void onPtzDirectionEnd(int index, Direction direction) {
    }

    @Override
    public void onWindowSizeChanged(int index, int width, int height) {
    }

    @Override
    public void onZoomTypeChanged(int index, ZoomType type) {
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Fast repeated taps and a detached fragment are ignored; only the left title button acts,
        // and it closes the host activity.
        if (ViewUtils2.isFastDoubleClick() || getActivity() == null) {
            return;
        }
        if (position == CommonTitle.ID_LEFT) {
            getActivity().finish();
        }
    }

    @Override
    public void setControlsVisible(int winId) {
        // Goes through setChannelSelected with isSelected=false, so the same fragment-active check
        // and encrypt-dialog helper apply.
        setChannelSelected(winId, false);
    }

    @Override
    public void setChannelSelected(int winId, boolean isSelected) {
        if (!isFragmentActive()) {
            return;
        }
        MediaPlayUtils.dismissEncryptDialogInternal(getActivity(), winId, isSelected);
    }

    @Override
    public void setChannelEnabled(int winId, boolean isEnabled) {
        // Always shows the fixed channel message, passing isEnabled through as the dialog's
        // isEncrypted flag.
        showChannelMessage(winId, ResProvider.INSTANCE.getString(R.string.play_channel_message), isEnabled);
    }

    @Override
    public void onChannelChanged(int winId) {
    }

    @Override
    public void clearControls() {
        // Passes -1 as the window id to the same helper that setControlsVisible uses.
        setChannelSelected(ORIENTATION_UNSET, false);
    }

    @Override
    public void showDeviceStatus(int winId) {
        toast(winId);
    }

    @Override
    public void showTitle(String message) {
        toast(message);
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // Shows nothing; it dismisses every visible dialog fragment the host tracks. The host must
        // be a BaseFragmentActivity or the cast throws.
        List<BaseDialogFragment> fs = ((BaseFragmentActivity) getActivity()).getDialogFragments();
        if (fs != null) {
            for (BaseDialogFragment f : fs) {
                if (f.isVisible()) {
                    f.dismissAllowingStateLoss();
                }
            }
        }
    }

    protected String[] renameRecordFile(long recordStartTime, String path) {
        // Whole seconds since recording began, by integer division; for example a start 12,800 ms
        // earlier gives 12.
        int recordTime = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        LogUtils.debug("recordTime", "renameRecordFile: " + recordTime);
        String newFilePath = ServiceProviders.getAppProvider().getRenamedRecordPath(path, recordTime);
        String newFileName = ScopedStorageManager.Companion.getMappedFilePath(newFilePath);
        // Both the mapped scoped-storage copy and the plain path are renamed. The result is {new
        // plain path, new mapped path}, and it is returned even when path is null and nothing was
        // renamed.
        if (path != null) {
            MediaFileUtils.renameFile(ScopedStorageManager.Companion.getMappedFilePath(path), newFileName);
            MediaFileUtils.renameFile(path, newFilePath);
        }
        return new String[]{newFilePath, newFileName};
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    /**
     * Set orientationLocked value
     *
     * @param orientationLocked boolean
     */
    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    private void disableOrientationListener() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
            // Cleared so that the next enableOrientationListener builds a fresh listener.
            this.orientationListener = null;
        }
    }

    private void enableOrientationListener() {
        // Needs the handler from onCreate, because sensor readings are posted to it as
        // ORIENTATION_FLAG messages. If the device cannot detect orientation, the listener is kept
        // but stays disabled.
        this.orientationListener = new HandlerOrientationListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL, this.handler);
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        } else {
            this.orientationListener.disable();
        }
    }

    /**
     * When set, refreshLayout and hideControls leave the orientation listener alone;
     * clearOrientationSuppression lifts it.
     */
    private boolean isOrientationSuppressed() {
        return this.orientationSuppressed;
    }

    void clearOrientationSuppression() {
        this.orientationSuppressed = false;
    }

    public void suppressOrientationListener() {
        this.orientationSuppressed = true;
    }

    private boolean checkStorageState() {
        String resultStr;
        // Free space is checked before the mount state. Both failures show a warning toast, and
        // true is returned only when there is enough space and storage is mounted.
        if (!StorageUtils.hasEnoughStorage()) {
            resultStr = getString(R.string.play_storage_space_not_enough);
        } else if (StorageUtils.isExternalStorageMounted()) {
            return true;
        } else {
            resultStr = getString(R.string.play_storage_unavailable);
        }
        toastWithImg(resultStr, R.drawable.play_toast_warning);
        return false;
    }

    protected void takeSnapshot(final String cameraName) {
        if (!checkStorageState()) {
            return;
        }
        // Uses the com.lorreno.videoview StreamSource, not the imported command StreamSource that
        // toggleRecording uses. The request targets the selected window, and videoView must
        // already exist from onCreateView.
        com.lorreno.videoview.StreamSource snapshotRequest = new com.lorreno.videoview.StreamSource(ServiceProviders.getAppProvider().getSnapshotFilePath(cameraName));
        videoView.setWindowCallback(videoView.getSelectedWinID(), snapshotRequest);
    }

    protected void toggleRecording(final String channelName) {
        String videoFilePath;
        String fileSize;
        // getRecordFilePaths must return at least two entries, because index 1 is read below.
        final int curWinId = videoView.getSelectedWinID();
        String[] fileNameAndPath = ServiceProviders.getAppProvider().getRecordFilePaths(channelName);
        // A window that is not paused starts recording: after the storage check it gets a
        // StreamSource and the record-path property. A paused window is stopped instead, and a
        // failed storage check does neither.
        if (!videoView.isWindowPaused(curWinId)) {
            if (checkStorageState()) {
                videoFilePath = fileNameAndPath[0];
                fileSize = fileNameAndPath[1];
                videoView.setWindowListener(curWinId, new StreamSource(videoFilePath, fileSize, ORIENTATION_FLAG));
                videoView.setWindowString(curWinId, "lc.player.property.PLAYER_RECORD_PATH", videoFilePath);
                return;
            }
            return;
        }
        videoView.stopWindow(curWinId);
    }

    public void switchToLandscape() {
        // Acts only from portrait; passing true records the request so that sensor events do not
        // immediately undo it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
        }
    }

    public void switchToPortrait() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // ORIENTATION_FLAG is 1, which equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            requestOrientation(ORIENTATION_FLAG, true);
        }
    }

    public void resetVideoView() {
        if (videoView != null) {
            videoView.releaseAllWindows();
        }
    }

    public CommonTitle getTitleView() {
        return commonTitle;
    }

    public View getRootView() {
        return rootView;
    }

    public LCVideoView getVideoView() {
        return videoView;
    }

    public VideoGridAdapter getCoverView() {
        return coverView;
    }

    public ItemAdapter getItemAdapter() {
        return getCoverView();
    }

    protected BasePlayPresenter getPresenter() {
        return presenter;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public VideoEncryptInputDialog getEncryptDialog() {
        return MediaPlayUtils.findEncryptInputDialog(getActivity());
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isControlsShown() {
        // True only while the fragment is attached and the encrypt input dialog is visible.
        return isFragmentActive() && MediaPlayUtils.isEncryptDialogVisible(getActivity());
    }

    @Override
    public void showEncryptDialog(VideoEncryptInputDialog.PasswordCallback callback, int winId, boolean isEncrypted, int encryptType) {
        if (!isFragmentActive()) {
            return;
        }
        MediaPlayUtils.showEncryptDialogAt(getActivity(), callback, winId, isEncrypted, encryptType);
    }

    @Override
    public void showChannelMessage(int winId, String message, boolean isEncrypted) {
        MediaPlayUtils.updateEncryptDialog(getActivity(), winId, message, isEncrypted);
    }

    @Override
    public void showPasswordPrompt(VideoEncryptInputDialog.PasswordCallback callback, int winId, boolean isEncrypted) {
        // Same as showEncryptDialog with encrypt type 0.
        showEncryptDialog(callback, winId, isEncrypted, 0);
    }

    @Override
    public void refreshLayout() {
        // Disables the sensor listener, so the screen stops following rotation until hideControls
        // re-enables it, unless suppression is on.
        if (isFragmentActive() && !isOrientationSuppressed()) {
            disableOrientationListener();
        }
    }

    @Override
    public void hideControls() {
        if (isFragmentActive() && !isOrientationSuppressed()){
            enableOrientationListener();
        }
    }

    public SoundEffectPlayer getLoadingHelper() {
        return this.loadingHelper;
    }

    @Override
    public boolean isFragmentActive() {
        // Needs both a host activity and the added state; callers use this to skip UI work during
        // teardown.
        if (getActivity() == null) {
            return false;
        }
        return isAdded();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedState) {
        // Built before super.onCreate, so the handler exists for everything that follows. Message
        // 1 carries a sensor orientation in arg1, and 257 dismisses the loading dialog. Every
        // message, including these two, then reaches handlePlayMessage, so subclasses see them as
        // well.
        this.handler = handler = new ActivityHandler(getActivity()) {
            @Override
            public void onHandleMessage(Message msg) {
                switch (msg.what) {
                    case MediaPlayBaseFragment.ORIENTATION_FLAG /*1*/:
                        MediaPlayBaseFragment.this.requestOrientation(msg.arg1, false);
                        break;
                    case MediaPlayBaseFragment.MSG_DISMISS_LOADING /*257*/:
                        if (MediaPlayBaseFragment.this.loadingDialog != null) {
                            MediaPlayBaseFragment.this.loadingDialog.dismiss();
                            break;
                        }
                        break;
                }
                MediaPlayBaseFragment.this.handlePlayMessage(msg);
            }
        };
        super.onCreate(savedState);
        // initData runs before createPresenter, so the presenter can rely on the data. Registering
        // it immediately calls startPlayback.
        initData();
        this.presenter = createPresenter();
        this.addLifecycleListener(this.presenter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Order matters: the cover adapter is built from the video view, setupPlayer runs after
        // both exist, and initViews comes last so subclasses can use all the created members.
        View view = onInflateView(inflater, container, savedState);
        this.rootView = view;
        this.commonTitle = createCommonTitle(view);
        bindTitle(this.commonTitle);
        this.videoView = createVideoView(view);
        this.coverView = createCoverView(this.videoView);
        setupPlayer(this.videoView);
        initViews(view);
        this.loadingHelper = new SoundEffectPlayer(getActivity());
        // The sound effect is loaded into slot 0.
        this.loadingHelper.loadSound(0, R.raw.play_sound_effect);
        this.setProgressDialogCancelable(false);
        return view;
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // A new lock is acquired on each resume and held without a timeout until onPause
            // releases it and clears the field.
            wakeLock = powerManager.newWakeLock(536870922, "Acme.MediaPlayBaseFragment");
            wakeLock.acquire();
        }
        super.onResume();
        ServiceProviders.getStatisticsProvider().onPageResume(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        super.onPause();
        ServiceProviders.getStatisticsProvider().onPagePause(getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(GeofenceEvent event) {
        // Runs on the main thread, and while the fragment is active or visible. Wi-Fi reconnection
        // always closes the alert dialog. onNetworkConnected runs only when the app is in the
        // foreground, and every disconnect is forwarded.
        if (this.isFragmentActive() || this.isVisible()) {
            if (event.isConnected) {
                if (TextUtils.equals(event.networkType, "WIFI")) {
                    DialogUtils.dismissAlertDialog(this.getActivity());
                }
                if(!ViewUtils2.isAppInForeground(ServiceProviders.getAppProvider().getAppContext())){
                    return;
                }
                this.onNetworkConnected(event.networkName, event.networkType);
            } else {
                this.onNetworkDisconnected(event.networkName);
            }
        }
    }

    @Override
    public void onDestroyView() {
        MediaPlayStatisticsUtil.logMessage("fragment_on_destroy_view_begin_time");
        // Same dialog sweep as showLoading, with the host activity allowed to be absent.
        List<BaseDialogFragment> fs = null;
        if (getActivity() != null) {
            fs = ((BaseFragmentActivity) getActivity()).getDialogFragments();
        }
        if (fs != null) {
            for (BaseDialogFragment f : fs) {
                if (f.isVisible()) {
                    f.dismissAllowingStateLoss();
                }
            }
        }
        disableOrientationListener();
        // videoView comes from onCreateView; the sensor listener is stopped first so no further
        // orientation requests reach the torn-down view.
        this.videoView.uninit();
        super.onDestroyView();
        MediaPlayStatisticsUtil.logMessage("fragment_on_destroy_view_end_time");
    }

    @Override
    public void onDestroy() {
        // Listeners receive onDestroy before the list is cleared at the end.
        Iterator<PlaybackLifecycle> it = this.lifecycleListeners.iterator();
        while (it.hasNext()) {
            PlaybackLifecycle l = it.next();
            if (null != l) {
                l.onDestroy();
            }
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (this.loadingHelper != null) {
            this.loadingHelper.release();
        }
        // Drops pending orientation and dismiss messages so none run after destruction.
        this.handler.removeCallbacksAndMessages(null);
        this.lifecycleListeners.clear();
        super.onDestroy();
    }

    protected void showLoadingDialogDefault() {
        // No mask, dismissed automatically after 500 ms.
        showLoadingDialog(false, 0.0f, 0, 500);
    }

    protected void showLoadingDialog(boolean isMask, float maskAlpha, int maskColor, long delayTime) {
        // Only one loading dialog is kept: a dialog already showing is closed before a new one is
        // built.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (getActivity() == null) {
            return;
        }
        if (useAltDialogTheme) {
            loadingDialog = new Dialog(getActivity(), R.style.play_loading_dialog_alt);
        } else {
            loadingDialog = new Dialog(getActivity(), R.style.play_loading_dialog);
        }
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.play_loading_dialog, null, false);
        if (isMask) {
            // maskColor is used as a color resource id, and maskAlpha applies to the whole content
            // view.
            view.setBackgroundColor(getResources().getColor(maskColor));
            view.setAlpha(maskAlpha);
        }
        loadingDialog.setContentView(view);

        Window dialogWindow = loadingDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.play_loading_dialog_animation);
        loadingDialog.show();
        // The dialog closes itself when the handler receives MSG_DISMISS_LOADING after delayTime
        // milliseconds.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, delayTime);
    }

    public void showBusinessError(BusinessException e) {
        final int type = e.errorCode;
        int id;
        // Error codes 4 and 5 get dedicated strings; any other code is shown through the shared
        // error-message lookup.
        switch (type) {
            case 4:
                id = R.string.play_business_error_4;
                break;
            case 5:
                id = R.string.play_business_error_5;
                break;
            default:
                toast(ErrorMessageUtils.getErrorMessage(e));
                return;
        }
        toast(id);
    }

    /**
     * Listens to screen orientation changes and posts them to the handler.
     */
    static class HandlerOrientationListener extends OrientationEventListener {
        /**
         * A weak reference, so the sensor listener does not keep the fragment's handler reachable.
         */
        private final WeakReference<Handler> handlerRef;
        private int lastOrientation = -1;

        public HandlerOrientationListener(Context context, int rate, Handler handler) {
            super(context, rate);
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            Handler handler = null;
            int landScap = mapDegreesToRotation(orientation);
            // Readings outside the bands (-1) and repeats of the last posted orientation are
            // ignored. Each new value replaces any pending message and is posted 200 ms later, so
            // quick swings are debounced. Example: 90 degrees then 270 degrees within 200 ms sends
            // only landscape.
            if (landScap != -1 && this.lastOrientation != landScap) {
                handler = handlerRef.get();
                if (null != handler) {
                    handler.removeMessages(1);
                    Message msg = handler.obtainMessage(1);
                    msg.arg1 = landScap;
                    handler.sendMessageDelayed(msg, 200);
                    // Updated only when the handler still exists, so after it is collected the
                    // same value would be tried again.
                    this.lastOrientation = landScap;
                }
            }
        }
    }
}
