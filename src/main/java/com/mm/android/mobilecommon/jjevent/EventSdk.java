/*
 * Keeps the event SDK's global state: the application context and the initialized flag that
 * EventLogTask.run reads. Builder collects settings, and its start method copies them into
 * EventConfig, sets EventDispatcher's listener and calls init. All of this happens only in the
 * process whose name equals the package name. init runs once until reset or disable clears the
 * flag. getContext throws EventException until init has stored the application, and EventStore's
 * constructor depends on it.
 */
package com.mm.android.mobilecommon.jjevent;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.startup.utils.ProcessUtils;

/**
 * SDK 初始化
 */
public final class EventSdk {
    // Debug开关
    public static boolean debugMode = EventConfig.debugEnabled;
    // Application
    private static Application appContext;
    // 标记位
    protected static volatile boolean initialized = false;

    // 构造
    public static class Builder {
        private boolean debug = EventConfig.debugEnabled;
        private int cacheCount = EventConfig.pushCutNumber;
        private long cacheDuration = EventConfig.retryDelayMillis;
        private int uploadBatch = EventConfig.retryCount;
        private int uploadInterval = EventConfig.oneDayMillis;
        /**
         * No setter changes tag, so start always passes an empty string to init as the user id.
         */
        private String tag = "";
        private EventCallback callback;
        private Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean debug) {
            return this;
        }

        public Builder setCacheCount(int cacheCount) {
            this.uploadInterval = cacheCount;
            return this;
        }

        public Builder setCacheDuration(long cacheDuration) {
            this.cacheDuration = cacheDuration;
            return this;
        }

        public Builder setUploadBatch(int uploadBatch) {
            this.cacheCount = uploadBatch;
            return this;
        }

        public Builder setUploadInterval(int uploadInterval) {
            this.uploadBatch = uploadInterval;
            return this;
        }

        public Builder setCallback(EventCallback listener) {
            this.callback = listener;
            return this;
        }

        public void start() {
            // With no application, start returns before touching EventConfig.
            if (application == null) {
                return;
            }
            String curProcess = ProcessUtils.getProcessName(application);
            // A null or empty process name, or a process named other than the package, skips the
            // whole setup, including the EventConfig writes.
            if (!TextUtils.isEmpty(curProcess) && curProcess.equals(application.getPackageName())) {
                // cacheCount goes to pushCutNumber, cacheDuration to retryDelayMillis, uploadBatch
                // to retryCount and uploadInterval to oneDayMillis.
                EventConfig.pushCutNumber = cacheCount;
                EventConfig.retryDelayMillis = cacheDuration;
                EventConfig.retryCount = uploadBatch;
                EventConfig.oneDayMillis = uploadInterval;
                EventDispatcher.listener = callback;
                init(application, tag, debug);
            }
        }
    }

    /**
     * Clears the flag so a later init runs again, and resets the uploader; EventConfig values stay
     * as they were.
     */
    static void reset() {
        initialized = false;
        EventUploader.getInstance().reset();
    }

    static void disable() {
        initialized = false;
        // Setting uploading to true makes EventLogTask.run drop every record with the SWITCH_OFF
        // log. This holds even after a new init, since init does not touch this flag.
        EventConfig.uploading = true;
        EventUploader.getInstance().reset();
    }

    static Context getContext() {
        if (appContext == null) {
            throw new EventException("请先在application中实例化JJEventManager");
        }
        return appContext;
    }

    // 仅在主进程中初始化一次
    static void init(Application application, String uid, boolean debug) {
        if (application == null) {
            return;
        }
        String curProcess = ProcessUtils.getProcessName(application);
        // Repeats the main-process check of Builder.start for callers that use init directly.
        if (curProcess == null || !curProcess.equals("" + application.getPackageName())) {
            return;
        }
        // A second call returns here, so the first application, uid and debug value stay in effect
        // until reset.
        if (initialized) {
            return;
        }
        initialized = true;
        EventConfig.debugEnabled = debug;
        appContext = application;
        EventUploader.flushInstance();
        //设置当前用户
        EventRecordHelper.setUserId(uid);
    }

    static void setUser(String userId) {
        EventRecordHelper.setUserId(userId);
    }
}
