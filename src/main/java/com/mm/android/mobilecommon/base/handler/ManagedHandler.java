package com.mm.android.mobilecommon.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper whose posted Runnables are queued as {@link WeakRunnable} wrappers that only
 * hold weak references. The runnables themselves are kept in {@link ManagedHandler#runnableList}
 * until they run or are removed. Messages are forwarded to a weakly held callback.
 */
public class ManagedHandler {

    /**
     * The head and every node share this one lock, so all list edits happen one at a time. It must
     * be reentrant because findAndUnlink holds it while calling unlink, which locks again.
     */
    private final Lock lock = new ReentrantLock();

    @VisibleForTesting
    final RunnableNode runnableList = new RunnableNode(lock, new Runnable() {
        @Override
        public void run() {
            // Head node of the list only; never run.
        }
    });

    private final ForwardingHandler handler;

    /**
     * Strong reference that keeps the callback alive. ForwardingHandler holds it only weakly, so
     * an anonymous callback, such as the one BaseHandler sets, would otherwise be collected and
     * its messages dropped. Stays null when no callback is given.
     */
    private Handler.Callback callback = null;

    /**
     * Default constructor associates this handler with the Looper for the current thread.
     *
     * If this thread does not have a looper, this handler wont be able to receive messages
     * so an exception is thrown.
     */
    public ManagedHandler() {
        this.handler = new ForwardingHandler();
    }

    /**
     * Use the Looper of the current thread and the provided Callback interface to handle
     * messages posted to this handler.
     *
     * @param callback The callback interface in which to handle messages, or null.
     */
    public ManagedHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ForwardingHandler(new WeakReference<>(callback));
    }

    /**
     * Use the Looper to asynchronously execute messages in the Handler's message queue.
     *
     * @param looper the Looper object associated with the target thread.
     */
    public ManagedHandler(@NonNull Looper looper) {
        this.handler = new ForwardingHandler(looper);
    }

    /**
     * Use the provided Looper instead of the default one and take a callback interface in which to
     * handle messages.
     *
     * Messages are handled on the thread associated with looper, or if you pass
     * {@link Looper#getMainLooper()} handler's methods will execute on main thread.
     *
     * @param looper the Looper object associated with the target thread or main thread.
     * @param callback the callback interface in which to handle messages, or null.
     */
    public ManagedHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ForwardingHandler(looper, new WeakReference<>(callback));
    }

    /**
     * Wrap an Runnable in a WeakRunnable and add it to the RunnableNode linked-list for removal
     * from the Handler
     *
     * @param runnable The runnable to wrap in a WeakRunnable.
     * @return The wrapped WeakRunnable.
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable runnable) {
        // Throws NullPointerException before anything is linked or queued.
        Objects.requireNonNull(runnable, "Runnable can't be null");
        RunnableNode node = new RunnableNode(lock, runnable);
        // Inserts the new node right after the head, so the newest post sits first. Example:
        // posting r twice gives head -> n2 -> n1, and one removeCallbacks(r) then removes n2 only.
        runnableList.linkBefore(node);
        // The queue holds this wrapper, not the runnable, so removal must pass this same wrapper
        // instance back to the handler.
        return node.removable;
    }

    /**
     * Return the {@link Handler} that this class delegates calls too.
     * @return Handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Return the {@link Looper} that this class delegates calls too.
     * @return Looper
     */
    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Check if any messages with the givene what parameter are queued.
     * @param what of message to check for.
     * @return true if messages with what parameter are queued.
     */
    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    /**
     * Check if any messages with the givene what and obj parameter are queued.
     * @param what of message to check for.
     * @param object of message to check for.
     * @return true if messages with what and obj parameter are queued.
     */
    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    /**
     * Executes a Runnable on the thread that this handler works on. This call is equivalent to
     * {@code sendMessage()} except that message was already set up with the provided Runnable.
     * @param runnable The Runnable to execute, callback of message.
     * @return True if operation was successfull.
     */
    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrapRunnable(runnable));
    }

    /**
     * Executes a Runnable on the thread that this handler works on at front of queue. This call is
     * equivalent to {@code sendMessageAtFrontOfQueue()} except that message was already set up with
     * the provided Runnable.
     * @param runnable The Runnable to execute, callback of message.
     * @return True if operation was successful.
     */
    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return handler.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    /**
     * Executes a Runnable on the thread that this handler works on at the given time in milliseconds
     * since the device was booted.
     * @param runnable The Runnable to execute, callback of message.
     * @param uptimeMillis Absolute time in the SystemClock.uptimeMillis() timebase to execute.
     * @return True if operation was successful.
     */
    public final boolean postAtTime(@NonNull Runnable runnable, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), uptimeMillis);
    }

    /**
     * Executes a Runnable on the thread that this handler works on at the given time in milliseconds
     * since the device was booted.
     * @param runnable The Runnable to execute, callback of message.
     * @param uptimeMillis Absolute time in the SystemClock.uptimeMillis() timebase to execute.
     * @param token The Object to tag this message with. Can be used to remove message from queue.
     * @return True if operation was successful.
     */
    public final boolean postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), token, uptimeMillis);
    }

    /**
     * Executes a Runnable on the thread that this handler works on after a delay that elapses.
     * @param runnable The Runnable to execute, callback of message.
     * @param delayMillis The delay in milliseconds until the message is executed.
     * @return True if operation was successful.
     */
    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrapRunnable(runnable), delayMillis);
    }

    /**
     * Removes pending posts of the given Runnable.
     *
     * The first node holding the runnable is unlinked from the
     * {@link ManagedHandler#runnableList} and its wrapper is removed from the queue.
     *
     * @param runnable The Runnable to remove.
     */
    public final void removeCallbacks(Runnable runnable) {
        // Removes one post per call, the most recent one; earlier posts of the same runnable stay
        // queued and linked.
        WeakRunnable removable = runnableList.findAndUnlink(runnable);
        if (removable != null) {
            handler.removeCallbacks(removable);
        }
    }

    /**
     * Removes pending posts of the given Runnable that carry the given token.
     *
     * The first node holding the runnable is unlinked from the
     * {@link ManagedHandler#runnableList} and its wrapper is removed from the queue.
     *
     * @param runnable The Runnable to remove.
     * @param token The Object to tag this message with. Can be used to remove message from queue.
     */
    public final void removeCallbacks(Runnable runnable, Object token) {
        WeakRunnable removable = runnableList.findAndUnlink(runnable);
        if (removable != null) {
            // The node is unlinked before this call whether or not the token matches. A wrapper
            // left in the queue then runs its runnable only if something else still holds it.
            handler.removeCallbacks(removable, token);
        }
    }

    /**
     * Messages and callbacks waiting to be executed will be removed and not executed.
     *
     * Does not remove {@link ManagedHandler#runnableList} callbacks.
     *
     * @param token The Object to tag this message with. Can be used to remove message from queue.
     */
    public final void removeCallbacksAndMessages(Object token) {
        // A null token removes every queued callback and message. Nodes stay linked either way and
        // keep their runnables strongly reachable.
        handler.removeCallbacksAndMessages(token);
    }


    /**
     * Remove all messages currently in the queue with the given what parameter.
     * @param what of messages to remove.
     */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Remove all messages currently in the queue with the given what and object parameters.
     * @param what of messages to remove.
     * @param object of messages to remove.
     */
    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    /**
     * Sends an empty message with just a what field to queue.
     * @param what of message to add to queue.
     * @return True if operation was successful.
     */
    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    /**
     * Sends an empty message with just a what field and a timestamp of when event should be queued.
     * @param what of message to add to queue.
     * @param uptimeMillis Absolute time in the SystemClock.uptimeMillis() timebase to execute.
     * @return True if operation was successful.
     */
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    /**
     * Sends an empty message with just a what field and a delay of when the event should be queued.
     * @param what of message to add to queue.
     * @param delayMillis The delay in milliseconds until the message is executed.
     * @return True if operation was successful.
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Sends a message to the Messages added to the Handler queue,
     * enqueued on the Handlers thread.
     * Message can contain; what (message identifier), arg1, arg2 integer fields, object fields,
     * or a Bundle field. A callback can also be attached to these messages, bypassing the default
     * callback of the handler.
     * @param message message to pass to handler queue with default callback.
     * @return True if operation was successful.
     */
    public final boolean sendMessage(Message message) {
        return handler.sendMessage(message);
    }

    /**
     * Sends a message to the Messages added to the Handler queue,
     * enqueued on the Handler's thread at the front of queue.
     * It can contain a what (message identifier), arg1, arg2 integer fields, object fields,
     * or a Bundle field. A callback can also be attached to these messages, bypassing the default
     * callback of the handler.
     * @param message message to pass to handler queue with default callback.
     * @return True if operation was successful.
     */
    public final boolean sendMessageAtFrontOfQueue(Message message) {
        return handler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Sends a message to the Messages added to the Handler queue,
     * enqueued on the Handler's thread at the time provided in the final parameter.
     * It can contain a what (message identifier), arg1, arg2 integer fields, object fields,
     * or a Bundle field. A callback can also be attached to these messages, bypassing the default
     * callback of the handler.
     * @param message message to pass to handler queue with default callback.
     * @return True if operation was successful.
     */
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        // Not final, but the other send methods call the delegate directly, so an override here
        // affects only direct calls.
        return handler.sendMessageAtTime(message, uptimeMillis);
    }

    /**
     * Sends a message to the Messages added to the Handler queue,
     * enqueued on the Handler's thread after the delay provided.
     * It can contain a what (message identifier), arg1, arg2 integer fields, object fields,
     * or a Bundle field. A callback can also be attached to these messages, bypassing the default
     * callback of the handler.
     * @param message message to pass to handler queue with default callback.
     * @return True if operation was successful.
     */
    public final boolean sendMessageDelayed(Message message, long delayMillis) {
        return handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Set default Callback for the {@link ManagedHandler#handler}.
     * @param callback default callback for handler.
     */
    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
        // Passing null leaves the handler weakly referencing nothing, so every message is dropped.
        handler.setCallbackRef(callback);
    }

    /**
     * Node of the doubly linked list holding posted runnables. Each node owns a
     * {@link ManagedHandler.WeakRunnable} that can unlink the node from
     * {@link ManagedHandler#runnableList} when it runs.
     * The {@link ManagedHandler.WeakRunnable} is then used by {@link ManagedHandler#wrapRunnable}
     * to implement the runnable with a weak reference.
     */
    static class RunnableNode {

        @NonNull
        final Runnable runnable;

        @Nullable
        RunnableNode next;

        @Nullable
        RunnableNode previous;

        @NonNull
        Lock lock;

        @NonNull
        final WeakRunnable removable;

        /**
         * Constructor takes a runnable and creates a WeakRunnable for itself.
         *
         * @param runnable passed into object stored.
         */
        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // Both references are weak so that a queued message keeps neither the node nor the
            // runnable alive; only the list does.
            removable = new WeakRunnable(new WeakReference<>(runnable),
                    new WeakReference<>(this));
        }

        /**
         * Injects a RunnableNode between the current and next node (maintains
         * list connection).
         * @param toLink element to link into list.
         */
        public void linkBefore(@NonNull RunnableNode toLink) {
            // Links toLink directly after this node. Example: with head -> A, head.linkBefore(B)
            // gives head -> B -> A.
            lock.lock();
            try {
                // The old next's back link is moved before next is overwritten, otherwise it would
                // be lost.
                if (next != null) {
                    next.previous = toLink;
                }
                toLink.next = next;
                next = toLink;
                toLink.previous = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Unlinks the current node by joining its neighbours and clearing its own links.
         *
         * @return The removable runnable wrapper object.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {
                // Both a run and removeCallbacks may unlink the same node. Calling unlink again
                // changes nothing and returns the same wrapper.
                if (previous != null) {
                    previous.next = next;
                }
                if (next != null) {
                    next.previous = previous;
                }
                // Clearing both links is what makes a repeated unlink a no-op.
                next = previous = null;
            } finally {
                lock.unlock();
            }
            return removable;
        }

        /**
         * Finds the first node after this one holding the given runnable and unlinks it.
         *
         * @param runnable a Runnable to search the list for.
         * @return WeakRunnable if found, null otherwise.
         */
        @Nullable
        public WeakRunnable findAndUnlink(Runnable runnable) {
            lock.lock();
            try {
                // The search starts after this node, so the head itself is never matched.
                RunnableNode node = next;
                while (node != null) {
                    // Identity comparison: an equal but distinct Runnable is not found.
                    if (node.runnable == runnable) {
                        // Locks again while the lock is already held; this relies on the lock
                        // being reentrant.
                        return node.unlink();
                    }
                    node = node.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }
    }

    /**
     * Delegating runnable for running a {@link Runnable} implementation with a weak
     * reference using {@link ManagedHandler#wrapRunnable}.
     */
    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        /**
         * @param runnableRef weak reference to the runnable to execute.
         * @param runnableNodeRef weak reference to the list node holding the runnable.
         */
        WeakRunnable(WeakReference<Runnable> runnableRef,
                     WeakReference<RunnableNode> runnableNodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = runnableNodeRef;
        }

        /**
         * Unlinks the node from {@link ManagedHandler#runnableList} if it is still reachable,
         * then runs the wrapped runnable if it has not been collected.
         */
        @Override
        public void run() {
            // The runnable is fetched into a strong local before unlinking, so dropping the list's
            // reference cannot let it be collected before it runs.
            Runnable runnable = runnableRef.get();
            RunnableNode node = nodeRef.get();
            // Null once the node has been unlinked and collected, for example after
            // removeCallbacks.
            if (node != null) {
                node.unlink();
            }
            // Null when the runnable was removed and nothing else held it; the post is then
            // skipped without notice. If run() throws, the node is already unlinked.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Handler that forwards messages to a weakly held callback.
     */
    private static class ForwardingHandler extends Handler {

        /**
         * Null when built without a callback; messages are then dropped until setCallbackRef is
         * called.
         */
        private WeakReference<Callback> callbackRef = null;

        /**
         * Constructor associates this handler with the Looper for the current thread.
         *
         * If this thread does not have a looper, this handler wont be able to receive messages
         * so an exception is thrown.
         */
        ForwardingHandler() {
            super(Looper.myLooper());
        }

        /**
         * Use the Looper to asynchronously execute messages in the Handler's message queue.
         *
         * @param looper the Looper object associated with the target thread.
         */
        ForwardingHandler(Looper looper) {
            super(looper);
        }

        /**
         * Use the provided Looper instead of the default one and take a callback interface in which to
         * handle messages.
         *
         * Messages are handled on the thread associated with looper, or if you pass
         * {@link Looper#getMainLooper()} handler's methods will execute on main thread.
         *
         * @param looper the Looper object associated with the target thread or main thread.
         * @param callback the callback interface in which to handle messages, or null.
         */
        ForwardingHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            callbackRef = callback;
        }

        /**
         * Use the Looper of the current thread and the provided Callback interface to handle
         * messages posted to this handler.
         *
         * @param callback The callback interface in which to handle messages, or null.
         */
        ForwardingHandler(WeakReference<Callback> callback) {
            super(Looper.myLooper());
            this.callbackRef = callback;
        }

        /**
         * Set default Callback for the {@link ManagedHandler#handler}.
         * @param callback default callback for handler.
         */
        void setCallbackRef(Callback callback) {
            // The previous callback stops receiving messages from now on.
            callbackRef = new WeakReference<>(callback);
        }

        /**
         * Passes the message to the callback if it is still reachable.
         * @param msg The message be handled.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only plain messages arrive here, because Handler.dispatchMessage runs a posted
            // runnable before reaching this method. A missing or collected callback drops the
            // message without notice.
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            // The callback's boolean result is ignored.
            callback.handleMessage(msg);
        }
    }
}
