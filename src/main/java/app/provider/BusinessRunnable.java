/*
 * Runs a business task on TaskExecutor and reports failures to a Handler held weakly. The
 * constructor sends a start message when the handler is a MessageCallback, then submits the task
 * at once.
 */
package app.provider;

import android.os.Handler;

import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BusinessRunnable implements Runnable {
    private final WeakReference<Handler> handlerRef;

    public BusinessRunnable(Handler handler) {
        // Held weakly so a pending task does not keep the handler alive.
        this.handlerRef = new WeakReference(handler);
        Handler h = this.getHandler();
        if (h instanceof MessageCallback) {
            ((MessageCallback) h).sendStartMessage();
        }

        // The task is submitted from inside the constructor, so run can start before a subclass
        // constructor finishes and see its fields still unset.
        TaskExecutor.submit(this);
    }

    public Handler getHandler() {
        return this.handlerRef.get();
    }

    public abstract void execute() throws BusinessException;

    @Override
    public void run() {
        Exception exception;
        Handler handler;

        try {
            // Success sends nothing from here; any result message is execute's job.
            this.execute();
            return;
        } catch (BusinessException businessException) {
            exception = businessException;
            handler = this.getHandler();
            LogUtils.debug("BusinessRunnable", "hander == null ? " + (handler == null));
            // A BusinessException is dropped once the handler is gone. Other exceptions reach
            // sendFailMsg even when the handler is null.
            if (handler == null) {
                return;
            }
        } catch (Exception otherException) {
            exception = otherException;
            handler = this.getHandler();
        }

        HandlerMessagesKt.sendFailMsg(handler, exception);
    }
}
