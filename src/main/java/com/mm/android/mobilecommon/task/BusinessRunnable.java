/*
 * Runs a subclass's execute() through TaskExecutor and passes a thrown exception, together with a
 * weakly held Handler, to sendFailMsg. Creating the object starts the work, so there is no
 * separate start call. The constructor first calls onTaskStart on the caller's thread when the
 * handler is a MessageCallback, then hands itself to TaskExecutor.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;

import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * BusinessRunnable
 * 通过WeakReference持有Handler，执行失败时向Handler发送失败消息。
 */

public abstract class BusinessRunnable implements Runnable {

    private final WeakReference<Handler> handlerRef;

    /**
    * 创建一个BusinessRunnable，并且把runnable执行添加到TaskExecutor中
    *@param   handler       执行的操作需要异步回调的经过WeakReference保留得到的hanlder，如果是MessageCallback的实现，则会调用onTaskStart()方法
    */
    public BusinessRunnable(Handler handler) {
        this.handlerRef = new WeakReference<>(handler);
        if (getHandler() instanceof MessageCallback) {
            ((MessageCallback) getHandler()).onTaskStart();
        }
        TaskExecutor.execute(this);
    }

    /**
    * 在后台执行的业务操作
    */
    public abstract void execute() throws BusinessException;

    public Handler getHandler() {
        return this.handlerRef.get();
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (BusinessException e) {
            Handler handler = getHandler();
            // When the Handler has been collected, the failure is dropped right after this log
            // line.
            LogUtils.debug("BusinessRunnable", "hander == null ? " + (handler == null));
            if (handler == null) {
                return;
            }
            HandlerMessagesKt.sendFailMsg(handler, e);
        } catch (Exception e) {
            // Any other exception is passed to sendFailMsg unchanged, together with whatever
            // getHandler returns.
            Handler handler = getHandler();
            HandlerMessagesKt.sendFailMsg(handler, e);
        }
    }
}
