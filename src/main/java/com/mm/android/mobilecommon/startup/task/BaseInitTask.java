/*
 * Default base for a startup task that can block until its dependencies finish. Subclasses supply
 * isEnabled and execute and may override the defaults: no dependencies, the shared cached pool,
 * priority -2, main process only, off the main thread. A latch expects one markDone per
 * dependency, and awaitDependencies waits until all have arrived.
 */
package com.mm.android.mobilecommon.startup.task;

import android.app.Application;

import com.mm.android.mobilecommon.startup.api.InitTask;
import com.mm.android.mobilecommon.startup.executor.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * 任务基类。
 */
public abstract class BaseInitTask implements InitTask {

    public static Application application;
    private CountDownLatch latch;

    public BaseInitTask() {
        // getDependencies runs during construction, so an override must return its list without
        // relying on subclass fields, which are not yet assigned.
        this.latch = new CountDownLatch(getDependencies() == null ? 0 : getDependencies().size());
    }

    /**
     * 任务所依赖的其他任务列表
     */
    @Override
    public List<Class<? extends BaseInitTask>> getDependencies() {
        return null;
    }

    /**
     * 执行任务的线程池，决定了任务执行时在哪个线程执行
     */
    @Override
    public Executor getExecutor() {
  return ThreadPoolManager.getInstance().getCachedThreadPool();
    }

    /**
     * 任务优先级
     */
    @Override
    public int priority() {
        return -2;
    }

    /**
     * 是否仅在主进程执行
     */
    @Override
    public boolean isOnlyMainProcess() {
        return true;
    }

    /**
     * 是否在主线程执行；否则在 getExecutor() 的线程执行
     */
    public boolean isRunOnMainThread() {
        return false;
    }

    /**
     * 是否启用
     */
    public abstract boolean isEnabled();

    /**
     * 任务执行入口
     */
    public abstract void execute();

    public void markDone() {
        latch.countDown();
    }

    /**
     * With no dependencies this returns at once; on interruption the trace is printed and the
     * method returns without waiting further.
     */
    public void awaitDependencies() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
