/*
 * Runs a queue of download tasks as a process-wide singleton. Callers add tasks; a delivery thread
 * takes them one at a time from the head of a waiting list and hands each to a DownloadWorkerImpl,
 * which reports back through the DownloadCallback methods. At most maxConcurrentTasks workers are
 * registered in workersByTask at once, and the head task is held back while free storage is below
 * the value its getStartTime returns. Each callback updates task state, progress and listeners,
 * and every database write is posted to mainHandler. createInstance must run first, since
 * getInstance returns null until then; stopAndRelease ends the thread and clears the singleton.
 */
package com.mm.android.playmodule.clouddownload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.clouddownload.manager.DownloadListener;
import com.mm.android.playmodule.timeline.model.PendingItem;
import com.mm.android.playmodule.timeline.model.SelectedItem;
import com.mm.android.playmodule.timeline.model.TimelineMarker;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.playmodule.utils.LocalFileManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager2 implements DownloadWorkerImpl.DownloadCallback<DownloadTask> {
    public static final String TAG = "LCProcessDownManager";
    /**
     * Volatile is needed for the double-checked creation below, so another thread never sees a
     * reference to a manager whose construction has not finished.
     */
    private static volatile DownloadManager2 instance = null;

    private DownloadManager2(Context context) {
        this.context = context;
    }

    public static DownloadManager2 getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is kept, and only that call starts the delivery thread; later
     * calls ignore their argument. The field initializer builds mainHandler with the no-argument
     * Handler constructor, which binds to the calling thread's Looper, so the first call must come
     * from a thread that has one.
     */
    public static DownloadManager2 createInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                    instance.startDeliverThread();
                }
            }
        }
        return instance;
    }

    private final Context context;

    /**
     * Public and mutable; shouldWait and removeWorker read it on every check, so a change takes
     * effect at the next check. With the value 1, a new task starts only after the running one
     * leaves workersByTask.
     */
    public static int maxConcurrentTasks = 1;
    /**
     * Per-task listener queues; removeWorker drops a task's entry when it stops, fails or
     * completes, so listeners must be added again if that task is queued again.
     */
    private final ConcurrentHashMap<DownloadTask, LinkedBlockingQueue<DownloadListener>> listenersByTask = new ConcurrentHashMap<>();
    /**
     * Also serves as the running set: a task counts as downloading exactly while it has an entry
     * here, which is what isDownloading and hasWorker check.
     */
    private final ConcurrentHashMap<DownloadTask, DownloadWorker> workersByTask = new ConcurrentHashMap<>();
    /**
     * Tasks not yet started, head first; compound operations lock the list itself, which is the
     * same monitor the synchronized wrapper uses.
     */
    private final List<DownloadTask> waitingTasks = Collections.synchronizedList(new LinkedList<DownloadTask>());

    private Thread deliverThread;
    private final Object lock = new Object();
    /**
     * Remembers a wake request made while the delivery thread was not waiting, so waitForWake
     * returns at once instead of missing it.
     */
    private boolean woken = false;
    private volatile boolean stopped = false;

    private final Handler mainHandler = new Handler();

    private void startDeliverThread() {
        deliverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    // canStartNext returns true while the queue is empty, the worker limit is
                    // reached or the head lacks storage, so the thread sleeps until none of these
                    // holds, re-checking after every wake.
                    while (canStartNext() && !stopped) {
                        waitForWake();
                    }

                    if (!stopped) {
                        final DownloadTask task;
                        synchronized (waitingTasks) {
                            // The head is taken again under the lock because a cancel or the
                            // low-storage cleanup may have emptied the list since the check; a
                            // null head just loops back to waiting.
                            task = waitingTasks.isEmpty() ? null : waitingTasks.remove(0);
                        }
                        if (task != null) {
                            // dispatchTask registers the worker before the loop re-checks, so with
                            // a limit of 1 the next pass sees the manager as busy and waits.
                            dispatchTask(task);
                            // Runs on TaskExecutor alongside the worker, built from the task's
                            // getErrorMessage, getRemark, getExtra and getTaskKey values; an
                            // IOException is only printed and does not affect the task.
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MediaFileUtils.downloadImage(task.getErrorMessage(),
                                                task.getRemark(), new DhImageDecoder(DhImageDecoder.asKey(task.getExtra()), task.getTaskKey()));
                                    } catch (IOException e0) {
                                        e0.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached when stopped was set between the wait loop and this check,
                        // ending the thread.
                        break;
                    }
                }

                LogUtils.debug(TAG, "Deliver Download Task Thread stop");
            }
        });
        deliverThread.start();
    }

    /**
     * Marks every given task with state 3, posts one TimelineMarker for the whole batch, then
     * persists the batch with updateTasks; the tasks are not removed from any queue here.
     */
    private void cancelTasks(final List<DownloadTask> tasks) {
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                task.setState(3);
            }
            EventBus.getDefault().post(new TimelineMarker());
            notifyTasksAdded(tasks);
        }
    }

    /**
     * An empty queue returns true at once, without any storage check; otherwise the decision uses
     * the head as read under the lock.
     */
    private boolean canStartNext() {
        final DownloadTask head;
        synchronized (waitingTasks) {
            if (waitingTasks.isEmpty()) return true;
            int size = waitingTasks.size();
            head = waitingTasks.get(0);
        }
        return shouldWait(head);
    }

    /**
     * All three conditions are computed each time, so the storage check and its toast run even
     * while the worker limit is reached. Example: limit 1, one worker running, free storage below
     * the head's value: the waiting list is still cancelled.
     */
    private boolean shouldWait(final DownloadTask task) {
        boolean busy = workersByTask.size() >= maxConcurrentTasks;
        boolean spaceNotEnough = !hasEnoughSpace(task);
        return waitingTasks.isEmpty() || busy || spaceNotEnough;
    }

    private boolean hasEnoughSpace(final DownloadTask task) {
        // Equal values count as enough space; a shortfall triggers the toast and the queue-wide
        // cancel.
        boolean result = MediaFileUtils.getAvailableStorageSize() >= task.getStartTime();
        if (!result) {
            showNoSpaceToast();
        }
        return result;
    }

    private boolean hasWorker(final DownloadTask task) {
        return workersByTask.containsKey(task);
    }

    /**
     * The flag is set under the lock before notifyAll, so a wake sent before the delivery thread
     * takes the lock is not lost; once stopped, wakes do nothing.
     */
    private void wakeDeliverThread() {
        if (!stopped) {
            synchronized (lock) {
                woken = true;
                lock.notifyAll();
            }
        }
    }

    private void waitForWake() {
        if (!stopped) {
            synchronized (lock) {
                try {
                    // A single check rather than a loop: any notify, interrupt or spurious return
                    // ends the wait, and the caller's loop re-evaluates the queue. The interrupt
                    // from stopDeliverThread lands in the catch.
                    if (!woken) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Clearing the flag makes the next call sleep; several wakes before this collapse
                // into one, which the caller's re-check tolerates.
                woken = false;
            }
        }
    }

    /**
     * For a running task only the worker is told to cancel, and its map entry stays until
     * removeWorker runs. A waiting task is removed here and onStop deletes its database row and
     * notifies onRemoved. A task in neither place is ignored.
     */
    private void cancelOrRemove(final DownloadTask task) {
        if (isDownloading(task)) {
            cancelWorker(task);
        } else {
            synchronized (waitingTasks) {
                if (waitingTasks.contains(task)) {
                    waitingTasks.remove(task);
                    onStop(task);
                }
            }
        }
    }

    /**
     * Never creates a second worker for the same task; instead it wakes the thread so the queue is
     * checked again.
     */
    private void dispatchTask(DownloadTask task) {
        if (!hasWorker(task)) {
            startWorker(task);
        } else {
            wakeDeliverThread();
        }
    }

    /**
     * The waiting branch goes through onFailed, so a paused queued task gets state 3, zero
     * progress and size, a database update, onStopped calls and deletion of its temp path.
     */
    private void suspendTask(final DownloadTask task) {
        if (isDownloading(task)) {
            pauseWorker(task);
        } else {
            synchronized (waitingTasks) {
                if (waitingTasks.contains(task)) {
                    waitingTasks.remove(task);
                    onFailed(task);
                }
            }
        }
    }

    /**
     * With end false each task is inserted at the front in turn, so a batch A, B ends up B, A
     * ahead of older entries. Tasks already queued or running are skipped; only newly added ones
     * get state 2, a SelectedItem event and a place in the returned list.
     */
    private List<DownloadTask> enqueueTasks(final List<DownloadTask> tasks, final boolean end) {
        List<DownloadTask> addedTasks = new LinkedList<>();
        synchronized (waitingTasks) {
            for (DownloadTask task : tasks) {
                if (!isQueuedOrDownloading(task)) {
                    if (end) {
                        waitingTasks.add(task);
                    } else {
                        waitingTasks.add(0, task);
                    }
                    addedTasks.add(task);
                    task.setState(2);
                    EventBus.getDefault().post(new SelectedItem(task));
                }
            }
        }
        return addedTasks;
    }


    /**
     * Clears the database and all in-memory collections but leaves the delivery thread running,
     * where it waits on the empty queue. Listeners are cleared before workers are cancelled, so
     * later callbacks find none.
     */
    private void releaseAll() {
        clearRemoteTasks();
        waitingTasks.clear();
        listenersByTask.clear();
        for (Map.Entry<DownloadTask, DownloadWorker> entry : workersByTask.entrySet()) {
            entry.getValue().cancel();
        }
        workersByTask.clear();
        DownloadWorkerImpl.reset();
    }

    private void cancelWorker(DownloadTask task) {
        if (workersByTask.containsKey(task)) {
            workersByTask.get(task).cancel();
        }
    }

    /**
     * The tag holds the temporary download path and is computed only once per task. Outside
     * storage type 1, "/x/SampleCam/a.mp4" becomes "/x/SampleCamDownloadTmp/a.mp4", with every
     * occurrence replaced; with type 1, the part after the root path is moved under the download
     * temp directory.
     */
    private void startWorker(DownloadTask task) {
        // download to temp file, then rename to formal file
        if (task.getTag() == null) {
            String fileName = task.getFilePath();
            if (ServiceProviders.getAppProvider().getStorageType() == 1) {
                int length = ServiceProviders.getAppProvider().getRootPath(fileName).length();
                String parentName = LocalFileManager.getDownloadTmpDir();
                task.setTag(parentName + fileName.substring(length));
            } else {
                task.setTag(task.getFilePath().replace("SampleCam", "SampleCamDownloadTmp"));
            }
        }
        task.setState(0);
        final DownloadWorker worker = new DownloadWorkerImpl(this, task, mainHandler);
        if (!stopped) {
            // The worker is registered before onStart and before it starts, so isDownloading is
            // already true and the delivery thread counts it as busy. worker.start is deferred to
            // mainHandler and skipped if stop happens first.
            workersByTask.put(task, worker);
            onStart(task);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        worker.start();
                    }

                }
            });
        }

    }

    /**
     * The else branch removes a queued task and persists state 3, but calls no listeners and
     * leaves the temp path, unlike the waiting branch of suspendTask.
     */
    private void pauseWorker(DownloadTask task) {
        if (workersByTask.containsKey(task)) {
            workersByTask.get(task).pause();
        } else {
            synchronized (waitingTasks) {
                if (waitingTasks.contains(task)) {
                    waitingTasks.remove(task);
                    task.setState(3);
                    notifyTaskUpdated(task);
                }
            }
        }
    }

    /**
     * Running workers are paused rather than cancelled. Clearing instance makes getInstance return
     * null, and the next createInstance builds a fresh manager with a new delivery thread.
     */
    private void destroy() {
        stopAllWorkers();
        DownloadWorkerImpl.reset();
        instance = null;
    }

    /**
     * Callers already hold the waitingTasks lock; Java monitors are reentrant, so locking again
     * here does not block.
     */
    private void clearWaitingQueue() {
        synchronized (waitingTasks) {
            for (DownloadTask t : waitingTasks) {
                if (listenersByTask.containsKey(t)) {
                    listenersByTask.remove(t);
                }
            }
            waitingTasks.clear();
        }
    }

    /**
     * Called from each terminal callback; it wakes the thread only when a worker slot is free and
     * something is waiting.
     */
    private void removeWorker(DownloadTask task) {
        if (listenersByTask.containsKey(task)) {
            listenersByTask.remove(task);
        }
        if (workersByTask.containsKey(task)) {
            workersByTask.remove(task);
        }
        if (workersByTask.size() < maxConcurrentTasks && !waitingTasks.isEmpty() && !stopped) {
            wakeDeliverThread();
        }
    }

    /**
     * The third flag picks the database call: false inserts the new tasks with addTasks (addTasks,
     * submitTask, createTasks); true updates them with updateTasks (startDownload). Nothing
     * happens if every task was already queued or running.
     */
    private void enqueueAndDispatch(final List<DownloadTask> tasks, final boolean end, final boolean finished) {
        final List<DownloadTask> enqueued = enqueueTasks(tasks, end);
        if (!enqueued.isEmpty()) {
            wakeDeliverThread();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        dispatchFinished(enqueued);
                    } else {
                        notifyTasksAdded(enqueued);
                    }
                }
            });
        }
    }

    /**
     * Shows the toast on mainHandler, then on the executor marks every waiting task with state 3,
     * persists them and empties the queue, so one head task without room stops the whole queue.
     */
    private void showNoSpaceToast() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.storageNotEnough), Toast.LENGTH_SHORT);
                toast.show();
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (waitingTasks) {
                            cancelTasks(new ArrayList<>(waitingTasks));
                            clearWaitingQueue();
                        }
                    }
                });
            }
        });
    }

    /**
     * Inserts the tasks with the provider's addTasks on mainHandler.
     */
    private void dispatchFinished(final List<DownloadTask> tasks) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceProviders.getDownloadDbProvider().addTasks(tasks);
            }
        });
    }

    private void notifyTasksAdded(final List<DownloadTask> tasks) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceProviders.getDownloadDbProvider().updateTasks(tasks);
            }
        });
    }

    private void notifyTaskUpdated(final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceProviders.getDownloadDbProvider().updateTask(task);
            }
        });

    }

    private void stopAllWorkers() {
        synchronized (workersByTask) {
            for (Map.Entry<DownloadTask, DownloadWorker> entry : workersByTask.entrySet()) {
                entry.getValue().pause();
            }
            workersByTask.clear();
        }
        waitingTasks.clear();
        listenersByTask.clear();
    }

    /**
     * The interrupt breaks the thread out of lock.wait. removeCallbacksAndMessages drops every
     * post on mainHandler that has not run yet, including database writes, toasts and worker
     * starts.
     */
    private void stopDeliverThread() {
        stopped = true;
        deliverThread.interrupt();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void clearRemoteTasks() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceProviders.getDownloadDbProvider().clearTasks();
            }
        });
    }

    private void removeTask(final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceProviders.getDownloadDbProvider().deleteTask(task);
            }
        });
    }

    public List<DownloadTask> getDownloadingTasks() {
        // Returns a copy, so callers can iterate while workers are added and removed.
        return new LinkedList<>(workersByTask.keySet());
    }

    /**
     * For each record, running matches come before waiting ones. The waitingTasks lock does not
     * block changes to workersByTask, whose iteration reflects the map at some point during the
     * loop.
     */
    public List<DownloadTask> findTasksByRecords(List<RecordInfo> records) {
        List<DownloadTask> tasks = new LinkedList<>();
        synchronized (waitingTasks) {
            for (RecordInfo info : records) {
                for (DownloadTask t : workersByTask.keySet()) {
                    if (t.getRecordIdValue() == info.getId()) {
                        tasks.add(t);
                    }
                }
                for (DownloadTask t : waitingTasks) {
                    if (t.getRecordIdValue() == info.getId()) {
                        tasks.add(t);
                    }
                }
            }
        }
        return tasks;
    }

    public boolean isDownloading(DownloadTask task) {
        return workersByTask.containsKey(task);
    }

    //在下载队列中是否存在 当前下载任务
    public boolean hasTaskWithId(long id) {
        // Compares getRecordId here, whereas findTask and findTasksByRecords compare
        // getRecordIdValue.
        synchronized (workersByTask) {
            for (DownloadTask t : workersByTask.keySet()) {
                if (t.getRecordId() == id) {
                    return true;
                }
            }
        }
        synchronized (waitingTasks) {
            for (DownloadTask t : waitingTasks) {
                if (t.getRecordId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasTaskFor(RecordInfo info) {
        return hasTaskWithId(info.getId());
    }

    public boolean isQueuedOrDownloading(DownloadTask task) {
        // Locks the manager itself, not waitingTasks, and only to make the two checks one step.
        synchronized (this) {
            return workersByTask.containsKey(task) || waitingTasks.contains(task);
        }
    }

    public boolean hasPendingTasks() {
        // Takes no lock; the answer holds only at the moment it is read.
        return !workersByTask.isEmpty() || !waitingTasks.isEmpty();
    }

    @Override
    public void onError(DownloadTask task, int error) {
        // The error is only passed on to listeners; task state, the database and the worker map
        // are left unchanged.
        if (listenersByTask.containsKey(task)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);
            synchronized (listeners) {
                for (DownloadListener listener : listeners) {
                    listener.onError(error);
                }
            }
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        if (listenersByTask.containsKey(task)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);
            for (DownloadListener listener : listeners) {
                listener.onStarted();
            }
        }
        // Runs both from startWorker and as a worker callback; each run resets progress, sets
        // state 0 and persists the task.
        task.setProgress(0.0f);
        task.setState(0);
        notifyTaskUpdated(task);
    }

    @Override
    public void onStop(DownloadTask task) {
        // The database row is deleted first; removeWorker then drops the task's listeners and
        // worker and may wake the thread.
        removeTask(task);

        if (listenersByTask.containsKey(task)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);
            synchronized (listeners) {
                for (DownloadListener listener : listeners) {
                    listener.onRemoved();
                }
            }
        }
        removeWorker(task);
    }

    @Override
    public void onComplete(final DownloadTask task) {
        // Order: event, listeners, then state 1 and persistence. removeWorker runs before the file
        // work so the queue can advance meanwhile.
        EventBus.getDefault().post(new PendingItem(task));
        if (listenersByTask.containsKey(task)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);
            synchronized (listeners) {
                for (DownloadListener listener : listeners) {
                    listener.onCompleted();
                }
            }
        }
        try {
            task.setProgress(1f);
            task.setState(1);
            notifyTaskUpdated(task);
            removeWorker(task);
            ArrayList<String> filePaths = new ArrayList<>();
            // Every .mp4 under the root whose suffix fields match this task's path is deleted
            // before the rename, so the finished file is not among them. Any exception skips the
            // remaining steps, but the broadcasts in finally are always sent.
            MediaFileUtils.listFilesContaining(LocalFileManager.getRootDir(), filePaths, ".mp4");
            String substring = LocalFileManager.extractSuffixFields(task.getFilePath());
            for (String filePath : filePaths) {
                if (LocalFileManager.extractSuffixFields(filePath).equals(substring)) {
                    MediaFileUtils.deleteFile(filePath);
                }
            }
            MediaFileUtils.renameFile(task.getTag(), task.getFilePath());
        } catch (Exception e0) {
            e0.printStackTrace();
        } finally {
            context.getApplicationContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE"));
            context.getApplicationContext()
                    .sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
        }
    }

    @Override
    public void onProgress(DownloadTask task, long current, long length, int speed) {
        // Once a task has state 3, later progress reports are ignored, so a paused or cancelled
        // task shows no further progress.
        if (task.getState() == 3) {
            return;
        }
        // Uses double division: 512 of 2048 gives 0.25; a length of 0 yields infinity or NaN.
        task.setProgress((float) ((double) current / length));
        if (listenersByTask.containsKey(task)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);
            synchronized (listeners) {
                for (DownloadListener listener : listeners) {
                    listener.onProgress(current, length, speed);
                }
            }
        }
    }

    @Override
    public void onFailed(DownloadTask task) {
        // Size and progress reset so a restart begins from zero; the temp path is deleted last,
        // after the worker is removed.
        task.setTotalSize(0L);
        task.setProgress(0f);
        task.setState(3);
        notifyTaskUpdated(task);
        if (listenersByTask.containsKey(task)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);

            synchronized (listeners) {
                for (DownloadListener listener : listeners) {
                    listener.onStopped();
                }
            }
        }
        removeWorker(task);
        MediaFileUtils.deletePath(task.getTag());
    }

    /**
     * Locking the map keeps this check-then-put in step with removeListener. The same listener can
     * be added twice, and listeners added before the task is queued are kept.
     */
    public void addListener(DownloadTask task, DownloadListener listener) {
        synchronized (listenersByTask) {
            if (listenersByTask.containsKey(task)) {
                listenersByTask.get(task).add(listener);
            } else {
                LinkedBlockingQueue<DownloadListener> listeners = new LinkedBlockingQueue<>();
                listeners.add(listener);
                listenersByTask.put(task, listeners);
            }
        }
    }

    /**
     * The task goes to the front of the queue with state 2 and is persisted with updateTasks
     * rather than inserted.
     */
    public void startDownload(final DownloadTask task) {
        task.setState(2);
        List<DownloadTask> tasks = new LinkedList<>();
        tasks.add(task);
        enqueueAndDispatch(tasks, false, true);
    }

    /**
     * Builds one task per record and returns at once the tasks whose video already exists locally.
     * The other tasks are queued later on the executor.
     */
    public List<DownloadTask> createTasks(final ArrayList<RecordInfo> recordInfos, String serialNumber, String serialNumberFormat) {

        ServiceProviders.getStatisticsProvider().reportEvent(context, "mine_start_download", "mine_start_download");

        final List<DownloadTask> waitingTasks = new LinkedList<>();
        final List<DownloadTask> readyTasks = new LinkedList<>();
        ArrayList<String> localNames = LocalFileManager.listNames(ServiceProviders.getAppProvider().getVideoDir(), ".mp4");
        for (RecordInfo info : recordInfos) {
            // Encryption mode 0 picks serialNumber, any other mode picks serialNumberFormat; file
            // names are always built from serialNumber.
            String sernum = info.getEncryptMode() == 0 ? serialNumber : serialNumberFormat;
            SimpleDateFormat timeFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
            String time = timeFormat.format(new Date());
            String[] names = LocalFileManager.buildFileNames(serialNumber, "C", info.getStartTime());
            // Milliseconds to whole seconds, truncated: a span of 30500 ms gives 30.
            int duration = (int) ((info.getEndTime() - info.getStartTime()) / 1000);
            String name = LocalFileManager.extractSuffixFieldsOfName(names[0]);
            String videoName = LocalFileManager.withIndex(names[0], duration);
            String imageName = LocalFileManager.withIndex(names[1], duration);

            // Existing local files are renamed to their indexed names before any download starts.
            MediaFileUtils.renameTo(names[0], videoName);
            MediaFileUtils.renameTo(names[1], imageName);

            final DownloadTask task = new DownloadTask(
                    name,
                    serialNumber,
                    Integer.parseInt(info.getChannelIndex()),
                    videoName,
                    info.getId(),
                    info.getRegion(),
                    info.getCloudUrl(),
                    info.getSize(),
                    0L,
                    0.0F,
                    time,
                    2,
                    info.getEventType().getDescription(),
                    duration,
                    info.getBackgroudThumbUrl(),
                    imageName,
                    sernum,
                    -1);

            // Same temp-path rule as startWorker, but for type 1 the prefix length comes from
            // getVideoDir and the remainder from names[0].
            if (ServiceProviders.getAppProvider().getStorageType() == 1) {
                int length = ServiceProviders.getAppProvider().getVideoDir().length();
                String parentName = LocalFileManager.getDownloadTmpDir();
                task.setTag(parentName + names[0].substring(length));
            } else {
                task.setTag(task.getFilePath().replace("SampleCam", "SampleCamDownloadTmp"));
            }

            // A local .mp4 with the same name marks the task complete with state 1 and keeps it
            // out of the queue.
            if (localNames.contains(name)) {
                task.setState(1);
                readyTasks.add(task);
            } else {
                waitingTasks.add(task);
            }
        }

        // Ready tasks whose record id is missing from the database are inserted. Waiting tasks
        // copy extra from a database task with the same record id, then are all appended to the
        // queue and inserted.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask> tasksFromDb = ServiceProviders.getDownloadDbProvider().getAllTasks();
                List<DownloadTask> completeNeeded = new LinkedList<>();
                // With an empty or null database result, every ready task is inserted and no extra
                // values are copied.
                if (tasksFromDb == null || tasksFromDb.size() == 0) {
                    completeNeeded.addAll(readyTasks);
                } else {
                    for (DownloadTask t0 : readyTasks) {
                        boolean found = false;
                        for (DownloadTask t1 : tasksFromDb) {
                            if (t0.getRecordId() == t1.getRecordId()) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            completeNeeded.add(t0);
                        }
                    }
                    for (DownloadTask newTask : waitingTasks) {
                        for (DownloadTask existTask : tasksFromDb) {
                            if (newTask.getRecordId() == existTask.getRecordId()) {
                                newTask.setExtra(existTask.getExtra());
                                break;
                            }
                        }
                    }
                }
                dispatchFinished(completeNeeded);
                addTasks(waitingTasks);
            }
        });
        return readyTasks;
    }

    public void submitTask(DownloadTask task) {
        List<DownloadTask> tasks = new LinkedList<>();
        tasks.add(task);
        addTasks(tasks);
    }

    /**
     * Appends to the end of the queue and inserts the added tasks into the database.
     */
    public void addTasks(final List<DownloadTask> tasks) {
        enqueueAndDispatch(tasks, true, false);
    }

    public void pauseTask(final DownloadTask task) {
        suspendTask(task);
    }


    /**
     * An emptied queue removes the task's map entry, so the map never keeps empty listener queues
     * from this path.
     */
    public void removeListener(final DownloadTask task, final DownloadListener listener) {
        synchronized (listenersByTask) {
            if (listenersByTask.containsKey(task)) {
                LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(task);
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    listenersByTask.remove(task);
                }
            }
        }
    }


    public void releaseAllTasks() {
        releaseAll();
    }

    public void removeTaskFromManager(final DownloadTask task) {
        cancelOrRemove(task);
    }

    /**
     * The snapshot is taken before destroy clears the collections and includes every task with
     * listeners. Order: cancel on the executor, stop the thread, destroy, then delete the temp
     * directory.
     */
    public void stopAndRelease() {
        final List<DownloadTask> tasks = new LinkedList<>();
        tasks.addAll(waitingTasks);
        tasks.addAll(listenersByTask.keySet());

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cancelTasks(tasks);
            }
        });
        stopDeliverThread();
        destroy();
        MediaFileUtils.deletePath(LocalFileManager.DOWNLOAD_TMP_DIR);
    }

    /**
     * Returns the first match, checking running tasks before waiting ones, or null when none
     * matches.
     */
    public DownloadTask findTask(RecordInfo info) {
        synchronized (waitingTasks) {
            for (DownloadTask t : workersByTask.keySet()) {
                if (t.getRecordIdValue() == info.getId()) {
                    return t;
                }
            }

            for (DownloadTask t : waitingTasks) {
                if (t.getRecordIdValue() == info.getId()) {
                    return t;
                }
            }
        }
        return null;
    }
}
