/*
 * Routes paged-list result messages to abstract callbacks and ignores them once the weakly held
 * owner is released. Code 1 carries a page list, code 2 reports failure, and other codes are
 * dropped.
 */
package com.mm.android.devicemodule.message;

import android.os.Message;

import com.mm.android.mobilecommon.base.MessageCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ListMessageHandler<T> extends MessageCallback {
    public ListMessageHandler(WeakReference ref) {
        super(ref);
    }

    @Override
    public void handleBusiness(Message msg) {
        if (isReferenceReleased()) {
            return;
        }
        switch (msg.what) {
            // Cases: a non-empty last page gives onDataLoaded then onComplete only. A non-empty
            // earlier page gives onDataLoaded then onRequestDone(false). An empty or null last
            // page gives onComplete. An empty or null earlier page gives onRequestDone(false).
            case 1:
                List<T> list = (List<T>) msg.obj;
                boolean requestDone = true;
                if (list != null && !list.isEmpty()) {
                    onDataLoaded(list);
                    if (isLastPage(msg)) {
                        onComplete();
                        requestDone = false;
                    }
                } else if(isLastPage(msg)) {
                    onComplete();
                    return;
                }
                if (requestDone) {
                    onRequestDone(false, msg);
                }
                break;
            case 2:
                onRequestDone(true, msg);
                break;
        }
    }

    public abstract boolean isLastPage(Message msg);

    public abstract void onDataLoaded(List<T> list);

    public abstract void onRequestDone(boolean failed, Message msg);

    public abstract void onComplete();
}
