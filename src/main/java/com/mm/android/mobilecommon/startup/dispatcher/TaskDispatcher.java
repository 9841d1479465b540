package com.mm.android.mobilecommon.startup.dispatcher;

import android.app.Application;

import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import com.mm.android.mobilecommon.startup.task.TaskRunnable;
import com.mm.android.mobilecommon.startup.utils.ProcessUtils;
import com.mm.android.mobilecommon.startup.utils.TaskSorter;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 启动任务调度器：收集任务，拓扑排序后执行。
 * Main-thread tasks run one after another on the thread that calls run() (the main thread, from
 * Application.onCreate); the others go to their task's executor and wait there for their
 * dependencies. run() returns once every task has finished, or after WAIT_SECONDS.
 */
public class TaskDispatcher {
    private static final String TAG = "238643";
    private static final long WAIT_SECONDS = 10;

    private static volatile TaskDispatcher instance;

    private final List<BaseInitTask> tasks = new ArrayList<>();
    private final HashMap<Class<? extends BaseInitTask>, BaseInitTask> tasksMap = new HashMap<>();
    // Each task class mapped to the classes that depend on it, filled by sort().
    private final HashMap<Class<? extends BaseInitTask>, List<Class<? extends BaseInitTask>>> dependentsMap = new HashMap<>();
    private List<BaseInitTask> sortedTasks = new ArrayList<>();
    private CountDownLatch finishLatch;

    private TaskDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public TaskDispatcher setApplication(Application application) {
        BaseInitTask.application = application;
        return this;
    }

    public TaskDispatcher addTask(BaseInitTask task) {
        tasks.add(task);
        return this;
    }

    /**
     * Orders the added tasks so each comes after its dependencies. Throws on a repeated task, a
     * cycle, or a dependency that was not added.
     */
    public TaskDispatcher sort() {
        tasksMap.clear();
        dependentsMap.clear();
        sortedTasks = TaskSorter.sortTasks(tasks, tasksMap, dependentsMap);
        return this;
    }

    public void run() {
        if (BaseInitTask.application == null) {
            throw new IllegalStateException("setApplication must be called before run");
        }
        boolean mainProcess = ProcessUtils.isMainProcess(BaseInitTask.application);
        finishLatch = new CountDownLatch(sortedTasks.size());
        List<BaseInitTask> mainThreadTasks = new ArrayList<>();
        for (final BaseInitTask task : sortedTasks) {
            if (!task.isEnabled() || (task.isOnlyMainProcess() && !mainProcess)) {
                // A skipped task still releases its dependents, once its own dependencies are done.
                task.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        task.awaitDependencies();
                        LogUtils.debug(TAG, "task:" + task.getClass().getSimpleName() + " skipped.");
                        notifyDependents(task);
                        markFinished(task);
                    }
                });
            } else if (task.isRunOnMainThread()) {
                mainThreadTasks.add(task);
            } else {
                task.getExecutor().execute(new TaskRunnable(task, this));
            }
        }
        // In sorted order, so every main-thread dependency has already run here.
        for (BaseInitTask task : mainThreadTasks) {
            new TaskRunnable(task, this).run();
        }
        try {
            if (!finishLatch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                LogUtils.warn(TAG, finishLatch.getCount() + " startup tasks still running after " + WAIT_SECONDS + " s.");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void notifyDependents(BaseInitTask task) {
        List<Class<? extends BaseInitTask>> dependents = dependentsMap.get(task.getClass());
        if (dependents == null) {
            return;
        }
        for (Class<? extends BaseInitTask> cls : dependents) {
            tasksMap.get(cls).markDone();
        }
    }

    public void markFinished(BaseInitTask task) {
        finishLatch.countDown();
    }
}
