/*
 * Plays one cloud-stored record in the selected video window and manages downloading, unlocking
 * and sharing it. onActivityCreated builds a CloudRecordCamera from recordInfo, adds it to the
 * window, sets both toolbars' time range and posts onPlaybackReady; player callbacks such as
 * onBufferStart, onLoading, onPlayFinished and onDisconnected then switch toolbar buttons, and
 * many of them ignore windows other than the selected one. Password input runs through the
 * decodeType field: onLockClick sets 101 and onComplete 104, and onConfirm branches on it (also
 * handling 102). Download progress lives in DownloadTask state values 0 to 3 that drive
 * downloadProgressBar; onViewCreated rebuilds that state off the main thread, and listeners
 * registered in onRecordReady stay in downloadListeners until onRecordAlreadyDownloaded
 * unregisters them. The static callback classes hold the fragment and a window id and return to
 * the UI thread through getActivity().runOnUiThread.
 */
package com.mm.android.playmodule.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.clouddownload.DownloadManager2;
import com.mm.android.playmodule.clouddownload.manager.DownloadListener;
import com.mm.android.playmodule.coverview.BaseWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.popupwindow.AlarmPhotoPopupWindow;
import com.mm.android.playmodule.timeline.model.TimelineMarker;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import app.api.config.ServiceProviders;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DismissCallback so onPopupDismissed receives the photo popup's result, and
 * DownloadProgressBarListener, which onActivityCreated registers on downloadProgressBar.
 */
