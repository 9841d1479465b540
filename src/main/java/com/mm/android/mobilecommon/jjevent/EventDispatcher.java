/*
 * Keeps the static running flag that EventUploader checks before sending, and a static listener
 * that dispatch() calls after it sets the flag. dispatch reads the listener from the static field
 * on every call, so assigning it before or after getInstance has the same effect.
 */
package com.mm.android.mobilecommon.jjevent;

/**
 * Holds the running flag and notifies the registered callback.
 */
class EventDispatcher {

    public static EventCallback listener;
    private static EventDispatcher instance;
    private static volatile boolean isRunning = false;

    private EventDispatcher(EventCallback listener) {
        EventDispatcher.listener = listener;
    }

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher(listener);
                }
            }
        }
        return instance;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static void setRunning(boolean flag) {
        EventDispatcher.isRunning = flag;
    }

    /**
     * Marks the dispatcher as running and notifies the listener, if any.
     */
    public void dispatch() {
        // With no listener, dispatch does nothing and the running flag is left as it was.
        if (listener != null) {
            isRunning = true;
            listener.onFinished();
        }
    }
}
