package com.mm.android.mobilecommon.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that acts only when the animation starts.
 */
public abstract class AnimationStartListener extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationStart(Animator animation);
}
