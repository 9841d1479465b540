/*
 * Plays back one local video file in window 0 of a video view, and links the playback toolbars,
 * the titles and the share, rename, delete and download buttons to it. initData reads the file
 * path from the fragment arguments. onActivityCreated then attaches a LocalFileCamera source for
 * that path and toggles playback. After that, player callbacks (loading, record started, file
 * time, player time, finished) keep the vertical and horizontal toolbars in step. Seek, rename,
 * share and delete all work on the shared filePath field, and totalDuration, set in onFileTime,
 * drives the near-end seek adjustment.
 */
package com.mm.android.playmodule.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.download.task.FileDownloadTask;
import app.api.config.ServiceProviders;

import androidx.annotation.NonNull;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.LocalFileCamera;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.LocalFileRenameDialog;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.coverview.PlaybackWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.j.PlaybackHost;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes itself as host to the PlaybackWindowController built in createCoverView, and answers the
 * window callbacks for the single window given by getSelectedWinIDValue.
 */
public class MediaLocalFilePlaybackFragment extends MediaPlaybackBaseFragment implements PlaybackHost {
    public static final String TAG = "lorreno.MLRA";
    /**
     * Path of the file being played. It is null until initData finds a "file_path" argument, and a
     * successful rename replaces it.
     */
    private String filePath;
    private TextView snapshotButton;
    /**
     * endTime minus startTime from onFileTime. It stays 0 until that callback has run.
     */
    private int totalDuration;

