/*
 * Stand-in for the swipe-back library's consumer (com.mm.android.swipe), which is not served:
 * moves the wrapper's content with the finger and tells its listeners of each stage; released
 * past a third of the width (or flung) the content slides out and the swipe finishes.
 */
package com.mm.android.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.mm.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout2 {
    /**
     * The direction of a swipe that starts at the left edge.
     */
    public static final int DIRECTION_LEFT = 1;

    private final List<SwipeListener> listeners = new ArrayList<>();
    private SmartSwipeWrapper wrapper;
    private float moveFactor = 1f;
    /**
     * 0 means the swipe may start anywhere.
     */
    private int edgeSize;
    private boolean enabled;

    void attach(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public SmartSwipeWrapper getWrapper() {
        return wrapper;
    }

    /**
     * Every consumer on this consumer's wrapper, this one included.
     */
    protected List<SwipeBackLayout2> getWrapperConsumers() {
        return wrapper == null ? new ArrayList<SwipeBackLayout2>() : wrapper.getConsumers();
    }

    public SwipeBackLayout2 addSwipeListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public SwipeBackLayout2 setMoveFactor(float moveFactor) {
        this.moveFactor = moveFactor;
        return this;
    }

    public SwipeBackLayout2 setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
        return this;
    }

    public SwipeBackLayout2 enable() {
        enabled = true;
        return this;
    }

    public void enableSwipe() {
        enabled = true;
    }

    public void disableSwipe() {
        enabled = false;
    }

    public boolean isSwipeEnabled() {
        return enabled;
    }

    public <T> T asType(Class<T> type) {
        return type.cast(this);
    }

    boolean acceptsDownAt(float x, int width) {
        return edgeSize <= 0 || x <= edgeSize;
    }

    private View content() {
        return wrapper == null ? null : wrapper.getContentView();
    }

    void onStart() {
        for (SwipeListener listener : listeners) {
            listener.onSwipeStart(wrapper, this, DIRECTION_LEFT, edgeSize > 0, 0f);
            listener.onSwipeStateChange(wrapper, this);
        }
    }

    void onMove(float distance) {
        View content = content();
        if (content == null) {
            return;
        }
        float moved = distance * moveFactor;
        content.setTranslationX(moved);
        float progress = wrapper.getWidth() == 0 ? 0 : Math.min(1f, moved / wrapper.getWidth());
        for (SwipeListener listener : listeners) {
            listener.onSwipeProgress(wrapper, this, DIRECTION_LEFT, moved, 0f, progress);
        }
    }

    void onRelease(float velocityX) {
        final View content = content();
        if (content == null) {
            return;
        }
        for (SwipeListener listener : listeners) {
            listener.onSwipeRelease(wrapper, this, DIRECTION_LEFT);
        }
        int width = wrapper.getWidth();
        final boolean finish = content.getTranslationX() > width / 3f || velocityX > 1500;
        content.animate().translationX(finish ? width : 0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.animate().setListener(null);
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    if (finish) {
                        listener.onSwipeFinish(wrapper, SwipeBackLayout2.this, DIRECTION_LEFT);
                    } else {
                        listener.onSwipeCancel(wrapper, SwipeBackLayout2.this);
                    }
                    listener.onSwipeEnd(wrapper, SwipeBackLayout2.this, DIRECTION_LEFT);
                    listener.onSwipeStateChange(wrapper, SwipeBackLayout2.this);
                }
            }
        }).start();
    }
}
