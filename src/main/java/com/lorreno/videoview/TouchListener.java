package com.lorreno.videoview;

import android.view.MotionEvent;

/**
 * Single callback that takes the raw MotionEvent and returns a boolean.
 */
public interface TouchListener {

    /**
     * Touch事件
     *
     * @param event         触摸事件
     */
    boolean onTouch(MotionEvent event);
}