    /**
     * Runs a FileDownloadTask over a one-item list holding the current path, with the app's save
     * root as target, and shows a toast when the task finishes.
     */
    private void deleteLocalFile() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(this.filePath);
        // The empty Integer array gives execute no arguments; the path list and the root go in
        // through the constructor.
        new FileDownloadTask(paths, AppUtils.getSaveRootPath(), new FileDownloadTask.DownloadListener2() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinished(int succeedCount, int failedCount, int result) {
                // The task finishes later, so the toast is shown only while the activity still
                // exists and isn't finishing.
                if (MediaLocalFilePlaybackFragment.this.getActivity() != null && !MediaLocalFilePlaybackFragment.this.getActivity().isFinishing()) {
                    if (succeedCount == 0 || succeedCount == 3) {
                        MediaLocalFilePlaybackFragment.this.toast(R.string.download_success);
                    } else {
                        MediaLocalFilePlaybackFragment.this.toast(R.string.download_failed);
                    }
                }
            }
        }).execute(new Integer[0]);
    }

    /**
     * Restores the layout, sets freeze mode and registers a LocalFileCamera for filePath in window
     * 0. It only attaches the source; the window opens later in togglePlayback, which is why
     * onActivityCreated calls these two in that order.
     */
    private void startFilePlayback() {
        this.videoView.restoreLayout();
        this.videoView.setFreezeMode(true);
        int winId = getSelectedWinIDValue();
        LocalFileCamera camera = new LocalFileCamera();
        camera.setFilePath(this.filePath);
        camera.setStartOffset(1);
        this.videoView.addLocalCamera(winId, camera);
    }

    /**
     * Controls are hidden before the dialog shows. Cancel only calls refreshLayout, while Delete
     * removes the record and then finishes the activity.
     */
    private void showDeleteConfirmDialog() {
        hideControls();
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitleRes(R.string.delete_record_confirm);
        builder.setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                MediaLocalFilePlaybackFragment.this.refreshLayout();
            }
        });
        builder.setRightButton(R.string.common_delete, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                // deleteRecord runs before finish, while this fragment still holds the path it
                // passes to the provider.
                MediaLocalFilePlaybackFragment.this.deleteRecord();
                MediaLocalFilePlaybackFragment.this.getActivity().finish();
            }
        });
        builder.build().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Deletion goes to the app provider by path, followed by a statistics event; no result is
     * checked here.
     */
    private void deleteRecord() {
        ServiceProviders.getAppProvider().deleteLocalRecord(this.filePath);
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "mine_myFiles_record_Delete", "mine_myFiles_record_Delete");
    }

    // Near the end of the file, seek three seconds earlier
    private int adjustSeekTime(int progress) {
        // With totalDuration 60 the threshold is 57, so progress 58 becomes 55 and progress 56
        // stays 56. onSeekEnd maps progress 0 to 1 before this method is reached.
        return progress >= this.totalDuration + -3 ? progress + -3 : progress;
    }

    private void setSoundEnabled(boolean enabled) {
        ServiceProviders.getAppProvider().setSoundEnabled(enabled);
    }

    /**
     * Reports a statistics event, then, only if a path is set, shows a non-cancelable rename
     * dialog prefilled with the name fields taken from filePath. The result comes back as a
     * Message on the Handler set after show. Only what == 2 is acted on, and the new name is in
     * msg.obj.
     */
    private void showRenameDialog() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "H10_me_MyFiles_RecordDetail_Rename", "H10_me_MyFiles_RecordDetail_Rename");
        if (this.filePath != null) {
            Bundle bundle = new Bundle();
            String fileName = LocalFileManager.extractSuffixFieldsOfName(this.filePath);
            bundle.putInt("TITLE", R.string.rename_title);
            bundle.putString("DEFAULT_NAME", fileName);
            bundle.putInt("BOTTOM_TV_LEFT", R.string.rename_cancel);
            bundle.putInt("BOTTOM_TV_RIGHT", R.string.rename_confirm);
            LocalFileRenameDialog renameDialog = new LocalFileRenameDialog();
            renameDialog.setArguments(bundle);
            renameDialog.setCancelable(false);
            renameDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
            // new Handler() with no arguments binds to the calling thread's looper, so the rename
            // result is handled on the thread that opened the dialog.
            renameDialog.setResultHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        String userId = ServiceProviders.getAppProvider().getRootPath(MediaLocalFilePlaybackFragment.this.filePath);
                        // The root path's length is cut off the front of filePath, so only the
                        // part below the root is split on underscores.
                        int phoneIndex = userId.length();
                        String orgPathAndName = MediaLocalFilePlaybackFragment.this.filePath.substring(phoneIndex);
                        String newFile;
                        // A relative name with fewer than four underscore fields gets a new name
                        // built from the path and the entered text; otherwise only the tail is
                        // replaced. For example, "x_y_z.mp4" has three fields and is rebuilt,
                        // while "a_b_c_d.mp4" has four and keeps its head.
                        if (orgPathAndName.split("_").length < 4) {
                            newFile = LocalFileManager.buildFileName(MediaLocalFilePlaybackFragment.this.filePath, (String) msg.obj);
                        } else {
                            newFile = LocalFileManager.replaceTail(MediaLocalFilePlaybackFragment.this.filePath, (String) msg.obj);
                        }
                        String oldPhotoPath = MediaLocalFilePlaybackFragment.this.filePath;
                        // The photo-path copy from ScopedStorageManager.toPhotoPath is renamed
                        // first, then the video file. Only the video rename's result decides the
                        // toast and the updates below.
                        String newPhotoPath = ScopedStorageManager.Companion.toPhotoPath(oldPhotoPath);
                        String oldPhotoPathQ = ScopedStorageManager.Companion.toPhotoPath(newFile);
                        LogUtils.debug("238643", "rename video,oldPhotoPath:" + newPhotoPath + ",newPhotoPath: " + oldPhotoPathQ);
                        MediaFileUtils.renameFile(newPhotoPath, oldPhotoPathQ);
                        boolean renameSuccess = MediaFileUtils.renameTo(oldPhotoPath, newFile);
                        // Both renames have already run at this point; if the fragment is no
                        // longer active, the UI update and the statistics event are skipped.
                        if (!MediaLocalFilePlaybackFragment.this.isFragmentActive()) {
                            return;
                        }
                        if (renameSuccess) {
                            MediaLocalFilePlaybackFragment.this.toast(R.string.rename_success);
                            // The field and the window's LocalFileCamera both take the new path,
                            // so a later reopen or seek reads the renamed file. The cast relies on
                            // startFilePlayback having put a LocalFileCamera in that window.
                            MediaLocalFilePlaybackFragment.this.filePath = newFile;
                            ((LocalFileCamera) MediaLocalFilePlaybackFragment.this.videoView.getWindowSource(MediaLocalFilePlaybackFragment.this.getSelectedWinIDValue())).setFilePath(MediaLocalFilePlaybackFragment.this.filePath);
                            String name = LocalFileManager.extractSuffixFieldsOfName(MediaLocalFilePlaybackFragment.this.filePath);
                            // Both titles show the new name fields, and an event tells other
                            // subscribers that the file was renamed.
                            MediaLocalFilePlaybackFragment.this.getTitleView().setTitleTextCenter(name);
                            MediaLocalFilePlaybackFragment.this.landscapeTitle.setText(name);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(R.id.event_local_file_renamed));
                        } else {
                            MediaLocalFilePlaybackFragment.this.toast(R.string.rename_failed);
                        }
                        ServiceProviders.getStatisticsProvider().reportEvent(MediaLocalFilePlaybackFragment.this.getActivity(), "mine_myFiles_record_Rename", "mine_myFiles_record_Rename");
                    }
                }
            });
        }
    }

    private void shareFile() {
        Intent singleShare = new Intent("android.intent.action.SEND");
        File shareFile = new File(this.filePath);
        singleShare.putExtra("android.intent.extra.STREAM", MediaFileUtils.getContentUriOrFileUri(getActivity(), shareFile));
        singleShare.setType("video/*");
        startActivity(Intent.createChooser(singleShare, getString(R.string.share_chooser_title)));
    }

    /**
     * Sets the window's CAN_PLAY property to true, then acts by state: PAUSE refreshes the window,
     * PLAYING closes it, and null, STOPPED or FINISHED opens it. Any other state leaves the window
     * as it is. It is called from onActivityCreated, the start, refresh and lock clicks, and
     * toolbar mode 9.
     */
    protected void togglePlayback() {
        int winId = getSelectedWinIDValue();
        PlayState playState = this.videoView.getPlayState(winId);
        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
        if (playState == PlayState.PAUSE) {
            this.videoView.refreshWindow(getSelectedWinIDValue());
        } else if (playState != null && playState != PlayState.STOPPED && playState != PlayState.FINISHED) {
            if (playState == PlayState.PLAYING) {
                this.videoView.closeWindow(winId);
            }
        } else {
            this.videoView.openWindow(getSelectedWinIDValue());
        }
    }

    /**
     * Only the selected window is handled. On PAUSE both toolbars lose play and sound, and the
     * window is also stopped if the view reports it paused. On PLAYING, snapshot and sound are
     * enabled again.
     */
    @Override
    public void onPauseOrResume(int winId) {
        if (winId != getSelectedWinIDValue()) {
            return;
        }
        if (PlayState.PAUSE == this.videoView.getPlayState(winId)) {
            this.horizontalPlaybackToolBar.setPlay(false);
            this.verticalPlaybackToolBar.enableSound(false);
            this.horizontalPlaybackToolBar.setSoundEnabled(false);
            this.verticalPlaybackToolBar.setPlay(false);
            if (this.videoView.isWindowPaused(winId)) {
                this.videoView.stopWindow(winId);
            }
        } else if (PlayState.PLAYING == this.videoView.getPlayState(winId)) {
            this.verticalPlaybackToolBar.setPlay(true);
            this.snapshotButton.setEnabled(true);
            this.verticalPlaybackToolBar.enableSound(true);
            this.horizontalPlaybackToolBar.setSoundEnabled(true);
            this.horizontalPlaybackToolBar.setPlay(false);
        }
    }

    /**
     * Resets the selected window's display. Both progress bars span 0 to the value
     * parseIndexOfName takes from the path, the titles are reset to the file's name fields, and
     * the cell restarts.
     */
    @Override
    public void onDoubleClick(int winId) {
        if (winId == getSelectedWinIDValue()) {
            int totalLength = LocalFileManager.parseIndexOfName(this.filePath);
            this.verticalPlaybackToolBar.setRelativeStartTime(0);
            this.verticalPlaybackToolBar.setRelativeEndTime((long) totalLength);
            this.horizontalPlaybackToolBar.setRelativeStartTime(0);
            this.horizontalPlaybackToolBar.setRelativeEndTime((long) totalLength);
            this.horizontalPlaybackToolBar.setViewVisible(13, true);
            String storagePath = LocalFileManager.toStoragePath(this.filePath);
            // No cover is bound when toStoragePath returns null or empty; the cell is still
            // restarted below.
            if (!TextUtils.isEmpty(storagePath)) {
                this.coverView.bindCell(winId, "file://" + storagePath, null, null);
            }
            String name = LocalFileManager.extractSuffixFieldsOfName(this.filePath);
            getTitleView().setTitleTextCenter(name);
            this.landscapeTitle.setText(name);
            this.coverView.restartCell(winId);
        }
    }

    @Override
    public void onDragEnd(int winId) {
        super.onDragEnd(winId);
        // The drag-end event is posted only after the base class has handled the drag.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Event(R.id.event_playback_drag_end));
    }

    @Override
    public void onStartPlayClick(int winId) {
        togglePlayback();
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        super.bindTitle(commonTitle);
    }

    /**
     * Only ids 101 and 100 are handled: 101 turns sound on, 100 turns it off, and any other id
     * returns with no change.
     */
    @Override
    public void onThumbClick(int winId) {
        boolean enableSound;
        if (101 == winId) {
            enableSound = true;
        } else if (100 != winId) {
            return;
        } else {
            enableSound = false;
        }
        setSoundEnabled(enableSound);
    }

    @Override
    public void onCloseClick(int winId, String trackName) {
    }

    @Override
    public void onLockClick(int winId) {
        // A local file has no lock; a tap on the cover plays or pauses it.
        togglePlayback();
    }

    /**
     * When the selected window starts, the view model's play-begin value is set to the window id.
     * Both toolbars then enable sound, play, actions and seeking, which initViews and onLoading
     * had turned off.
     */
    @Override
    public void onRecordStarted(int winId) {
        if (winId == getSelectedWinIDValue()) {
            getVm().getSelectedWindow().getPlayBegin().setValue(winId);
            this.verticalPlaybackToolBar.enableSound(true);
            this.verticalPlaybackToolBar.enablePlay(true);
            this.verticalPlaybackToolBar.setPlay(true);
            this.snapshotButton.setEnabled(true);
            // The sound indicator is 1 when isWindowBusy reports true for the window, and 0
            // otherwise; the same rule is used for the horizontal bar below.
            this.verticalPlaybackToolBar.setSound(this.videoView.isWindowBusy(winId) ? 1 : 0);
            this.verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
            this.horizontalPlaybackToolBar.setActionsEnabled(true);
            this.horizontalPlaybackToolBar.setSoundEnabled(true);
            this.horizontalPlaybackToolBar.setPlayEnabled(true);
            this.horizontalPlaybackToolBar.setPlay(true);
            this.horizontalPlaybackToolBar.setSound(this.videoView.isWindowBusy(winId) ? 1 : 0);
            this.horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public void onRetry(int winId) {
        super.onRetry(winId);
    }

    @Override
    public void onSmartLocateClick(int winId) {
    }

    /**
     * Touching the progress bar while the window is paused shows the paused_seek_tip toast.
     */
    @Override
    public void onTouchDown(ProgressTimeView progressBar) {
        if (this.videoView.isWindowPaused(getSelectedWinIDValue())) {
            toast(R.string.paused_seek_tip);
        } else {
            this.videoView.getPlayState(getSelectedWinIDValue());
            PlayState playState = PlayState.PLAYING;
        }
    }

    /**
     * After the base class has handled it, the progress is stored on the LocalFileCamera through
     * setChannelNo. onSeekEnd later reads this value, and may lower it, before reopening a stopped
     * window.
     */
    @Override
    public void onProgressUpdated(ProgressTimeView progressBar, int progress, boolean isDragging) {
        super.onProgressUpdated(progressBar, progress, isDragging);
        PlayerSource source = this.videoView.getWindowSource(getSelectedWinIDValue());
        if (source != null && (source instanceof LocalFileCamera)) {
            ((LocalFileCamera) source).setChannelNo(progress);
        }
    }

    /**
     * A window already paused when loading starts is stopped first. For the selected window,
     * snapshot and the horizontal actions are disabled until onRecordStarted turns them back on,
     * while the progress bars stay touchable.
     */
    @Override
    public void onLoading(int winId) {
        if (this.videoView.isWindowPaused(winId)) {
            this.videoView.stopWindow(winId);
        }
        if (winId == getSelectedWinIDValue()) {
            this.verticalPlaybackToolBar.resetBtnState();
            this.verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
            this.snapshotButton.setEnabled(false);
            this.horizontalPlaybackToolBar.resetButtons();
            this.horizontalPlaybackToolBar.setActionsEnabled(false);
            this.horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
        }
    }

    /**
     * Both toolbars start reset, with seeking, horizontal actions and snapshot disabled.
     * snapshotButton is used here, so initViews2 must already have assigned it.
     */
    @Override
    protected void initViews(@NonNull View contentView) {
        super.initViews(contentView);
        this.horizontalPlaybackToolBar.resetAll();
        this.verticalPlaybackToolBar.reset();
        this.verticalPlaybackToolBar.setRecordProgressBarTouchable(false);
        this.horizontalPlaybackToolBar.setRecordProgressBarTouchable(false);
        this.horizontalPlaybackToolBar.setActionsEnabled(false);
        this.snapshotButton.setEnabled(false);
        this.horizontalPlaybackToolBar.setViewVisible(6, false);
    }

    /**
     * If the horizontal toolbar is shown, a message is posted through MediaPlayUtils. Nothing else
     * happens without a source. A stopped, finished or stateless window is reopened from the
     * source. A paused or playing one is moved with setWindowInt instead.
     */
    @Override
    public void onSeekEnd(ProgressTimeView progressBar, int progress) {
        if (this.horizontalPlaybackToolBar != null && this.horizontalPlaybackToolBar.isShown()) {
            MediaPlayUtils.postPrimaryMessage(getHandler());
        }
        PlayerSource source = this.videoView.getWindowSource(getSelectedWinIDValue());
        if (source != null) {
            PlayState playState = this.videoView.getPlayState(getSelectedWinIDValue());
            if (playState == null || playState == PlayState.STOPPED || playState == PlayState.FINISHED) {
                // This adjusts the position stored by onProgressUpdated, not progress itself. For
                // example, with totalDuration 60 and a stored 58, the source is set to 55 before
                // openWindow.
                if (progress >= this.totalDuration + -3) {
                    LocalFileCamera camera = (LocalFileCamera) source;
                    camera.setChannelNo(camera.getChannelNo() - 3);
                }
                this.videoView.openWindow(getSelectedWinIDValue());
                return;
            } else if (playState == PlayState.PAUSE || playState == PlayState.PLAYING) {
                // Progress 0 is sent as 1. Otherwise adjustSeekTime is applied: with totalDuration
                // 60, progress 30 is sent as 30 and progress 59 as 56.
                this.videoView.setWindowInt(getSelectedWinIDValue(), progress == 0 ? 1 : adjustSeekTime(progress));
                return;
            } else {
                return;
            }
        }
    }

    /**
     * After the base class has handled the click, mark mode 7 takes a snapshot, 6 calls
     * onRecordClicked and 9 toggles playback; other modes are left to the base class.
     */
    @Override
    public void onToolClick(View v, int markMode) {
        super.onToolClick(v, markMode);
        if (markMode == 7) {
            onSnapshotClicked();
        } else if (markMode == 6) {
            onRecordClicked();
        } else if (markMode == 9) {
            togglePlayback();
        }
    }

    @Override
    @NonNull
    public VideoGridAdapter createCoverView(@NonNull LCVideoView videoView) {
        return new PlaybackWindowController(videoView, this);
    }

    /**
     * The Integer tags set here are what onClick dispatches on: 1 is snapshot, 4 share and 8
     * rename. The delete and download views have no tag and are matched by view id instead.
     */
    @Override
    protected void initViews2(View contentView) {
        this.snapshotButton = (TextView) contentView.findViewById(R.id.btn_snapshot);
        this.snapshotButton.setOnClickListener(this);
        TextView shareView = (TextView) contentView.findViewById(R.id.btn_share);
        shareView.setOnClickListener(this);
        TextView renameView = (TextView) contentView.findViewById(R.id.btn_rename);
        renameView.setOnClickListener(this);
        this.snapshotButton.setTag(Integer.valueOf(1));
        shareView.setTag(Integer.valueOf(4));
        renameView.setTag(Integer.valueOf(8));
        this.snapshotButton.setEnabled(false);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_snapshot, null);
        this.snapshotButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_share, null);
        shareView.setText(R.string.share);
        shareView.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
        Drawable drawable3 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_rename, null);
        renameView.setText(R.string.rename);
        renameView.setCompoundDrawablesWithIntrinsicBounds(null, drawable3, null, null);
        TextView deleteView = (TextView) contentView.findViewById(R.id.tv_delete);
        TextView downloadView = (TextView) contentView.findViewById(R.id.tv_download);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(this);
        downloadView.setVisibility(View.VISIBLE);
        downloadView.setOnClickListener(this);
    }

    public void exit() {
        getActivity().finish();
    }

    @Override
    protected BasePlayPresenter createPresenter() {
        return null;
    }

    /**
     * After the base class has handled the disconnect, both toolbars lose their sound and play
     * buttons until onRecordStarted enables them again.
     */
    @Override
    public void onDisconnected(int winId) {
        super.onDisconnected(winId);
        this.verticalPlaybackToolBar.enableSound(false);
        this.verticalPlaybackToolBar.enablePlay(false);
        this.horizontalPlaybackToolBar.setSoundEnabled(false);
        this.horizontalPlaybackToolBar.setPlayEnabled(false);
    }

    /**
     * filePath stays null when the arguments are missing or lack "file_path". The speed control is
     * always forced hidden for local files.
     */
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("file_path")) {
            this.filePath = arguments.getString("file_path");
        }
        setForceHideSpeedControl(true);
    }

    /**
     * Window 0 is the only window this fragment drives, and most methods compare against or act on
     * it.
     */
    @Override
    public int getSelectedWinIDValue() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The source must be attached before togglePlayback. Which branch that call takes depends
        // on the state the view reports at this point.
        startFilePlayback();
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "C08_FilePlayBack", "C08_FilePlayBack");
        togglePlayback();
    }

    @Override
    public boolean onBackPressed() {
        // The base class gets the first chance to consume the back press; otherwise the activity
        // finishes, so this method returns true in both cases.
        if (super.onBackPressed()) {
            return true;
        }
        exit();
        return true;
    }

    /**
     * The base onClick runs first. Tag dispatch and id dispatch are separate checks, so the tagged
     * buttons and the delete and download views each go through their own branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!(v.getTag() == null || !(v.getTag() instanceof Integer))) {
            if (((Integer) v.getTag()).intValue() == 8) {
                showRenameDialog();
            } else if (((Integer) v.getTag()).intValue() == 1) {
                ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "C06_playBack_snapshot", "C06_playBack_snapshot");
                onSnapshotClicked();
            } else if (((Integer) v.getTag()).intValue() == 4) {
                shareFile();
            }
        }
        if (v.getId() == R.id.tv_delete) {
            showDeleteConfirmDialog();
        } else if (v.getId() == R.id.tv_download) {
            deleteLocalFile();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Taps that ViewUtils2 reports as fast double clicks are dropped. The left title button
        // exits, while the right one reports an event and asks before deleting.
        if (!ViewUtils2.isFastDoubleClick()) {
            if (id == CommonTitle.ID_LEFT) {
                exit();
            } else if (id == CommonTitle.ID_RIGHT) {
                ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "H08_me_MyFiles_RecordDetail_Delete", "H08_me_MyFiles_RecordDetail_Delete");
                showDeleteConfirmDialog();
            }
        }
    }

    @Override
    public void onFileTime(int winId, long startTime, long endTime) {
        this.verticalPlaybackToolBar.setRelativeStartTime(startTime);
        this.verticalPlaybackToolBar.setRelativeEndTime(endTime);
        this.horizontalPlaybackToolBar.setRelativeStartTime(startTime);
        this.horizontalPlaybackToolBar.setRelativeEndTime(endTime);
        // For example, startTime 0 and endTime 60 give 60, which sets the near-end threshold used
        // in onSeekEnd and adjustSeekTime to 57.
        this.totalDuration = (int) (endTime - startTime);
    }

    @Override
    public void onPause() {
        // A paused window is left as it is. A playing window is closed, and any other state is
        // stopped.
        PlayState playState = this.videoView.getPlayState(getSelectedWinIDValue());
        if (playState != PlayState.PAUSE) {
            if (playState == PlayState.PLAYING) {
                this.videoView.closeWindow(getSelectedWinIDValue());
            } else {
                this.videoView.stopPlayer(getSelectedWinIDValue());
            }
        }
        super.onPause();
    }

    /**
     * For the selected window, the source's stored position is set back to 0 and both progress
     * bars are reset, so the next open reads position 0.
     */
    @Override
    public void onPlayFinished(int winId) {
        if (winId != getSelectedWinIDValue()) {
            return;
        }
        PlayerSource source = this.videoView.getWindowSource(getSelectedWinIDValue());
        if (source != null && (source instanceof LocalFileCamera)) {
            ((LocalFileCamera) source).setChannelNo(0);
        }
        this.verticalPlaybackToolBar.resetSeekBar();
        this.horizontalPlaybackToolBar.resetProgressBar();
    }

    @Override
    public void onPlayerTime(int winId, long playTime) {
        this.verticalPlaybackToolBar.setCurrentTime(playTime);
        this.horizontalPlaybackToolBar.setCurrentTime(playTime);
    }

    @Override
    public void onResume() {
        // This reads the view's own selected window rather than getSelectedWinIDValue. PAUSE
        // refreshes the window, null and FINISHED leave it alone, and any other state reopens the
        // window that onPause closed or stopped.
        int winId = this.videoView.getSelectedWinID();
        PlayState playState = this.videoView.getPlayState(winId);
        if (playState == PlayState.PAUSE) {
            this.videoView.refreshWindow(winId);
        } else if (!(playState == null || playState == PlayState.FINISHED)) {
            this.videoView.openWindow(winId);
        }
        super.onResume();
    }

    @Override
    public void onRefreshClick(int winId) {
        togglePlayback();
    }

    protected void onRecordClicked() {
    }

    /**
     * Fast double taps are dropped. The snapshot is passed the field that parseFieldOneOfName
     * extracts from filePath.
     */
    protected void onSnapshotClicked() {
        if (!ViewUtils2.isFastDoubleClick()) {
            takeSnapshot(LocalFileManager.parseFieldOneOfName(this.filePath));
        }
    }
}
