/*
 * Frame layout that hides itself after five seconds without touch activity. Attaching to a window
 * starts the countdown, and each touch passing through onInterceptTouchEvent restarts it, while
 * autoHideEnabled is true. When the countdown expires, a 10 ms fade runs, then the view becomes
 * GONE and a non-null hide listener is notified. The countdown is posted on a Handler created with
 * the constructing thread's looper.
 */
package com.mm.android.common.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AutoHideFrameLayout extends FrameLayout {

    boolean autoHideEnabled = true;

    AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private OnHideListener hideListener;

    public AutoHideFrameLayout(Context context) {
        super(context);
    }

    public AutoHideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut();
        }
    };

    private void fadeOut() {

        fadeAnimation.setDuration(10);
        this.startAnimation(fadeAnimation);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);

                if (hideListener != null) {
                    hideListener.onHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

    }

    private void scheduleAutoHide() {
        // Removing the pending run first keeps a single countdown, so each touch pushes the hide
        // back by a full 5000 ms instead of stacking several hides.
        handler.removeCallbacks(hideRunnable);
        if (autoHideEnabled) {
            handler.postDelayed(hideRunnable, 5000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoHide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees touches headed for child views too, so any touch inside the layout
        // resets the timer, and it still passes them on unchanged.
        scheduleAutoHide();
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnHideListener {

        void onHide();
    }



}
