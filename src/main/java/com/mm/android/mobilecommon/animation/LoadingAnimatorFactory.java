package com.mm.android.mobilecommon.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mm.android.ralbera.R;

/**
 * Animators of the common loading icons (an endless turn) and the short view animations the pages share.
 */
public final class LoadingAnimatorFactory {

    private static final long LOADING_TURN_DURATION = 1000;

    private LoadingAnimatorFactory() {
    }

    /**
     * An endless, even turn of the view; not started. Null when there is no view.
     */
    public static ObjectAnimator create(View view) {
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(LOADING_TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Turns the loading icon (id loading_view) of a shown dialog's content until that icon leaves the window.
     */
    public static void startAnimation(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        View icon = dialog.findViewById(R.id.loading_view);
        final ObjectAnimator animator = create(icon);
        if (animator == null) {
            return;
        }
        icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
                v.removeOnAttachStateChangeListener(this);
            }
        });
        animator.start();
    }

    /**
     * Fades the view from one alpha to another and starts at once.
     */
    public static ObjectAnimator animateAlpha(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * Slides the view vertically from one offset to another and starts at once.
     */
    public static ObjectAnimator animateTranslation(View view, float from, float to, long duration,
                                                    TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
