/*
 * Routes PlayerEvent2 objects down a tree of dispatchers. dispatchEvent offers an event to each
 * child in insertion order and stops at the first child that consumes it. postEvent runs the same
 * dispatch later through a Handler, and dispatchToRoot climbs parent links and dispatches from the
 * top. The EventDispatcher passed to the constructor is the node's identity in the tree: children
 * added here get it as their parent, and the root search starts from it.
 */
package com.lorreno.videoview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultEventDispatcher implements EventDispatcher {

    private static final int MSG_DISPATCH = 1;

    private final String tag = getClass().getSimpleName();
    private final List<EventDispatcher> mChildDispatchers;
    private final EventDispatcher rootDispatcher;
    private EventDispatcher mParentDispatcher;

    private final Handler handler;

    public DefaultEventDispatcher(EventDispatcher dispatcher) {
        this.rootDispatcher = dispatcher;
        mChildDispatchers = new ArrayList<>();
        // The Handler is bound to the looper of the thread that builds this object, so posted
        // events are dispatched on that thread, and that thread must have a looper.
        handler = new Handler(Looper.myLooper()){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_DISPATCH){
                    PlayerEvent2 event = (PlayerEvent2) msg.obj;
                    if(ViewUtils.isNull(event)){
                        LogUtils.debug(DefaultEventDispatcher.this.tag, "handleMessage returned: event == null");
                        return;
                    }
                    DefaultEventDispatcher.this.dispatchEvent(event);
                }
            }
        };
    }

    /**
     * Recurses until it reaches a dispatcher with no parent, so the parent chain must end; a cycle
     * would never return.
     */
    EventDispatcher findRootDispatcher(EventDispatcher eventDispatcher) {
        if (eventDispatcher.getParentDispatcher() == null) {
            return eventDispatcher;
        } else {
            return findRootDispatcher(eventDispatcher.getParentDispatcher());
        }
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        return mChildDispatchers;
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return mParentDispatcher;
    }

    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        findRootDispatcher(rootDispatcher).dispatchEvent(event);
    }

    @Override
    public void removeChild(EventDispatcher childDispatcher) {
        mChildDispatchers.remove(childDispatcher);

    }

    @Override
    public void setParentDispatcher(EventDispatcher parentDispatcher) {
        mParentDispatcher = parentDispatcher;

    }

    @Override
    public void postEvent(PlayerEvent2 event) {
        // Message.obtain takes a message from the pool; handleMessage casts obj back to
        // PlayerEvent2 and drops it if it is null.
        Message msg = Message.obtain();
        msg.what = MSG_DISPATCH;
        msg.obj = event;
        handler.sendMessage(msg);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if(ViewUtils.isNull(mChildDispatchers)){
            LogUtils.info(this.tag, "dispatchEvent returned: mChildDispatchers == null");
            return false;
        }
        if(ViewUtils.isNull(event)){
            LogUtils.info(this.tag, "dispatchEvent returned: event == null");
            return false;
        }
        // Example: with children A and B where A returns true, B never sees the event and the call
        // returns true; an empty child list returns false.
        for (EventDispatcher eventDispatcher : mChildDispatchers) {
            if (eventDispatcher.dispatchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addChild(EventDispatcher childDispatcher) {
        if (!mChildDispatchers.contains(childDispatcher)) {
            mChildDispatchers.add(childDispatcher);
            // The child's parent is set to rootDispatcher, not to this object, and removeChild
            // does not clear it.
            childDispatcher.setParentDispatcher(rootDispatcher);
        }
    }
}