public class MediaPublicCloudRecordPlaybackFragment extends MediaRecordPlaybackBaseFragment
		implements AlarmPhotoPopupWindow.DismissCallback, DownloadProgressBar.DownloadProgressBarListener {
	private static final String TAG = "PublicCloudFragment";
	/**
	 * Record length in whole seconds, set once in onActivityCreated from end minus start time
	 * divided by 1000; it stays 0 when recordInfo is null. onSeekEnd and clampSeekPosition use it
	 * to keep seeks away from the end.
	 */
	private int recordDurationSeconds;
	/**
	 * Every RecordDownloadListener that onRecordReady registered with DownloadManager2;
	 * onRecordAlreadyDownloaded walks this list to unregister them, and onDestroyView calls that
	 * before the base class tears the view down.
	 */
	private List<RecordDownloadListener> downloadListeners = new LinkedList<>();

	/**
	 * Shows the encrypt-input dialog for windowId through MediaPlayUtils with false and the given
	 * int passed through unchanged; onAudioToggled uses it when a device password is already
	 * stored.
	 */
	private void showUnlockDialog(int windowId, int visibilityMode) {
		MediaPlayUtils.showEncryptDialogAt(getActivity(), this, windowId, false, visibilityMode);
	}

	/**
	 * Keeps a seek target at least three seconds before the end: with recordDurationSeconds 60,
	 * position 58 becomes 57 while 40 stays 40. With a duration below 3 the limit is negative, so
	 * any position at or above it returns that negative value.
	 */
	private int clampSeekPosition(int position) {
		return position >= recordDurationSeconds - 3 ? recordDurationSeconds - 3 : position;
	}

	/**
	 * Gives the key for decoding the thumbnail: the serial itself when encryptMode is 0, otherwise
	 * whatever password the device provider has stored for that serial.
	 */
	private String resolveDeviceSnCode(String deviceSnCode, int encryptMode) {
		if (encryptMode == 0) {
			return deviceSnCode;
		}
		return ServiceProviders.getDeviceProvider().getDevicePassword(deviceSnCode);
	}

	/**
	 * Runs on the UI thread with the task read in onViewCreated. A null task means no stored
	 * download, so the bar is reset. Otherwise the state picks the bar's look: 0 shows the stored
	 * progress plus the preparing hint, 1 resets, 2 shows zero progress with no hint, and 3 shows
	 * finished or paused. Any non-null task then goes to onRecordReady, which registers a listener
	 * only for states 0 and 2.
	 */
	private void handleDownloadProgressMessage(Message msg) {
		DownloadTask downloadTask = (DownloadTask) msg.obj;
		if (downloadTask == null) {
			downloadProgressBar.reset();
		} else {
			LogUtils.debug("PublicCloudFragment", "onUpdateDownloadProgressBar: " + downloadTask.getState());
			switch (downloadTask.getState()) {
				case 0:
					downloadProgressBar.updateFinalProgress(downloadTask.getTotalSize(), downloadTask.getProgress(), downloadTask.getStartTime());
					downloadProgressBar.showPreparing();
					break;
				case 1:
					downloadProgressBar.reset();
					break;
				case 2:
					downloadProgressBar.updateFinalProgress(0L, 0.0F, downloadTask.getStartTime());
					downloadProgressBar.clearHint();
					break;
				case 3:
					// A retry count of 11 is written by RecordDownloadListener.onError when it
					// receives error code 11, so a task stopped after that error is shown as
					// finished rather than paused, the same choice onStopped makes.
					if (downloadTask.getRetryCount() == 11) {
						downloadProgressBar.setFinished();
						break;
					} else {
						downloadProgressBar.setPausedState();
						break;
					}
			}
			onRecordReady(downloadTask);
		}
	}

	/**
	 * Builds an AlarmPhotoPopupWindow showing the record's background thumbnail and anchors it at
	 * the bottom-left of the root view; nothing happens without a record. The fragment is the
	 * dismiss callback, so onPopupDismissed runs after it closes, while the popup's own listener
	 * hides controls and save results become toasts.
	 */
	private void showDownloadPopup() {
		if (recordInfo == null) {
			return;
		}

		// 刷新布局
		refreshLayout();

		AlarmPhotoPopupWindow popupWindow = new AlarmPhotoPopupWindow(getActivity(), -1, -1, new AlarmPhotoPopupWindow.PopupActionListener() {
			@Override
			public void onPopupAction() {

			}

			@Override
			public void onDismiss() {
				hideControls();
			}
		});
		popupWindow.setActivity(getActivity().getSupportFragmentManager(), getActivity());
		String deviceSnCode = recordInfo.getDeviceSnCode();
		String deviceCode = ServiceProviders.getDeviceProvider().getDevicePassword(deviceSnCode);
		// The stored device password is the cache key when present; with none saved the key is the
		// serial from getDeviceSnCode().
		popupWindow.setCacheKey(TextUtils.isEmpty(deviceCode) ? deviceSnCode : deviceCode);
		// A null or empty URL is passed as "" so the popup never receives null.
		if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
			popupWindow.setImage("", recordInfo.getDeviceSnCode());
		} else {
			popupWindow.setImage(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
		}
		popupWindow.setDismissCallback(this);
		popupWindow.setSaveCallback(new AlarmPhotoPopupWindow.SaveCallback() {
			@Override
			public void onSaveSuccess() {
				toast(R.string.save_success);
			}

			@Override
			public void onSaveFailed() {
				toast(R.string.save_failed);
			}
		});
		popupWindow.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * Decodes the record's thumbnail into the selected window's cell. The key comes from
	 * resolveDeviceSnCode, so an unencrypted record uses its serial and an encrypted one the saved
	 * password. Without a URL the cell gets the default drawable and is restarted; with one,
	 * bindCell loads it through a DhImageDecoder whose ThumbnailLoadCallback handles the outcome.
	 * recordInfo must be non-null; onBufferStart, onPlaybackReady, onAudioToggled and
	 * onPopupDismissed call this.
	 */
	private void loadBackgroundThumbnail() {
		// 加载缩略图
		String encryptMode = recordInfo.getDeviceSnCode();
		encryptMode = resolveDeviceSnCode(encryptMode, recordInfo.getEncryptMode());
		int selectedWinID = getSelectedWinIDValue();
		String thumbnailUrl = recordInfo.getBackgroudThumbUrl();
		if (TextUtils.isEmpty(thumbnailUrl)) {
			coverView.setCellProgress(selectedWinID, R.drawable.record_thumb_default);
			coverView.restartCell(selectedWinID);
		} else {
			coverView.bindCell(selectedWinID, thumbnailUrl, imageLoadListener, new DhImageDecoder(DhImageDecoder.asKey(encryptMode),
					recordInfo.getDeviceSnCode(), new ThumbnailLoadCallback(MediaPublicCloudRecordPlaybackFragment.this, thumbnailUrl, selectedWinID)));
		}
	}

	/**
	 * Refreshes the selected window's cell from its play state. A window with a camera that is
	 * paused or playing has its cell reset and restarted; a loading window is left alone; any
	 * other state updates the cell's lock button. The decode callbacks and a saved photo popup
	 * route through here.
	 */
	final void togglePlayback() {
		int tempWindowId = getSelectedWinIDValue();
		PlayState state = videoView.getPlayState(tempWindowId);
		if (videoView.isCameraExist(tempWindowId) && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
			coverView.resetCell(tempWindowId);
			coverView.restartCell(tempWindowId);
		} else {
			if (videoView.getPlayState(tempWindowId) == PlayState.LOADING) {
				return;
			}
			coverView.updateLockButton(tempWindowId);
		}
	}

	/**
	 * Only when the string is non-empty, the window has a camera, a record exists and the string
	 * equals the device password stored for the record's serial is it passed to the window through
	 * removeWindowString; an empty or different string changes nothing.
	 */
	private void savePasswordIfMatched(String password) {
		if (!TextUtils.isEmpty(password) && videoView.isCameraExist(getSelectedWinIDValue()) && hasRecord()) {
			if (TextUtils.equals(password, ServiceProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode()))) {
				videoView.removeWindowString(getSelectedWinIDValue(), password);
			}
		}
	}

	/**
	 * Takes the same path as downloadRecord2, including its statistics event and double-click
	 * guard.
	 */
	@Override
	public void onDownloadClick() {
		downloadRecord2();
	}

	/**
	 * Reports the snapshot statistic first, then delegates the snapshot itself to the base class.
	 */
	@Override
	protected void takeSnapshot() {
		ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),
				"C14_video_snapshot", "C14_video_snapshot");
		super.takeSnapshot();
	}

	@Override
	public void onDragStart(int winId, float moveX, float moveY) {
		super.onDragStart(winId, moveX, moveY);
	}

	/**
	 * Ignores windows other than the selected one. The flag for setTalkState is true only when
	 * useAltDialogTheme is off and the window is paused; it is read before the base class handles
	 * the pause or resume, so it reflects the state at the time of the call.
	 */
	@Override
	public void onPauseOrResume(int winid) {

		if (winid != getSelectedWinIDValue()) {
			return;
		}
		((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), (!this.useAltDialogTheme && PlayState.PAUSE == this.videoView.getPlayState(winid)));
		super.onPauseOrResume(winid);
	}

	/** The record's camera is in the window (LCVideoView reports ADD_CAMERA_SUCCESS here). */
	@Override
	public void onBufferStart(int winId) {
		// Once the camera is in the window, play is enabled but shown as not playing, while
		// videoButton and horizontal sound stay disabled.
		verticalPlaybackToolBar.setPlay(false);
		verticalPlaybackToolBar.enablePlay(true);
		videoButton.setSelected(false);
		videoButton.setEnabled(false);
		horizontalPlaybackToolBar.setPlay(false);
		horizontalPlaybackToolBar.setPlayEnabled(true);
		horizontalPlaybackToolBar.setSoundEnabled(false);
		// 加密才传安全密钥
		String password = null;
		// encryptMode 1 uses the saved device password and falls back to the serial when none is
		// stored; 0 uses the serial; any other value passes an empty string to the window.
		if (recordInfo.getEncryptMode() == 1) {
			password = ServiceProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
			if (TextUtils.isEmpty(password)) {
				password = recordInfo.getDeviceSnCode();
			}
		} else if (recordInfo.getEncryptMode() == 0) {
			password = recordInfo.getDeviceSnCode();
		} else {
			password = "";
		}
		videoView.removeWindowString(winId, password);
		UniChannelInfo uniChannelInfo = null;
		// A BusinessException from the channel lookup is only printed, leaving uniChannelInfo null
		// for the share check and the titles unchanged.
		try {
			uniChannelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
			if (uniChannelInfo !=null) {
				videoView.setWindowSerializable(getSelectedWinIDValue(), "channelInfo", uniChannelInfo);
				getTitleView().setTitleTextCenter(uniChannelInfo.getName());
				landscapeTitle.setText(uniChannelInfo.getName());
			}
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		getTitleView().setTitleRight(R.drawable.common_title_right);
		// When hasShareFunction reports no support for the value 64, the title's right button, the
		// share button and the download bar are all disabled, and the bar is drawn at 0.3 alpha.
		if (!MediaPlayFuncSupportUtils.hasShareFunction(uniChannelInfo, 64)) {
			getTitleView().setTitleEnabled(false, CommonTitle.ID_RIGHT);

			shareButton.setEnabled(false);
			downloadProgressBar.setEnabled(false);
			downloadProgressBar.setAlpha(0.3F);
		}
		coverView.restartCell(getSelectedWinIDValue());
		// 加载封面、解码封面需要密钥
		loadBackgroundThumbnail();
		((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), true);
	}

	/**
	 * Pauses the manager's task for this record if one exists, marks the bar paused in either
	 * case, then unregisters every listener in downloadListeners so further task callbacks no
	 * longer reach the bar.
	 */
	@Override
	public void onPauseDownloadClick() {
		DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
		DownloadTask downloadTask = downloadManager2.findTask(recordInfo);
		if (downloadTask != null) {
			downloadManager2.pauseTask(downloadTask);
		}
		downloadProgressBar.setPaused();
		onRecordAlreadyDownloaded();
	}

	@Override
	public void onCloseClick(int winId, String type) {

	}

	/**
	 * Removes earlier registrations from the manager first, then registers a fresh listener only
	 * for a task in state 0 or 2, the states onViewCreated gives a running or queued task.
	 */
	@Override
	protected void onRecordReady(DownloadTask downloadTask) {
		// 显示下载状态
		onRecordAlreadyDownloaded();
		if (downloadTask.getState() == 2 || downloadTask.getState() == 0) {
			RecordDownloadListener downloadListener = new RecordDownloadListener(downloadTask);
			DownloadManager2.getInstance().addListener(downloadTask, downloadListener);
			downloadListeners.add(downloadListener);
		}
	}

	/**
	 * Posted from onActivityCreated. After the base class's handling it loads the thumbnail and
	 * passes true to setTalkState unless useAltDialogTheme is on.
	 */
	@Override
	protected void onPlaybackReady() {
		super.onPlaybackReady();
		// 加载封面、解码封面需要密钥
		loadBackgroundThumbnail();
		((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), !this.useAltDialogTheme);
	}

	/**
	 * invokeType is used as the window id here. When the window's camera password differs from the
	 * serial, it is saved as the device password, so later thumbnail decodes and popup cache keys
	 * use it. The encrypt dialog for that window is then dismissed.
	 */
	@Override
	public void onRecordStarted(int invokeType) {
		super.onRecordStarted(invokeType);
		if (!hasRecord()) {
			return;
		}

		String deviceSnCode = recordInfo.getDeviceSnCode();
		CloudRecordCamera camera = (CloudRecordCamera) videoView.getWindowSource(invokeType);
		if (camera != null) {
			String password = camera.getPassword();
			if (!TextUtils.equals(deviceSnCode, password)) {
				ServiceProviders.getDeviceProvider().saveDevicePassword(deviceSnCode, password);
			}
		}

		((BaseWindowController) this.coverView).setTalkState(getSelectedWinIDValue(), false);
		MediaPlayUtils.dismissEncryptDialogById(getActivity(), invokeType);
	}

	@Override
	public void onSmartLocateClick(int winId) {

	}

	/**
	 * Unregisters every listener in downloadListeners from DownloadManager2, skipping when no
	 * manager instance exists; the list itself keeps its entries.
	 */
	@Override
	protected void onRecordAlreadyDownloaded() {
		for (RecordDownloadListener listener : downloadListeners) {
			if (DownloadManager2.getInstance() != null) {
				DownloadManager2.getInstance().removeListener(listener.download, listener);
			}
		}
	}

	/**
	 * After the base handling, forwards the progress value to the window's CloudRecordCamera
	 * through setRecordType; with no camera source nothing more happens.
	 */
	@Override
	public void onProgressUpdated(ProgressTimeView bar, int progress, boolean fromUser) {
		super.onProgressUpdated(bar, progress, fromUser);
		CloudRecordCamera camera = (CloudRecordCamera) videoView.getWindowSource(getSelectedWinIDValue());
		if (camera != null) {
			camera.setRecordType(progress);
		}
	}

	/**
	 * Marks the coming dialog as a lock request (101) so onConfirm checks the typed password by
	 * decoding the thumbnail with it.
	 */
	@Override
	public void onLockClick(int winId) {
		decodeType = 101;
		showPasswordDialog(winId);
	}

	/**
	 * Handled exactly like a disconnect, disabling the toolbars when winId is the selected window.
	 */
	@Override
	public void onWindowClosed(int winId) {
		onDisconnected(winId);
	}

	/**
	 * Reports the download statistic, drops a second tap inside ViewUtils2's double-click window,
	 * then asks the base class to save the record keyed by its serial. The event is reported even
	 * when the tap is dropped.
	 */
	public void downloadRecord2() {
		ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),
				"C11_cloud_Record_Download", "C11_cloud_Record_Download");
		if (ViewUtils2.isFastDoubleClick()) {
			return;
		}
		if (recordInfo != null) {
			saveRecordOnce(recordInfo.getDeviceSnCode());
		}
	}

	/**
	 * After reloading the thumbnail and setting CAN_PLAY false for the window, reports a wrong
	 * password: in the encrypt dialog if one is visible, otherwise by opening the password dialog
	 * when no device password is stored, or the unlock dialog when one is. The isOpen flag is not
	 * read.
	 */
	@Override
	public void onAudioToggled(int winId, boolean isOpen) {
		// 阻断自动播放
		loadBackgroundThumbnail();
		videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
		VideoEncryptInputDialog encryptDialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
		if (encryptDialog != null && encryptDialog.isVisible()) {
			encryptDialog.showErrorRes(R.string.password_error);
		} else {
			if (TextUtils.isEmpty(ServiceProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode()))) {
				showPasswordDialog(winId);
			} else {
				showUnlockDialog(winId, R.string.password_error);
			}
		}
		((BaseWindowController) this.coverView).setTalkState(getSelectedWinIDValue(), (!this.useAltDialogTheme));
	}

	/**
	 * For the selected window only, dismisses that window's encrypt dialog; requestType and
	 * quality are not read.
	 */
	@Override
	public void onStatusChanged(int winId, String requestType, int quality) {
		if (winId != getSelectedWinIDValue()) {
			return;
		}
		MediaPlayUtils.dismissEncryptDialogById(getActivity(), winId);
	}

	/**
	 * A paused window that starts loading is stopped first. Both toolbars are then reset with
	 * their progress bars left touchable, while snapshot and video buttons are disabled.
	 */
	@Override
	public void onLoading(int winId) {
		if (winId != getSelectedWinIDValue()) {
			return;
		}
		if (videoView.isWindowPaused(winId)) {
			videoView.stopWindow(winId);
		}

		verticalPlaybackToolBar.resetBtnState();
		verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
		snapshotButton.setEnabled(false);
		videoButton.setEnabled(false);
		horizontalPlaybackToolBar.resetButtons();
		horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
		((BaseWindowController) this.coverView).setTalkState(getSelectedWinIDValue(), false);
	}

	/**
	 * Decides by play state. Stopped, finished or null: playback restarts, and if the seek landed
	 * within three seconds of the end the camera's quality value is first lowered by 3. Paused or
	 * playing: the window jumps to the position, 0 being sent as 1 and later positions clamped,
	 * e.g. a 60-second record seeked to 59 jumps to 57. Other states, such as loading, ignore the
	 * seek.
	 */
	@Override
	public void onSeekEnd(ProgressTimeView bar, int progress) {
		int selectWinID = getSelectedWinIDValue();
		PlayState currentPlayState = videoView.getPlayState(selectWinID);
		if (currentPlayState == null || currentPlayState == PlayState.STOPPED ||
				currentPlayState == PlayState.FINISHED) {
			CloudRecordCamera mc = (CloudRecordCamera) videoView.getWindowSource(selectWinID);
			if (mc != null && progress >= recordDurationSeconds - 3) {
				mc.setQuality(mc.getQuality() - 3);
			}
			startPlayback(selectWinID);
		} else if (currentPlayState == PlayState.PAUSE || currentPlayState == PlayState.PLAYING) {
			videoView.setWindowInt(getSelectedWinIDValue(), progress == 0 ? 1 : clampSeekPosition(progress));
		}
	}

	/**
	 * Tool id 9 toggles play and pause; the base class then handles every tool id, including 9.
	 */
	@Override
	public void onToolClick(View v, int toolId) {
		if (toolId == 9) {
			togglePlayPause();
		}
		super.onToolClick(v, toolId);
	}

	/**
	 * Supplies a BaseWindowController as the cover view; the casts of coverView to
	 * BaseWindowController throughout this class depend on it.
	 */
	@Override
	protected VideoGridAdapter createCoverView(LCVideoView videoView) {
		return new BaseWindowController(videoView, this);
	}

	/**
	 * After the base relayout, when the selected window is paused or has no play state,
	 * setTalkState gets true only for orientation 1, which is Configuration.ORIENTATION_PORTRAIT.
	 */
	@Override
	protected void updateLayoutForOrientation(Configuration configuration) {
		super.updateLayoutForOrientation(configuration);
		PlayState state = videoView.getPlayState(videoView.getSelectedWinID());
		if (state == null || state == PlayState.PAUSE) {
			((BaseWindowController) this.coverView).setTalkState(getSelectedWinIDValue(), configuration.orientation == 1);
		}
	}

	/**
	 * Runs when the photo popup closes. Reloads the thumbnail; a saved result refreshes through
	 * togglePlayback, otherwise the cell is reset and restarted. The type string is then offered
	 * to savePasswordIfMatched, which acts only if it matches the stored device password.
	 */
	@Override
	public void onPopupDismissed(Object extraData, boolean saved, String type) {
		loadBackgroundThumbnail();
		if (saved) {
			togglePlayback();
		} else {
			coverView.resetCell(getSelectedWinIDValue());
			coverView.restartCell(getSelectedWinIDValue());
		}
		savePasswordIfMatched(type);
	}

	/**
	 * The base class runs for every window, but the disabling below applies only to the selected
	 * one: play, record, sound, snapshot and both progress bars become inactive.
	 */
	@Override
	public void onDisconnected(int winId) {
		super.onDisconnected(winId);
		if (winId != getSelectedWinIDValue()) {
			return;
		}

		this.videoButton.setEnabled(false);
		this.snapshotButton.setEnabled(false);
		verticalPlaybackToolBar.setPlay(false);
		verticalPlaybackToolBar.enablePlay(false);
		verticalPlaybackToolBar.setRecordProgressBarTouchable(false);
		horizontalPlaybackToolBar.setSoundEnabled(false);
		horizontalPlaybackToolBar.setRecordEnabled(false);
		horizontalPlaybackToolBar.setPlay(false);
		horizontalPlaybackToolBar.setPlayEnabled(false);
		horizontalPlaybackToolBar.setRecordProgressBarTouchable(false);
		((BaseWindowController) this.coverView).setTalkState(getSelectedWinIDValue(), false);
	}

	/**
	 * Sets both toolbars' sound value to 1 when isWindowBusy reports true, else 0.
	 */
	@Override
	public void onReconnecting(int winId) {
		if (winId != getSelectedWinIDValue()) {
			return;
		}
		verticalPlaybackToolBar.setSound(videoView.isWindowBusy(winId) ? 1 : 0);
		horizontalPlaybackToolBar.setSound(videoView.isWindowBusy(winId) ? 1 : 0);
	}

	/**
	 * Looks the task up in the download database by record id. With none stored, starts a fresh
	 * save as downloadRecord2 does. Otherwise drops current listeners, restarts the stored task
	 * from progress 0 in state 2, and registers again through onRecordReady, which accepts state
	 * 2.
	 */
	@Override
	public void onResumeDownloadClick() {
		ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),
				"C11_cloud_Record_Download", "C11_cloud_Record_Download");
		if (ViewUtils2.isFastDoubleClick()) {
			return;
		}
		DownloadTask task = ServiceProviders.getDownloadDbProvider().findTaskById(recordInfo.getId());
		if (task == null) {
			if (recordInfo != null) {
				saveRecordOnce(recordInfo.getDeviceSnCode());
			}
		} else {
			onRecordAlreadyDownloaded();
			// 恢复下载
			task.setState(2);
			task.setProgress(0.0F);
			DownloadManager2.getInstance().startDownload(task);
			onRecordReady(task);
		}
	}

	/**
	 * Wires the progress bar to this fragment and builds the record's camera; with no recordInfo
	 * nothing is added to the window and no playback is posted.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		downloadProgressBar.setVisibility(View.VISIBLE);
		downloadProgressBar.setDownloadProgressBarListener(this);
		videoView.setNeedSelectedPoint(true);
		ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),
				"C07_CloudPlayBack", "C07_CloudPlayBack");
		if (recordInfo != null) {
			// The channel index string must parse as an int, or Integer.valueOf throws
			// NumberFormatException. The record id becomes the camera's start time, the region its
			// cloud token and the cloud URL its session id.
			CloudRecordCamera camera = new CloudRecordCamera(recordInfo.getDeviceSnCode(), Integer.valueOf(recordInfo.getChannelIndex()));
			camera.setStartTime(recordInfo.getId());
			camera.setStreamType(5);
			camera.setEncrypted(true);
			camera.setCloudToken(recordInfo.getRegion());
			camera.setSessionId(recordInfo.getCloudUrl());
			camera.setMediaId(recordInfo.getEventType().getDescription());

			videoView.addCloudRecordCamera(getSelectedWinIDValue(), camera);
			verticalPlaybackToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
			verticalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
			horizontalPlaybackToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
			horizontalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
			// Integer division truncates, so 65900 between start and end gives 65.
			recordDurationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
			// Posted so that it runs after onResume (which leaves a window without a play state
			// alone) and the record starts once, as a card record does.
			getHandler().post(this::onPlaybackReady);
		}
	}

	/**
	 * Reports the delete statistic only for the right title button; the base class handles every
	 * position.
	 */
	@Override
	public void onCommonTitleClick(int position) {
		if (position == CommonTitle.ID_RIGHT) {
			ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),
					"C10_cloud_Record_Delete", "C10_cloud_Record_Delete");
		}
		super.onCommonTitleClick(position);
	}

	/**
	 * Listeners go first because their callbacks update downloadProgressBar, which belongs to this
	 * view.
	 */
	@Override
	public void onDestroyView() {
		onRecordAlreadyDownloaded();
		super.onDestroyView();
	}

	/**
	 * EventBus subscriber delivered on the main thread for a failed download carrying a
	 * TimelineMarker; it shows the paused bar and closes any encrypt dialog. EventBus calls it
	 * only while the fragment is registered.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadFailed(TimelineMarker record) {
		downloadProgressBar.setPausedState();
		MediaPlayUtils.dismissEncryptDialog(getActivity());
	}

	/**
	 * For the selected window, sets the camera's quality to 0, which also clears any lowering done
	 * in onSeekEnd, then resets both toolbars.
	 */
	@Override
	public void onPlayFinished(int winId) {
		if (winId != getSelectedWinIDValue()) {
			return;
		}
		CloudRecordCamera camera = (CloudRecordCamera) videoView.getWindowSource(getSelectedWinIDValue());
		if (camera != null) {
			camera.setQuality(0);
		}

		((BaseWindowController) this.coverView).setTalkState(getSelectedWinIDValue(), false);
		verticalPlaybackToolBar.reset();
		horizontalPlaybackToolBar.resetAll();
	}

	/**
	 * Updates both toolbars for any window id, unlike the callbacks above that filter on the
	 * selected window.
	 */
	@Override
	public void onPlayerTime(int winId, long playSecond) {
		verticalPlaybackToolBar.setCurrentTime(playSecond);
		horizontalPlaybackToolBar.setCurrentTime(playSecond);
	}

	/**
	 * Sets the download bar's first state. An existing record file shows it straight away;
	 * otherwise the task is read on a background thread and applied on the UI thread.
	 */
	@Override
	public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 异常流程处理
		if (recordInfo == null) {
			return;
		}
		// 进来先检查一遍，查看任务的当下的状态
		if (isRecordFileExists()) {
			downloadProgressBar.setDownloading();
		} else {
			// Created here on the main thread so that getInstance on the worker thread below can
			// return it.
			DownloadManager2.createInstance(getActivity().getApplicationContext());
			// 在后台线程读取下载任务状态，再回到主线程刷新下载进度条
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// Checked again before posting, because the fragment may detach while the
					// worker runs; then the bar is simply left unchanged.
					if (getActivity() != null) {
						DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
						if (downloadManager2 != null) {
							// Rebuilds the task's UI state from the download manager. A running
							// task is state 0 with live progress, and a queued one is state 2. Any
							// other task gets state 3 unless its state is already 1.
							final DownloadTask downloadTask = ServiceProviders.getDownloadDbProvider().findTaskById(recordInfo.getId());
							if (downloadTask != null) {
								if (downloadManager2.isDownloading(downloadTask)) {
									downloadTask.setState(0);
									float progress = downloadManager2.findTask(recordInfo).getProgressValue();
									downloadTask.setProgress(progress);
								} else if (downloadManager2.isQueuedOrDownloading(downloadTask)) {
									downloadTask.setState(2);
								} else {
									if (downloadTask.getState() != 1) {
										downloadTask.setState(3);
									}
								}
							}
							// The Message only carries the task, possibly null; it goes straight
							// to handleDownloadProgressMessage on the UI thread rather than
							// through a Handler, and a null task resets the bar.
							final Message msg = Message.obtain();
							msg.obj = downloadTask;
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										handleDownloadProgressMessage(msg);
									}
								});
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Marks the coming dialog as a save request (104) and asks for a password for the selected
	 * window; onConfirm then saves the record with it, and RecordDownloadListener checks 104
	 * before touching the dialog.
	 */
	@Override
	public void onComplete() {
		decodeType = 104;
		showPasswordDialog(getSelectedWinIDValue());
	}

	/**
	 * position is passed to startPlayback as the window id.
	 */
	@Override
	public void onRefreshClick(int position) {
		startPlayback(position);
	}

	/**
	 * Branches on the decodeType set before the dialog opened. 101 checks the password by decoding
	 * the thumbnail with it, PasswordVerifyCallback handling the result; 104 saves the record with
	 * it; 102 gives it to the window, sets CAN_PLAY true and opens the window. Other values do
	 * nothing beyond the base call, and with no record the dialog is dismissed instead.
	 */
	@Override
	public void onConfirm(int win, String pwd) {
		super.onConfirm(win, pwd);
		if (recordInfo == null) {
			MediaPlayUtils.dismissEncryptDialog(getActivity());
			return;
		}

		switch (decodeType) {
			case 101:
				ServiceProviders.getStatisticsProvider().reportEvent(getActivity(),
						"mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
				coverView.bindCell(win, recordInfo.getBackgroudThumbUrl(), imageLoadListener, new DhImageDecoder(DhImageDecoder.asKey(pwd),
						recordInfo.getDeviceSnCode(), new PasswordVerifyCallback(MediaPublicCloudRecordPlaybackFragment.this, win)));
				break;
			case 104:
				if (recordInfo != null) {
					checkAndSaveRecord(recordInfo.getDeviceSnCode(), pwd);
				}
				break;
			case 102:
				ServiceProviders.getStatisticsProvider().reportEvent(getActivity(),
						"common_input_password_unlock_video", "common_input_password_unlock_video");
				videoView.removeWindowString(win, pwd);
				videoView.setWindowBoolProperty(win, "lc.player.property.CAN_PLAY", true);
				videoView.openWindow(win);
				break;
		}
	}

	/**
	 * The thumbnail URL serves as the default record name; recordInfo must be non-null.
	 */
	@Override
	protected String getDefaultRecordName() {
		return recordInfo.getBackgroudThumbUrl();
	}

	/**
	 * Reports the record statistic, then lets the base class do the work.
	 */
	@Override
	protected void downloadRecord() {
		ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),
				"C13_video_Record", "C13_video_Record");
		super.downloadRecord();
	}

	/**
	 * Mirrors DownloadManager2 callbacks for one task into that task's state and
	 * downloadProgressBar. UI changes go through runOnUiThread and are skipped once getActivity()
	 * returns null.
	 */
	class RecordDownloadListener implements DownloadListener {
		private DownloadTask download;

		public RecordDownloadListener(DownloadTask download) {
			this.download = download;
		}

		@Override
		public void onRemoved() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}

		/**
		 * Sets state 1 on the calling thread, so later onProgress calls fail their state check and
		 * stop moving the bar, then shows setDownloading, the look onViewCreated uses when the
		 * file already exists.
		 */
		@Override
		public void onCompleted() {
			download.setState(1);
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downloadProgressBar.setDownloading();
					}
				});
			}
		}

		/**
		 * Sets state 3, then shows finished or paused by retry count, the same choice
		 * handleDownloadProgressMessage makes for state 3.
		 */
		@Override
		public void onStopped() {
			LogUtils.debug(TAG, "onDownloadFail");
			download.setState(3);
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (download.getRetryCount() == 11) {
							downloadProgressBar.setFinished();
						} else {
							downloadProgressBar.setPausedState();
						}
					}
				});
			}
		}

		/**
		 * Only two codes have effects. 5001 shows a toast with that code's message. 11 shows a
		 * password error in the visible encrypt dialog when the pending dialog is a save request
		 * (104), and stores 11 as the retry count so onStopped shows the bar as finished. Other
		 * codes are only logged.
		 */
		@Override
		public void onError(final int errorCode) {
			LogUtils.debug(TAG, "onDownloadError errorCode = " + errorCode);
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Context context = ServiceProviders.getAppProvider().getAppContext();
						if (errorCode == 5001) {
							Toast.makeText(context, ErrorMessageUtils.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
						} else if (errorCode == 11) {
							VideoEncryptInputDialog passwordInputDialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
							if (decodeType == 104 &&
									passwordInputDialog != null && passwordInputDialog.isVisible()) {
								passwordInputDialog.showErrorRes(R.string.password_error);
							}
							download.setRetryCount(errorCode);
						}
					}
				});
			}
		}

		/**
		 * The state is checked before posting and again on the UI thread, since onCompleted or
		 * onStopped may change it in between; only states 0 and 2 update the bar. The fraction is
		 * finished over total, e.g. 25 of 100 gives 0.25; a total of 0 gives NaN or infinity from
		 * double division.
		 */
		@Override
		public void onProgress(final long finishedSize, final long totalSize, int speed) {
			LogUtils.debug(TAG, "onDownloadProgress finishedSize = " + finishedSize + " totalSize = " + totalSize);
			int downloadState = download.getState();
			if (downloadState == 2 || downloadState == 0) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int downloadState = download.getState();
							if (downloadState == 2 || downloadState == 0) {
								download.setState(0);
								float progress = (float) ((double) finishedSize / totalSize);
								download.setProgress(progress);
								downloadProgressBar.updateProgress(finishedSize, progress);
								downloadProgressBar.showPreparing();
								// Past 0.1 of the file during a save request (104), a visible
								// encrypt dialog is closed.
								if (progress > 0.1 && decodeType == 104) {
									VideoEncryptInputDialog passwordInputDialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
									if (passwordInputDialog != null && passwordInputDialog.isVisible()) {
										passwordInputDialog.hideKeyboard();
										passwordInputDialog.showErrorView();
										passwordInputDialog.dismiss();
									}
								}
							}
						}
					});
				}
			}
		}

		/**
		 * Marks the task running (state 0) on the UI thread, a state onProgress accepts.
		 */
		@Override
		public void onStarted() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						download.setState(0);
					}
				});
			}
		}
	}

	/**
	 * Result of decoding the thumbnail with a password typed after a lock click (101).
	 * loadingStates is keyed by the thumbnail URL: true after a failed decode, false after a
	 * success. Failure re-titles the dialog and refreshes through togglePlayback; success applies
	 * the password and starts playback.
	 */
	static class PasswordVerifyCallback implements DhImageDecoder.DecodeCallback {
		final MediaPublicCloudRecordPlaybackFragment fragment;
		final int position;

		PasswordVerifyCallback(MediaPublicCloudRecordPlaybackFragment fragment, int windowId) {
			this.fragment = fragment;
			this.position = windowId;
		}

		@Override
		public void onError(int errorCode) {
			if (fragment.loadingStates != null) {
				fragment.loadingStates.put(fragment.recordInfo.getBackgroudThumbUrl(), true);
			}
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.getActivity().runOnUiThread(new ShowPasswordDialogRunnable(this));
		}

		@Override
		public void onSuccess(String password) {
			if (fragment.loadingStates != null) {
				fragment.loadingStates.put(fragment.recordInfo.getBackgroudThumbUrl(), false);
			}
			// A password equal to the serial is neither saved nor given to the window; any other
			// is stored for the serial, passed to the selected window and CAN_PLAY set true.
			if (!TextUtils.equals(password, fragment.recordInfo.getDeviceSnCode())) {
				ServiceProviders.getDeviceProvider().saveDevicePassword(fragment.recordInfo.getDeviceSnCode(), password);
				fragment.videoView.removeWindowString(fragment.getSelectedWinIDValue(), password);
				fragment.videoView.setWindowBoolProperty(fragment.getSelectedWinIDValue(), "lc.player.property.CAN_PLAY", true);
			}
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.getActivity().runOnUiThread(new ApplyPasswordRunnable(this));
		}

		/**
		 * On the UI thread after a successful decode: refreshes the cell at position, closes a
		 * visible encrypt dialog and starts playback on the selected window.
		 */
		static class ApplyPasswordRunnable implements Runnable {
			final PasswordVerifyCallback callback;

			ApplyPasswordRunnable(PasswordVerifyCallback callback) {
				this.callback = callback;
			}

			@Override
			public void run() {
				callback.fragment.coverView.resetCell(callback.position);
				callback.fragment.coverView.restartCell(callback.position);
				VideoEncryptInputDialog passwordInputDialog = MediaPlayUtils.findEncryptInputDialog(callback.fragment.getActivity());
				if (passwordInputDialog != null && passwordInputDialog.isVisible()) {
					passwordInputDialog.hideKeyboard();
					passwordInputDialog.showErrorView();
					passwordInputDialog.dismiss();
				}
				callback.fragment.startPlayback(callback.fragment.getSelectedWinIDValue());
			}
		}

		/**
		 * On the UI thread after a failed decode: calls updateEncryptDialogTitle for the window
		 * with false, then refreshes through togglePlayback.
		 */
		static class ShowPasswordDialogRunnable implements Runnable {
			final PasswordVerifyCallback callback;

			ShowPasswordDialogRunnable(PasswordVerifyCallback callback) {
				this.callback = callback;
			}

			@Override
			public void run() {
				MediaPlayUtils.updateEncryptDialogTitle(callback.fragment.getActivity(), callback.position, false);
				callback.fragment.togglePlayback();
			}
		}
	}

	/**
	 * Outcome of the thumbnail decode started by loadBackgroundThumbnail. The thumbnail URL is
	 * used as a boolean window property name, true after a failure and false after a success, set
	 * only while the fragment is active and has a record. Failure then refreshes through
	 * togglePlayback; success restarts the cell at position.
	 */
	static class ThumbnailLoadCallback implements DhImageDecoder.DecodeCallback {
		final MediaPublicCloudRecordPlaybackFragment fragment;
		final String thumbUrl;
		final int position;

		ThumbnailLoadCallback(MediaPublicCloudRecordPlaybackFragment fragment, String thumbUrl, int windowId) {
			this.fragment = fragment;
			this.thumbUrl = thumbUrl;
			this.position = windowId;
		}

		@Override
		public void onError(int errorCode) {
			LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", "onError" + errorCode);
			if (fragment.isFragmentActive() && fragment.hasRecord()) {
				fragment.videoView.setWindowBoolProperty(fragment.getSelectedWinIDValue(), thumbUrl, true);
			}

			if (fragment.getActivity() == null) {
				return;
			}
			fragment.getActivity().runOnUiThread(new RetryPlayRunnable(this));
		}

		@Override
		public void onSuccess(String s) {
			LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", "onSuccess");
			if (fragment.isFragmentActive() && fragment.hasRecord()) {
				fragment.videoView.setWindowBoolProperty(fragment.getSelectedWinIDValue(), thumbUrl, false);
			}

			if (fragment.getActivity() == null) {
				return;
			}
			fragment.getActivity().runOnUiThread(new HideLoadingRunnable(this));
		}

		static class RetryPlayRunnable implements Runnable {
			final ThumbnailLoadCallback callback;

			RetryPlayRunnable(ThumbnailLoadCallback callback) {
				this.callback = callback;
			}

			@Override
			public void run() {
				callback.fragment.togglePlayback();
			}
		}

		static class HideLoadingRunnable implements Runnable {
			final ThumbnailLoadCallback callback;

			HideLoadingRunnable(ThumbnailLoadCallback callback) {
				this.callback = callback;
			}

			@Override
			public void run() {
				callback.fragment.coverView.restartCell(callback.position);
			}
		}
	}
}
