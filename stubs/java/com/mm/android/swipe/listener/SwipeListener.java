/*
 * Stand-in for the swipe-back library's listener (com.mm.android.swipe.listener), which is not
 * served: told of each stage of a swipe on a SmartSwipeWrapper.
 */
package com.mm.android.swipe.listener;

import com.mm.android.swipe.SmartSwipeWrapper;
import com.mm.android.swipe.SwipeBackLayout2;

public interface SwipeListener {
    void onSwipeStart(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction, boolean edgeFlag, float velocityX);

    void onSwipeRelease(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction);

    void onSwipeFinish(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction);

    void onSwipeCancel(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack);

    void onSwiping(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int velocityX, int velocityY, float direction);

    void onSwipeEnd(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction);

    void onSwipeProgress(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction, float moveX, float moveY, float offset);

    void onSwipeStateChange(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack);
}
