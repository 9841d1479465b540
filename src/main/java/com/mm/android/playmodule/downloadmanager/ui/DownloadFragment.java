/*
 * Lists the stored download tasks and drives each one through the download manager. init creates
 * the manager and subscribes to the DB provider. On a background executor it then reads all tasks,
 * reverses their order, aligns their states with the manager and hands them to onDataLoaded on the
 * UI thread. A task in state 0 or 2 gets a DownloadTaskListener, kept in taskListeners, whose
 * callbacks update the task and redraw its row on the UI thread. Clicks on rows and on the title
 * open dialogs that start, stop, delete or clear tasks; updateAdapter and clearAllDownloads take
 * every listener off before the list changes.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.ItemCallback;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.clouddownload.manager.DownloadListener;
import com.mm.android.playmodule.clouddownload.DownloadManager2;
import com.mm.android.playmodule.clouddownload.SelectionListener;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.timeline.model.TimelineMarker;

import app.api.config.ServiceProviders;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BasePullToRefreshFragment
        implements CommonTitle.OnTitleClickListener, SwipeItemAdapter.ItemChildClickListener, View.OnClickListener,
        SelectionListener, ItemCallback<DownloadTask> {

    /**
     * Same object as the base class's adapter. It stays null until createAdapter runs on the first
     * successful load.
     */
    private DownloadAdapter downloadAdapter;

    private LCAlertDialog alertDialog;

    /**
     * Every listener handed to the manager, kept so unregisterTaskListeners can remove each one by
     * its task.
     */
    private List<DownloadTaskListener> taskListeners = new LinkedList<>();

    /**
     * Held in a field so that the password callback can dismiss the dialog it belongs to.
     */
    private VideoEncryptInputDialog encryptDialog;

    /**
     * Confirming only asks the manager to remove the task; the row disappears later, when the
     * task's listener receives onRemoved.
     */
    private void showDeleteDialog(final DownloadTask task) {
        dismissAlertDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.delete_downloading_confirm)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_delete, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        DownloadManager2.getInstance().removeTaskFromManager(task);
                    }
                }).build();
        alertDialog.show(getFragmentManager(), null);
    }

    /**
     * Same action as showClearConfirm, but with a title for when the manager still has pending
     * tasks; onCommonTitleClick picks between the two.
     */
    private void showClearAllDialog() {
        dismissAlertDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.clear_with_pending_confirm)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        clearAllDownloads();
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .build();
        alertDialog.show(getFragmentManager(), null);
    }

    /**
     * Reached when the task's retry count is 11, which onError stores when the manager reports
     * error code 11. On confirm the typed password goes into the task's extra and the download
     * restarts. The retry count is reset to -1 first, so a later startDownloadChecked does not
     * reopen this dialog unless error 11 comes back.
     */
    private void showEncryptDialog(final DownloadTask task) {
        encryptDialog = new VideoEncryptInputDialog(
                new VideoEncryptInputDialog.PasswordCallback() {
                    @Override
                    public void cancel() {
                        encryptDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(int viewId, String string) {
                        task.setExtra(string);
                        task.setRetryCount(-1);
                        startDownload(task);
                        encryptDialog.clearPassword();
                        encryptDialog.hideKeyboard();
                        encryptDialog.dismiss();
                    }
                }, R.string.encrypt_dialog_title,
                R.string.encrypt_dialog_hint,(int)task.getRecordId());
        encryptDialog.setCancelable(true);
        encryptDialog.show(getFragmentManager(), null);
    }

    /**
     * Puts the task back in state 3, which onClick treats as startable, with zero progress and
     * size, and redraws only its row.
     */
    private void resetDownload(DownloadTask entity) {
        entity.setState(3);
        entity.setProgress(0);
        entity.setTotalSize(0);
        downloadAdapter.refreshItem(entity);
    }

    /**
     * Also detaches this fragment from the download DB provider, so updateList stops being called
     * until the callback is added again.
     */
    private void unregisterTaskListeners() {
        for (DownloadTaskListener taskListener : taskListeners) {
            if (DownloadManager2.getInstance() != null) {
                DownloadManager2 downloadManager = DownloadManager2.getInstance();
                downloadManager.removeListener(taskListener.entity, taskListener);
            }
        }
        ServiceProviders.getDownloadDbProvider().removeDownloadCallback(this);
    }

    /**
     * Confirming starts the download and clears the static mobile-network flag. From then on
     * checkNetworkAndStart skips this dialog for the rest of the process.
     */
    private void showRetryDialog(final DownloadTask task, int text) {
        dismissAlertDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.mobile_network_title)
                .setMessageRes(text)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.continue_download, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        startDownloadChecked(task);
                        GeofenceEvent.needMobileNetworkTip = false;
                    }
                }).build();
        alertDialog.show(getFragmentManager(), null);
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_empty_view;
    }

    @Override
    protected BaseAdapter createAdapter(Message msg) {
        // msg.obj is the list built in init. A null list is replaced by an empty one so the
        // adapter always has a backing list to add to. registerTasks then attaches listeners to
        // the tasks in state 0 or 2.
        List<DownloadTask> items = (List<DownloadTask>) msg.obj;
        if (items == null) {
            items = new LinkedList<>();
        }
        downloadAdapter = new DownloadAdapter(R.layout.download_list_item, items,
                getActivity().getApplicationContext(), this, this, this);
        registerTasks(items);
        return downloadAdapter;
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Pulling is disabled, so the refresh callbacks are not reached through gestures, and the empty
        // loadMore is never needed.
        return PullToRefreshBase.Mode.DISABLED;
    }

    /**
     * Both title dialogs end here. unregisterTaskListeners also drops the DB callback, which is
     * why it is added back as the last step.
     */
    private void clearAllDownloads() {
        unregisterTaskListeners();
        DownloadManager2.getInstance().releaseAllTasks();
        downloadAdapter.clearItems();
        downloadAdapter.notifyDataSetChanged();
        ServiceProviders.getDownloadDbProvider().addDownloadCallback(this);
    }

    /**
     * Replaces the rows in four steps: listeners off, items copied in through setItems, listeners
     * on for the new items, DB callback back. isMore is not used.
     */
    @Override
    protected void updateAdapter(Message msg, boolean isMore) {
        List<DownloadTask> items = (List<DownloadTask>) msg.obj;
        unregisterTaskListeners();
        downloadAdapter.setItems(items);
        downloadAdapter.notifyDataSetChanged();
        registerTasks(items);
        ServiceProviders.getDownloadDbProvider().addDownloadCallback(this);
    }

    /**
     * Called from a row's delete view. Tasks in state 0 or 2, the states registerTaskListener
     * listens to, go through a confirm dialog and the manager. Any other task is deleted from the
     * DB and dropped from the adapter at once.
     */
    @Override
    public void onItemChildClick(int which, int childPosition, int itemPosition) {
        final DownloadTask entity = downloadAdapter.getItem(itemPosition);
        if (entity == null) {
            return;
        }
        if (entity.getState() == 0 || entity.getState() == 2) {
            showDeleteDialog(entity);
        } else {
            ServiceProviders.getDownloadDbProvider().deleteTask(entity);
            downloadAdapter.removeItem(entity);
        }
    }

    /**
     * Dismissing with state loss allowed lets this run from onDestroy, after the instance state
     * may already be saved.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * Creates the manager singleton first, because every later DownloadManager2.getInstance() call
     * reads it.
     */
    private void init() {
        DownloadManager2.createInstance(getActivity().getApplicationContext());
        ServiceProviders.getDownloadDbProvider().addDownloadCallback(this);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // By the time the executor runs, the fragment may be detached or the manager may
                // be missing, so both are checked before either is used.
                if (getActivity() == null) {
                    return;
                }
                final DownloadManager2 downloadManager = DownloadManager2.getInstance();
                if (null == downloadManager) {
                    return;
                }
                List<DownloadTask> allTasks = ServiceProviders.getDownloadDbProvider().getAllTasks();
                List<DownloadTask> downloadingTasks = downloadManager.getDownloadingTasks();
                Collections.reverse(allTasks);
                // sync the stored tasks with the state the download manager currently holds
                for (DownloadTask item : allTasks) {
                    // isDownloading is tested before isQueuedOrDownloading, because the second
                    // also matches running tasks. A running task gets state 0 and the manager's
                    // live progress, and a queued one gets state 2. Any other task whose state
                    // code is not 1 gets state code 3.
                    if (downloadManager.isDownloading(item)) {
                        item.setState(0);
                        // The lookup depends on DownloadTask equality matching the manager's own
                        // copy of the task, whose progress value is copied onto the stored item.
                        DownloadTask downloadingTask = downloadingTasks.get(downloadingTasks.indexOf(item));
                        item.setProgress(downloadingTask.getProgressValue());
                    } else if (downloadManager.isQueuedOrDownloading(item)) {
                        item.setState(2);
                    } else if (item.getStateCode() != 1) {
                        item.setStateCode(3);
                    }
                }
                final Message message = Message.obtain();
                message.obj = allTasks;
                // what 1 with arg1 0 is the success pair that handleLoadResult checks for.
                message.what = 1;
                message.arg1 = 0;
                // Checked again because the fragment can be detached while the tasks are loading.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDataLoaded(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * onClick calls this only on a mobile connection; it still stops with a toast if no network is
     * available.
     */
    private void checkNetworkAndStart(DownloadTask entity) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            toast(R.string.network_unavailable);
            return;
        }
        if (GeofenceEvent.needMobileNetworkTip) {
            showRetryDialog(entity, R.string.mobile_network_download_tip);
        } else {
            startDownloadChecked(entity);
        }
    }

    /**
     * Only tasks in state 0 or 2 get a listener. A task in state 1 or 3 gets none until
     * startDownload moves it to state 2 and calls this again.
     */
    private void registerTaskListener(DownloadTask entity) {
        if (entity.getState() == 2 || entity.getState() == 0) {
            DownloadTaskListener taskListener = new DownloadTaskListener(entity);
            taskListeners.add(taskListener);
            DownloadManager2.getInstance().addListener(entity, taskListener);
        }
    }

    private void registerTasks(List<DownloadTask> entities) {
        for (DownloadTask entity : entities) {
            registerTaskListener(entity);
        }
    }

    private void startDownload(DownloadTask entity) {
        // The row shows state 2 with zero progress before the manager starts, and the listener is
        // attached after the start.
        entity.setState(2);
        entity.setProgress(0.0F);
        downloadAdapter.notifyDataSetChanged();
        DownloadManager2.getInstance().startDownload(entity);
        registerTaskListener(entity);
    }

    private void startDownloadChecked(final DownloadTask entity) {
        // A retry count of 11 sends the task to the password dialog first; any other count starts
        // the download directly.
        if (entity.getRetryCount() == 11) {
            showEncryptDialog(entity);
        } else {
            startDownload(entity);
        }
    }

    /**
     * Only the left button acts. If the task is not in state 1, it is reset to state 3 and then
     * paused in the manager, so the row shows it stopped before the manager reacts.
     */
    private void showCancelDialog(final DownloadTask task) {
        dismissAlertDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.cancel_download_title)
                .setRightButton(R.string.keep_downloading, null)
                .setLeftButton(R.string.stop_downloading, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        if (task.getState() != 1) {
                            resetDownload(task);
                            DownloadManager2 manager = DownloadManager2.getInstance();
                            manager.pauseTask(task);
                        }
                    }
                }).build();
        alertDialog.show(getFragmentManager(), null);
    }

    private void showClearConfirm() {
        dismissAlertDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.clear_all_confirm)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        clearAllDownloads();
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .build();
        alertDialog.show(getFragmentManager(), null);
    }

    @Override
    protected void initTitle(CommonTitle titleBar) {
        this.titleBar = titleBar;
        // The right icon is the delete action, which onCommonTitleClick handles as clear-all.
        titleBar.initView(R.drawable.ic_title_back, R.drawable.ic_title_delete,
                R.string.download_manager_title);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * DB callback, posted to the UI thread because it changes the adapter's list. Tasks not found
     * by equals are put at the top, matching the reversed order from init, and get listeners if
     * they are in state 0 or 2. Calls that arrive before the first load are dropped, since
     * downloadAdapter is still null then.
     */
    @Override
    public void updateList(final List<DownloadTask> entities) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadAdapter != null) {
                        List<DownloadTask> entities2 = downloadAdapter.getItems();
                        for (DownloadTask entity : entities) {
                            if (!entities2.contains(entity)) {
                                entities2.add(0, entity);
                                registerTaskListener(entity);
                            }
                        }
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void update(DownloadTask item) {

    }

    /**
     * While an item is checked, the title's right button is disabled, and the list is kept
     * visible.
     */
    @Override
    public void setChecked(boolean checked) {
        titleBar.setTitleEnabled(!checked, CommonTitle.ID_RIGHT);
        listView.getRefreshableView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The button's tag carries the task. State 2 pauses and state 0 asks before stopping.
        // State 3 starts directly on Wi-Fi or goes through checkNetworkAndStart on mobile, and
        // does nothing on any other network type. State 1 plays the downloaded file if it still
        // exists.
        DownloadTask task = (DownloadTask) v.getTag();
        if (task.getState() == 2) {
            DownloadManager2 manager = DownloadManager2.getInstance();
            manager.pauseTask(task);
        } else if (task.getState() == 0) {
            showCancelDialog(task);
        } else if (task.getState() == 3) {
            if (NetworkUtils.getConnectedNetworkType(getActivity()) == ConnectivityManager.TYPE_WIFI) {
                startDownloadChecked(task);
            } else if (NetworkUtils.getConnectedNetworkType(getActivity()) == ConnectivityManager.TYPE_MOBILE) {
                checkNetworkAndStart(task);
            }
        } else if (task.getState() == 1) {
            if (!MediaFileUtils.fileExists(task.getFilePath())) {
                Toast.makeText(getActivity(), R.string.file_not_exist, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Bundle bundle = new Bundle();
                // The player gets the file path with the local-playback flag set.
                bundle.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
                bundle.putString("file_path", task.getFilePath());
                ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
                ServiceProviders.getStatisticsProvider()
                        .reportEvent(getActivity(),"mine_myFiles_record_play", "mine_myFiles_record_play");
            }
        }
    }

    @Override
    public void onCommonTitleClick(int which) {
        switch (which){
            case CommonTitle.ID_LEFT:
                getActivity().finish();
                break;
            case CommonTitle.ID_RIGHT:
                // A right-button click with an empty list does nothing. Otherwise pending tasks
                // only change which confirm dialog appears, and both dialogs lead to
                // clearAllDownloads.
                if (downloadAdapter.isEmpty()) {
                    return;
                }
                if (DownloadManager2.getInstance().hasPendingTasks()) {
                    showClearAllDialog();
                } else {
                    showClearConfirm();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the manager listeners and, through unregisterTaskListeners, the DB callback as
        // well.
        unregisterTaskListeners();
        dismissAlertDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Event-bus handler run on the main thread: any TimelineMarker event just redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(TimelineMarker event) {
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Ties one task to the manager's callbacks. Each adapter change is posted with runOnUiThread
     * and is skipped once the fragment has no activity.
     */
    class DownloadTaskListener implements DownloadListener {
        private DownloadTask entity;

        public DownloadTaskListener(DownloadTask entity) {
            this.entity = entity;
        }

        @Override
        public void onRemoved() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the task from the adapter's own list by equality.
                        downloadAdapter.getItems().remove(entity);

                        downloadAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onStopped() {
            // The state is set right away on the calling thread, and resetDownload sets it again
            // on the UI thread together with zero progress.
            entity.setState(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetDownload(entity);
                    }
                });
            }
        }

        @Override
        public void onCompleted() {
            entity.setState(1);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadAdapter.refreshItem(entity);
                    }
                });
            }
        }

        @Override
        public void onStarted() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        entity.setState(0);
                        downloadAdapter.refreshItem(entity);
                    }
                });
            }
        }

        @Override
        public void onError(final int errorCode) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ServiceProviders.getAppProvider().getAppContext();
                        // Error 5001 only shows a message. Error 11 is stored as the retry count,
                        // so the next start opens the password dialog. Other codes do nothing
                        // here.
                        if (errorCode == 5001) {
                            Toast.makeText(context, ErrorMessageUtils.getCodeMessage(errorCode, context), Toast.LENGTH_SHORT).show();
                        } else if(errorCode == 11) {
                            entity.setRetryCount(errorCode);
                            downloadAdapter.refreshItem(entity);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final long loaded, final long total, final int toAdd) {
            int currentState = entity.getState();
            // Checked twice: here so that no work is queued for a task that is no longer active,
            // and again on the UI thread because a stop or completion may change the state before
            // the post runs.
            if (currentState == 2 || currentState == 0) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int stateCode = entity.getState();
                            if (stateCode == 2 || stateCode == 0) {
                                entity.setState(0);
                                // Gives the fraction done, for example loaded 512 of total 2048
                                // gives 0.25.
                                float progress = (float) (loaded / (double) total);
                                entity.setProgress(progress);
                                downloadAdapter.refreshItem(entity);
                            }
                        }
                    });
                }
            }
        }
    }
}
