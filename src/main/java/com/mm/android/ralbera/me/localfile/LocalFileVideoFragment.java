/*
 * Shows recorded videos in a grid and handles opening, deleting, sharing and saving them, plus
 * edit mode. The path and thumbnail lists come in through newInstance and survive recreation in
 * saved state; onCreate binds a VideoGridAdapter to them before calling super. Each action turns
 * the adapter's checked positions into paths through LocalMediaCache.getSelectedVideos. onSave
 * starts a FileDownloadTask that reports back through onFinished, which closes the progress dialog
 * and leaves edit mode; a rename-success event reloads the cache's videos.
 */
package com.mm.android.ralbera.me.localfile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;

import app.download.task.FileDownloadTask;
import app.media.local.LocalMediaCache;

import com.mm.android.ralbera.me.localfile.adapter.VideoGridAdapter;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFileVideoFragment extends GridBaseFragment implements FileDownloadTask.DownloadListener2 {
	/**
	 * Set by newInstance to the most recently created fragment; onActivityCreated registers the
	 * edit-mode listener on it, not necessarily on this object.
	 */
	private static LocalFileVideoFragment sInstance;
	/**
	 * Each value is handed to the adapter's setDurations by the observer registered in onCreate,
	 * which also hides the progress dialog.
	 */
	public final MutableLiveData<ArrayList<String>> videoDurations = new MutableLiveData<>();

	/**
	 * Result 2 closes the dialog at once without a toast. Any other result builds a summary where
	 * $1$ is the total and $2$ the failures: length 5 with success 3 gives 5 and 2. It is shown
	 * after 2000 ms, so the activity check is repeated inside the Runnable.
	 */
	@Override
	public void onFinished(final int result, final int length, final int success) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (result == 2) {

			if (isEditMode()) {
				setEditMode(false);
			}

			hideProgressDialog();
			isShowingDialog = false;
		} else {
			String convertTip = getString(R.string.me_localfile_mp4_convert_result);
			final StringBuffer message = new StringBuffer(convertTip.replace("$1$", "" + length).replace("$2$", "" + (length - success)));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					// 1: storage full, 3: conversion error
					switch (result) {
					case 1:
						message.append("\r\n").append(getString(R.string.common_msg_sdcard_full));
						break;
					case 3:
						message.append("\r\n").append(getString(R.string.me_localfile_mp4_msg_error));
						break;
					default:
						break;
					}
					showToast(message.toString());

					if (isEditMode()) {
						setEditMode(false);
					}

					hideProgressDialog();
					isShowingDialog = false;
				}
			}, 2000);
		}
	}

	@Override
	public void onProgress(float percent) {
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void onItemOpen(final int position) {
		// The cache lookup runs on TaskExecutor; position indexes the cache's video list, and
		// out-of-range or empty lists open nothing.
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> paths = LocalMediaCache.getInstance(getActivity()).getVideos();
				if (paths != null && paths.size() != 0 && position >= 0 && position < paths.size()) {
					String filePath = paths.get(position);
					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
					bundle.putString("file_path", filePath);
					ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
				}
			}
		});
	}

	@Override
	protected void updateSelectionState(boolean hasSelection) {
		// The share button is enabled for any selection, although onShare acts only when exactly
		// one video is checked.
		actionBar.setShareBtnState(hasSelection);
	}

	@Override
	public void onDelete() {
		super.onDelete();

		// With nothing selected this returns early and edit mode is left as it was.
		ArrayList<String> selectedPaths = LocalMediaCache.getInstance(getActivity()).getSelectedVideos(adapter.getCheckedItems());
		if (selectedPaths == null || selectedPaths.size() == 0) {
			return;
		}

		LocalMediaCache.getInstance(getActivity()).deleteVideos(selectedPaths);
		// Checks are cleared before the redraw so no stale positions stay selected over the
		// shortened list.
		adapter.selectAll(false);
		adapter.notifyDataSetChanged();

		if (isEditMode()) {
			setEditMode(false);
		}
	}

	@Override
	public void onShare() {
		super.onShare();
		ArrayList<String> selectedPaths = LocalMediaCache.getInstance(getActivity()).getSelectedVideos(adapter.getCheckedItems());
		// Zero or several selected videos share nothing.
		if (selectedPaths == null || selectedPaths.size() != 1) {
			return;
		}
		LogUtils.debug("238643", "shareVideo: " + MediaFileUtils.getMediaUriOrFileUri(getActivity(), new File(selectedPaths.get(0))));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, MediaFileUtils.getMediaUriOrFileUri(getActivity(), new File(selectedPaths.get(0))));
		intent.setType("video/*");
		// Request code 113 is matched in onActivityResult to leave edit mode once the chooser
		// returns.
		startActivityForResult(Intent.createChooser(intent, getString(R.string.play_module_common_share)), 113);
	}

	@Override
	public boolean canSave() {
		ArrayList<String> selectedPaths = LocalMediaCache.getInstance(getActivity()).getSelectedVideos(adapter.getCheckedItems());
		if (selectedPaths == null || selectedPaths.size() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Three columns when the display is taller than wide, four otherwise;
		// onConfigurationChanged keeps the same rule by orientation.
		if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(4);
        }
        GridBaseFragment instance = sInstance;
		if (instance == null) {
			return;
		}
		// The listener forwards only switches into edit mode to this fragment; switches out of it
		// are ignored.
		instance.setEditModeListener(new EditModeListener() {
			@Override
			public void onEditModeChanged(boolean editMode) {
				if (editMode) {
					LocalFileVideoFragment.this.setEditMode(editMode);
				}
			}
		});
		emptyView.setText(R.string.localfile_no_recordings);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 113 && isEditMode()) {
			setEditMode(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			gridView.setNumColumns(3);
		}else{
			gridView.setNumColumns(4);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fields set by newInstance are absent when the system recreates the fragment, so they are
		// read back from the keys written in onSaveInstanceState.
		if (filePaths == null && savedInstanceState != null) {
			filePaths = savedInstanceState.getStringArrayList("input");
			selectedPaths = savedInstanceState.getStringArrayList("inputThumb");
		}

		// The adapter is bound only when both lists and the activity are present.
		if (filePaths != null && selectedPaths != null && getActivity() != null) {
			bindAdapter(new VideoGridAdapter(getActivity(), filePaths, selectedPaths));
		}
		
		videoDurations.observe(this, new Observer<ArrayList<String>>() {
			@Override
			public void onChanged(ArrayList<String> videoDurations) {
				hideProgressDialog();
				((VideoGridAdapter) adapter).setDurations(videoDurations);
			}
		});

		// LiveData delivers to a lifecycle observer only once the fragment is started, so setting
		// the value before super.onCreate still reaches the adapter later.
		videoDurations.setValue(LocalMediaCache.getInstance(getActivity()).getVideoThumbnails());
		super.onCreate(savedInstanceState);
	}

	public static LocalFileVideoFragment newInstance(ArrayList<String> videoPaths, ArrayList<String> videoThumbs) {
		LocalFileVideoFragment fragment = new LocalFileVideoFragment();
		sInstance = fragment;
		fragment.filePaths = videoPaths;
		fragment.selectedPaths = videoThumbs;
		return fragment;
	}

	@Override
	public void onSave() {
		ArrayList<String> paths = LocalMediaCache.getInstance(getActivity()).getSelectedVideos(adapter.getCheckedItems());
		if (paths == null || paths.size() == 0) {
			return;
		}

		String saveRootPath = AppUtils.getSaveRootPath();
		this.loader=null;
		loader = new FileDownloadTask(paths, saveRootPath, this);
		loader.execute(new Integer[0]);
		showProgressDialog("", false);
		// Reset in onFinished, on the immediate path for result 2 and after the delayed toast
		// otherwise.
		isShowingDialog = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("input", filePaths);
		outState.putStringArrayList("inputThumb", selectedPaths);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncEvent(Event event) {
		int eventId = event.getEventId();
		if (eventId == R.id.mobile_common_rename_file_success) {
			// Runs on the main thread, reloading the cache's video list after a file rename.
			LocalMediaCache.getInstance(getActivity()).loadVideos();
		}
	}
}
