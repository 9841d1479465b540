package com.mm.android.mobilecommon.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Applies selected state, visibility or an enabled-with-dimming state to several views in one
 * call.
 */
public class ViewUtils {
    public static void setViewsSelected(boolean isSelected,View... views){
        for (View view : views) {
            view.setSelected(isSelected);
        }
    }

    public static void setViewsVisibility(int visible,View... views){
        for (View view : views) {
            view.setVisibility(visible);
        }
    }

    /**
     * Enabling clears any animation, which restores full opacity. Disabling runs a zero-duration
     * alpha animation from 1.0 to 0.5 with fill-after, so the view is dimmed to half opacity at
     * once and stays that way until `clearAnimation`.
     */
    public static void setEnabledWithFade(boolean isEnable,View... views){
        for (View view : views) {
            if(isEnable){
                view.setEnabled(true);
                view.clearAnimation();
            }else{
                final Animation alphaAnimation = new AlphaAnimation(1.0F, 0.5F);
                alphaAnimation.setDuration(0);
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation.setFillEnabled(true);
                alphaAnimation.setFillAfter(true);
                view.startAnimation(alphaAnimation);
                view.setEnabled(false);
            }
        }
    }
}
