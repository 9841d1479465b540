/*
 * Plays back one recorded clip, from a device or from the cloud, in the player view, and drives
 * the snapshot, save and share buttons, record deletion and local saving around it. initData reads
 * the record and channel from the fragment arguments. Button taps and toolbar taps are routed by
 * tag or tool type to takeSnapshot, downloadRecord and shareRecord. Starting playback goes through
 * a network check and may ask for a password before the window opens. togglePlayPause, onPause and
 * onResume share wasPlayingBeforePause to decide whether playback is resumed, restarted or left
 * alone. Saving passes through checkAndSaveRecord, which may show a mobile-data prompt, then
 * saveRecord, which either creates download tasks directly or hands DownloadRecordRunnable to
 * TaskExecutor.
 */
package com.mm.android.playmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.clouddownload.DownloadManager2;
import com.mm.android.playmodule.coverview.BaseWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.timeline.model.SelectedItem;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayStatisticsUtil;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import app.api.config.ServiceProviders;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaRecordPlaybackBaseFragment extends MediaPlaybackBaseFragment implements VideoEncryptInputDialog.PasswordCallback {
    public static final int REQUEST_CODE_DEFAULT = 0x11;

    /**
     * The record being played, deserialized from the "MediaPlayBackRecordItem" argument in
     * initData. It stays null when that key is absent, which is why hasRecord, saveRecord,
     * shareRecord and the other entry points check it before use.
     */
    protected RecordInfo recordInfo;
    /**
     * Read from the "CHANNEL_UUID" argument in initData; left null when the key is absent.
     */
    protected String channelUuid;
    // 为true时onResume不自动恢复播放
    private boolean wasPlayingBeforePause;
    /**
     * The tags that initViews2 gives these buttons (1, 2 and 4) are the keys onClick switches on,
     * so the two places must be changed together.
     */
    protected TextView snapshotButton, videoButton, shareButton;
    protected DownloadProgressBar downloadProgressBar;
    /**
     * Keyed by image URI. onLoadingComplete stores false, and isLoading is true only when the
     * stored value is exactly false, so a URI that has never completed reads as not loading.
     */
    protected HashMap<String, Boolean> loadingStates = new HashMap<>();

    @Override
    public void onPauseOrResume(int winId) {
        // Events from any window other than the selected one are ignored.
        if (winId != getSelectedWinIDValue()) {
            return;
        }
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C02_playBack_playOrPause", "C02_playBack_playOrPause");
        // A paused window is also stopped if the player reports it paused, and both toolbars
        // switch to their not-playing look with recording disabled.
        if (PlayState.PAUSE == videoView.getPlayState(winId)) {
            if (videoView.isWindowPaused(winId)) {
                videoView.stopWindow(winId);
            }
            videoButton.setEnabled(false);

            verticalPlaybackToolBar.setPlay(false);
            horizontalPlaybackToolBar.setRecordEnabled(false);

            horizontalPlaybackToolBar.setPlay(false);
        } else if (PlayState.PLAYING == videoView.getPlayState(winId)) {
            // The LiveData value may be null; Boolean.TRUE.equals treats null as false, so
            // recording stays disabled until the view model explicitly enables it.
            boolean recordEnable = Boolean.TRUE.equals(getVm().getRecordVideoEnable().getValue());
            verticalPlaybackToolBar.setPlay(true);
            snapshotButton.setEnabled(true);
            videoButton.setEnabled(recordEnable);

            horizontalPlaybackToolBar.setPlay(true);
            horizontalPlaybackToolBar.setRecordEnabled(recordEnable);
            horizontalPlaybackToolBar.setPictureEnabled(true);
        }
    }


    protected void startPlayback(int win) {
        // Always uses decode type 102, the same value resumePlayback assigns before refreshing a
        // window.
        startPlaybackWithNetworkCheck(win, 102);
    }

    @Override
    public void onLongPress(int winId) {
        // Compares against videoView.getSelectedWinID, not getSelectedWinIDValue as
        // onPauseOrResume does.
        if (winId != videoView.getSelectedWinID()) return;
        // If the player reports the window paused, the UI enters recording mode: progress bars
        // stop taking touches, the record button is selected, speed control is disabled and the
        // current time is stored on the window. The stored start time is read back by the else
        // branch.
        if (videoView.isWindowPaused(winId)) {
            horizontalPlaybackToolBar.setRecordProgressBarTouchable(false);
            verticalPlaybackToolBar.setRecordProgressBarTouchable(false);
            videoButton.setSelected(true);
            horizontalPlaybackToolBar.setRecord(1);
            getVm().getEnableSpeedControl().setValue(false);
            LogUtils.debug("record", "onRecordStateChanged: System.currentTimeMillis() == " + System.currentTimeMillis());
            videoView.setWindowSerializable(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", System.currentTimeMillis());
        } else {
            horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
            verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
            videoButton.setSelected(false);
            horizontalPlaybackToolBar.setRecord(0);
            getVm().getEnableSpeedControl().setValue(true);
            videoView.getWindowString(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            String mp4Path = videoView.getWindowString(winId, "lc.player.property.PLAYER_RECORD_PATH");
            // This reads back the value stored by the other branch. The start time and the mp4
            // path go to renameRecordFile, and element 1 of its result is the path handed to the
            // thumbnail loader.
            Long startTime = (Long) videoView.getWindowSerializable(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            LogUtils.debug("record", "onRecordStateChanged: System.currentTimeMillis() == " + startTime);
            showLoadingDialogDefault();
            // The position is 0x0B when the view reports ready, otherwise the window's position
            // from its id.
            int pos = videoView.isReady() ? 0x0B : videoView.getWindowPosByWinID(winId);
            String path[] = renameRecordFile(startTime, mp4Path);
            if (thumbImageView != null) {
                // The split mode follows the page's cell count. For example, a count equal to
                // FOUR_WINDOW.getCount() selects FOUR_WINDOW, and a count matching neither the
                // four- nor nine-window count falls back to ONE_WINDOW.
                SpliteMode mode = SpliteMode.ONE_WINDOW;
                int currPageCells = videoView.getCurPageCellCount();
                if (currPageCells == SpliteMode.FOUR_WINDOW.getCount()) {
                    mode = SpliteMode.FOUR_WINDOW;
                } else if (currPageCells == SpliteMode.NINE_WINDOW.getCount()) {
                    mode = SpliteMode.NINE_WINDOW;
                }
                thumbImageView.loadThumb(path[1], videoView, mode, pos);
            }
            // Hands the fragment's handler to MediaPlayUtils, which posts the follow-up message
            // once the thumbnail work is queued.
            MediaPlayUtils.postTertiaryMessage(getHandler());
        }
    }

    @Override
    public void onStartPlayClick(int winId) {
        togglePlayPause();
    }

    protected void startPlaybackWithNetworkCheck(int win, int type) {
        PlayerSource source = videoView.getWindowSource(win);
        // Without a source there is nothing to open, so no decode type is set and no prompt
        // appears.
        if (source == null) {
            return;
        }

        boolean isDeviceRecord = source instanceof DevRecordCamera;
        boolean isPlatformRecord = source instanceof CloudRecordCamera;
        // The cast requires every window source to implement Encryptable; any other source throws
        // ClassCastException here. A stored password marks the window as allowed to play before
        // opening.
        String password = ((Encryptable) videoView.getWindowSource(win)).getPassword();
        if (!TextUtils.isEmpty(password)) {
            videoView.setWindowBoolProperty(win, "lc.player.property.CAN_PLAY", true);
        }
        // decodeType is assigned before the window opens so that the open uses it.
        decodeType = type;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkUtils.isWifiConnected(getActivity());
            // The last argument is always true here, so a missing password on an encrypted record
            // always brings up the dialog.
            playOrPromptPassword(win, isPlatformRecord, isDeviceRecord, password, source, true);
        } else {
            ((BaseWindowController) coverView).onAudioClosed(getSelectedWinIDValue());
            toast(R.string.network_unavailable);
        }
    }

    private void playOrPromptPassword(int win, boolean isPlatformRecord, boolean isDeviceRecord, String password, PlayerSource source, boolean isShowEncryptDialog) {
        // The dialog is shown only when a record is known, no password is set, and either a cloud
        // record has encrypt mode 1 or a device source reports itself encrypted. In every other
        // case, including a null recordInfo, the window opens directly.
        if (recordInfo != null && TextUtils.isEmpty(password)
                && ((isPlatformRecord && recordInfo.getEncryptMode() == 1)
                || (isDeviceRecord && ((DevRecordCamera) source).isEncrypted()))) {
            if (isShowEncryptDialog) {
                // The dialog is always opened for window id 0, whatever win is.
                showPasswordDialog(0);
            }
        } else {
            videoView.openWindow(win);
        }
    }

    /**
     * An empty hook that subclasses override. It is called on the UI thread from
     * onRecordDownloadStarted and from DownloadRecordRunnable after an existing task is restarted.
     */
    protected void onRecordReady(DownloadTask task) {

    }

    /** The record's source is in the selected window: its playback starts without a tap. */
    protected void onPlaybackReady() {
        startPlayback(getSelectedWinIDValue());
    }

    protected void resumePlayback(int win) {
        // Both branches refresh the window; being offline only adds the toast.
        decodeType = 102;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkUtils.isWifiConnected(getActivity());
            videoView.refreshWindow(win);
        } else {
            videoView.refreshWindow(win);
            toast(R.string.network_unavailable);
        }
    }

    /**
     * Called from DownloadRecordRunnable.run when a download task for this record already exists,
     * just before that task is reset and restarted.
     */
    protected abstract void onRecordAlreadyDownloaded();

    //网络断开的时候处理播放器
    @Override
    protected void onNetworkDisconnected(String notifyStr) {
        if (videoView == null) {
            return;
        }
        // Nothing is done if the selected window holds no camera; otherwise the cover shows the
        // offline message and the player stops.
        if (!videoView.isCameraExist(getSelectedWinIDValue())) {
            return;
        }
        coverView.handleNetworkOff(getSelectedWinIDValue(), notifyStr);
        videoView.stopPlayer(getSelectedWinIDValue());
    }

    //网络连上的时候处理播放器
    @Override
    protected void onNetworkConnected(String typeNone, String netTypeString) {
        if (videoView == null) {
            return;
        }
        int win = videoView.getSelectedWinID();
        // The same decision as onResume makes without its flag: PAUSE resumes, null or FINISHED is
        // left alone, and any other state restarts playback.
        PlayState state = videoView.getPlayState(win);
        if (state == PlayState.PAUSE) {
            resumePlayback(win);
        } else if (state == null || state == PlayState.FINISHED) {
            // 无状态或已结束时不处理
        } else {
            startPlayback(win);
        }
    }

    @Override
    protected void initViews2(View contentView) {
        snapshotButton = contentView.findViewById(R.id.snapshot_button);
        videoButton = contentView.findViewById(R.id.record_button);
        shareButton = contentView.findViewById(R.id.share_button);

        snapshotButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        snapshotButton.setTag(1);
        videoButton.setTag(2);
        shareButton.setTag(4);

        // Snapshot and record stay disabled until the view-model observers registered below enable
        // them.
        videoButton.setEnabled(false);
        snapshotButton.setEnabled(false);

        Drawable photoDraw = ResourcesCompat.getDrawable(getResources(), R.drawable.snapshot_icon, null);
        snapshotButton.setCompoundDrawablesWithIntrinsicBounds(null, photoDraw, null, null);

        Drawable videoDraw = ResourcesCompat.getDrawable(getResources(), R.drawable.record_icon, null);
        videoButton.setCompoundDrawablesWithIntrinsicBounds(null, videoDraw, null, null);

        Drawable sharedraw = ResourcesCompat.getDrawable(getResources(), R.drawable.share_icon, null);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(null, sharedraw, null, null);

        downloadProgressBar = contentView.findViewById(R.id.download_progress_bar);

        // The observers are bound to this fragment's lifecycle, so they stop when it is destroyed.
        getVm().getRecordVideoEnable().observe(this, aBoolean -> videoButton.setEnabled(aBoolean));
        getVm().getSnapshotEnable().observe(this, aBoolean -> snapshotButton.setEnabled(aBoolean));
    }

    @Override
    protected void initData() {
        // Without arguments both recordInfo and channelUuid stay null.
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey("MediaPlayBackRecordItem")) {
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
        }
        if (getArguments().containsKey("CHANNEL_UUID")) {
            channelUuid = getArguments().getString("CHANNEL_UUID");
        }
    }

    protected void onDeleteRequested() {
        if (recordInfo == null) {
            return;
        }
        // If a download task for this record's id already exists, the dialog that also removes the
        // downloaded task is shown; otherwise the plain confirmation is shown.
        if (ServiceProviders.getDownloadDbProvider().findTaskById(recordInfo.getId()) != null) {
            showDeleteRecordDialog();
        } else {
            showDeleteConfirmDialog();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views without an Integer tag are handled by super only.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }

        int tag = (int) v.getTag();
        switch (tag) {
            case 1:
                // Only the snapshot tap is reported to statistics here; shareRecord reports its
                // own event.
                ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "C06_playBack_snapshot", "C06_playBack_snapshot");
                takeSnapshot();
                break;
            case 2:
                downloadRecord();
                break;
            case 4:
                shareRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void onToolClick(View view, int type) {
        // Tool type 7 takes a snapshot and 6 saves the record; super.onToolClick runs afterwards
        // for every type.
        if (type == 7) {
            takeSnapshot();
        } else if (type == 6) {
            downloadRecord();
        }
        super.onToolClick(view, type);
    }

    @Override
    public void onCommonTitleClick(int id) {
        super.onCommonTitleClick(id);
        if (id == CommonTitle.ID_RIGHT) {//删除操作
            onDeleteRequested();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any open password dialog before the fragment is torn down.
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MediaPlayStatisticsUtil.logMessage("fragment_on_pause_begin_time");
        // A playing window is closed and the flag is cleared, so onResume starts it again. A
        // loading window has its player stopped. A paused window is left as is and the flag keeps
        // its value.
        PlayState playState = videoView.getPlayState(getSelectedWinIDValue());
        if (playState != PlayState.PAUSE) {
            if (playState == PlayState.PLAYING) {
                videoView.closeWindow(getSelectedWinIDValue());
                wasPlayingBeforePause = false;
            } else if (playState == PlayState.LOADING) {
                videoView.stopPlayer(getSelectedWinIDValue());
            }
        }
        super.onPause();
        // The same tag is logged at the start and at the end of onPause.
        MediaPlayStatisticsUtil.logMessage("fragment_on_pause_begin_time");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadStarted(SelectedItem item) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentActive()) {
                    return;
                }
                DownloadTask task = item.getItem();
                if (task != null) {
                    onRecordReady(task);
                    // The task's start time identifies which entry the progress bar marks as
                    // canceled.
                    downloadProgressBar.setCanceled(task.getStartTime());
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The flag is true only after the user paused via togglePlayPause; then playback stays
        // stopped. Otherwise PAUSE resumes, null or FINISHED is left alone, and any other state
        // restarts.
        if (!wasPlayingBeforePause) {
            int win = videoView.getSelectedWinID();
            PlayState state = videoView.getPlayState(win);
            if (state == PlayState.PAUSE) {
                resumePlayback(win);
            } else if (state == null || state == PlayState.FINISHED) {
                // 无状态或已结束时不处理
            } else {
                startPlayback(win);
            }
        }
        // Registers this fragment as the activity's current fragment on every resume.
        if (getActivity() instanceof MediaPlayActivity) {
            ((MediaPlayActivity) getActivity()).currentFragment = this;
        }
        super.onResume();
    }

    protected void showPasswordDialog(int winId) {
        // The final false is passed straight to MediaPlayUtils.showEncryptDialog with this
        // fragment as the callback.
        MediaPlayUtils.showEncryptDialog(getActivity(), this, winId, false);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void onConfirm(int winId, String password) {
    }

    @Override
    public void onRefreshClick(int win) {
        togglePlayPause();
    }


    /**
     * PAUSE resumes, and null, STOPPED or FINISHED starts playback. PLAYING closes the window and
     * sets the flag so that onResume does not restart it. Any other state, such as LOADING, does
     * nothing.
     */
    protected void togglePlayPause() {
        int win = getSelectedWinIDValue();
        PlayState state = videoView.getPlayState(win);
        if (state == PlayState.PAUSE) {
            resumePlayback(win);
        } else if (state == null || state == PlayState.STOPPED
                || state == PlayState.FINISHED) {
            startPlayback(win);
        } else if (state == PlayState.PLAYING) {
            videoView.closeWindow(win);
            wasPlayingBeforePause = true;
        }
    }


    private void showDeleteConfirmDialog() {
        // Both buttons hide the controls; only confirm goes on to delete the record on the server.
        refreshLayout();
        BaseDialogFragment frag = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.delete_record_confirm).
                setLeftButton(R.string.cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                        hideControls();
                    }
                })
                .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                        hideControls();
                        deleteRecord();
                    }
                })
                .build();
        frag.show(getFragmentManager(), frag.getClass().getName());
    }

    private void showDeleteRecordDialog() {
        List<RecordInfo> records = new ArrayList<>();
        records.add(recordInfo);
        // The lookup uses a one-element list holding recordInfo. If no task comes back, this falls
        // back to the plain confirmation. Otherwise the first task titles the dialog, and confirm
        // removes that task from the download database before deleting the record.
        final List<DownloadTask> tasks = ServiceProviders.getDownloadDbProvider().findDownloadTasks(records);
        if (!tasks.isEmpty()) {
            refreshLayout();
            BaseDialogFragment frag = new LCAlertDialog.Builder(getActivity()).setTitle(tasks.get(0).getFileName()).setMessageRes(R.string.delete_downloaded_record_tip).
                    setLeftButton(R.string.cancel, new LCAlertDialog.ButtonClickListener() {

                        @Override
                        public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                            hideControls();
                        }
                    })
                    .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                            hideControls();
                            ServiceProviders.getDownloadDbProvider().deleteTask(tasks.get(0));
                            deleteRecord();
                        }
                    }).build();
            frag.show(getFragmentManager(), frag.getClass().getName());
        } else {
            showDeleteConfirmDialog();
        }
    }

    protected void takeSnapshot() {
        // Fast repeat taps and a missing record are ignored; the inherited takeSnapshot receives
        // the record's device serial.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (!hasRecord()) {
            return;
        }

        takeSnapshot(recordInfo.getDeviceSnCode());
    }

    protected void deleteRecord() {
        // Unlike onDeleteRequested, this does not check recordInfo for null, so callers must make
        // sure a record is loaded first.
        List<RecordInfo> records = Arrays.asList(recordInfo);
        showProgressDialog(R.layout.deleting);
        ServiceProviders.getRecordProvider().deleteRecords(records, recordInfo.getDeviceSnCode(),
                recordInfo.getChannelIndex(), recordInfo.getEventType(), new MessageCallback() {
                    @Override
                    public void onMessage(Message msg) {
                        // The callback can arrive after the fragment has gone; in that case
                        // nothing, not even the progress dialog, is touched.
                        if (!isFragmentActive()) {
                            return;
                        }
                        dissmissProgressDialog();
                        boolean success = false;
                        // Only when what is 1 is obj read as the success flag; any other what
                        // counts as failure, and the toast takes its message from msg.obj.
                        if (msg.what == 1) {
                            success = (boolean) msg.obj;
                        }
                        if (success) {
                            // On success, the calendar from the "REMOVE_PUBLIC_RECORD_CALENDAR"
                            // argument is broadcast as a time change, and the activity finishes
                            // with RESULT_OK.
                            Calendar calendar = (Calendar) getArguments().getSerializable("REMOVE_PUBLIC_RECORD_CALENDAR");
                            AppEventUtils.postTimeChange(calendar);
                            toast(R.string.delete_success);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            toast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                        }
                    }
                });
    }

    protected void saveRecord(String oldName, String newName) {
        if (recordInfo == null) {
            return;
        }

        ArrayList<RecordInfo> records = new ArrayList<>();
        records.add(recordInfo);

        // For example, saveRecordOnce("a") passes oldName = newName = "a", so name becomes
        // getCachedPassword("a"). If that returns "b" and encrypt mode is not 0,
        // DownloadRecordRunnable("b") runs. If it returns empty, or encrypt mode is 0, name falls
        // back to "a" and tasks are created with ("a", "a").
        String name = newName;
        if (TextUtils.equals(oldName, newName)) {
            name = ServiceProviders.getDeviceProvider().getCachedPassword(oldName);
        }

        if (TextUtils.isEmpty(name) || recordInfo.getEncryptMode() == 0) {
            name = oldName;
        }

        // Only a non-empty name that differs from oldName goes through the runnable, which can
        // reuse an existing task; all other cases create new download tasks directly.
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, oldName)) {
            TaskExecutor.execute(new DownloadRecordRunnable(name));
        } else {
            ServiceProviders.getCloudRecordDownloadProvider().createDownloadTasks(records, oldName, name);
        }

        // The toast is shown whichever path was taken.
        toast(R.string.download_started);
    }

    protected void saveRecordOnce(String name) {
        checkAndSaveRecord(name, name);
    }

    protected void checkAndSaveRecord(final String oldName, final String newName) {
        if (recordInfo == null) {
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            toast(R.string.network_unavailable);
            return;
        }
        // Saving goes ahead at once on Wi-Fi, or when the process-wide
        // GeofenceEvent.promptRequired flag is false. On mobile data with the flag set, a
        // confirmation dialog is shown first.
        if (NetworkUtils.isWifiConnected(getActivity()) || !GeofenceEvent.promptRequired) {
            saveRecord(oldName, newName);
        } else {
            refreshLayout();
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
            builder.setTitleRes(R.string.mobile_network_download_tip).setLeftButton(R.string.cancel, new LCAlertDialog.ButtonClickListener() {

                @Override
                public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                    hideControls();
                }
            }).setRightButton(R.string.continue_download, new LCAlertDialog.ButtonClickListener() {

                @Override
                public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                    saveRecord(oldName, newName);
                    hideControls();
                    // Clearing the static flag means later saves in the same process skip the
                    // mobile-data prompt.
                    GeofenceEvent.promptRequired = false;
                }
            });
            builder.build().show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    protected String getDefaultRecordName() {
        return "";
    }

    /**
     * 是否存在录像文件
     */
    protected boolean isRecordFileExists() {
        if (recordInfo == null) {
            return false;
        }
        // The expected name comes from the device serial, the "C" marker and the record start
        // time. Element 0 is reduced to its suffix fields and matched against the .mp4 names in
        // the record directory.
        ArrayList<String> fileNames = LocalFileManager.listNames(ServiceProviders.getAppProvider().getRecordDirPath(), ".mp4");
        String devSN = recordInfo.getDeviceSnCode();
        String[] names = LocalFileManager.buildFileNames(devSN, "C", recordInfo.getStartTime());
        String mp4FileName = LocalFileManager.extractSuffixFieldsOfName(names[0]);
        return fileNames.contains(mp4FileName);
    }

    public boolean hasRecord() {
        return recordInfo != null;
    }

    protected void downloadRecord() {
        // Taps within 1200 ms of the last one are dropped.
        if (ViewUtils2.isFastClick(1200L)) {
            return;
        }
        if (!hasRecord()) {
            return;
        }
        toggleRecording(recordInfo.getDeviceSnCode());
    }

    protected void shareRecord() {
        // The statistics event is reported before the debounce and record checks, so it counts
        // every tap.
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C12_cloud_Record_Share", "C12_cloud_Record_Share");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        DownloadTask task = DownloadManager2.getInstance().findTask(recordInfo);
        // Sharing is refused while DownloadManager2 still holds a task for this record.
        if (task != null) {
            toast(R.string.record_downloading);
            return;
        }
        String[] names = LocalFileManager.buildFileNames(recordInfo.getDeviceSnCode(), "C", recordInfo.getStartTime());
        ArrayList<String> fileNames = LocalFileManager.listNames(ServiceProviders.getAppProvider().getRecordDirPath(), ".mp4");
        String mp4FileName = LocalFileManager.extractSuffixFieldsOfName(names[0]);
        // The path is looked up before the existence check, but it is only used after that check
        // passes.
        String filePath = LocalFileManager.findMp4Containing(mp4FileName);
        if (!fileNames.contains(mp4FileName)) {
            toast(R.string.record_not_downloaded);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = MediaFileUtils.getMediaUriOrFileUri(getActivity(), new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }

    /**
     * Holds the name chosen in saveRecord; it is passed as the last argument of
     * createDownloadTasks or stored as an existing task's extra.
     */
    private class DownloadRecordRunnable implements Runnable {
        String url;

        DownloadRecordRunnable(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void run() {
            // With no task for the record id, new tasks are created with the device serial.
            // Otherwise the existing task is reset (state 2, progress 0, the new extra, retry
            // count -1, size 0) and restarted through DownloadManager2.
            DownloadTask file = ServiceProviders.getDownloadDbProvider().findTaskById(recordInfo.getId());
            if (file == null) {
                ArrayList<RecordInfo> records = new ArrayList<>();
                records.add(recordInfo);
                ServiceProviders.getCloudRecordDownloadProvider().createDownloadTasks(records, recordInfo.getDeviceSnCode(), getUrl());
            } else {
                // The subclass hook runs before the task is reset; onRecordReady runs after
                // startDownload.
                onRecordAlreadyDownloaded();
                file.setState(2);
                file.setProgress(0.0F);
                file.setExtra(getUrl());
                file.setRetryCount(-1);
                file.setTotalSize(0L);
                DownloadManager2.getInstance().startDownload(file);
                onRecordReady(file);
            }
        }
    }

    private boolean isLoading(String uri) {
        if (loadingStates != null && loadingStates.get(uri) != null && !loadingStates.get(uri)) {
            return true;
        }
        return false;
    }

    protected ImageLoadListener imageLoadListener = new ImageLoadListener() {

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
            // A FileNotFoundException cause always restarts the selected cell. Any other failure
            // restarts it only if isLoading reports the URI as loading.
            if (failReason.getCause() instanceof FileNotFoundException) {
                if (coverView != null) {
                    coverView.restartCell(getSelectedWinIDValue());
                }
            } else if (isLoading(imageUrl)) {
                if (coverView != null) {
                    coverView.restartCell(getSelectedWinIDValue());
                }
            }
            super.onLoadingFailed(imageUrl, view, failReason);
        }

        @Override
        public void onLoadingCancelled(String imageUrl, View view) {
            if (isLoading(imageUrl)) {
                if (coverView != null) {
                    coverView.restartCell(getSelectedWinIDValue());
                }
            }
            super.onLoadingCancelled(imageUrl, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Marks the URI false, which makes isLoading true for it in later failure or cancel
            // callbacks, then restarts the selected cell.
            if (loadingStates != null)
                loadingStates.put(imageUri, false);
            if (coverView != null) {
                coverView.restartCell(getSelectedWinIDValue());
            }
            super.onLoadingComplete(imageUri, view, loadedImage);
        }
    };
}
