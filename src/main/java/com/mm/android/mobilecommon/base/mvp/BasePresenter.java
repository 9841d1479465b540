/*
 * Base presenter that holds its view through a weak reference, so the presenter alone does not
 * keep the view from being collected. It also tracks the Handlers it wraps, so that unInit can
 * release them together.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.common.HandlerManager;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends BaseView> implements PresenterContract {

    protected WeakReference<T> viewRef;
    private HandlerManager handlerTracker;

    public BasePresenter(T mView) {
        this.viewRef = new WeakReference<>(mView);
    }

    private void releaseHandlers() {
        if (handlerTracker != null) {
            handlerTracker.releaseAll();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 包装Handler并加入集中管理逻辑
     *
     * @param handler Handler
     * @return 包装后的Handler
     */
    protected Handler wrapHandler(Handler handler) {
        // The tracker is created on first use. If no handler was ever wrapped, unInit has nothing
        // to release.
        if (handlerTracker == null) {
            handlerTracker = new HandlerManager();
        }
        return handlerTracker.registerHandler(handler);
    }

    protected void cancelHandler(Handler handler) {
        if (handler == null) {
            return;
        }
        if (handler instanceof BaseMessageHandler) {
            ((BaseMessageHandler) handler).cancel();
        }
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void unInit() {
        releaseHandlers();
    }

}
