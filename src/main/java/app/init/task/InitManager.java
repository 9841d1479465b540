/*
 * Finds TaskProvider classes by name in the configs package, groups their tasks by type number,
 * and runs one group per runStage call. The first runStage loads the providers. Class names come
 * from a fresh package scan when PackageUtils reports a new version, and otherwise from a
 * SharedPreferences cache. Each matching class is built through its no-arg constructor. Tasks are
 * indexed into tasksByStage, which later calls reuse. Each task then runs either on the calling
 * thread or on ARouter's DefaultPoolExecutor, depending on isAsync.
 */
package app.init.task;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;

import app.init.InitConstants;
import com.alibaba.android.arouter.thread.DefaultPoolExecutor;
import com.alibaba.android.arouter.utils.ClassUtils;
import com.alibaba.android.arouter.utils.PackageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InitManager {
    public static final String TAG = "InitManager";
    /**
     * runStage looks up stage numbers directly as task type keys. So STAGE_FIRST (0) selects tasks
     * declaring InitTask.TYPE_DEFAULT, and STAGE_SECOND (1) selects those declaring TYPE_FIRST.
     */
    public static final int STAGE_FIRST = 0;
    public static final int STAGE_SECOND = 1;

    private static InitManager instance = null;
    private Set<String> classNames;
    /**
     * Maps a type number to the tasks declaring it. A task listing several types appears in
     * several lists. It stays null until a provider returns a non-null task collection.
     */
    private SparseArray<List<InitTask>> tasksByStage;

    /**
     * Appends tasks in provider iteration order; nothing here sorts them by priority.
     */
    private void indexTasks(Collection<? extends InitTask> tasks) {
        if (tasks == null) {
            return;
        }
        for (InitTask task : tasks) {
            int[] types = task.getTypes();
            // A task with null types is never indexed, so no stage runs it.
            if (types == null) {
                continue;
            }
            for (int type : types) {
                List<InitTask> tasksList = tasksByStage.get(type);

                if (tasksList == null) {
                    tasksList = new ArrayList<>();

                    tasksByStage.put(type, tasksList);
                }
                tasksList.add(task);
            }
        }
    }

    private void loadProviders(Context app) throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        long startTime = System.currentTimeMillis();
        // 生成任务
        if (null == classNames) {
            if (PackageUtils.isNewVersion(app)) {
                classNames = ClassUtils.getFileNameByPackageName(app, InitConstants.CONFIGS_PACKAGE);
                // 缓存文件
                Log.e(TAG, "Run with debug mode or new install, rebuild classes.");
                // An empty scan result is not written to the cache; the version is recorded either
                // way.
                if (!classNames.isEmpty()) {
                    app.getSharedPreferences(InitConstants.CACHE_PREFS_NAME, Context.MODE_PRIVATE).edit().putStringSet(InitConstants.INIT_MAP_KEY, classNames).apply();
                }

                PackageUtils.updateVersion(app);
            } else {
                Log.e(TAG, "Load classes map from cache.");
                // Copies the stored set into a new HashSet rather than keeping the returned one. A
                // missing key gives an empty set.
                classNames = new HashSet<String>(app.getSharedPreferences(InitConstants.CACHE_PREFS_NAME, Context.MODE_PRIVATE).getStringSet(InitConstants.INIT_MAP_KEY, new HashSet<String>()));
            }
        }

        for (String className : classNames) {
            // This is a prefix match, so any generated name that begins with the Init class name
            // counts as a provider.
            if (className.startsWith(InitConstants.INIT_CLASS_NAME)) {
                // 初始化类，生成任务
                TaskProvider taskProvider = instantiate(className);
                if (taskProvider == null) {
                    return;
                }
                Collection<InitTask> tasks = taskProvider.getTasks();
                if (tasks != null) {
                    // The map is created only when some provider returns tasks, which is what
                    // runStage's null check relies on.
                    if (tasksByStage == null) {
                        tasksByStage = new SparseArray<>();
                    }
                    indexTasks(tasks);
                }
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        Log.e(TAG, "init time: " + duration);
    }

    public static InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    /**
     * Loads the class by name and calls its public no-arg constructor; any failure is printed and
     * yields null. The cast to T is unchecked, so a class of the wrong type fails at the caller's
     * assignment instead.
     */
    private <T> T instantiate(String clsName) {
        T service = null;
        try {
            Class<?> taskClass = Class.forName(clsName);
            service = (T) taskClass.getConstructor().newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return service;
    }

    /**
     * Synchronized, so concurrent calls load providers once and dispatch one stage at a time.
     * Async tasks may still be running when this returns.
     */
    public synchronized void runStage(final Application application, int stage) {
        if (null == tasksByStage) {
            try {
                loadProviders(application);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // When loading threw or found no tasks, nothing runs and nothing is timed.
        if (tasksByStage == null) {
            return;
        }

        long totalStartTime = System.currentTimeMillis();

        // A stage no task declares, such as 3 when no task lists type 3, only logs the total time.
        final List<InitTask> tasks = tasksByStage.get(stage);
        if (tasks != null) {
            for (final InitTask task : tasks) {
                long singleStartTime = System.currentTimeMillis();
                // Sync tasks run on the calling thread in list order. Async ones are only
                // submitted, so their logged time covers submission, not the work.
                if (!task.isAsync()) {
                    task.run(application);
                } else {
                    DefaultPoolExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            task.run(application);
                        }
                    });
                }
                long singleDuration = System.currentTimeMillis() - singleStartTime;
                Log.d(TAG, task.getClass().getName() + ":" + Arrays.toString(task.getTypes()) + " spent time : " + singleDuration);
            }
        }
        long totalDuration = System.currentTimeMillis() - totalStartTime;
        Log.d(TAG, "total : spent time : " + totalDuration);
    }
}
