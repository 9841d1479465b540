/*
 * Stand-in for the swipe-back library's wrapper view (com.mm.android.swipe), which is not served:
 * holds the page's content and hands horizontal drags from the left to its enabled consumers.
 */
package com.mm.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeBackLayout2> consumers = new ArrayList<>();
    private final int touchSlop;
    private View contentView;
    private SwipeBackLayout2 active;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SmartSwipeWrapper(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setContentView(View view) {
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Drops every consumer added before.
     */
    public SmartSwipeWrapper reset() {
        consumers.clear();
        return this;
    }

    public <T extends SwipeBackLayout2> T addOptions(T consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
            consumer.attach(this);
        }
        return consumer;
    }

    List<SwipeBackLayout2> getConsumers() {
        return consumers;
    }

    private SwipeBackLayout2 findConsumer(float x) {
        for (SwipeBackLayout2 consumer : consumers) {
            if (consumer.isSwipeEnabled() && consumer.acceptsDownAt(x, getWidth())) {
                return consumer;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                active = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dx > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    active = findConsumer(downX);
                    if (active != null) {
                        velocityTracker = VelocityTracker.obtain();
                        active.onStart();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (active == null) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && findConsumer(event.getX()) != null;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                active.onMove(Math.max(0, event.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocityX = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityX = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                active.onRelease(velocityX);
                active = null;
                break;
            default:
                break;
        }
        return true;
    }
}
