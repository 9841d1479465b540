package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with a page change effect and an optional fade. Adapters register each page view by
 * position, so a page can be found again without the adapter's object.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        /** The page on the right stays in place while the current page slides off over it. */
        Stack,
        /** The page coming in grows to full size while the page going out shrinks. */
        ZoomIn
    }

    private final SparseArray<View> pages = new SparseArray<>();
    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTransformer();
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        applyTransformer();
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
        applyTransformer();
    }

    public void setObjectForPosition(View view, int position) {
        if (view == null) {
            pages.remove(position);
        } else {
            pages.put(position, view);
        }
    }

    public View findViewFromObject(int position) {
        return pages.get(position);
    }

    private void applyTransformer() {
        // Pages are drawn from the right, so the current (left) page covers the one under it.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                boolean moving = position > -1 && position < 1;
                if (effect == TransitionEffect.Stack && position > 0 && position < 1) {
                    page.setTranslationX(-page.getWidth() * position);
                } else {
                    page.setTranslationX(0);
                }
                float scale = effect == TransitionEffect.ZoomIn && moving ? 1 - 0.5f * Math.abs(position) : 1;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(fadeEnabled && moving ? 1 - Math.abs(position) : 1);
            }
        });
    }
}
