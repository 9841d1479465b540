/*
 * Lazily builds one shared pair of executors for startup work: a fixed-size pool fed by an
 * unbounded queue, and an unbounded cached pool. getInstance creates both on the first call under
 * double-checked locking, and callers then take either executor through its getter.
 */
package com.mm.android.mobilecommon.startup.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    // 获取CPU个数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 设置核心线程数
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));
    // 设置最大线程数
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
    // 设置空闲时间
    private static final int KEEP_ALIVE_SECONDS = 5;

    private static volatile ThreadPoolManager instance;// 单例模式

    private ThreadPoolExecutor threadPool = null;
    private ExecutorService cachedThreadPool = null;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * A rejected runnable is handed to a newly created cached pool instead of throwing, so each
     * rejection spawns a separate executor.
     */
    private final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            Executors.newCachedThreadPool().execute(runnable);
        }
    };

    /**
     * 创建线程池
     */
    private ThreadPoolManager() {
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, Executors.defaultThreadFactory(), rejectedHandler);
        // 核心线程也允许超时
        threadPool.allowCoreThreadTimeOut(true);
        cachedThreadPool = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    }

    // 单例模式
    public static ThreadPoolManager getInstance() {
        // The volatile field makes the unlocked first check see a fully built instance.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {// 双重检测方式
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

}
