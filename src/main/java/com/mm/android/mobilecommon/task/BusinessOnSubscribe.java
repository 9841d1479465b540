/*
 * Runs a subclass's execute() as the body of an Rx subscription and turns any exception it throws
 * into a Message for a Handler that is held only weakly, so a pending task does not keep that
 * Handler reachable. call never emits to or completes the subscriber it receives. A failure is
 * reported only while the Handler is still alive.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;
import android.os.Message;

import com.mm.android.mobilecommon.exception.BusinessException;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * rx订阅，执行失败时通过弱引用持有的Handler发送失败消息
 */
public abstract class BusinessOnSubscribe implements Observable.OnSubscribe{
    private WeakReference<Handler> handlerRef;

    public BusinessOnSubscribe(Handler handler) {
        // A null handler leaves handlerRef null, and getHandler then returns null.
        if(handler==null){
            return;
        }
        handlerRef = new WeakReference<>(handler);
    }

    public abstract void execute() throws BusinessException;

    public Handler getHandler() {
        if (handlerRef == null) {
            return null;
        }
        return handlerRef.get();
    }

    @Override
    public void call(Object o) {
        Message message;
        try {
            execute();
            return;
        } catch (BusinessException e) {
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }
            message = handler.obtainMessage(2, e.errorCode,e.expandCode, e);
        }catch (Exception e){
            e.printStackTrace();
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }
            // Other exceptions are wrapped in a BusinessException with code 1, and 1 also fills
            // both Message arguments.
            message = handler.obtainMessage(2, 1,1, new BusinessException(1,e.getMessage()));
        }
        message.sendToTarget();
    }
}
