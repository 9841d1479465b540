/*
 * Contract each startup task answers: a priority bounded to -2..19, the executor it runs on, the
 * task classes it must wait for, and whether it runs only in the main process.
 */
package com.mm.android.mobilecommon.startup.api;

import androidx.annotation.IntRange;

import com.mm.android.mobilecommon.startup.task.BaseInitTask;

import java.util.List;
import java.util.concurrent.Executor;

public interface InitTask {

    /**
     * 任务优先级
     */
    @IntRange(from = -2, to = 19)
    int priority();

    /**
     * 执行任务的线程池，决定了任务执行时在哪个线程执行
     */
    Executor getExecutor();

    /**
     * 任务所依赖的其他任务列表
     */
    List<Class<? extends BaseInitTask>> getDependencies();

    /**
     * 是否仅在主进程执行
     */
    boolean isOnlyMainProcess();
}
