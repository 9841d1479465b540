/*
 * Drives the cells of a PlayWindow for an Android activity: snapshots taken once or in timed
 * bursts, recordings started on external storage, eptz toggling, reconnecting the selected
 * channel, and switching each cell's overlay views. The constructor starts the play library and
 * registers for device login events, and release undoes that registration and detaches from the
 * window. Results go to a PlayerListener and a SnapshotListener, while UI work and messages go
 * through the Handler passed to setHandler, which must be set before reconnectWindow, release or
 * any send method is called. Burst snapshots share the snapshotPending flag, timer and timerTask
 * with a nested TimerTask that runs on the Timer's own thread.
 */
package com.mm.android.logic.play.control;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.mm.android.ralbera.R;
import lib.mobile.business.common.device.login.DeviceLoginListener;
import lib.mobile.business.common.device.login.DeviceLoginManager;
import lib.mobile.business.common.init.PlayInitializer;
import lib.mobile.business.record.RecordFileManager;
import lib.mobile.camera.Camera;
import lib.mobile.camera.CameraSource;
import lib.mobile.camera.ChannelCamera;
import lib.mobile.camera.FileCamera;
import lib.mobile.camera.RestartableCamera;
import lib.mobile.camera.UrlCamera;

import com.company.NetSDK.INetSDK;
import com.mm.Interface.IPlayWindow;
import com.mm.Interface.PlayerEventListener;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.logic.utility.SdCardUtils;
import com.mm.android.logic.utility.SnapshotListener;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginInfo;
import com.mm.ralbera.dhcommonlib.p2plogin.P2PLoginManager;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class PlayerManager implements PlayerEventListener, DeviceLoginListener {
    
    /**
     * Fires once a second during a snapshot burst and saves a snapshot on each tick until its
     * limit is reached, then cancels the shared timer and task and clears snapshotPending.
     */
    private class SnapshotTickTask extends TimerTask {
        int tickCount = 0;
        int tickLimit = 0;
        int windowIndex = 0;

        /**
         * Mode 1 allows 3 saves and mode 2 allows 5; any other mode leaves tickLimit at 0, so the
         * first run stops the burst without saving anything.
         */
        public SnapshotTickTask(int time, int window) {
            this.windowIndex = window;
            switch (time) {
                case 1:
                    this.tickLimit = 3;
                    break;
                case 2:
                    this.tickLimit = 5;
                    break;
                default:
                    return;
            }
        }

        /**
         * Example for mode 1: the runs at 0 s, 1 s and 2 s save a snapshot and raise tickCount to
         * 3, and the run at 3 s takes the stop path.
         */
        @Override
        public void run() {
            // While saving, the method returns before the last line, so snapshotPending stays true
            // for the whole burst and onCaptureRequest ignores new requests.
            if (PlayerManager.this.snapshotPending) {
                if (this.tickCount < this.tickLimit) {
                    PlayerManager.this.saveSnapshot(this.windowIndex);
                    this.tickCount++;
                    return;
                } else {
                    // The limit is reached, so both the task and the Timer are cancelled and their
                    // shared fields nulled; this lets startSnapshotTimer start a new burst later.
                    this.tickLimit = 0;
                    this.tickCount = 0;
                    if (PlayerManager.this.timerTask != null) {
                        PlayerManager.this.timerTask.cancel();
                        PlayerManager.this.timerTask = null;
                    }
                    if (PlayerManager.this.timer != null) {
                        PlayerManager.this.timer.cancel();
                        PlayerManager.this.timer = null;
                    }
                }
            } else {
                // snapshotPending was cleared elsewhere, for example by cancelTimer, so this tick
                // stops the burst without saving.
                this.tickLimit = 0;
                this.tickCount = 0;
                if (PlayerManager.this.timerTask != null) {
                    PlayerManager.this.timerTask.cancel();
                    PlayerManager.this.timerTask = null;
                }
                if (PlayerManager.this.timer != null) {
                    PlayerManager.this.timer.cancel();
                    PlayerManager.this.timer = null;
                }
            }
            PlayerManager.this.snapshotPending = false;
        }
    }

    /**
     * Keys for toolbarIndexes; the slot index of each is set by setToolbarImages.
     */
    public enum TOOLBAR_IMAGE {
        RECORD,
        EPTZ,
        TALK,
        SPEED
    }

    /**
     * Overlay modes handled by updateWindowState.
     */
    public enum WIN_STATES {
        NORMAL,
        PROGRESS,
        REFRESH,
        REPLAY,
        PLAYING,
        NONE,
        OFFLINE
    }

    protected Activity activity;
    private PlayerListener listener;
    protected PlayWindow playWindow;
    private SnapshotListener snapshotListener;
    protected boolean eptzOn = false;
    /**
     * Must be set through setHandler before reconnectWindow, release or any send method runs,
     * because none of them checks it for null.
     */
    protected Handler handler;
    /**
     * True from startSnapshotTimer until the burst ends or cancelTimer runs; while it is true,
     * onCaptureRequest ignores requests.
     */
    private boolean snapshotPending = false;
    /**
     * Maps each toolbar image to its position in the last setToolbarImages call.
     */
    private Map<TOOLBAR_IMAGE, Integer> toolbarIndexes = new HashMap();
    /**
     * timer and timerTask are non-null only while a burst is running; both are created together
     * and cleared together.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Checked and cleared by stopRecord; the field is protected so that subclasses can set it.
     */
    protected boolean pendingRecord = false;

    /**
     * Registration here is paired with removeListener in release.
     */
    protected PlayerManager(Activity activity) {
        this.activity = activity;
        PlayInitializer.getInstance().init();
        DeviceLoginManager.getInstance().addListener(this);
    }

    /**
     * Returns the stored Channel for a channel camera, looked up by the device serial and a
     * channel id that may be remapped.
     */
    public Channel getChannel(ChannelCamera camera) {
        int channelID = camera.channelId;
        int channelType = camera.channelType;
        // Channel types 7 and 10 are stored under negative ids, grouped by 4 and 16 channels
        if (channelType == 7) {
            // Example: channelId 5 becomes -(5/4 + 1) = -2, and ids 0 to 3 all become -1; for type
            // 10, id 20 becomes -(20/16 + 1) = -2.
            channelID = -((channelID / 4) + 1);
        } else if (channelType == 10) {
            channelID = -((channelID / 16) + 1);
        }
        return ChannelManager.getInstance().getChannel(camera.deviceInfo.deviceSn, channelID);
    }

    /**
     * Saves one snapshot of the given cell to the snapshot directory, reporting success to both
     * listeners and missing storage to the PlayerListener.
     */
    private void saveSnapshot(int windowIndex) {
        if (this.playWindow != null && this.playWindow.isWindowMuted(windowIndex)) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                Date date = new Date();
                // The file name is a 14-digit timestamp to the second followed by .jpg, so two
                // saves within the same second get the same name.
                String pictureName = PathUtils.getSnapshotDir() + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date) + ".jpg";
                // Only a return value of 1 counts as success; any other value returns without
                // telling either listener.
                if (this.playWindow.queryWindow(windowIndex, pictureName) == 1) {
                    if (this.snapshotListener != null) {
                        this.snapshotListener.onSnapshotTaken(0, 0);
                    }
                    if (this.listener != null) {
                        this.listener.onSnapshot(true, null);
                        return;
                    }
                    return;
                }
                return;
            }
            this.listener.onSnapshot(false, this.activity.getString(R.string.common_msg_no_sdcard));
        }
    }

    /**
     * Starts a burst only when the cell passes the isWindowMuted check and no task is already
     * scheduled, so repeated calls cannot stack timers.
     */
    private void startSnapshotTimer(int mode, int windowIndex) {
        if (this.playWindow != null && this.playWindow.isWindowMuted(windowIndex) && this.timerTask == null) {
            this.snapshotPending = true;
            this.timer = new Timer();
            this.timerTask = new SnapshotTickTask(mode, windowIndex);
            // The first run is immediate and later runs follow every 1000 ms on the Timer's
            // thread, not the UI thread.
            this.timer.scheduleAtFixedRate(this.timerTask, 0, 1000);
        }
    }

    /**
     * The PlayerEventListener callbacks with empty bodies ignore their events here; a subclass can
     * override them.
     */
    @Override
    public void onDownloadProgress(int windowIndex, int spendTime, int downloadTotalSize, int downloadedSize) {
    }

    @Override
    public void onSourceUpdated(int windowIndex, CameraSource source) {
    }

    @Override
    public void onSourceSwitched(int windowIndex, CameraSource oldSource, CameraSource newSource) {
    }

    /**
     * Like saveSnapshot, but writes through getWindowValue and returns the saved path instead of
     * calling onSnapshot on success; it returns an empty string on any failure, including a non-1
     * result.
     */
    public String captureSnapshot(int windowIndex) {
        if (this.playWindow != null && this.playWindow.isWindowMuted(windowIndex)) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                Date date = new Date();
                String pictureName = PathUtils.getSnapshotDir() + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date) + ".jpg";
                if (this.playWindow.getWindowValue(windowIndex, pictureName) == 1) {
                    if (this.snapshotListener != null) {
                        this.snapshotListener.onSnapshotTaken(0, 0);
                    }
                    return pictureName;
                }
            } else {
                this.listener.onSnapshot(false, this.activity.getString(R.string.common_msg_no_sdcard));
            }
        }
        return "";
    }

    /**
     * Clearing snapshotPending first means that a tick already queued takes the stop path instead
     * of saving, and cancelling both objects ends the burst at once.
     */
    public void cancelTimer() {
        this.snapshotPending = false;
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Does nothing when no play window is attached.
     */
    public void clearWindow(int windowIndex) {
        if (this.playWindow != null) {
            this.playWindow.getWindowMode(windowIndex);
        }
    }

    /**
     * Returns true only when the cell passes isWindowMuted, storage is mounted and queryWindow
     * returns 1 for filePath; tips decides whether the listener hears about a failure. playWindow
     * must be non-null.
     */
    public boolean ensureStorage(int windowIndex, String filePath, boolean tips) {
        if (this.playWindow.isWindowMuted(windowIndex)) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                if (tips && this.listener != null) {
                    this.listener.onSnapshot(false, this.activity.getString(R.string.common_msg_no_sdcard));
                }
            } else if (this.playWindow.queryWindow(windowIndex, filePath) == 1) {
                return true;
            } else {
                if (tips && this.listener != null) {
                    this.listener.onSnapshot(false, this.activity.getString(R.string.common_msg_sdcard_full));
                }
            }
        }
        return false;
    }

    /**
     * Returns null for an empty cell or a FileCamera; any other camera is treated as a
     * ChannelCamera.
     */
    public Channel getChannelAt(int windowIndex) {
        Camera camera = this.playWindow.getCamera(windowIndex);
        if (camera == null) {
            return null;
        }
        if (camera instanceof FileCamera) {
            return null;
        }
        return getChannel((ChannelCamera) camera);
    }

    /**
     * The camera is cast straight to ChannelCamera, so the cell is expected to hold a channel
     * camera or nothing.
     */
    public Device getDeviceAt(int windowIndex) {
        ChannelCamera camera = (ChannelCamera) this.playWindow.getCamera(windowIndex);
        return (camera == null || camera.deviceInfo == null) ? null : DeviceManager.getInstance().getDevice(camera.deviceInfo.deviceSn);
    }

    /**
     * Returns 0 for an image that was never registered, which reads the same as the first
     * registered slot.
     */
    public int getToolbarIndex(TOOLBAR_IMAGE image) {
        if (this.toolbarIndexes == null || !this.toolbarIndexes.containsKey(image)) {
            return 0;
        }
        return ((Integer) this.toolbarIndexes.get(image)).intValue();
    }

    public boolean isSelectedWindowPlaying() {
        return this.playWindow.isWindowMuted(this.playWindow.getSelectedWindowIndex());
    }

    /**
     * A positive value starts a burst (1 gives 3 shots, 2 gives 5, other values stop on the first
     * tick); zero or a negative value saves once. Both are ignored while a burst is pending.
     */
    public void onCaptureRequest(int value, int selectedWindowIndex) {
        if (!this.snapshotPending) {
            if (value > 0) {
                startSnapshotTimer(value, selectedWindowIndex);
            } else {
                saveSnapshot(selectedWindowIndex);
            }
        }
    }

    /**
     * Both branches set the cell to PLAYING; when eptz is on and this is the selected cell,
     * getWindowQuality is called on it first.
     */
    public void onPlaying(int windowIndex, String webServerUrl) {
        if (this.playWindow != null) {
            if (!this.eptzOn || windowIndex != this.playWindow.getSelectedWindowIndex()) {
                updateWindowState(WIN_STATES.PLAYING, windowIndex, webServerUrl);
            } else {
                this.playWindow.getWindowQuality(windowIndex);
                updateWindowState(WIN_STATES.PLAYING, windowIndex, webServerUrl);
            }
        }
    }

    /**
     * Returns -1 when there is no window, no mounted storage or no free space; otherwise it
     * returns playUrl's code, where 1 means the recording started.
     */
    public int startRecord(int windowIndex, String deviceId) {
        if (this.playWindow == null) {
            return -1;
        }
        if (!SdCardUtils.isMounted()) {
            if (this.listener != null) {
                this.listener.onRecordStart(windowIndex, false, this.activity.getString(R.string.common_msg_no_sdcard));
            }
            return -1;
        } else if (SdCardUtils.hasFreeSpace()) {
            // createRecordPaths gives two paths: index 1 goes to queryWindow before index 0 is
            // passed to playUrl, and queryWindow's result is not checked.
            String[] result = RecordFileManager.getInstance().createRecordPaths(deviceId);
            this.playWindow.queryWindow(windowIndex, result[1]);
            long startTime = SdCardUtils.getStartTime();
            int retcode = this.playWindow.playUrl(windowIndex, result[0], 1, startTime);
            if (retcode == 1) {
                // On success, the RECORD toolbar slot from getToolbarIndex gets the Normal flash
                // mode.
                this.playWindow.canSetFlashMode(windowIndex, getToolbarIndex(TOOLBAR_IMAGE.RECORD), IPlayWindow.FlashMode.Normal);
                if (this.listener != null) {
                    this.listener.onRecordStart(windowIndex, true, "");
                    return retcode;
                }
                return retcode;
            } else if (this.listener == null) {
                return retcode;
            } else {
                // Any return code other than 1 is reported with the storage-full message.
                this.listener.onRecordStart(windowIndex, false, this.activity.getString(R.string.common_msg_sdcard_full));
                return retcode;
            }
        } else {
            if (this.listener != null) {
                this.listener.onRecordStart(windowIndex, false, this.activity.getString(R.string.common_msg_sdcard_full));
            }
            return -1;
        }
    }

    @Override
    public void onBadFile(int windowIndex) {
    }

    @Override
    public void onNetworkDisconnected(int windowIndex) {
    }

    @Override
    public void onPlayFinished(int windowIndex) {
    }

    @Override
    public void onReceiveData(int windowIndex, int data) {
    }

    /**
     * Reads the map directly, unlike getToolbarIndex, so RECORD must have been registered through
     * setToolbarImages before a recording stops.
     */
    @Override
    public void onRecordStop(int windowIndex, int type) {
        this.playWindow.canApplyFlashMode(windowIndex, ((Integer) this.toolbarIndexes.get(TOOLBAR_IMAGE.RECORD)).intValue(), IPlayWindow.FlashMode.Normal);
        if (this.listener != null) {
            this.listener.onRecordStop(windowIndex, type);
        }
    }

    /**
     * Runs the network work on a new thread and brackets it with two runnables posted to the
     * handler: one shows a progress dialog and one finishes on the UI thread. The activity must be
     * a BaseFragmentActivity.
     */
    public void reconnectWindow() {
        new Thread(new Runnable() {
            public void run() {
                // A local copy is taken so that the background steps keep working on this window
                // even if release nulls the field later; the posted runnables check the field
                // again.
                final PlayWindow window = PlayerManager.this.playWindow;
                if (window == null) {
                    return;
                }
                PlayerManager.this.handler.post(new Runnable() {
                    public void run() {
                        if (PlayerManager.this.playWindow == null) {
                            return;
                        }
                        ((BaseFragmentActivity) PlayerManager.this.activity).showProgressDialog(R.string.common_msg_connecting, false);
                    }
                });
                Camera window0_camera = window.getCamera(0);
                // Key frame and P2P reconnect are requested only when cell 0 holds neither a
                // RestartableCamera nor a UrlCamera, and only for the selected cell when it passes
                // isWindowMuted and has a known device.
                if (!((window0_camera instanceof RestartableCamera) || (window0_camera instanceof UrlCamera))) {
                    int selectedWindowIndex = window.getSelectedWindowIndex();
                    if (window.isWindowMuted(selectedWindowIndex)) {
                        ChannelCamera selectedCamera = (ChannelCamera) window.getCamera(selectedWindowIndex);
                        Device device = (selectedCamera == null || selectedCamera.deviceInfo == null) ? null : DeviceManager.getInstance().getDevice(selectedCamera.deviceInfo.deviceSn);
                        if (device != null) {
                            LoginInfo keyInfoInGW = DeviceLoginManager.getInstance().getLoginInfo(device);
                            ChannelCamera camera = (ChannelCamera) window.getCamera(window.getSelectedWindowIndex());
                            if (camera != null) {
                                INetSDK.MakeKeyFrame(keyInfoInGW.loginHandle, camera.channelId, 0);
                            }
                            // Reconnects by the device's database id as a string, not by its
                            // serial.
                            P2PLoginManager.getInstance().reconnect(String.valueOf(device.getId()));
                        }
                    }
                }
                PlayerManager.this.handler.post(new Runnable() {
                    public void run() {
                        if (PlayerManager.this.playWindow == null) {
                            return;
                        }
                        ((BaseFragmentActivity) PlayerManager.this.activity).dismissProgressDialog();
                        Camera window0_camera = PlayerManager.this.playWindow.getCamera(0);
                        if (window0_camera instanceof RestartableCamera) {
                            ((RestartableCamera) window0_camera).restart();
                        }
                        // Three outcomes: a selected cell that is not playing but passes
                        // isWindowMuted starts recording and stamps startTime; if no stamp exists
                        // or the stamp is at least 1000 ms old, cell 0 is started and the cell
                        // cleared; otherwise cell 0 is only started. For example, a stamp made 400
                        // ms ago takes the last branch.
                        int selectedWindowIndex = PlayerManager.this.playWindow.getSelectedWindowIndex();
                        if (!PlayerManager.this.playWindow.isWindowPlaying(selectedWindowIndex) && PlayerManager.this.playWindow.isWindowMuted(selectedWindowIndex)) {
                            ChannelCamera dhCamera = (ChannelCamera) PlayerManager.this.playWindow.getCamera(selectedWindowIndex);
                            // An empty device id is passed when the camera or its device info is
                            // missing.
                            PlayerManager.this.startRecord(selectedWindowIndex, (dhCamera == null || dhCamera.deviceInfo == null) ? "" : dhCamera.deviceInfo.deviceSn);
                            PlayerManager.this.playWindow.putExtra(selectedWindowIndex, "startTime", Long.valueOf(System.currentTimeMillis()));
                            PlayerManager.this.playWindow.stopWindow(0);
                        } else if (PlayerManager.this.playWindow.getExtra(selectedWindowIndex, "startTime") == null || System.currentTimeMillis() - ((Long) PlayerManager.this.playWindow.getExtra(selectedWindowIndex, "startTime")).longValue() >= 1000) {
                            PlayerManager.this.playWindow.startWindow(0);
                            PlayerManager.this.clearWindow(selectedWindowIndex);
                        } else {
                            PlayerManager.this.playWindow.startWindow(0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the refresh overlay and, when the cell has a camera, also calls the three window
     * getters on it.
     */
    public void refreshAndResetWindow(int windowIndex, String text) {
        if (this.playWindow != null) {
            updateWindowState(WIN_STATES.REFRESH, windowIndex, text);
            if (this.playWindow.getCamera(windowIndex) != null) {
                this.playWindow.getWindowFlagCompat(windowIndex);
                this.playWindow.getWindowMode(windowIndex);
                this.playWindow.getWindowLevel(windowIndex);
            }
        }
    }

    public void refreshWindow(int windowIndex, String text) {
        if (this.playWindow != null) {
            updateWindowState(WIN_STATES.REFRESH, windowIndex, text);
        }
    }

    /**
     * Listeners are dropped before clearWindows so that callbacks raised while windows clear reach
     * no one; the login listener added by the constructor is removed last.
     */
    protected void release() {
        this.listener = null;
        this.snapshotListener = null;
        if (this.playWindow != null) {
            this.playWindow.setPlayerEventListener(null);
            this.playWindow.setWindowListener(null);
            this.playWindow.clearWindows();
        }
        // Drops pending posts, including reconnectWindow's UI runnables. Any posted later return
        // early once playWindow is null.
        this.handler.removeCallbacksAndMessages(null);
        this.playWindow = null;
        DeviceLoginManager.getInstance().removeListener(this);
    }

    /**
     * Messages are sent through the handler, so they are handled on its thread, the same one the
     * reconnect runnables use.
     */
    protected void sendBundleMessage(int msgId, Bundle b) {
        Message message = this.handler.obtainMessage();
        message.what = msgId;
        message.setData(b);
        this.handler.sendMessage(message);
    }

    /**
     * The bundle carries messageId under "num" and text under "textName"; sendTextMessageWithId
     * adds "msgId" under the same keys.
     */
    protected void sendTextMessage(int messId, int messageId, String text) {
        Message message = this.handler.obtainMessage();
        message.what = messId;
        Bundle b = new Bundle();
        b.putInt("num", messageId);
        b.putString("textName", text);
        message.setData(b);
        this.handler.sendMessage(message);
    }

    protected void sendTextMessageWithId(int what, int preId, String text, int id) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        Bundle b = new Bundle();
        b.putInt("num", preId);
        b.putString("textName", text);
        b.putInt("msgId", id);
        message.setData(b);
        this.handler.sendMessage(message);
    }

    public void setEptzOn(boolean on) {
        this.eptzOn = on;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * playWindow must not be null. This manager becomes its player event listener.
     */
    public void setPlayWindow(PlayWindow playWindow) {
        this.playWindow = playWindow;
        this.playWindow.setPlayerEventListener(this);
    }

    public void setSnapshotListener(SnapshotListener listener) {
        this.snapshotListener = listener;
    }

    /**
     * Each image's index is its position in the arguments; a repeated image keeps its last
     * position, so (RECORD, TALK, RECORD) maps RECORD to 2 and TALK to 1.
     */
    public void setToolbarImages(TOOLBAR_IMAGE... images) {
        this.toolbarIndexes.clear();
        int i = 0;
        for (TOOLBAR_IMAGE resource : images) {
            this.toolbarIndexes.put(resource, Integer.valueOf(i));
            i++;
        }
    }

    /**
     * Stops every cell and then reloads the cells.
     */
    public void stopAll() {
        if (this.playWindow != null) {
            this.playWindow.stopAllWindows();
            this.playWindow.reloadCells();
        }
    }

    /**
     * Only acts when eptz is on; after stopping all windows it tells the listener the new state,
     * false. playWindow must be set.
     */
    public void stopEptz() {
        if (this.eptzOn) {
            this.playWindow.stopAllWindows();
            this.eptzOn = false;
            if (this.listener != null) {
                this.listener.onEptzChanged(this.eptzOn);
            }
        }
    }

    /**
     * Stops all windows and calls getWindowQuality on the given cell, but leaves eptzOn unchanged.
     */
    public void stopEptzWindow(int index) {
        if (this.eptzOn) {
            this.playWindow.stopAllWindows();
            this.playWindow.getWindowQuality(index);
        }
    }

    /**
     * Only acts when pendingRecord is set: it disables and restarts the selected cell, pauses it
     * when asked, then clears the flag and reports false. playWindow must be set.
     */
    public void stopRecord(boolean pauseOnStop) {
        int selectedWindow = this.playWindow.getSelectedWindowIndex();
        if (this.pendingRecord) {
            this.playWindow.disableWindow(selectedWindow);
            this.playWindow.startWindow(selectedWindow);
            if (pauseOnStop) {
                this.playWindow.onWindowPause(selectedWindow);
            }
            this.pendingRecord = false;
            if (this.listener != null) {
                this.listener.onPendingRecordChanged(this.pendingRecord);
            }
        }
    }

    /**
     * All windows are stopped in both directions; only when turning eptz on is getWindowQuality
     * called for the given cell. The listener always receives the new state.
     */
    public void toggleEptz(int windowIndex) {
        if (this.playWindow != null) {
            this.playWindow.stopAllWindows();
            if (this.eptzOn) {
                this.eptzOn = false;
            } else {
                this.eptzOn = true;
                this.playWindow.getWindowQuality(windowIndex);
            }
            if (this.listener != null) {
                this.listener.onEptzChanged(this.eptzOn);
            }
        }
    }

    /**
     * Does nothing when the cell has no controller. Each case hides the other overlays and shows
     * at most one (PLAYING and NONE show none). NORMAL, NONE and OFFLINE fall through to
     * refreshWindow at the end, while PROGRESS, REFRESH, REPLAY and PLAYING return early and skip
     * it.
     */
    public void updateWindowState(WIN_STATES mode, int windowIndex, String text) {
        if (this.playWindow.getWindowController(windowIndex) != null) {
            switch (mode) {
                case NORMAL:
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    this.playWindow.getWindowController(windowIndex).hideOfflineView();
                    this.playWindow.getWindowController(windowIndex).showNormalView();
                    if (text != null) {
                        this.playWindow.onWindowText(windowIndex, text);
                        break;
                    }
                    break;
                // Ignores text; it calls onWindowReady and then releaseWindow.
                case PROGRESS:
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideOfflineView();
                    this.playWindow.getWindowController(windowIndex).hideNormalView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    this.playWindow.getWindowController(windowIndex).showProgressView();
                    this.playWindow.onWindowReady(windowIndex);
                    this.playWindow.releaseWindow(windowIndex);
                    return;
                case REFRESH:
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideNormalView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    this.playWindow.getWindowController(windowIndex).hideOfflineView();
                    this.playWindow.getWindowController(windowIndex).showRefreshView();
                    if (text != null) {
                        this.playWindow.onWindowText(windowIndex, text);
                    }
                    return;
                // Ignores text and releases the cell without refreshing it.
                case REPLAY:
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideOfflineView();
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideNormalView();
                    this.playWindow.getWindowController(windowIndex).showReplayView();
                    this.playWindow.releaseWindow(windowIndex);
                    return;
                case PLAYING:
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideOfflineView();
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideNormalView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    if (text != null) {
                        this.playWindow.onWindowText(windowIndex, text);
                    }
                    this.playWindow.releaseWindow(windowIndex);
                    return;
                case NONE:
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideOfflineView();
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    this.playWindow.getWindowController(windowIndex).hideNormalView();
                    if (text != null) {
                        this.playWindow.onWindowText(windowIndex, text);
                        break;
                    }
                    break;
                case OFFLINE:
                    // Unlike the other cases, the offline view is shown before the remaining views
                    // are hidden.
                    this.playWindow.getWindowController(windowIndex).showOfflineView();
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    this.playWindow.getWindowController(windowIndex).hideNormalView();
                    if (text != null) {
                        this.playWindow.onWindowText(windowIndex, text);
                        break;
                    }
                    break;
                default:
                    this.playWindow.getWindowController(windowIndex).hideProgressView();
                    this.playWindow.getWindowController(windowIndex).hideRefreshView();
                    this.playWindow.getWindowController(windowIndex).hideReplayView();
                    this.playWindow.getWindowController(windowIndex).showNormalView();
                    if (text != null) {
                        this.playWindow.onWindowText(windowIndex, text);
                        break;
                    }
                    break;
            }
            // Reached only by the cases that break out of the switch.
            this.playWindow.refreshWindow(windowIndex);
        }
    }
}
