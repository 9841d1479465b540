/*
 * Tracks wrapped handlers until each one handles a message. registerHandler wraps a handler in a
 * TrackedHandler, adds it to trackedHandlers and returns the wrapper. The wrapper forwards each
 * message to its target, then drops itself from that list, which it reaches through a weak
 * reference. releaseAll calls release on BaseMessageHandler entries and empties the list.
 */
package com.mm.android.mobilecommon.common;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseMessageHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HandlerManager
{
    public static final String HANDLER_MANAGER_TAG = "HandlerManager";


    private final List<TrackedHandler> trackedHandlers = new ArrayList<>();

    private TrackedHandler wrapHandler(@Nullable Handler handler)
    {
        // TrackedHandler uses Handler's no-argument constructor, so this must run on a thread that
        // has a Looper, or that constructor throws.
        return new TrackedHandler(handler, new WeakReference<>(trackedHandlers));
    }

    public Handler registerHandler(@Nullable Handler handler)
    {
        TrackedHandler wrapHandler = wrapHandler(handler);
        trackedHandlers.add(wrapHandler);
        return wrapHandler;
    }

    public void releaseAll()
    {
        for (Handler trackedHandler : trackedHandlers)
        {
            if (trackedHandler instanceof BaseMessageHandler)
                ((BaseMessageHandler) trackedHandler).release();
        }
        trackedHandlers.clear();
    }

    public static class TrackedHandler extends Handler
    {
        private final Handler target;
        private final WeakReference<List<TrackedHandler>> ownerList;

        public TrackedHandler(Handler target, WeakReference<List<TrackedHandler>> ownerList)
        {
            this.target = target;
            this.ownerList = ownerList;
        }

        public Handler getTarget()
        {
            return target;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (target != null)
            {
                target.handleMessage(msg);
            }
            //remove after dispatching message
            List<TrackedHandler> trackedHandlers = ownerList.get();
            if (trackedHandlers != null)
            {
                // Removal is by identity, right after the first message. Later messages still
                // reach the target, and a second removal does nothing. With a null target the
                // message is dropped, but the wrapper still leaves the list.
                trackedHandlers.remove(this);
            }
        }
    }
}
